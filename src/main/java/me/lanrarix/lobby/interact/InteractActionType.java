/*
 * Lists the four actions an InteractItem constructor can set up.
 */
package me.lanrarix.lobby.interact;

public enum InteractActionType {
	
	CONNECT, TELEPORT, OPENINVENTORY, TOGGLEHIDE;

}
