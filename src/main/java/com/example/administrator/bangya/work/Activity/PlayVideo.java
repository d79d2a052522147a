/*
 * Plays one video whose address and title come from the intent extras "url" and "name", and shows
 * a back control that finishes the screen. onCreate wires the views and then calls init. init
 * attaches a media controller and chooses the source: addresses on one specific storage host go
 * through the application's shared HTTP caching proxy, and any other address is parsed and played
 * directly. A buffering-start info event shows the progress bar, and any other info event hides
 * it. Playback stops in both onStop and onDestroy, and onDestroy also takes the screen out of the
 * activity collector it joined in onCreate.
 */
package com.example.administrator.bangya.work.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.work.Interface.OnBackPressedFragment;

public class PlayVideo extends BaseActivity implements OnBackPressedFragment {
    @Override
    protected void initView() {

    }

    VideoView demoVideoView;
    private ProgressBar progressBar;
    private String url;


    private View status_bar, goback;
    private TextView textView;
    private String name;
    private String proxyUrl;
    private HttpProxyCacheServer proxy;
    private MediaController mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_play_video);
        demoVideoView = findView(R.id.video_player);
        progressBar = findViewById(R.id.progressbar);
        status_bar = findViewById(R.id.status_bar);
        goback = findViewById(R.id.goback);
        textView = findViewById(R.id.title2);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), status_bar);
        ActivityColleror.addActivitymain(this);
        // init calls contains on url, so the intent must carry a non-null "url" extra.
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        textView.setText(name);

        init();
    }

    private void init() {


        mc = new MediaController(this);
        mc.setEnabled(true);

        demoVideoView.setMediaController(mc);

        // Videos from the own storage host are played through the local caching proxy
        if (url.contains("alioss.bangwo8.com")) {
            proxy = MyApplication.getProxy(getApplicationContext());
            // getProxyUrl gives a local address for the VideoView to read; the proxy server
            // downloads the remote file behind it and caches it.
            proxyUrl = proxy.getProxyUrl(url);
            demoVideoView.setVideoPath(proxyUrl);
        } else {
            Uri video = Uri.parse(url);
            demoVideoView.setVideoURI(video);
        }

        demoVideoView.requestFocus();
        // start can be called before preparation finishes; VideoView keeps it as the target state
        // and begins playing once the player is prepared.
        demoVideoView.start();
        demoVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info code other than buffering start, such as buffering end or rendering
                // start, hides the bar; returning true marks the event as handled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        demoVideoView.stopPlayback();
        ActivityColleror.removeActivitymain(this);

    }

    public void onStop() {
        super.onStop();
        // stopPlayback releases the player; init runs only from onCreate, so nothing here restarts
        // playback when the screen is shown again.
        demoVideoView.stopPlayback();
    }


}
