/*
 * Builds one row for a remote recording or attachment inside a given LinearLayout and drives the
 * row's states. It asks the server for the file's restore status and shows the matching panel,
 * downloads the file into external storage on demand, and opens it: images and mp4 files go to a
 * viewer activity, anything else plays through a MediaPlayer shared with other rows. Worker
 * threads do the network calls and progress polling, then post message codes to handler so that
 * visibility and text changes happen on the thread that built the row. The static playbackpro and
 * ReaplyFragment.playPause carry the paused position across rows, so a rebuilt row whose isthis
 * flag is true can show that position again.
 */
package com.example.administrator.bangya.workorder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.activity.VideoPlayActivity;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder_nav_fragment.ReaplyFragment;
import com.example.api.APIddress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建工单录音样式
 */
public class WorkCallpecrd {

    /** 当前播放的进度 */
    public static int playbackpro;

    /**
     * play, pause and download are swapped in and out of the same spot by visibility: download
     * while the file is not local, play when idle or paused, pause while playing; tishi only shows
     * an explanatory toast.
     */
    private ImageView play,pause,download,tishi;
    /**
     * Panels chosen by the status reply: luyin holds the player controls, dongjie holds jiedong
     * and shuaxin, and shibai holds textView2, which sends the restore request again.
     */
    private View  luyin,dongjie,shibai;
    /**
     * Kept as an Activity rather than a plain Context because it starts the viewer activities,
     * applies the slide transition and supplies the window manager used to size the dialog.
     */
    private Activity context;
    /** 录音的进度 */
    private SeekBar seekBar;
    /** 显示播放时间 */
    private TextView palytime,jiedong,t2,textView1,textView2;
    /** 文件下载后的结果图片和刷新图片 */
    private ImageView digimage,shuaxin;
    /** 刷新图片旋转动画 */
    private ObjectAnimator animator;
    /** 文件地址和文件名 */
    private String fileurl,fileNameFromUrl,file_name;
    /** 播放器 */
    private MediaPlayer mediaPlayer;
    /** 是否对自己这个录音布局进行播放的判断 */
    private boolean isthis;
    private boolean isplay;
    /**
     * Length of the local file in milliseconds, read on a worker thread in createView; it stays 0
     * until that read finishes and is never set when the file is not local.
     */
    int maxpro;
    private Butreturn butreturn;
    /**
     * The download dialog created by tintDialog; m_handler dismisses it after the download
     * finishes.
     */
    private AlertDialog dialog;
    /** 录音的总时长 */
    private String musicDuration = "00:00";
    /**
     * Row index that is handed to Butreturn.back whenever this row loads a new file into the
     * shared player.
     */
    private int postion;

     /**
      * Created without a looper argument, so it binds to the constructing thread and every branch
      * below runs there. Codes: 1 updates the elapsed time, 2 applies the duration, and 3 to 8
      * pick a panel from the server status.
      */
     Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj carries the player position in milliseconds as a boxed Integer; for
                // example, 65000 with a 02:05 duration shows "01:05/02:05".
                int i = (int) msg.obj;
                palytime.setText(getMusicDuration(i)+"/"+musicDuration);
                // 更新播放时间
            }else if(msg.what == 2){
                if (musicDuration == null) {
                    musicDuration = "00:00";
                }
                palytime.setText("00:00"+"/"+musicDuration);
                // maxpro is assigned before message 2 is sent, so the bar's range matches the file
                // length in milliseconds.
                seekBar.setMax(maxpro);
                // 设置进度条的总长度
            }else if(msg.what == 3){
                // Code 3 (ExceptionStatus) shows dongjie with the file name the server returned.
                dongjie.setVisibility(View.VISIBLE);
                shibai.setVisibility(View.GONE);
                textView1.setText (file_name);
            }else if(msg.what ==4){
                // Code 4 (CorrectStatus) shows the player panel with the download button, because
                // the file can be fetched now.
                shibai.setVisibility(View.GONE);
                dongjie.setVisibility(View.GONE);
                luyin.setVisibility(View.VISIBLE);
                download.setVisibility(View.VISIBLE);
            }else if(msg.what == 5){
                // Code 5 (RestoreAlreadyInProgress) shows dongjie with the grey "解冻中..." text and
                // the refresh icon, so the user can poll again.
                shibai.setVisibility(View.GONE);
                dongjie.setVisibility(View.VISIBLE);
                jiedong.setText("解冻中...");
                shuaxin.setVisibility(View.VISIBLE);
                jiedong.setTextColor(Color.parseColor("#717070"));
            }else if(msg.what == 6){
                // Code 6 (RestoreFailed) hides both other panels and shows shibai.
                dongjie.setVisibility(View.GONE);
                luyin.setVisibility(View.GONE);
                shibai.setVisibility(View.VISIBLE);
            }else if(msg.what == 7){
                // Code 7 is sent only when the status reply cannot be parsed as JSON; the player
                // panel and download button are shown anyway.
                luyin.setVisibility(View.VISIBLE);
                download.setVisibility(View.VISIBLE);
            }else if(msg.what == 8){
                // Code 8 (NoSuchKey) shows dongjie with "文件生成中" in grey; the refresh icon is not
                // made visible here.
                dongjie.setVisibility(View.VISIBLE);
                shibai.setVisibility(View.GONE);
                jiedong.setText("文件生成中");
                jiedong.setTextColor(Color.parseColor("#717070"));
                textView1.setText (file_name);
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });
    /**
     *
     * @param context 上下文对象
     * @param linearlayout 根布局
     * @param inflater 填充器
     * @param fileurl 文件的路径
     * @param mediaPlayer 播放器
     */
    public WorkCallpecrd(Activity context, LinearLayout linearlayout,
                         LayoutInflater inflater, String fileurl, MediaPlayer mediaPlayer, int postion, boolean
    isthis) {

        this.postion=postion;
        this.mediaPlayer = mediaPlayer;
        // The last path segment becomes the local cache name; "a/b/rec.mp3" gives "rec.mp3", and a
        // URL with no slash is used whole.
        String[] strings= fileurl.split("\\/");
        fileNameFromUrl =strings[strings.length-1];
        this.context = context;
        this.isthis=isthis;
        this.fileurl = fileurl;
        // Runs last so that fileurl, fileNameFromUrl, mediaPlayer and postion are already set when
        // createView and its listeners read them.
        createView(context, linearlayout, inflater,isthis);
    }


    public Butreturn getButreturn() {
        return butreturn;
    }

    /**
     * The listeners read butreturn when they fire, so a callback set after construction still
     * takes effect.
     */
    public void setButreturn(Butreturn butreturn) {
        this.butreturn = butreturn;
    }

    /**
     * Receives this row's postion just before the row loads a new file into the shared player.
     */
    public interface Butreturn {
        void back(int p);
    }

    /**
     * 创建视图
     */
	public void createView(Activity context, LinearLayout linearlayout, LayoutInflater inflater, boolean iswho){

        // Inflated without a parent; the row is attached to linearlayout only after all listeners
        // have been set.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.workcallpecorditem, null);
        // 播放按钮
        play = view.findViewById(R.id.play);
        // 进度条
        seekBar = view.findViewById(R.id.sb_progress);
        // 播放时间消耗
        palytime = (TextView) view.findViewById(R.id.palytime);
        // 暂停按钮
        pause = view.findViewById(R.id.pause);
        // 下载的按钮
        download = view.findViewById(R.id.download_call);
        // 文件被冻结和开始播放录音处于同一个位置
        dongjie = view.findViewById(R.id.dongjie);
        // 文件不存在
        shibai = view.findViewById(R.id.shibai);
        // 老版本文件不存在
        textView2 = view.findViewById(R.id.textview3);
        // 版本文件不存在
        textView1 = view.findViewById(R.id.textview1);
        // 版本文件不存在解冻按钮
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from shibai to dongjie in its restoring look and sends the restore
                // request without reading the reply; the panel changes again only when shuaxin is
                // tapped.
                shibai.setVisibility(View.GONE);
                dongjie.setVisibility(View.VISIBLE);
                jiedong.setVisibility(View.VISIBLE);
                jiedong.setText("解冻中...");
                shuaxin.setVisibility(View.VISIBLE);
                jiedong.setTextColor(Color.parseColor("#717070"));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // getPass runs first on the worker thread, before PASSPHRASEMA is read
                        // into the URL.
                        RequsetManagerApp.getInstance()
                                .getPass();
                        // restore=1 without query=1 asks the server to start a restore; only the
                        // status calls add query=1.
                        String url = APIddress.APIBASEURL + APIddress
                                .GETCALLINTOMEO +"pass_phrase="+ APIddress
                                .PASSPHRASEMA+"&url=" + fileurl +
                                "&user_name=" + LoginMessage.getInstance().username+"&restore=1";
                        RequsetManagerApp.getInstance().get(url);
                    }
                }).start();
            }
        });
        // 解冻提示图标
        tishi =  view.findViewById(R.id.tishi);
        // 冻结的文本
        jiedong = view.findViewById(R.id.jiedong);
        // 刷新按钮
        shuaxin = view.findViewById(R.id.shuaxin);
        // 刷新解冻状态
        shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //带有刷新的动画
                setAnimator();
                // The spin is one 500 ms turn and is not tied to the reply. Only ExceptionStatus
                // and CorrectStatus change the panel here, so any other status leaves it as it is.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        RequsetManagerApp.getInstance()
                                .getPass();

                        String url = APIddress.APIBASEURL + APIddress
                                .GETCALLINTOMEO +"pass_phrase="+ APIddress
                                .PASSPHRASEMA+"&url=" + fileurl +
                                "&user_name=" + LoginMessage.getInstance().username
                                +"&restore=1&query=1";
                        String result = RequsetManagerApp.getInstance().get(url);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // String.valueOf followed by parseInt accepts code as either a JSON
                            // number or a numeric string.
                            int s = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                            if (s == 0) {
                                JSONObject data = new JSONObject(jsonObject.getString
                                        ("data"));
                                String values = data.getString("status");
                                // Unlike the first status query, file_name is not read again here,
                                // so textView1 keeps its earlier value.
                                if(values.equals("ExceptionStatus")){
                                    handler.sendEmptyMessage(3);
                                }else if(values.equals("CorrectStatus")){
                                    handler.sendEmptyMessage(4);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }).start();
            }
        });
        // 解冻按钮
        jiedong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the text is exactly "解冻"; once it reads "解冻中..." or "文件生成中",
                // further taps send nothing.
                if(jiedong.getText().toString().equals("解冻")){
                    jiedong.setText("解冻中...");
                    shuaxin.setVisibility(View.VISIBLE);
                    jiedong.setTextColor(Color.parseColor("#717070"));
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            RequsetManagerApp.getInstance()
                                    .getPass();

                            String url = APIddress.APIBASEURL + APIddress
                                    .GETCALLINTOMEO +"pass_phrase="+ APIddress
                                    .PASSPHRASEMA+"&url=" + fileurl +
                                   "&user_name=" + LoginMessage.getInstance().username+"&restore=1";
                            RequsetManagerApp.getInstance().get(url);

                        }
                    }).start();

                }

            }
        });
        // 解冻提示
        tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showLongToast(MyApplication.getContext(),"超过60天的录音需要解冻才能试听。解冻后24小时内可随时访问，超过24小时需再次手动解冻。");
            }
        });
        // 播放时间消耗和暂停播放状态的布局
        luyin = view.findViewById(R.id.luyin);
        
        /** 录音文件的保存目录 */
        String namePath = Environment.getExternalStorageDirectory().getPath() + "/" +
                LoginMessage.getInstance().username +"bangya";//保存路径
        // mkdir creates only the last directory, so the storage root must already exist.
        File fileParent = new File(namePath);// 文件夹
        if (!fileParent.exists()) {
            fileParent.mkdir();
        }

        // The local copy's path; whether it exists decides between reading the duration and asking
        // the server for its status.
        String photoPath = namePath + "/" + fileNameFromUrl;
        final File file = new File(photoPath);
        if (file.exists()) {
            // 录音文件已存在的话
            luyin.setVisibility(View.VISIBLE);
            // 下载按钮
            download.setVisibility(View.GONE);
            // 暂停按钮
            pause.setVisibility(View.GONE);
            // 播放按钮
            play.setVisibility(View.VISIBLE);
            // prepare reads the file and can block, so the duration is read on a worker thread and
            // reaches the UI through message 2.
            new Thread() {
                public void run() {
                    super.run();
                    // 读取录音的总时长
                    final MediaPlayer player = new MediaPlayer();

                   try {
					   player.setDataSource(photoPath);
					   player.prepare();
				   }  catch (IOException e) {
                       e.printStackTrace();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

                    maxpro = player.getDuration();
                    // The temporary player is only used to measure the file; it is released here
                    // so the shared mediaPlayer is left untouched.
                    player.reset();
                    player.release();
                    // For example, maxpro 125000 gives "02:05"; it is stored before message 2 is
                    // sent so the handler sees it.
                    musicDuration = getMusicDuration(maxpro);
                    handler.sendEmptyMessage(2);
                }
            }.start();

        }else{
            // The file is not local yet, so the server status decides which panel to show. query=1
            // asks for the state without starting a restore.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequsetManagerApp.getInstance()
                            .getPass();

                    String url = APIddress.APIBASEURL + APIddress
                            .GETCALLINTOMEO +"pass_phrase="+ APIddress
                            .PASSPHRASEMA+"&url=" + fileurl +
                            "&user_name=" + LoginMessage.getInstance().username+"&restore=1&query=1";
                    String result = RequsetManagerApp.getInstance().get(url);
                    System.out.println("获取状态："+url);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int s = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if (s == 0) {
                            JSONObject data = new JSONObject(jsonObject.getString
                                    ("data"));
                            String values = data.getString("status");

                            // The status string picks the message: ExceptionStatus 3,
                            // CorrectStatus 4, RestoreAlreadyInProgress 5, RestoreFailed 6,
                            // NoSuchKey 8; any other value sends nothing.
                            if(values.equals("ExceptionStatus")){
                                file_name = data.getString("file_name");
                                handler.sendEmptyMessage(3);
                            }else if(values.equals("CorrectStatus")){
                                file_name = data.getString("file_name");
                                handler.sendEmptyMessage(4);
                            }else if(values.equals("RestoreAlreadyInProgress")){
                                handler.sendEmptyMessage(5);
                            }else if(values.equals("RestoreFailed")){
                                handler.sendEmptyMessage(6);
                            }else if(values.equals("NoSuchKey")){
                                handler.sendEmptyMessage(8);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only a JSON parse failure falls back to code 7, which shows the download
                        // button.
                        handler.sendEmptyMessage(7);
                    }
                }

            }).start();


            
        }
        // A row rebuilt while its own recording is still playing (iswho true) shows the pause
        // button and resumes polling the shared player every 500 ms.
        if(mediaPlayer.isPlaying() && iswho){
            // 点击下载图片和开始播放的按钮一样的重合的进行设置并且进度条进行设置
            download.setVisibility(View.GONE);
            // 播放按钮手动隐藏
            play.setVisibility(View.GONE);
            // 暂停的按钮也显示
            pause.setVisibility(View.VISIBLE);
            // 进度条
            new Thread() {
                public void run() {
                    try {
                        // The loop ends once the player stops or pauses; an IllegalStateException
                        // from a player in an invalid state ends the thread quietly.
                        while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            // 获取当前进度
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            // Static, so the last position survives after this row object is
                            // replaced by a rebuilt one.
                            playbackpro =currentPosition;
                            // 设置进度条的进度
                            seekBar.setProgress(currentPosition);
                            //向handler通知更新播放时间
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = currentPosition;
                            handler.sendMessage(msg);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IllegalStateException e) {
                    }

                }

            }.start();
        }

        /*********************************
         * *使用录音播放器的开始暂停来判断是不是 * *播放状态了
         *********************************/
        if (ReaplyFragment.playPause && iswho) {
            // Restores a paused row: bar position and time text come from the static playbackpro.
            // maxpro may still be 0 here, but message 2 sets the bar's maximum again once the
            // duration thread finishes.
            seekBar.setMax(maxpro);
            // 设置进度条的总长度
            seekBar.setProgress(playbackpro);
            // 设置进度条的现在进度
            // 下载按钮手动隐藏
            download.setVisibility(View.GONE);
            // 播放按钮
            play.setVisibility(View.VISIBLE);
            // 暂停按钮隐藏
            pause.setVisibility(View.GONE);
            // 设置时间，查看共多长
            palytime.setText(getMusicDuration(playbackpro)+"/"+musicDuration);
        }


        // 下载按钮的点击事件
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a file downloaded after the row was built is opened
                // instead of fetched again.
                if (file.exists()) {
                    //判断后缀   
                    String[] s = fileNameFromUrl.split("\\.");
                    String lastStr = s[s.length-1];
                    // The extension is compared without regard to case; "x.JPG" opens
                    // PhotoLookActivity2 with the local path.
                    if(lastStr.equalsIgnoreCase("png") || lastStr.equalsIgnoreCase("jpeg") || lastStr.equalsIgnoreCase(("jpg")) || lastStr.equalsIgnoreCase(("bmp")) || lastStr.equalsIgnoreCase(("gif"))){
                        Intent intent =new Intent();
                        intent.putExtra("path",photoPath);
                        intent.setClass(context, PhotoLookActivity2.class);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    }else if(lastStr.equalsIgnoreCase("mp4")){
                        // mp4 files open VideoPlayActivity with the local path and an empty title.
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        String title = "";
                        intent.putExtra("videoPath", photoPath);
                        intent.putExtra("videoTitle", title);
                        context.startActivity(intent);
                    }else{
                        // 文件已存在，直接播放录音
                        download.setVisibility(View.GONE);
                        // 暂停按钮手动隐藏
                        pause.setVisibility(View.GONE);
                        // 播放按钮
                        play.setVisibility(View.VISIBLE);
                        // Any other extension is treated as audio and played through the shared
                        // player.
                        openFile(file);
                    }
                }else{
                    // The dialog must exist before the task runs, because onProgressUpdate and
                    // onPostExecute write into its t2, digimage and digpro.
                    tintDialog(MyApplication.getInstance().getString(R.string.xiazaizhong));

                    // doInBackground runs on a worker thread, while onProgressUpdate and
                    // onPostExecute run on the main thread.
                    new AsyncTask<String, String, Integer>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Integer doInBackground(String... params) {
                            Integer result = 1;

                            // 创建存放文件的文件夹
                            File fileParent = new File(namePath);// 文件夹
                            if (!fileParent.exists())
                                fileParent.mkdir();

                            // 创建文件及开启读取流
                            File cacheFile = new File(namePath + "/" + fileNameFromUrl);
                            // The file may have appeared since the click check; the task then
                            // returns 0 without downloading.
                            if (cacheFile.exists()) {
                                return 0;
                            }

                            long total = 0;
                            int length = 0;
                            boolean finished = false;
                            try {
                                // 打开网络连接
                                URL sourceUrl = new URL(fileurl);
                                URLConnection connection = sourceUrl.openConnection();
                                connection.connect();

                                // 服务器文件大小
                                length = connection.getContentLength();

                                // 读取网络流
                                InputStream inputStream = new BufferedInputStream(
                                        sourceUrl.openStream(), 8192);

                                // 创建输出流
                                cacheFile.createNewFile();//文件不存在才会创建
                                OutputStream outputStream = new FileOutputStream(cacheFile);

                                // 循环写入文件
                                byte[] data = new byte[1024];
                                int count = 0;
                                // Each read adds to total. For example, with length 2048 the first
                                // 1024-byte read publishes "50".
                                while ((count = inputStream.read(data)) != -1) {
                                    //当前下载长度
                                    total += count;
                                    //计算下载进度
                                    //更新当前下载进度
                                    publishProgress("" + (int) ((total * 100) / length));
                                    //写入到文件
                                    outputStream.write(data, 0, count);

                                }
                                outputStream.flush();

                                // 关闭当前流
                                outputStream.close();
                                inputStream.close();
                                // Set only after both streams close without an exception.
                                finished = true;
                            } catch (Exception e) {
                            }

                            // Success needs the stream read to its end, a non-zero length and at
                            // least that many bytes received. Any exception inside the try leaves
                            // finished false, so it counts as a failure.
                            if (finished && length != 0 && total >= length)
                                result = 1;
                            else
                                result = -1;

                            // With an unknown length of -1, any finished read satisfies total >=
                            // length and counts as success.
                            return result;
                        }

                        @Override
                        protected void onProgressUpdate(String... values) {
                            // Called on the main thread for each publishProgress call; the
                            // percentage string is appended to the dialog's "downloading" text in
                            // t2.
                            super.onProgressUpdate(values);
                            //更新下载进度
                                t2.setText(MyApplication.getContext().getString(R.string.xiazaizhong)
                                        + (values[0].length() > 2 ? values[0].substring(0, 2) : values[0]) + "%");
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);

                            // On failure the partial file is deleted so the next tap downloads
                            // again, and the dialog closes after 1500 ms.
                            if (result == -1) {
                                digimage.setVisibility(View.VISIBLE);
                                digpro.setVisibility(View.GONE);
                                t2.setText(MyApplication.getContext().getString(R.string
                                        .xiazaishibai));
                                //如果文件下载失败的话,删除文件
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                                m_handler.sendEmptyMessageDelayed(1, 1500);
                            } else if (result == 1) {
                                // On success the dialog shows the success icon and closes after
                                // 1000 ms; butreturn hears of the position before openFile takes
                                // over the shared player.
                                digimage.setVisibility(View.VISIBLE);
                                digpro.setVisibility(View.GONE);
                                digimage.setImageResource(R.mipmap.chenggong);
                                t2.setText(MyApplication.getContext().getString(R
                                        .string.xiazaichenggong));
                                m_handler.sendEmptyMessageDelayed(1, 1000);
                                if (butreturn != null) {
                                    butreturn.back(postion);
                                }
                                // 下载成功后直接播放
                                openFile(new File(photoPath));
                                // The pause button shows because openFile has already started
                                // playback.
                                download.setVisibility(View.GONE);
                                // 暂停按钮显示
                                pause.setVisibility(View.VISIBLE);
                            }
                        }
                    }.execute();
                }
               
            }
        });
        /************************************
         * 暂停和播放按钮的点击事件
         ***************************************/
        pause.setOnClickListener(new View.OnClickListener() {
            // Pauses the shared player and sets playPause, so the next play tap on this row
            // resumes instead of reloading the file.
            @Override
            public void onClick(View v) {
                /** 试听的代码 */
                download.setVisibility(View.GONE);
                // 播放按钮
                play.setVisibility(View.VISIBLE);
                // 暂停按钮手动隐藏
                pause.setVisibility(View.GONE);
                // 暂停播放器
                mediaPlayer.pause();
                // 暂停标识为true
                ReaplyFragment.playPause = true;
            }
        });
        // Tapping play either resumes the paused shared player or loads this row's file from the
        // start.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 试听的代码 */
                // 下载按钮手动隐藏
                download.setVisibility(View.GONE);
                // 暂停按钮
                pause.setVisibility(View.VISIBLE);
                // 播放按钮手动隐藏
                play.setVisibility(View.GONE);
                // 暂停的是本条录音时,继续播放
                if (ReaplyFragment.playPause && iswho) {
                    // Resume path: start continues from the paused position, and the thread polls
                    // progress every 500 ms exactly as openFile does.
                    new Thread() {
                        public void run() {
                            try {
                                mediaPlayer.start();
                                while (mediaPlayer != null
                                        && mediaPlayer.isPlaying()) {
                                    // 获取当前进度
                                    int currentPosition = mediaPlayer
                                            .getCurrentPosition();
                                    playbackpro =currentPosition;
                                    // 设置进度条的进度
                                    seekBar.setProgress(currentPosition);
                                    //向handler通知更新播放时间
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = currentPosition;
                                    handler.sendMessage(msg);
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (IllegalStateException e) {
                            }

                        }
                    }.start();
                    // 暂停标识为false
                    ReaplyFragment.playPause = false;
                } else {
                    /**操作后切换别的播放页面*/
                    ReaplyFragment.playPause = false;
                    // New-file path: clears the pause flag, pauses whatever is playing and waits
                    // 800 ms, then reports the position and reloads the shared player with this
                    // row's file.
                    mediaPlayer.pause();
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (butreturn != null) {
                        butreturn.back(postion);
                    }
                    // openFile resets the shared player, which drops the previous row's source
                    // before it sets this row's file.
                    openFile(new File(photoPath));
                }
            }
        });
    /****************************
     * 进度条的拖动事件
     *******************************************/

        linearlayout.addView(view);
        // Seeks only on a user drag, with a player present, on the row built with iswho true;
        // other rows cannot move the shared player.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser && mediaPlayer!=null && iswho) {
                    // 点击进度跳到那个进度
                    mediaPlayer.seekTo(progress);
                    palytime.setText(getMusicDuration(progress)+"/"+musicDuration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }
    /* 恢复为未播放的样式 */
    public void setView() {
        // 下载按钮手动隐藏
        download.setVisibility(View.GONE);
        // 暂停按钮手动隐藏
        pause.setVisibility(View.GONE);
        // 播放按钮
        play.setVisibility(View.VISIBLE);
        // 设置进度条的位置为0
        seekBar.setProgress(0);
        // 设置播放时间为00:00
        palytime.setText("00:00"+"/"+musicDuration);
    }

    /**
     * Same effect as tapping pause: pauses the shared player, shows the play button and sets
     * playPause.
     */
    public void setpus() {
        // 下载按钮隐藏
        download.setVisibility(View.GONE);
        // 播放按钮显示
        play.setVisibility(View.VISIBLE);
        // 暂停按钮手动隐藏
        pause.setVisibility(View.GONE);
        // 操作播放器的暂停
        mediaPlayer.pause();
        // 暂停标识为true
        ReaplyFragment.playPause = true;
    }


    /** 播放文件 */
    private void openFile(final File file) {
        // reset, setDataSource and prepare run synchronously on the calling thread; only starting
        // playback and polling progress move to a worker thread.
        try {
            mediaPlayer.reset();
            // String.valueOf on a File yields its path string, so this is the local path.
            mediaPlayer.setDataSource(String.valueOf(file));
            mediaPlayer.prepare();

            new Thread() {
                public void run() {
                    try {

                        mediaPlayer.start();
                        // The bar's maximum is set from the loaded file's own duration rather than
                        // from maxpro.
                        final int total = mediaPlayer.getDuration();
                        seekBar.setMax(total);
                        while (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            // 获取当前进度
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            playbackpro =currentPosition;
                            // 设置进度条的进度
                            seekBar.setProgress(currentPosition);
                            //向handler通知更新播放时间
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = currentPosition;
                            handler.sendMessage(msg);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IllegalStateException e) {
                    }

                }

            }.start();
        } catch (Exception e) {
            //播放失败
            Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bofangshibai));
            // Any failure while loading the file, such as a missing file or an unreadable format,
            // shows the "playback failed" toast and nothing plays.
            e.printStackTrace();
        }
    }
    /**
     * Handles only code 1, sent with a delay from onPostExecute, and dismisses the current dialog
     * if one exists.
     */
    Handler m_handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialog != null) {
                if (msg.what == 1) {
                    dialog.dismiss();
                }
            }
            return false;
        }
    });
    /** * 提示弹框 **/
    private void tintDialog(String s) {
        // The dialog cannot be cancelled by back or outside touch, so it stays open until
        // m_handler dismisses it.
        View view = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(context).setView(view)
                .show();
        Window dialogWindow = dialog.getWindow();
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 53% of the display width; a 1080 px wide display gives (int) 572.4 = 572 px.
        p.width = (int) (d.getWidth() * 0.53);
        dialogWindow.setAttributes(p);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable
                .dialog_two);

        // t2, digimage and digpro are taken from the newest dialog each time, so the download task
        // updates the dialog it opened.
        t2 = ( TextView) view.findViewById(R.id.text2);
        digimage = view.findViewById(R.id.imageto);
        digpro = view.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(s);
    }

    /***
     * *录音进度的时间转换
     *
     * @param time
     * @return*/
    public static String getMusicDuration(int time) {

        // The time in milliseconds is formatted as an instant after the epoch, so mm:ss shows
        // minutes and seconds; for example, 65000 gives "01:05".
        SimpleDateFormat sdf = new SimpleDateFormat(("mm:ss"));
        // UTC keeps the local offset out of the result; in a +05:30 zone, 0 ms would otherwise
        // show "30:00".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(time);
    }
    /**设置刷新动画*/
    public void setAnimator() {
        // Each tap builds a new animator that turns shuaxin through one full 360 degrees in 500
        // ms.
        animator = ObjectAnimator.ofFloat(shuaxin, "rotation", 0f, 360f);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.RESTART); // 重新播放
        animator.start();
    }
    /**
     * The dialog's progress indicator, assigned in tintDialog and hidden when the download ends.
     */
    private ProgressBar digpro;

}
