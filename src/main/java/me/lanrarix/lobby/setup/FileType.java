/*
 * Marks whether an ImportantFiles entry is made as a directory or as a plain file.
 */
package me.lanrarix.lobby.setup;

public enum FileType {
    DIR, FILE;
}
