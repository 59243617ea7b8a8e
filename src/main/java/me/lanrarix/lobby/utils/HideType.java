/*
 * Visibility modes HideManager applies: everyone, only permitted players, nobody.
 */
package me.lanrarix.lobby.utils;

public enum HideType {
	SHOWALL, SHOWTEAM, HIDEALL;
}
