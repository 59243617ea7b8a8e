/*
 * Context kinds passed to SyntaxParser; PlayerStats passes PLAYER.
 */
package me.lanrarix.lobby.utils;

public enum SyntaxParseType {
	PLAYER, UNKNOWN;
}
