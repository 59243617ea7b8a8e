package me.lanrarix.lobby.events;

public interface BackupFinishEvent {
	
	/**
	 * Gets called when the backup has finished;
	 * 
	 * @param time - TimeAmount in milliseconds
	 */
	public void onFinish(long time);
	
}
