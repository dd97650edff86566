/*
 * Holds one subscribed channel: its live HLS stream URL and a list of recorded DVR items. The list
 * is created empty, so it is never null, and its getter hands out the same list, which callers
 * such as PlayerLauncher fill in place.
 */
package com.solvirel.hatiendirectgoogletvapp.dto;

import java.util.ArrayList;

/**
 * One channel the user is subscribed to, with its live stream and its recorded items.
 */
public class ChannelDTO {
	private String channelHLSStreamURL;
	private ArrayList<DVRDTO> dvrList = new ArrayList<DVRDTO>();

	/**
	 * Returns the HLS stream URL of the live channel.
	 */
	public String getChannelHLSStreamURL() {
		return channelHLSStreamURL;
	}

	public void setChannelHLSStreamURL(String channelHLSStreamURL) {
		this.channelHLSStreamURL = channelHLSStreamURL;
	}

	/**
	 * Returns the recorded items of the channel, indexed by the selected DVR item.
	 */
	public ArrayList<DVRDTO> getDvrList() {
		return dvrList;
	}
}
