// Stand-in for the Spigot 1.10.2 server (stubs/): a chat message; type 2 shows in the action bar.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutChat extends Packet {
	private final IChatBaseComponent component;
	private final byte type;

	public PacketPlayOutChat(IChatBaseComponent component, byte type) {
		this.component = component;
		this.type = type;
	}

	String shownAs() {
		return type == 2 ? "actionbar" : "chat";
	}

	String text() {
		return component.getText();
	}
}
