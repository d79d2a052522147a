/*
 * Plays one video whose path and title come from the launching intent, and ties playback to the
 * activity lifecycle. onPause records whether the player was playing and pauses it, and onResume
 * plays again only in that case. onStop posts a runnable for ten seconds later that saves the
 * position (unless the state is 5) and releases the player. A resume before then cancels it; a
 * resume after it seeks back to the saved position.
 */
package com.example.administrator.bangya.im.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.core.view.ViewCompat;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.im.videoplayer.DemoQSVideoView;
import com.example.administrator.bangya.im.videoplayer.PlayListener;

/**
 * @描述: 视频播放
 */

public class VideoPlayActivity extends ImBaseActivity {

    DemoQSVideoView demoVideoView;
    /**
     * Position saved by the delayed runnable; zero means nothing to restore, and onResume resets
     * it to zero after seeking.
     */
    int position;
    Handler handler = new Handler();
    /**
     * Set in onPause from isPlaying, so onResume restarts only a video that was playing when the
     * activity paused.
     */
    boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        UiManager.initStateBar(this);
        String videoPath = getIntent().getStringExtra("videoPath");
        String imagePath = getIntent().getStringExtra("imagePath");
        String videoTitle = getIntent().getStringExtra("videoTitle");

        demoVideoView = (DemoQSVideoView) findViewById(R.id.video_player);
        ViewCompat.setTransitionName(demoVideoView, "video");

        demoVideoView.enterFullMode = 3;
        demoVideoView.setPlayListener(new PlayListener() {
            @Override
            public void onStatus(int status) {
                if (status == 5) {
                    demoVideoView.quitWindowFullscreen();
                }
            }

            @Override
            public void onEvent(int event, Integer... values) {

            }

            @Override
            public void onMode(int mode) {

            }
        });

        // Without a videoPath extra the player is never set up or started.
        if (videoPath != null) {
            playVideo(videoPath, videoTitle);
        }


    }

    private void playVideo(String videoPath, String videoTitle) {

        // Releases any earlier playback before the new source is set up and started unmuted.
        demoVideoView.release();
        demoVideoView.setiMediaControl(0);
        demoVideoView.setUp(videoPath, videoTitle);
        demoVideoView.setMute(false);
        demoVideoView.play();

    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; only when it returns false does the activity
        // finish with its exit animation.
        if (demoVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flag) {
            demoVideoView.play();


        }
        // Cancels the release posted by onStop, so returning within ten seconds keeps the player
        // as it was.
        handler.removeCallbacks(runnable);
        // Only positive after the runnable has run, so seeking happens just on a resume after the
        // delayed release.
        if (position > 0) {

            demoVideoView.seekTo(position);
            position = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        flag = demoVideoView.isPlaying();
        demoVideoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 10 * 1000 ms is ten seconds after stopping before the runnable releases the player.
        handler.postDelayed(runnable, 10 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        demoVideoView.release();

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // In state 5 the position is not saved, so position stays 0 and onResume does no seek.
            if (demoVideoView.getCurrentState() != 5) {
                position = demoVideoView.getPosition();
            }
            demoVideoView.release();
        }
    };
}
