// Stand-in for the Spigot 1.10.2 server (stubs/): a title or subtitle.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutTitle extends Packet {
	public enum EnumTitleAction {
		TITLE, SUBTITLE;
	}

	private final EnumTitleAction action;
	private final IChatBaseComponent component;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) {
		this.action = action;
		this.component = component;
	}

	String shownAs() {
		return action.name().toLowerCase();
	}

	String text() {
		return component.getText();
	}
}
