/*
 * Plays one HLS stream, either a live channel or a recorded DVR item chosen by indices held in
 * GlobalSettings, through a MediaPlayer that draws onto a SurfaceView. Callbacks drive playback:
 * surfaceCreated builds and prepares the player, onPrepared starts it, and onInfo or
 * onVideoSizeChanged hide the buffering bar. For DVR items the activity also serves as the
 * MediaPlayerControl behind a MediaController, so the controller's play, pause and seek calls go
 * straight to mMediaPlayer. A playback error raises a one-button dialog; its OK, the end of the
 * stream and the Back key each release the player and finish the activity.
 */
package com.solvirel.hatiendirectgoogletvapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.solvirel.hatiendirectgoogletvapp.dto.ChannelDTO;
import com.solvirel.hatiendirectgoogletvapp.dto.DVRDTO;
import com.solvirel.hatiendirectgoogletvapp.manager.MessagesHandlerManager;
import com.solvirel.hatiendirectgoogletvapp.util.Dialogs;
import com.solvirel.hatiendirectgoogletvapp.util.GlobalSettings;

import java.util.ArrayList;

public class MediaPlayerActivity extends Activity implements IErrorHandler, IAsyncCommandHandler, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener, 
MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {
    private static final String TAG = "MediaPlayer";
    private SurfaceView mPreview;
    private SurfaceHolder holder;
    /**
     * Null before the first surfaceCreated and again after releaseMediaPlayer; the control methods
     * below call it with no check, so they need a live player.
     */
    private MediaPlayer mMediaPlayer;
    private ArrayList<ChannelDTO> channelsList ;
    /**
     * Built only in DVR mode and null for live channels, which is why onTouchEvent and onKeyDown
     * test isPlayingDVR before showing it.
     */
    private MediaController mcontroller=null;
    /**
     * URL of the current item; it keeps its earlier value when the chosen channel or DVR entry is
     * null.
     */
    private String path;
    private Handler handler;
    private ProgressBar bufferProgBar = null;
	protected ProgressDialog initializingDialog = null;
	

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.videoplayer_surface);
        mPreview = findViewById(R.id.surface);
        holder = mPreview.getHolder();
        holder.addCallback(this);
        GlobalSettings.setScreenLevel(5);
        /** Handler instance registered in the UI thread to handle the messages coming from background threads **/
		handler = new MessagesHandlerManager(this);
        // Read once here. The live branch of playVideo indexes this cached list, while the DVR
        // branch reads the user's list afresh.
        channelsList = GlobalSettings.getUser().getUserSubscribedChannels();
		
		bufferProgBar=findViewById(R.id.progressBar1);
		// Brought to the front so the bar is drawn over the SurfaceView.
		bufferProgBar.bringToFront();
		bufferProgBar.setProgress(0);
    }
    
    /**
     * Size changes need no work here; the fixed size is set in onVideoSizeChanged.
     */
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged called");

    }

    /**
     * The player is not released here; when the next surface is created, surfaceCreated releases
     * it and builds another.
     */
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d(TAG, "surfaceDestroyed called");
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated called");
        // A surface created again, on return from the background, gets a new player; the old one
        // is released first.
        releaseMediaPlayer();
      // Starting here rather than in onCreate means setDisplay gets a holder whose surface already
      // exists.
      playVideo();
    }
   
    
    /**
     * Builds a new player for the stream picked by the indices in GlobalSettings and prepares it in
     * the background. Any failure in picking or opening the stream, including an out-of-range index,
     * shows the error dialog; a failure while preparing reaches onError.
     */
    private void playVideo(){
    	
    	// Both indices are read afresh on each call; the DVR index is used only in DVR mode.
    	int selectedChannelIndex = GlobalSettings.getSelectedChannel();
		int selectedChannelDVRItem = GlobalSettings.getSelectedDVRItem();
    	Log.i("MediaPlayerActivity::playVideo()", " selectedChannelIndex "+selectedChannelIndex +" selectedChannelDVRItem "+selectedChannelDVRItem);
    	
        try {
        	
        	Log.i("MediaPlayerActivity::playVideo()", " SCREEN LEVEL IS "+GlobalSettings.getScreenLevel());
        	mMediaPlayer = new MediaPlayer();
            // The display and every listener are attached before prepareAsync, so the new player
            // cannot fire a callback that nobody receives.
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnErrorListener(this);
			
			if(GlobalSettings.isPlayingDVR()){
				
				Log.i("MediaPlayerActivity::playVideo()", " DVR_LISTING_SCREEN "  );
				// The channel comes from the user's subscribed list, then its DVR entry from the
				// second index; a bad index throws into the catch below.
				ChannelDTO channel = GlobalSettings.getUser().getUserSubscribedChannels().get(selectedChannelIndex);
				DVRDTO dvrItem = channel.getDvrList().get(selectedChannelDVRItem);
				if(dvrItem !=null)
					path = dvrItem.getDvrHLSStreamURL();
				/** add controlle, initialize it and set it to visible for DVR playback **/
		        mcontroller = new MediaController(this);
		        mcontroller.setMediaPlayer(this);
		        mcontroller.setAnchorView(mPreview);
		        mcontroller.setEnabled(true);
				
			} else{
            
				Log.i("MediaPlayerActivity::playVideo()", " CHANNELS_LISTING_SCREEN "  );
				ChannelDTO selectedChannel = channelsList.get(selectedChannelIndex);
				if(selectedChannel !=null)
					path = selectedChannel.getChannelHLSStreamURL();
			}
    		Log.d(TAG, "URL to play is " + path);
			mMediaPlayer.setDataSource(path);
            // The stream type must be set before prepareAsync for it to take effect.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once. onPrepared starts playback later, or onError reports the failure.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setScreenOnWhilePlaying(true);
        } catch (Exception e) {
            Log.e(TAG, "CAUGHT EXCEPTION error: " + e.getMessage(), e);
            showErrorDialog("","","",null, this);
        }
    	
    }
    
    
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches show the controls only for DVR playback with an item index other than 0; the
		// event is still reported as unhandled.
		if(GlobalSettings.isPlayingDVR() && GlobalSettings.getSelectedDVRItem() != 0 ){
			Log.i("MediaPlayerActivity::playVideo()", " DVR PLAYING SO SHOWING CONTROLS "  );
			mcontroller.show();
		}
    	return false;
	}
    

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged called");
        // A width or height of 0 is ignored and leaves the buffering bar in place.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        // In portrait the surface is fixed to the video's pixel size (for example 1280 by 720),
        // and start is called here as well as in onPrepared. In landscape the surface keeps its
        // layout size.
        if(  getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
        {
        	holder.setFixedSize(width, height);
            startVideoPlayback();
            
        }
        // Runs in either orientation once a valid size arrives.
        dismissDialog();
    }
    
    public boolean onError(MediaPlayer mp, int what, int extra)
	{
        showErrorDialog("","","",null, this);
		// Returning true marks the error as handled, so onCompletion is not also called.
		return true;
    }
    
    /**
     * Hides the buffering indicator once rendering starts or buffering ends.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
    	Log.i(TAG, " onInfo " + what + " " + extra);
    	switch (what) {
        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            bufferProgBar.setProgress(100);       	
        	dismissDialog();
            break;
		default:
			break;
        }
        return false;
    }
        
       
	/**
	 * Shows Error Dialog.
	 */
	public void showErrorDialog(String title, String message, String btn1Text, DialogInterface.OnClickListener btn1Listener, Context context) {
		Log.i("VideoPlayerActivity::showErrorDialog()", " showing Error Dialog");
		
		// OK runs activityCleanup through ServerConnectionDialogListener, which releases the
		// player and closes the screen.
		AlertDialog dialog = Dialogs.errorDialogOneButton("Playback Error", "Error in playing video", "OK", new ServerConnectionDialogListener(), context);
		dialog.show();
	}
	
	/**
	 * Dialog Listener implemented at 1st level.
	 */
	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			Log.i("VideoPlayerActivity:ServerConnectionDialogListener::onClick()", " Exiting App...");
			activityCleanup();
		}
	}

	/**
	 * This method dismisses dialog, whenever not required 
	 */
	public void dismissDialog() {
		// Both onInfo and onVideoSizeChanged can call this; a second call changes nothing.
		bufferProgBar.setVisibility(View.INVISIBLE);
		bufferProgBar.setEnabled(false);
	} 
	
	/**
	 * This method  is used for Cleanup purpose(clears the Activity and finishes it.). 
	 */
	public void activityCleanup() {
		dismissDialog();
		releaseMediaPlayer();
		finish();
	}

	/**
	 * Method used by Asynch Handlers for success Dialog, not required here
	 */
	public void successMessage(String msg) {
	}
	
	/**
	 * This key Handler is for Backkeypress event and sets appropriate means to use.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	 
	    // Back cleans up and is then still passed to the superclass. Other keys show the DVR
	    // controls under the same rule as onTouchEvent.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	activityCleanup();
	    } 
	    else if (GlobalSettings.isPlayingDVR() && GlobalSettings.getSelectedDVRItem() != 0) {
			Log.i("MediaPlayerActivity::onKeyDown()", " DVR PLAYING SO SHOWING CONTROLS "  );
			mcontroller.show();
		}
	    return super.onKeyDown(keyCode, event);
	}

	/** MediaController.MediaPlayerControl methods backed by the media player **/
	@Override
	public void start() {
		mMediaPlayer.start();
	}

	@Override
	public void pause() {
		mMediaPlayer.pause();
	}

	@Override
	public int getDuration() {
		return mMediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		Log.i("MediaPlayerActivity::seekTo()", " Starting Buffering again...");
		mMediaPlayer.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// Reporting 0 means the controller draws no buffered range.
		return 0;
	}

	/**
	 * The controller enables its pause and both seek buttons from these three answers.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mMediaPlayer.getAudioSessionId();
	}

	/**
	 * Media player completion listener.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i("MediaPlayerActivity::onCompletion()", " Exiting Player completed...");
		// End of stream releases the player and finishes the activity.
		activityCleanup();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared called");
        // Playback begins as soon as the stream is ready; the buffering bar stays until onInfo or
        // onVideoSizeChanged hides it.
        startVideoPlayback();
	}
    
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After activityCleanup has already run, this finds mMediaPlayer null and does nothing.
		releaseMediaPlayer();
	}

	
	/**
	 * Releases the media player.
	 */
	private void releaseMediaPlayer() {
		// The DVR controller is put away first, as its progress updates read the player.
		if (mcontroller != null)
			mcontroller.hide();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			// Nulling the field marks that no player exists, which the null checks here and in
			// later cleanups rely on.
			mMediaPlayer = null;
		}
	}
	
	 private void startVideoPlayback() {
	        Log.v(TAG, "startVideoPlayback");
	        // Called from onPrepared and, in portrait, from onVideoSizeChanged; both need a
	        // non-null player.
	        mMediaPlayer.start();
	        
	 }

	
}
