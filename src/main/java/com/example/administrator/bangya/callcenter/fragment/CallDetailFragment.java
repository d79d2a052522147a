/*
 * Shows the detail rows of one call and plays its recording. initView fetches the rows for the
 * "callId" argument on a worker thread. Each background task reports back by posting a
 * CallRecordActivityEvent, which onReceiveMessage handles on the main thread according to its
 * type. The row at RECORD_POSITION is the recording row: when its value is an http URL it moves
 * between download, play and pause states. That state is kept both in currentStatus and in the
 * row's play status so the adapter draws the matching icon. One lazily created MediaPlayer is
 * shared by prepare, start, pause and seek, and while it plays a polling thread posts its position
 * every 500 ms to drive the row's seek bar.
 */
package com.example.administrator.bangya.callcenter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.callcenter.adapter.CallRecordAdapter;
import com.example.administrator.bangya.callcenter.bean.CallRecordActivityEvent;
import com.example.administrator.bangya.callcenter.bean.CallRecordInfo;
import com.example.administrator.bangya.callcenter.callback.OnItemViewClickListener;
import com.example.administrator.bangya.callcenter.callback.OnSeekChangeListener;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.UiManager;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallDetailFragment extends Fragment implements OnItemViewClickListener, MediaPlayer.OnCompletionListener, OnSeekChangeListener {

    /**
     * Rows shown by the adapter (the adapter receives this same list instance). They are filled
     * once from the worker thread's result, and every playback update indexes them by
     * RECORD_POSITION.
     */
    private ArrayList<CallRecordInfo> callRecordList;
    private CallRecordAdapter callRecordAdapter;
    private ProgressBar progressBar;
    /**
     * Icon states of the recording row. IMAGE_PLAY means not playing, so a click starts playback.
     * IMAGE_PAUSE means playing, so a click pauses. IMAGE_DOWNLOAD means the file is not on disk,
     * so a click downloads it.
     */
    private static final int IMAGE_PLAY = 1;
    private static final int IMAGE_PAUSE = 2;
    private static final int IMAGE_DOWNLOAD = 3;
    private int currentStatus = IMAGE_PLAY;
    /**
     * Index of the row treated as the recording row. The fetched list must hold at least 12
     * entries for every get on it to succeed.
     */
    private int RECORD_POSITION = 11;
    private MediaPlayer mediaPlayer;
    private String audioPath;
    /**
     * Last playback position in milliseconds reported by the polling thread. Zero means nothing
     * has played yet, so a play click prepares the source first instead of resuming.
     */
    private int millsTime;
    /**
     * Clip length in milliseconds read at prepare time. It is copied into the row with each
     * progress update and on completion so the seek bar has its maximum.
     */
    private int duration;
    /**
     * Built by the first showDialog and reused after that.
     */
    private AlertDialog alertDialog;
    private View view;

    @Nullable
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_callrecord_layout, null);
        // Login values saved under "userInfo" are copied into the LoginMessage singleton each time
        // the view is built. A missing key becomes an empty string.
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        LoginMessage.getInstance().companyid = sp.getString("agentId", "");
        LoginMessage.getInstance().uid = sp.getString("serviceId", "");
        LoginMessage.getInstance().username = sp.getString("userName", "");
        LoginMessage.getInstance().pattern = sp.getString("pattern", "");
        LoginMessage.getInstance().secretStatus = sp.getString("secretStatus", "");
        System.out.println(LoginMessage.getInstance().secretStatus);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events posted by the worker threads in
        // between reach onReceiveMessage.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field ends the polling loop in updateSeekProgress, which checks for null on
        // each pass. The player itself is then released.
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }

    @SuppressLint("InflateParams")
    private void initView(View view) {
        progressBar = view.findViewById(R.id.call_record_load_progress);
        RecyclerView recyclerView = view.findViewById(R.id.call_record_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // notifyItemChanged runs on the recording row every 500 ms during playback. With no
        // animator, the row is redrawn without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new RecyclerDivider3(getActivity(), LinearLayoutManager.VERTICAL, 0, 0));
        callRecordList = new ArrayList<>();
        callRecordAdapter = new CallRecordAdapter(getActivity(), callRecordList, getLayoutInflater(), view);
        callRecordAdapter.setOnItemViewClickListener(this);
        callRecordAdapter.setOnSeekChangeLIstener(this);
        recyclerView.setAdapter(callRecordAdapter);
        // The fragment must be created with an arguments bundle that holds "callId".
        String callId = getArguments().getString("callId");
        showProgress();
        getDataFromServer(callId);
    }

    private void showDialog() {

        // The dialog view is inflated and the dialog built only once; later calls only show it
        // again. Because it is cancelable, back dismisses it, but the download thread keeps
        // running and its event still arrives.
        if (alertDialog == null) {
            @SuppressLint("InflateParams") View audioDownloadDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.audio_download_dialog, null);
            ProgressBar audioDownLoadProgress = audioDownloadDialogView.findViewById(R.id.audio_download_loading);
            TextView audioDownloadText = audioDownloadDialogView.findViewById(R.id.audio_download_text);
            ImageView audioDownloadIcon = audioDownloadDialogView.findViewById(R.id.audio_download_icon);


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AudioDialog);
            builder.setView(audioDownloadDialogView);
            builder.setCancelable(true);
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    private void hideDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void getDataFromServer(final String callId) {
        // The request runs off the main thread, and its result comes back only through EventBus:
        // type 1 when the list is null, type 0 after the rows are stored.
        new Thread() {
            @Override
            public void run() {
                // This local list shadows the field. The recording row is set up here first, and
                // only then is the list appended to the adapter's list.
                ArrayList<CallRecordInfo> callRecordList = OkHttpHelper.getInstance().getCallRecord(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, callId);
                if (callRecordList == null) {//请求出错
                    CallRecordActivityEvent callRecordActivityEvent = new CallRecordActivityEvent();
                    callRecordActivityEvent.setEventType(1);
                    EventBus.getDefault().post(callRecordActivityEvent);
                    return;
                }

                CallRecordInfo infoItem = callRecordList.get(RECORD_POSITION);
                String value = infoItem.getValue();
                // A value starting with "http" marks a recording URL. If a local file already
                // exists at the derived path, the row becomes playable at once; if not, it shows
                // the download icon.
                if (value.startsWith("http")) {//是录音，判断是否下载
                    String audioPath = getFilePathByUrl(value);
                    boolean downloads = isDownload(audioPath);
                    if (downloads) {
                        currentStatus = IMAGE_PLAY;
                        infoItem.setPlayStatus(IMAGE_PLAY);
                        // Stored so the first play click can prepare this file without downloading
                        // it.
                        CallDetailFragment.this.audioPath = audioPath;
                    } else {
                        currentStatus = IMAGE_DOWNLOAD;
                        infoItem.setPlayStatus(IMAGE_DOWNLOAD);
                    }
                } else {//不是录音，不显示
                    infoItem.setHideRecord(true);
                }

                // The rows are appended on the worker thread, but the adapter is told only when
                // event 0 arrives on the main thread.
                CallDetailFragment.this.callRecordList.addAll(callRecordList);
                CallRecordActivityEvent callRecordActivityEvent = new CallRecordActivityEvent();
                callRecordActivityEvent.setEventType(0);
                EventBus.getDefault().post(callRecordActivityEvent);
            }
        }.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // getMediaPlayer creates a player if none exists, so this check works before any playback.
        // Leaving while playing pauses and resets the icon to play. millsTime keeps its nonzero
        // value, so the next click resumes instead of preparing again.
        if (getMediaPlayer().isPlaying()) {
            currentStatus = IMAGE_PLAY;
            CallRecordInfo infoItem = callRecordList.get(RECORD_POSITION);
            infoItem.setPlayStatus(IMAGE_PLAY);
            callRecordAdapter.notifyItemChanged(RECORD_POSITION);
            playPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallRecordActivityEvent event) {
        int eventType = event.getEventType();
        switch (eventType) {
            case 0://从服务器获取数据成功
                callRecordAdapter.notifyDataSetChanged();
                hideProgress();
                break;
            case 1://从服务器获取数据失败
                hideProgress();
                hideDialog();
                Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                break;
            case 2://下载录音失败
                hideProgress();
                hideDialog();
                Toast.makeText(getActivity(), MyApplication.getContext().getString(R.string.xiazaishibai), Toast.LENGTH_SHORT).show();
                // The file at the download's target path is deleted so that a failed transfer
                // leaves nothing behind.
                String filePath = event.getFilePath();
                File audioTempFile = new File(filePath);
                audioTempFile.delete();
                break;
            case 3://seekbar获取时间回调
                // Each poll replaces the stored position, and the row gets both values before it
                // is redrawn. For example, a poll at 1500 ms of a 60000 ms clip sets playProgress
                // to 1500 and duration to 60000.
                millsTime = event.getSeekProgress();
                CallRecordInfo infoItem = callRecordList.get(RECORD_POSITION);
                infoItem.setDuration(duration);
                infoItem.setPlayProgress(millsTime);
                callRecordAdapter.notifyItemChanged(RECORD_POSITION);
                break;
            case 4://下载录音成功
                hideDialog();
                // After a successful download the path is stored and the file is prepared and
                // started at once, so the click that began the download leads straight to
                // playback. If prepare fails, the row returns to the play state with a toast.
                audioPath = event.getFilePath();
                boolean prepareSuccess = playPrepare(audioPath);
                if (prepareSuccess) {
                    startPlay();
                    currentStatus = IMAGE_PAUSE;
                    callRecordList.get(RECORD_POSITION).setPlayStatus(IMAGE_PAUSE);
                    callRecordAdapter.notifyItemChanged(RECORD_POSITION);
                } else {
                    Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.geshibuzhichihuowenjianyisunhua), Toast.LENGTH_LONG).show();
                    currentStatus = IMAGE_PLAY;
                    callRecordList.get(RECORD_POSITION).setPlayStatus(IMAGE_PLAY);
                    callRecordAdapter.notifyItemChanged(RECORD_POSITION);
                }
                break;
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private String getFilePathByUrl(String url) {
        // Builds the path under external storage from the file name that splitFileNameByFilePath
        // takes from the URL. Only the existence check after fetching uses this path.
        String fileName = UiManager.splitFileNameByFilePath(url);
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return dir + "/bangya/callcenter/audio/" + fileName;
    }

    private boolean isDownload(String audioPath) {
        File audioFile = new File(audioPath);
        return audioFile.exists();
    }

    private void downloadAudio(final String recordUrl) {
        final String fileName = UiManager.splitFileNameByFilePath(recordUrl);
        // The target path is computed before the thread starts so that both the success event and
        // the failure event can carry it.
        final String filePath = UiManager.createBangyaImFilePath("/bangya/callcenter/audio", fileName);
        new Thread() {
            @Override
            public void run() {
                // A null result means failure. Success posts type 4 with the returned path;
                // failure posts type 2 with the target path so the handler can delete that file.
                String downloadFileSaveDir = OkHttpHelper.getInstance().downloadFileByUrl(recordUrl, filePath);
                CallRecordActivityEvent callRecordActivityEvent = new CallRecordActivityEvent();
                if (downloadFileSaveDir != null) {//下载成功
                    callRecordActivityEvent.setEventType(4);
                    callRecordActivityEvent.setFilePath(downloadFileSaveDir);
                } else {
                    callRecordActivityEvent.setEventType(2);
                    callRecordActivityEvent.setFilePath(filePath);
                }


                EventBus.getDefault().post(callRecordActivityEvent);
            }
        }.start();
    }

    @Override
    public void onItemViewClick(View view, int position) {
        int viewId = view.getId();
        // Only the play icon is handled, and the position argument is ignored in favour of
        // RECORD_POSITION. Trace: with IMAGE_PLAY and millsTime 0, a click prepares, starts and
        // shows pause. A second click pauses and shows play. A third click, with millsTime at say
        // 4000, starts without preparing and resumes at 4000.
        if (viewId == R.id.play_icon) {//播放
            CallRecordInfo infoItem = callRecordList.get(RECORD_POSITION);
            if (currentStatus == IMAGE_PLAY) {//未在播放，需播放
                currentStatus = IMAGE_PAUSE;
                infoItem.setPlayStatus(IMAGE_PAUSE);
                if (0 == millsTime) {
                    boolean prepared = playPrepare(audioPath);
                    if (!prepared) {//格式不支持或文件已损坏
                        currentStatus = IMAGE_PLAY;
                        infoItem.setPlayStatus(IMAGE_PLAY);
                        Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.geshibuzhichihuowenjianyisunhua), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                startPlay();
            } else if (currentStatus == IMAGE_PAUSE) {//正在播放，需暂停
                currentStatus = IMAGE_PLAY;
                infoItem.setPlayStatus(IMAGE_PLAY);
                playPause();
            } else if (currentStatus == IMAGE_DOWNLOAD) {//未下载，需下载
                // This branch leaves currentStatus unchanged; event 4 or event 2 decides the next
                // state.
                showDialog();
                downloadAudio(infoItem.getValue());
            }

            // One redraw covers every branch. The failed-prepare branch returns before this line,
            // having already put the row back to the state it was showing.
            callRecordAdapter.notifyItemChanged(RECORD_POSITION);
        }
    }

    private void startPlay() {
        // Starting also starts the polling thread, which ends on its own once isPlaying turns
        // false after a pause or completion.
        getMediaPlayer().start();
        updateSeekProgress();
    }

    private boolean playPrepare(String audioPath) {
        // reset returns the shared player to idle so a new data source can be set whether or not
        // it held one before. prepare runs synchronously on the calling thread. The completion
        // listener is set and the duration read on every prepare. An IOException becomes false,
        // which callers report as an unsupported or damaged file.
        MediaPlayer mediaPlayer = getMediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(this);
            duration = mediaPlayer.getDuration();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void playPause() {
        getMediaPlayer().pause();
    }

    private void playRelease() {
        MediaPlayer mediaPlayer = getMediaPlayer();
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    private void playSeekTo(int progress) {
        getMediaPlayer().seekTo(progress);
    }

    private void updateSeekProgress() {
        new Thread() {
            @Override
            public void run() {
                // The position is posted every 500 ms, and type 3 applies it on the main thread.
                // The loop stops as soon as the player is no longer playing.
                while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    CallRecordActivityEvent callRecordActivityEvent = new CallRecordActivityEvent();
                    callRecordActivityEvent.setEventType(3);
                    callRecordActivityEvent.setSeekProgress(currentPosition);
                    EventBus.getDefault().post(callRecordActivityEvent);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * The player is created on first use and shared by every playback method. A call after
     * onDestroy has cleared the field creates a fresh one.
     */
    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        currentStatus = IMAGE_PLAY;
        CallRecordInfo infoItem = callRecordList.get(RECORD_POSITION);
        infoItem.setPlayStatus(IMAGE_PLAY);
        infoItem.setDuration(duration);
        infoItem.setPlayProgress(0);
        callRecordAdapter.notifyItemChanged(RECORD_POSITION);
        playSeekTo(0);
    }

    @Override
    public void onSeekChange(int progress) {
        playSeekTo(progress);
    }
}
