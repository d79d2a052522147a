/*
 * Static helpers for the chat screens, with no fields and so no shared state. They set window and
 * status-bar flags, copy chat extras between intents and check network state. They also build file
 * paths under external storage, pull frames and durations from local or remote video, and parse or
 * format timestamps. Bot HTML is flattened to plain text, running tasks and services are checked,
 * and image bubbles are sized from a picture's bounds. A few methods call one another: the video
 * snapshot path runs through splitFileNameByFilePath and saveBitmap2file, parseRobotHtml drives
 * the recursive parseHtml, and each screen check goes through isActivityForeground.
 */
package com.example.administrator.bangya.im.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.im.activity.ChatActivity;
import com.example.administrator.bangya.im.bean.ChatMessage;
import com.example.administrator.bangya.im.utils.ChatTimeUtil;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.widget.Dev;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class UiManager {

    // 沉浸式状态栏
    public static void fitSystemWindow(Activity activity) {
        // The translucent-status flag only exists from API 19, so older devices are left as they
        // are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 设置状态栏为白色
    public static void setWhiteStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor needs API 21, and the ARGB value is opaque white.
            activity.getWindow().setStatusBarColor(0xffffffff);
        }
    }

    // 设置黑色状态栏字体
    public static void setBlackStatusBarTextColor(Activity activity) {
        // setSystemUiVisibility replaces the whole flag set, so any other visibility flags set
        // earlier on the decor view are cleared here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // 设置白色状态栏字体
    public static void setWhiteStatusBarTextColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Passing 0 removes the light-status-bar flag, and every other visibility flag with
            // it, so the system draws light icons again.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Carries the conversation identity forward so the next screen opens on the same chat. A
     * missing chatType falls back to 1, and missing strings are copied as null.
     */
    public static void transferIntentToNextActivity(Activity currentActivity,Intent nextActivityIntent){
        String chatWithJid = currentActivity.getIntent().getStringExtra("chatWithJid");
        String chatWithNickName = currentActivity.getIntent().getStringExtra("chatWithNickName");
        int chatType = currentActivity.getIntent().getIntExtra("chatType",1);
        nextActivityIntent.putExtra("chatWithJid",chatWithJid);
        nextActivityIntent.putExtra("chatWithNickName",chatWithNickName);
        nextActivityIntent.putExtra("chatType",chatType);
    }

    /**
     * Uses isAvailable rather than isConnected, so a network that exists but is not yet connected
     * counts as true here, while getNetWorkStatus reports it as 15.
     */
    public static boolean isNetWorkAvailable(Context context) {
        boolean networkStatus = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                networkStatus = true;
            }
        }
        return networkStatus;
    }

    /**
     * 返回网络连接状态类型：13 WIFI，14 移动网络，15 未连接，-1 其他
     *
     * @param context
     * @return
     */
    public static int getNetWorkStatus(Context context) {
        // Stays -1 when there is no ConnectivityManager, or when the connected network is neither
        // mobile nor Wi-Fi.
        int netWorkState = -1;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm!=null){
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    netWorkState = 14;
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    netWorkState = 13;
                }
            } else {
                // Reached both when there is no active network and when the active one is not
                // connected.
                netWorkState = 15;
            }
        }
        return netWorkState;
    }

    // 拍照保存照片文件的路径
    public static String createCameraFilePath(String path, String filePath) {
        // 创建拍照存储的图片文件夹
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The path is appended straight onto the storage root, so it must begin with "/". The
        // returned path does not depend on whether mkdirs succeeded.
        File file = new File(storage + path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + filePath;
    }

    // 文件已存在时在文件名前加上序号
    public static String createBangyaImFilePath(String path, String filePath) {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(storage + path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Start with the plain name and add a counter prefix only while that name is taken. For
        // example, if "a.jpg" and "(0)a.jpg" exist, the loop checks "(0)a.jpg", then "(1)a.jpg",
        // and returns the latter.
        path = file.getAbsolutePath() + "/" + filePath;
        int i=0;
        File file2 = new File(path);
        while (file2.exists()){
            file2 = new File(file.getAbsolutePath() + "/" + "("+i+")"+filePath);
            i++;
        }
        return file2.getAbsolutePath();
    }

    /**
     * Same directory handling as createCameraFilePath, with no check for an existing file of that
     * name.
     */
    public static String createBangyaImVideoPath(String path,String videoName){
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(storage + path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + videoName;
    }

    public static String createBangyaCompressImageDirectory(String path){
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(storage + path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The trailing slash lets callers append a file name directly or pass the result as a
        // destination directory.
        return file.getPath()+"/";
    }

    // 获取视频文件截图路径
    public static String getLocalVideoFirstFrameImagePath(String filePath) {
        // The snapshot keeps the video's own last path segment as its name, extension included. So
        // "x/clip.mp4" is written as "clip.mp4" under the image folder by saveBitmap2file.
        String fileName = splitFileNameByFilePath(filePath);
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(filePath);
            // Without a time argument the retriever chooses which frame to return.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Release runs in finally so native retriever resources are freed even when
                // setDataSource throws.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If the source could not be opened, bitmap stays null and no snapshot is written.
        if (bitmap == null) {
            return null;
        }
        return saveBitmap2file(bitmap, fileName);
    }


    /**
     * Returns the raw metadata string in milliseconds, or null when the path cannot be opened or
     * the key is absent.
     */
    public static String getVideoDurationByPath2(String path){
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长单位为毫秒
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * 获取视频文件的时长
     */
    public static int getVideoDurationByPath(String path) {
        // Returns milliseconds from MediaPlayer, and the release in finally frees the player after
        // reading.
        int duration;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
       try {
           duration = mediaPlayer.getDuration();
       } finally {
           mediaPlayer.release();
       }
        return duration;
    }


    /**
     * 将截取的视频文件截图保存到SD卡
     */
    private static String saveBitmap2file(Bitmap bitmap, String fileName) {

        // 创建截图存放的图片文件夹
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Every video snapshot goes to this one fixed folder, whatever directory the video came
        // from.
        File file = new File(storage + "/bangya/im/image");
        if (!file.exists()) {
            file.mkdirs();
        }
        CompressFormat format = CompressFormat.JPEG;
        int quality = 100;
        OutputStream stream = null;
        // FileOutputStream truncates any existing file, so a second snapshot with the same name
        // overwrites the first.
        String imagePath = file.getAbsolutePath() + "/" + fileName;
        try {
            stream = new FileOutputStream(imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the stream cannot be opened, null is returned and nothing is compressed.
            return null;
        }
        // Quality 100 is ignored for lossless formats but applies here because the format is JPEG.
        try {
            bitmap.compress(format, quality, stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imagePath;
    }

    public static String splitFileNameByFilePath(String filePath){
        // Takes the text after the last "/". A name without a slash comes back whole, and because
        // split drops trailing empty strings, "/a/b/" gives "b".
        String[] pathParts = filePath.split("/");
        return pathParts[pathParts.length - 1];
    }

    //根据视频文件拼接视频first frame 名字
    public static String splitVideoImageNameByFilePath(String filePath){
        String[] pathParts = filePath.split("/");
        String fileName = pathParts[pathParts.length - 1];
        // Names longer than 22 characters are cut to their first 20 before ".jpg" is added, so a
        // 30-character name becomes 24 characters. Shorter names keep their extension, so "v.mp4"
        // gives "v.mp4.jpg".
        if(fileName.length()>22){
            fileName = fileName.substring(0,20);
            fileName+=".jpg";
        } else {
            fileName+=".jpg";
        }
        return fileName;
    }

    //根据视频文件路径拼接视频文件video 名字
    public static String splitVideoFileNameByFilePath(String filePath){
        String[] pathParts = filePath.split("/");
        String fileName = pathParts[pathParts.length - 1];
        // Same length rule as splitVideoImageNameByFilePath with ".mp4", so "v.mp4" becomes
        // "v.mp4.mp4".
        if(fileName.length()>22){
            fileName = fileName.substring(0,20);
            fileName+=".mp4";
        } else {
            fileName+=".mp4";
        }
        return fileName;
    }

    //根据网络视频地址url,得到视频第一帧图
    public static Bitmap getFirstFrameForInternetVideo(String url){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // The header-map overload is the one for remote sources, and an empty map sends no
            // extra headers. Exceptions from setDataSource reach the caller, after release has
            // run.
            mmr.setDataSource(url,new Hashtable<String, String>());
            // Time 0 is in microseconds and asks for a frame at or near the start.
            return  mmr.getFrameAtTime(0);
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //根据网络视频地址url,得到视频时长
    public static String getVideoDurationForInternetVideo(String url){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        long duration;
        try {
            mmr.setDataSource(url,new Hashtable<String, String>());
            // If the duration key is missing, extractMetadata returns null and parseLong throws.
            // The exception propagates after release has run.
            duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ChatTimeUtil.timeParse(duration);
    }

    //压缩图片文件路径
    public static String compressImage(Context context,String path,String compressDirectory,String imageName,int maxHeight,int maxWidth,int quality){
        File filePath ;
        try {
            filePath =  new Compressor(context)
                    .setDestinationDirectoryPath(compressDirectory)
                    .setMaxHeight(400)
                    .setMaxWidth(400)
                    .setQuality(30)
                    .compressToFile(new File(path),imageName);
            return filePath.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long parseEnqueueTime(String deliverTime){
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. The text
        // is read in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(deliverTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
        // A string that fails to parse gives the current time.
        return date.getTime();
    }


    /**
     * Keeps the last path segment and drops any query, so "a/b/avatar.png?v=2" gives "avatar.png".
     */
    public static String getHeadFileNameByUrl(String url){
        String[] splitUrls = url.split("/");
        String destFile = splitUrls[splitUrls.length-1];
        String[] tempStrs = destFile.split("[?]");
        return tempStrs[0];
    }

    public static void restartApplication(Activity context){
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if(intent!=null){
            // CLEAR_TOP finishes the activities above the launcher activity when it is already in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public static void backToMainActivityDirect(Context context){
        Intent intent = new Intent(context,MainActivity.class);
        context.startActivity(intent);
    }

    public static String getChatWithNickNameByIsWeixin(Context context,String chatWithJid){
        // Only ids with this prefix are looked up in SpHelper's stored nicknames, and every other
        // id is shown as the name itself.
        if(chatWithJid.startsWith("u3")){
            return SpHelper.getInstance(context).getNickNameFromSp(chatWithJid);
        } else {
           return chatWithJid;
        }
    }
    public static String getShowNickNameByIsWeixin(String chatWithJid,String chatWithNickName){
        // Uses the same prefix rule as getChatWithNickNameByIsWeixin, but takes the nickname from
        // the caller instead of storage.
        if(chatWithJid.startsWith("u3")){
            return chatWithNickName;
        } else {
            return chatWithJid;
        }
    }
    public static void initStateBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    public static void initStateBar2(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Same as initStateBar, and also makes the navigation bar translucent.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    public static Intent createChatActivityIntent(Context context,String chatWithjid1,String sendWelCome,String chatWithNickName,int chatType,int isFinish,int messageType,String message,boolean isFromTransfer,int transferState,String interfaceJid,String invitation,String bw8Lang){
        // Extras are looked up by key string on the receiving side, so a key changed here must
        // change there too.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatWithJid", chatWithjid1);
        intent.putExtra("interfaceJid",interfaceJid);
        intent.putExtra("chatType",chatType);
        intent.putExtra("isFinish",isFinish);
        intent.putExtra("sendWelCome",sendWelCome);
        intent.putExtra("chatWithNickName",chatWithNickName);
        intent.putExtra("isFromTransfer",isFromTransfer);
        intent.putExtra("transferState",transferState);
        intent.putExtra("messageType",messageType);
        intent.putExtra("message",message);
        intent.putExtra("invtation",invitation);
        intent.putExtra("bw8Lang",bw8Lang);
        return intent;
    }

    public static String parseRobotHtml(String robotHtml){
        Document doc = Jsoup.parse(robotHtml);
        // Only the body's children are walked, so anything Jsoup places in the head is left out.
        List<Node> nodes = doc.body().childNodes();
        StringBuilder stringBuilder = new StringBuilder();
        parseHtml(nodes,stringBuilder);
        return stringBuilder.toString();
    }

    /**
     * Depth-first walk that keeps text and link targets and drops tags. Only TextNode and Element
     * are handled, so comments and script data add nothing. For example, <p>Hi <a
     * href="x">link</a></p><img src="y"> gives "Hi xlinky".
     */
    private static void parseHtml(List<Node> nodes,StringBuilder sb){
        for(int i = 0;i<nodes.size();i++){
            Node node = nodes.get(i);
            if(node instanceof TextNode){

                String text = ((TextNode) node).text();
                sb.append(text);
                System.out.println("TextNode " + text);
            } else if(node instanceof Element){
                List<Node> childrens = node.childNodes();
                String text;
                // The href goes before the element's own text and the src after it, which sets
                // where link and image targets land in the output.
                if(node.hasAttr("href")){
                    text = node.attr("href");
                    sb.append(text);
                    System.out.println("href " + text);
                }
                if(childrens.size()>0){
                    parseHtml(childrens,sb);
                }
                if(node.hasAttr("src")){
                    text = node.attr("src");
                    sb.append(text);
                    System.out.println("src " + text);
                }
            }
        }

    }


    /**
     * 获取当前显示的Fragment
     * @param activity
     * @return
     */
    public static Fragment getVisibleFragment(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Only top-level fragments of the support manager are scanned, not nested child fragments.
        // The first visible one in list order wins, and null means none is visible.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    public static void deleteFile(String filePath){
        File file = new File(filePath);
        // The result of delete is not checked, and a missing file is simply skipped.
        if(file.exists()){
            file.delete();
        }
    }

    public static boolean isChatServiceRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are inspected, and a match needs the exact fully qualified
        // class name.
        List<ActivityManager.RunningServiceInfo> runningService=am.getRunningServices(100);
        if(runningService.size()<=0){
            return false;
        }
        boolean bIsRunning = false;
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals("com.aldaza.bangwoba.service.Bangwo8ChatService")) {
                bIsRunning=true;
                break;
            }
        }
        return bIsRunning;
    }

    public  static boolean isAppForegroundRunning(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> services = am.getRunningAppProcesses();
        if (services != null) {
            for (ActivityManager.RunningAppProcessInfo appService : services) {
                // A match needs the process name to equal the package name, so only the app's
                // default process counts, not a separately named one.
                if ((appService.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) &&
                        context.getPackageName().equals(appService.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 根据Activity的名称，判断这个Activity是否在前台
     */
    private static boolean isActivityForeground(Context context, String activityName) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns only the top task, and the comparison needs the fully
        // qualified class name of its top activity.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (activityName.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the fully qualified class name of the top activity, or null when no task is
     * returned.
     */
    public static String getTopActivityName(Context context){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
          return   cpn.getClassName();
        }
        return null;
    }
    public static boolean isChatActivityVisible(Context context) {
        return isActivityForeground(context,ChatActivity.class.getName());
    }

    public static boolean isMainActivityVisible(Context context){
        return isActivityForeground(context,"com.example.administrator.bangya.MainActivity");
    }

    public static boolean isQueenActivityVisible(Context context){
        return isActivityForeground(context,"com.aldaza.bangwoba.activity.QueueActivity");
    }

    public static boolean isNoticeActivityVisible(Context context){
        return isActivityForeground(context,"com.aldaza.bangwoba.activity.NoticeActivity");
    }

    public static float  getVoiceTime(String strVoiceFilePath)
    {
        //根据音频文件路径计算音频文件的总时长（秒）
        MediaPlayer tempPlayer = new MediaPlayer();
        float totalDuration=0;
        try {
            tempPlayer.setDataSource(strVoiceFilePath);
            tempPlayer.prepare();
            // The millisecond duration goes through a string to become a float, so 2500 ms becomes
            // 2.5 seconds after the division below. A failed prepare returns 0.
            totalDuration = Float.parseFloat(tempPlayer.getDuration()+"");
        } catch (IOException e) {
            e.printStackTrace();
            return 0F;
        } finally {
            tempPlayer.release();
        }
        return totalDuration / 1000;
    }


    public static String formatMillisTime(long millisTime){
        // Uses the same pattern that parseEnqueueTime and parseRobotMessageTime read, so
        // milliseconds are dropped on the round trip.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        return dateFormat.format(new Date(millisTime));
    }

    public static long parseRobotMessageTime(String robotMessageTime){
        SimpleDateFormat robotMessageDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        Date date = null;
        try {
            date = robotMessageDateFormat.parse(robotMessageTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
        return date.getTime();
    }

    public static long parseDelayMessageTime(String delayMessageTime){
        // Expects milliseconds and a numeric zone offset such as +0800. A failed parse returns 1
        // rather than the current time.
        SimpleDateFormat delayMessageDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",Locale.getDefault());
        Date date=null;
        try {
            date = delayMessageDateFormat.parse(delayMessageTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 1;
        }
        return date.getTime();
    }


    public static void decodeImageByPath(Context context, String imagePath, ChatMessage chatMessage) {
        BitmapFactory.Options opts = new BitmapFactory.Options();//只解析图片宽高
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are loaded. If the file
        // cannot be decoded both bounds are -1, the ratio is 1, and the square size is used.
        BitmapFactory.decodeFile(imagePath, opts);
        // Height over width: a 600×1200 image (w×h) gives 2, then 75×150 dp. A 1200×600 image
        // gives 0.5, then 150×75 dp, and a square gives 120×120 dp. The starting values are
        // overwritten in every branch.
        float widthAndHeightRate = (float) opts.outHeight / (float) opts.outWidth;
        int vWidth = 120,vHeight = 150;
        if (widthAndHeightRate > 1) {
            vWidth = (int) (150 / widthAndHeightRate);
            vHeight = 150;
        } else if (widthAndHeightRate < 1) {
            vHeight = (int) (150 * widthAndHeightRate);
            vWidth = 150;
        } else {
            vWidth = 120;
            vHeight = 120;
        }
        chatMessage.setImageWidth(Dev.dp2px(context, vWidth));
        chatMessage.setImageHeight(Dev.dp2px(context, vHeight));
    }

    public static void decodeImageByPath2(Context context, String imagePath, ChatMessage chatMessage) {
        BitmapFactory.Options opts = new BitmapFactory.Options();//只解析图片宽高
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        // Same scheme as decodeImageByPath with a 200 dp long side and a 150 dp square, so a
        // 600×1200 image gives 100×200 dp.
        float widthAndHeightRate = (float) opts.outHeight / (float) opts.outWidth;
        int vWidth = 150,vHeight = 200;
        if (widthAndHeightRate > 1) {
            vWidth = (int) (200 / widthAndHeightRate);
            vHeight = 200;
        } else if (widthAndHeightRate < 1) {
            vHeight = (int) (200 * widthAndHeightRate);
            vWidth = 200;
        } else {
            vWidth = 150;
            vHeight = 150;
        }
        chatMessage.setImageWidth(Dev.dp2px(context, vWidth));
        chatMessage.setImageHeight(Dev.dp2px(context, vHeight));
    }




}
