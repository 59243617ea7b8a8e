/*
 * Callback that a repeating timer invokes with the count of the current tick.
 */
package me.lanrarix.lobby.timer;

public interface Countdown {

	void onCount(int count);
	
}
