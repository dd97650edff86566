/*
 * Test helper that puts a user and a selection into GlobalSettings, records every stream URL in a
 * shared static list, and opens a player screen. signIn must run before startMediaPlayer or
 * VideoPlayerActivity is built, and openedUrl maps a player's data source back to the URL recorded
 * in that list. The launch test does the same from system properties and prints the result.
 */
package com.solvirel.hatiendirectgoogletvapp;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvirel.hatiendirectgoogletvapp.dto.ChannelDTO;
import com.solvirel.hatiendirectgoogletvapp.dto.DVRDTO;
import com.solvirel.hatiendirectgoogletvapp.dto.UserDTO;
import com.solvirel.hatiendirectgoogletvapp.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Opens a player screen under Robolectric the way the rest of the app would: it puts the signed-in
 * user and the selection into GlobalSettings, then starts the screen. It also does Android's part:
 * the stream URLs are registered with Robolectric's media stand-in (in place of the stream server),
 * the surface is created, and time is moved so that the player prepares.
 *
 * mvn -B test -Dtest=PlayerLauncher -Dplayer=media|video -Dchannels="LIVE_URL|DVR_URL|...,LIVE_URL,..." -Dchannel=N [-Ddvr=N]
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerLauncher {
	/** Length of every registered stream, and the time each takes to prepare. */
	static final int DURATION_MS = 60000;
	static final int PREPARATION_MS = 500;
	/**
	 * Grows with every register call and is never cleared, so URLs from earlier sign-ins stay
	 * here; duplicates are allowed, and openedUrl returns the first match.
	 */
	private static final ArrayList<String> registered = new ArrayList<>();

	@Test
	public void launch() {
		// With no properties set, channels is "", so the user has no channels, channel 0 is
		// selected and dvr -1 means live.
		String dvr = System.getProperty("dvr");
		signIn(System.getProperty("channels", ""), Integer.parseInt(System.getProperty("channel", "0")),
				dvr == null ? -1 : Integer.parseInt(dvr));
		String url;
		boolean playing;
		if ("video".equals(System.getProperty("player", "media"))) {
			// The video screen is built with setup(), which runs it through resume, and its
			// mVideoView field is read directly.
			ShadowVideoView video = shadowOf(Robolectric.buildActivity(VideoPlayerActivity.class).setup().get().mVideoView);
			url = video.getVideoPath();
			playing = video.getCurrentVideoState() == ShadowVideoView.START;
		} else {
			MediaPlayerActivity activity = startMediaPlayer();
			// The private player field is read by reflection, as in MediaPlayerActivityTest.
			url = openedUrl(ReflectionHelpers.getField(activity, "mMediaPlayer"));
			playing = activity.isPlaying();
		}
		System.out.println("Opened: " + url);
		System.out.println("Playing: " + playing);
	}

	/**
	 * Fills GlobalSettings with a user whose channels are given as "LIVE_URL|DVR_URL|...,LIVE_URL,...",
	 * selects a channel and, when dvrItem is not negative, one of its DVR items, and registers every
	 * URL with the media stand-in.
	 */
	static void signIn(String channels, int channel, int dvrItem) {
		UserDTO user = new UserDTO();
		// An empty entry, as from "" or from ",," in the middle, is skipped; String.split already
		// drops trailing empty entries.
		for (String entry : channels.split(",")) {
			if (entry.isEmpty())
				continue;
			// The pipe is escaped because split takes a regex; urls[0] is the live URL, and
			// urls[i] becomes DVR index i-1.
			String[] urls = entry.split("\\|");
			ChannelDTO channelDTO = new ChannelDTO();
			channelDTO.setChannelHLSStreamURL(register(urls[0]));
			for (int i = 1; i < urls.length; i++) {
				DVRDTO dvrDTO = new DVRDTO();
				dvrDTO.setDvrHLSStreamURL(register(urls[i]));
				channelDTO.getDvrList().add(dvrDTO);
			}
			user.getUserSubscribedChannels().add(channelDTO);
		}
		GlobalSettings.setUser(user);
		GlobalSettings.setSelectedChannel(channel);
		// A negative dvrItem means live, for example -1 gives item 0 with playingDVR false, while
		// 1 gives item 1 with playingDVR true.
		GlobalSettings.setSelectedDVRItem(Math.max(dvrItem, 0));
		GlobalSettings.setPlayingDVR(dvrItem >= 0);
		GlobalSettings.setScreenLevel(0);
	}

	private static String register(String url) {
		registered.add(url);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(DURATION_MS, PREPARATION_MS));
		return url;
	}

	/**
	 * Starts MediaPlayerActivity, creates its surface as Android would and lets the player prepare.
	 */
	static MediaPlayerActivity startMediaPlayer() {
		MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surface)).getFakeSurfaceHolder();
		// The callbacks are copied first, so a callback that adds or removes callbacks does not
		// disturb this loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
		// Idling for the preparation time lets the asynchronous prepare finish before the activity
		// is returned.
		shadowOf(Looper.getMainLooper()).idleFor(PREPARATION_MS, TimeUnit.MILLISECONDS);
		return activity;
	}

	/**
	 * Returns the registered URL that the player has as its data source, or null.
	 */
	static String openedUrl(MediaPlayer player) {
		// A null player gives null; otherwise the URLs are compared as DataSource values with the
		// player shadow's data source.
		for (String url : registered)
			if (player != null && DataSource.toDataSource(url).equals(shadowOf(player).getDataSource()))
				return url;
		return null;
	}
}
