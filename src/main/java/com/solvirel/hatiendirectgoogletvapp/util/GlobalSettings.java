/*
 * Static fields that every screen and test in the process share, with no instances. Screens read
 * the user's channel list together with the selected channel index, the selected DVR index and
 * playingDVR to pick the stream to open. The indexes are not range-checked here, so a caller must
 * keep them within the user's lists.
 */
package com.solvirel.hatiendirectgoogletvapp.util;

import com.solvirel.hatiendirectgoogletvapp.dto.UserDTO;

/**
 * App-wide state, filled by the calling app before it opens a player: the signed-in user, the
 * selected channel and DVR item, whether a DVR item is being played, and the current screen level.
 */
public class GlobalSettings {
	private static UserDTO user;
	private static int selectedChannel;
	/**
	 * PlayerLauncher.signIn stores 0 here when live is chosen, so this value counts only while
	 * playingDVR is true.
	 */
	private static int selectedDVRItem;
	private static boolean playingDVR;
	/**
	 * PlayerLauncher.signIn resets this to 0 on every sign-in.
	 */
	private static int screenLevel;

	public static UserDTO getUser() {
		return user;
	}

	public static void setUser(UserDTO user) {
		GlobalSettings.user = user;
	}

	/**
	 * Returns the index of the selected channel in the user's subscribed channels.
	 */
	public static int getSelectedChannel() {
		return selectedChannel;
	}

	public static void setSelectedChannel(int selectedChannel) {
		GlobalSettings.selectedChannel = selectedChannel;
	}

	/**
	 * Returns the index of the selected item in the selected channel's DVR list.
	 */
	public static int getSelectedDVRItem() {
		return selectedDVRItem;
	}

	public static void setSelectedDVRItem(int selectedDVRItem) {
		GlobalSettings.selectedDVRItem = selectedDVRItem;
	}

	/**
	 * Tells whether the selected DVR item, rather than the live channel, is being played.
	 */
	public static boolean isPlayingDVR() {
		return playingDVR;
	}

	public static void setPlayingDVR(boolean playingDVR) {
		GlobalSettings.playingDVR = playingDVR;
	}

	public static int getScreenLevel() {
		return screenLevel;
	}

	public static void setScreenLevel(int screenLevel) {
		GlobalSettings.screenLevel = screenLevel;
	}
}
