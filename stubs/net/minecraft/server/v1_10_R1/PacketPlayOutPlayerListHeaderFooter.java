// Stand-in for the Spigot 1.10.2 server (stubs/): the header (field a) and footer (field b) of the tab list.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutPlayerListHeaderFooter extends Packet {
	private IChatBaseComponent a;
	private IChatBaseComponent b;

	String shownAs() {
		return "tablist";
	}

	/** The header, then the footer; line breaks are shown as " / ". */
	String text() {
		return (a.getText() + " | " + b.getText()).replace("\n", " / ");
	}
}
