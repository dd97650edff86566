/*
 * Plays the selected live channel or DVR item in a VideoView with a MediaController, taking the
 * stream URL from the indices held in GlobalSettings. Audio focus is requested in onCreate and
 * given back in onDestroy. In between, onAudioFocusChange pauses on a short loss, resumes when
 * focus returns, and stops and finishes on a lasting loss. End of stream finishes the activity,
 * and a playback error shows a one-button dialog whose OK finishes it too. Tapping the video
 * switches it between full screen and its layout size.
 */
package com.solvirel.hatiendirectgoogletvapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.solvirel.hatiendirectgoogletvapp.dto.ChannelDTO;
import com.solvirel.hatiendirectgoogletvapp.dto.DVRDTO;
import com.solvirel.hatiendirectgoogletvapp.util.Dialogs;
import com.solvirel.hatiendirectgoogletvapp.util.GlobalSettings;

import java.util.ArrayList;

public class VideoPlayerActivity extends Activity implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{
	public static final String TAG = "VPActivity";
	/**
	 * Set to null when playback is over, so the focus callback skips a stopped view.
	 */
	public VideoView mVideoView = null;
	private ArrayList<ChannelDTO> channelsList ;
	private ProgressBar bufferProgBar = null;
	/**
	 * Copy of the layout size taken in onCreate and restored by the tap toggle.
	 */
	private ViewGroup.LayoutParams mDefaultVideoViewSize;
	
	/** Dialog instance for init loader, e.g. Please wait ... **/
	protected ProgressDialog initializingDialog = null;

	    @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(TAG," onAudioFocusChange called "+focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
               
                    Log.i(TAG,"AF Gain");
                    if (mVideoView != null){
                        // Also hides the buffering bar that a transient loss showed.
                        bufferProgBar.setProgress(100);       	
    		        	dismissDialog();
    		        	mVideoView.resume();
    		        	// resume() reopens the stream in the paused state; start() plays it again.
    		        	mVideoView.start();
                    }
                    break;
        
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time: stop playback and
                    // release media player
                    Log.i(TAG,"AF Loss");
                    if (mVideoView != null){
                    	mVideoView.stopPlayback();
                    }
                    mVideoView=null;
                    finish();
                    break;
        
                // No ducking is done; a duckable loss pauses like any other transient loss.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time, but we have to stop
                    // playback. We don't release the media player because playback
                    // is likely to resume
                    Log.i(TAG,"AF Transient");
                    if (mVideoView != null){
                    	mVideoView.pause();
    		        	// The bar is reset to 0 and shown, giving a waiting state until focus
    		        	// returns.
    		        	bufferProgBar.setProgress(0);
    		        	bufferProgBar.setEnabled(true);
    		        	bufferProgBar.setVisibility(View.VISIBLE);
    		        	Log.i(TAG," Start Activity Indicator "+focusChange);
                    }
                    
                    break;
                default:
                    break;
            }
        }

	      public void onCompletion(MediaPlayer mp) {
	            Log.i(TAG,"done.");
	            // Clears the view reference and finishes; focus is given back in onDestroy.
	            mVideoView=null;
	            finish();
	      }

	      public boolean onError(MediaPlayer mp, int what, int extra)
	      {
              Log.i(TAG," onError called ");
	    	  showErrorDialog("","","",null, this);
	    	  // Handled here, so VideoView shows no error dialog of its own.
	    	  return true;
	      }
	
	    @Override
	    public void onCreate (Bundle icicle) { 
	        super.onCreate (icicle); 

	        // Focus is requested for the music stream with no time limit, before any view is
	        // built.
	        int result = ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(this,
	                                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
	                Log.e(TAG,"Can't get AudioFocus "+result);
	                // finish() only marks the activity to close, so the setup below still runs.
	                this.finish();
	        }
	    	setContentView(R.layout.video_player_activity);
	    	
	    	bufferProgBar=findViewById(R.id.progressBar1);
	    	bufferProgBar.bringToFront();
	    	bufferProgBar.setProgress(0);
	    	GlobalSettings.setScreenLevel(5);
	        channelsList = GlobalSettings.getUser().getUserSubscribedChannels();
	        // Stays empty when the chosen channel or DVR entry is null.
	        String path = "";
	    	int selectedChannelIndex = GlobalSettings.getSelectedChannel();
			int selectedChannelDVRItem = GlobalSettings.getSelectedDVRItem();
			
	    if(GlobalSettings.isPlayingDVR()){
				Log.i("VPActivity::playVideo()", " DVR_LISTING_SCREEN "  );
				ChannelDTO channel = GlobalSettings.getUser().getUserSubscribedChannels().get(selectedChannelIndex);
				DVRDTO dvrItem = channel.getDvrList().get(selectedChannelDVRItem);
				if(dvrItem !=null)
					path = dvrItem.getDvrHLSStreamURL();
			}
		   else{
	    		Log.i("VPActivity::playVideo()", " CHANNELS_LISTING_SCREEN "  );
	    		ChannelDTO selectedChannel = channelsList.get(selectedChannelIndex);
	    		if(selectedChannel !=null)
	    			path = selectedChannel.getChannelHLSStreamURL();
			}
	        mVideoView = findViewById(R.id.player); 
	        mVideoView.setVideoPath(path); 
	        mVideoView.setOnCompletionListener(this); 
	        mVideoView.setOnErrorListener(this); 
	        // Passing true adds fast-forward and rewind buttons to the controller.
	        MediaController mc = new MediaController(this, true);
	        mc.setMediaPlayer(mVideoView); 
	        mc.setAnchorView(mVideoView); 
	        mVideoView.setMediaController(mc); 
	        // Takes focus so key presses go to the video view.
	        mVideoView.requestFocus(); 
	        // start is called before the stream is prepared; VideoView keeps the request and plays
	        // once the stream is ready.
	        mVideoView.start();
	        // A copy is needed because the click handler changes the live params object in place;
	        // without it, the saved size would change along with it.
	        mDefaultVideoViewSize=new ViewGroup.LayoutParams(mVideoView.getLayoutParams());
	        // Tapping the video toggles between full screen and the default size
	        mVideoView.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	                ViewGroup.LayoutParams params=view.getLayoutParams();
	                // For example, with a layout size of 640 by 360, the first tap sets both sides
	                // to MATCH_PARENT and the next restores 640 by 360. If the layout width is
	                // already MATCH_PARENT, taps change nothing visible.
	                if(params.width!=ViewGroup.LayoutParams.MATCH_PARENT){
	                        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
	                        params.height=ViewGroup.LayoutParams.MATCH_PARENT;
	                }else{
	                        params.width=mDefaultVideoViewSize.width;
	                        params.height=mDefaultVideoViewSize.height;
	                }
	                // setLayoutParams makes the view lay out again with the changed values.
	                view.setLayoutParams(params);
	        }
	});

	}
	
	/**
	 * Shows Error Dialog.
	 */
	public void showErrorDialog(String title, String message, String btn1Text, DialogInterface.OnClickListener btn1Listener, Context context) {
		Log.i("VideoPlayerActivity::showErrorDialog()", " showing Error Dialog");
		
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
		Log.i(TAG, " dismissDialog called ");
		// onAudioFocusChange calls this when focus returns.
		bufferProgBar.setVisibility(View.INVISIBLE);
		bufferProgBar.setEnabled(false);
	} 
	
	/**
	 * This method  is used for Cleanup purpose(clears the Activity and finishes it.). 
	 */
	public void activityCleanup() {
		Log.i(TAG, " activityCleanup called ");
		dismissDialog();
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
		finish();
	}
	
	/**
	 * Method used by Asynch Handlers for success Dialog, not required here
	 */
	public void successMessage(String msg) {
	}

	/**
	 * Gives back the audio focus requested in onCreate, however the player was closed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
	}
}
