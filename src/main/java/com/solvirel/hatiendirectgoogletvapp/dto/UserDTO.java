/*
 * Holds the signed-in user's subscribed channels in a list that starts empty and is handed out
 * directly, so callers add channels to it in place.
 */
package com.solvirel.hatiendirectgoogletvapp.dto;

import java.util.ArrayList;

/**
 * The signed-in user.
 */
public class UserDTO {
	private ArrayList<ChannelDTO> userSubscribedChannels = new ArrayList<ChannelDTO>();

	/**
	 * Returns the channels the user is subscribed to, indexed by the selected channel.
	 */
	public ArrayList<ChannelDTO> getUserSubscribedChannels() {
		return userSubscribedChannels;
	}
}
