/*
 * Holds the HLS stream URL of one recorded item; a channel keeps these in its DVR list, and the
 * player opens this URL when a DVR item is selected.
 */
package com.solvirel.hatiendirectgoogletvapp.dto;

/**
 * One recorded (DVR) item of a channel.
 */
public class DVRDTO {
	private String dvrHLSStreamURL;

	/**
	 * Returns the HLS stream URL that is played for this recording.
	 */
	public String getDvrHLSStreamURL() {
		return dvrHLSStreamURL;
	}

	public void setDvrHLSStreamURL(String dvrHLSStreamURL) {
		this.dvrHLSStreamURL = dvrHLSStreamURL;
	}
}
