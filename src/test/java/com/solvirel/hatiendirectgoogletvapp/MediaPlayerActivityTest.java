/*
 * Runs MediaPlayerActivity under Robolectric and checks the player, progress indicator, controller
 * and error dialog against the selection held in GlobalSettings. Each test calls
 * PlayerLauncher.signIn first, which fills GlobalSettings and registers the URLs, and then
 * startMediaPlayer, which creates the screen and its surface and lets the player prepare. The
 * private player and controller are read through reflection, and player events are fired through
 * ShadowMediaPlayer. Robolectric time moves only when the main looper is idled, so seeks,
 * preparation and end of stream each need an explicit idle.
 */
package com.solvirel.hatiendirectgoogletvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.solvirel.hatiendirectgoogletvapp.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
	/**
	 * Channels are split on commas and URLs on pipes: channel 0 has a live URL and DVR items 0 and
	 * 1, and channel 1 has only a live URL.
	 */
	static final String CHANNELS = "http://localhost/live/0|http://localhost/dvr/0-0|http://localhost/dvr/0-1,http://localhost/live/1";

	/**
	 * The field name must match the private field in MediaPlayerActivity; after a rename this
	 * fails at run time, not at compile time.
	 */
	private static MediaPlayer player(MediaPlayerActivity activity) {
		return ReflectionHelpers.getField(activity, "mMediaPlayer");
	}

	private static MediaController controller(MediaPlayerActivity activity) {
		return ReflectionHelpers.getField(activity, "mcontroller");
	}

	@Test
	public void playsSelectedChannelAndHidesIndicatorWhenRenderingOrBufferingEnds() {
		// Selects channel 1 with dvrItem -1, which means live, so the live/1 URL is expected.
		PlayerLauncher.signIn(CHANNELS, 1, -1);
		MediaPlayerActivity activity = PlayerLauncher.startMediaPlayer();
		MediaPlayer player = player(activity);
		View indicator = activity.findViewById(R.id.progressBar1);
		assertEquals("http://localhost/live/1", PlayerLauncher.openedUrl(player));
		assertTrue(player.isPlaying());

		shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
		assertEquals(View.INVISIBLE, indicator.getVisibility());
		// The indicator is made visible again by hand, so the next check proves that BUFFERING_END
		// hides it by itself.
		indicator.setVisibility(View.VISIBLE);
		shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertEquals(View.INVISIBLE, indicator.getVisibility());
	}

	@Test
	public void playsSelectedDvrItemWithControllerThatPausesAndSeeks() {
		PlayerLauncher.signIn(CHANNELS, 0, 1);
		MediaPlayerActivity activity = PlayerLauncher.startMediaPlayer();
		MediaPlayer player = player(activity);
		assertEquals("http://localhost/dvr/0-1", PlayerLauncher.openedUrl(player));
		assertFalse(controller(activity).isShowing());
		// A touch at (10, 10) on a DVR item is expected to show the controller.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(controller(activity).isShowing());

		controller(activity).hide();
		// After a hide, the DPAD centre key must show the controller again, as a TV remote has no
		// touch.
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(controller(activity).isShowing());

		controller(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
		int position = player.getCurrentPosition();
		// The fast-forward button is found by its framework id "ffwd" in the android package, as
		// MediaController builds it from framework resources.
		controller(activity).findViewById(Resources.getSystem().getIdentifier("ffwd", "id", "android")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Fast-forward moves 15000 ms, so a paused position of 0 becomes 15000, within the 60000
		// ms length given by register.
		assertEquals(position + 15000, player.getCurrentPosition());
	}

	@Test
	public void dvrItemZeroGetsNoController() {
		// DVR item 0 of channel 0 plays, yet neither touch nor DPAD centre may show the
		// controller.
		PlayerLauncher.signIn(CHANNELS, 0, 0);
		MediaPlayerActivity activity = PlayerLauncher.startMediaPlayer();
		assertEquals("http://localhost/dvr/0-0", PlayerLauncher.openedUrl(player(activity)));
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertFalse(controller(activity).isShowing());
	}

	@Test
	public void backKeyOrEndOfStreamReleasesPlayerAndCloses() {
		PlayerLauncher.signIn(CHANNELS, 0, 1);
		MediaPlayerActivity activity = PlayerLauncher.startMediaPlayer();
		MediaPlayer player = player(activity);
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		// Back is pressed while the controller is showing, after DPAD centre opened it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The controller's progress updates must not reach the released player.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// END is the shadow state after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(activity.isFinishing());

		// Second half: a live stream runs for DURATION_MS, and its end is expected to release the
		// player and close the screen.
		PlayerLauncher.signIn(CHANNELS, 1, -1);
		activity = PlayerLauncher.startMediaPlayer();
		player = player(activity);
		shadowOf(Looper.getMainLooper()).idleFor(PlayerLauncher.DURATION_MS, TimeUnit.MILLISECONDS);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void surfaceCreatedAgainReleasesOldPlayerAndPreparesNewOneInBackground() {
		PlayerLauncher.signIn(CHANNELS, 1, -1);
		MediaPlayerActivity activity = PlayerLauncher.startMediaPlayer();
		MediaPlayer first = player(activity);
		// The fake holder from the SurfaceView shadow stands for the real surface, so destroying
		// and creating it again mimics the screen losing and getting back its surface.
		SurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surface)).getFakeSurfaceHolder();
		activity.surfaceDestroyed(holder);
		activity.surfaceCreated(holder);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = player(activity);
		// PREPARING shows that prepare is asynchronous, and the player starts only after
		// PREPARATION_MS (500 ms) of looper time.
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(second).getState());
		shadowOf(Looper.getMainLooper()).idleFor(PlayerLauncher.PREPARATION_MS, TimeUnit.MILLISECONDS);
		assertTrue(second.isPlaying());
	}

	@Test
	public void playbackErrorShowsDialogWhoseOkCloses() {
		PlayerLauncher.signIn(CHANNELS, 1, -1);
		MediaPlayerActivity activity = PlayerLauncher.startMediaPlayer();
		// Fires an unknown error, which must show the same dialog as a missing stream.
		shadowOf(player(activity)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertErrorDialogClosesOnOk(activity);
	}

	/**
	 * Shared with VideoPlayerActivityTest; it checks the latest dialog's title and message,
	 * requires the screen to stay open until OK is clicked, and then idles the looper so the click
	 * handling runs.
	 */
	static void assertErrorDialogClosesOnOk(Activity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Playback Error", shadowOf(dialog).getTitle());
		assertEquals("Error in playing video", shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nullChannelOrDvrItemShowsErrorDialog() {
		PlayerLauncher.signIn(CHANNELS, 1, -1);
		// Replacing the selected channel with null must leave the player IDLE, with no data
		// source, and show the error dialog.
		GlobalSettings.getUser().getUserSubscribedChannels().set(1, null);
		MediaPlayerActivity activity = PlayerLauncher.startMediaPlayer();
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player(activity)).getState());
		assertErrorDialogClosesOnOk(activity);

		PlayerLauncher.signIn(CHANNELS, 0, 1);
		// The same check for a null DVR item, here item 1 of channel 0.
		GlobalSettings.getUser().getUserSubscribedChannels().get(0).getDvrList().set(1, null);
		activity = PlayerLauncher.startMediaPlayer();
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player(activity)).getState());
		assertErrorDialogClosesOnOk(activity);
	}
}
