/*
 * Runs VideoPlayerActivity under Robolectric after PlayerLauncher.signIn has set up the shared
 * channels. The tests check that the selected URL starts playing, that a tap switches between full
 * screen and default size, and that audio focus changes pause, resume or close the screen. They
 * also check that the screen gives focus back when destroyed, closes if focus is denied, and
 * closes on end of stream or on OK in the error dialog. The video view is reached through the
 * screen's mVideoView field and its ShadowVideoView, which records the path and the last start,
 * pause or stop.
 */
package com.solvirel.hatiendirectgoogletvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	/**
	 * Signs in with the shared CHANNELS before the screen is built, because setup() takes it
	 * through resume, where playback is expected to be running already.
	 */
	private static VideoPlayerActivity start(int channel, int dvrItem) {
		PlayerLauncher.signIn(MediaPlayerActivityTest.CHANNELS, channel, dvrItem);
		return Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
	}

	private static AudioManager audioManager() {
		return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	@Test
	public void playsSelectedChannelOrDvrItemAtOnce() {
		// Channel 1 live and channel 0 DVR item 1 must each start at once, with no surface step as
		// MediaPlayerActivity needs.
		ShadowVideoView video = shadowOf(start(1, -1).mVideoView);
		assertEquals("http://localhost/live/1", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		video = shadowOf(start(0, 1).mVideoView);
		assertEquals("http://localhost/dvr/0-1", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void tapTogglesFullScreenAndDefaultSize() {
		View video = start(1, -1).mVideoView;
		// The default size is read from the layout before the first tap, to compare after the
		// second tap.
		int defaultWidth = video.getLayoutParams().width;
		int defaultHeight = video.getLayoutParams().height;
		video.performClick();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
		video.performClick();
		assertEquals(defaultWidth, video.getLayoutParams().width);
		assertEquals(defaultHeight, video.getLayoutParams().height);
		// Back at default size, the params are still FrameLayout params, and a third tap must
		// enlarge the view again, so the toggle keeps working.
		assertTrue(video.getLayoutParams() instanceof FrameLayout.LayoutParams);
		video.performClick();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
	}

	@Test
	public void audioFocusPausesResumesOrClosesAndIsGivenBack() {
		PlayerLauncher.signIn(MediaPlayerActivityTest.CHANNELS, 1, -1);
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
		VideoPlayerActivity activity = controller.get();
		ShadowVideoView video = shadowOf(activity.mVideoView);
		ProgressBar indicator = activity.findViewById(R.id.progressBar1);
		// The listener is the one passed in the focus request made during setup.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager()).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(View.INVISIBLE, indicator.getVisibility());

		// A transient loss must pause playback and show the indicator at progress 0.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals(0, indicator.getProgress());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(View.INVISIBLE, indicator.getVisibility());

		// A permanent loss must stop playback and close the screen.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		assertTrue(activity.isFinishing());
		controller.destroy();
		// Destroying the screen must abandon audio focus, and the listener given back is the
		// activity itself.
		assertSame(activity, shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
	}

	@Test
	public void closesWhenAudioFocusIsDenied() {
		// The next focus request fails, so the screen is expected to close during setup.
		shadowOf(audioManager()).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		assertTrue(start(1, -1).isFinishing());
	}

	@Test
	public void endOfStreamOrOkOnErrorDialogCloses() {
		VideoPlayerActivity activity = start(1, -1);
		// The test passes a null player to the completion listener, so that listener must not use
		// its argument.
		shadowOf(activity.mVideoView).getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());

		activity = start(1, -1);
		// The error listener also gets a null player, and then the shared check clicks OK on the
		// dialog.
		shadowOf(activity.mVideoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		MediaPlayerActivityTest.assertErrorDialogClosesOnOk(activity);
	}
}
