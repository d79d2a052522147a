package com.example.administrator.bangya.im.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.administrator.bangya.im.utils.ChatTimeUtil;

/**
 * The chat's video player: a video with its title, a play/pause button and a seek bar. It reports
 * its state to a PlayListener: 0 normal, 1 preparing, 2 playing, 4 paused, 5 played to the end,
 * 6 error. With enterFullMode 3 it plays in window full screen (the activity without the status
 * bar) until quitWindowFullscreen().
 */
public class DemoQSVideoView extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_AUTO_COMPLETE = 5;
    public static final int STATE_ERROR = 6;

    public static final int MODE_WINDOW_NORMAL = 100;
    public static final int MODE_WINDOW_FULLSCREEN = 101;

    public int enterFullMode = 0;

    private final VideoView videoView;
    private final TextView titleView;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final Handler handler = new Handler();
    private PlayListener playListener;
    private MediaPlayer mediaPlayer;
    private int currentState = STATE_NORMAL;
    private int currentMode = MODE_WINDOW_NORMAL;
    private boolean mute;
    private String url;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING) {
                int duration = videoView.getDuration();
                int position = videoView.getCurrentPosition();
                if (duration > 0) {
                    seekBar.setProgress((int) (position * 1000L / duration));
                    timeView.setText(ChatTimeUtil.timeParse(position) + "/" + ChatTimeUtil.timeParse(duration));
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public DemoQSVideoView(Context context) {
        this(context, null);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        videoParams.gravity = Gravity.CENTER;
        addView(videoView, videoParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(30, 30, 30, 30);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(20, 20, 20, 20);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        bottom.addView(timeView);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && videoView.getDuration() > 0) {
                    seekTo((int) ((long) videoView.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyMute();
                if (currentState == STATE_PREPARING) {
                    videoView.start();
                    setState(STATE_PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_AUTO_COMPLETE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                if (playListener != null) {
                    playListener.onEvent(what, extra);
                }
                return true;
            }
        });
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Chooses the decoder; this player always uses the system's MediaPlayer.
     */
    public void setiMediaControl(int mediaControl) {
    }

    public void setUp(String url, String title) {
        this.url = url;
        titleView.setText(title);
        setState(STATE_NORMAL);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    private void applyMute() {
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void play() {
        if (url == null) {
            return;
        }
        if (enterFullMode == 3 && currentMode != MODE_WINDOW_FULLSCREEN) {
            enterWindowFullscreen();
        }
        if (currentState == STATE_NORMAL || currentState == STATE_ERROR) {
            setState(STATE_PREPARING);
            videoView.setVideoURI(Uri.parse(url));
        } else if (currentState == STATE_AUTO_COMPLETE) {
            videoView.seekTo(0);
            videoView.start();
            setState(STATE_PLAYING);
        } else if (currentState == STATE_PAUSE) {
            videoView.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (currentState == STATE_PLAYING) {
            videoView.pause();
            setState(STATE_PAUSE);
        }
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public int getPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING && videoView.isPlaying();
    }

    public int getCurrentState() {
        return currentState;
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
        mediaPlayer = null;
        setState(STATE_NORMAL);
    }

    private void enterWindowFullscreen() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setMode(MODE_WINDOW_FULLSCREEN);
    }

    public void quitWindowFullscreen() {
        if (currentMode != MODE_WINDOW_FULLSCREEN) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setMode(MODE_WINDOW_NORMAL);
    }

    /**
     * Back first leaves window full screen; it returns false when there was nothing to leave.
     */
    public boolean onBackPressed() {
        if (currentMode == MODE_WINDOW_FULLSCREEN && enterFullMode != 3) {
            quitWindowFullscreen();
            return true;
        }
        return false;
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setMode(int mode) {
        currentMode = mode;
        if (playListener != null) {
            playListener.onMode(mode);
        }
    }

    private void setState(int state) {
        currentState = state;
        playButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playButton.setVisibility(state == STATE_PREPARING ? INVISIBLE : VISIBLE);
        handler.removeCallbacks(progressTask);
        if (state == STATE_PLAYING) {
            handler.post(progressTask);
        }
        if (playListener != null) {
            playListener.onStatus(state);
        }
    }
}
