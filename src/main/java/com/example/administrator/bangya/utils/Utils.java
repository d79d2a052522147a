package com.example.administrator.bangya.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公共工具：提示、页面跳转、尺寸、文件、文字处理
 */
public class Utils {

    /**
     * 共用的提示框，重复提示时只换文字，不叠加
     */
    public static Toast toast;

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG, false);
    }

    /**
     * 屏幕中间显示的短提示
     */
    public static void showShortToastcen(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, true);
    }

    private static void show(Context context, String text, int duration, boolean center) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * 关闭页面，带退出动画
     */
    public static void finish(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public static void start_Activity(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * orderid: 任务编号
     */
    public static void start_Activity(Activity activity, Class<?> cls, int orderid) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("orderid", orderid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * login: 远程协助的登录账号, pattern: 账号模式
     */
    public static void start_Activity(Activity activity, Class<?> cls, String login, String pattern) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("login", login);
        intent.putExtra("pattern", pattern);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * postion: 位置或单号（或要显示的文字）, cont: 数量或项目编号（-1 表示只显示文字）
     */
    public static void start_Activity(Activity activity, Class<?> cls, String postion, int cont) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("postion", postion);
        intent.putExtra("cont", cont);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 同上，按 requestCode 等待返回结果
     */
    public static void start_Activity(Activity activity, Class<?> cls, String postion, int cont, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("postion", postion);
        intent.putExtra("cont", cont);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 打开页面并等待返回结果
     */
    public static void start_Activity2(Activity activity, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 转字符串，null 为 ""
     */
    public static String valueOf(Object o) {
        if (o == null) {
            return "";
        }
        return String.valueOf(o);
    }

    /**
     * 转字符串，null 为 ""；Gson 把整数读成 Double（如 12.0），这里去掉多余的 ".0"
     */
    public static String valueOf1(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double) {
            double d = (Double) o;
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(o);
    }

    public static int dipToPixel(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getmaxwidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 底部导航栏高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getWindow().peekDecorView();
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 把 str 中从字符 ch1 到字符 ch2（含）的一段设为 color，例如必填标题里的 "*"
     */
    public static void setTVColor(String str, char ch1, char ch2, int color, TextView tv) {
        int a = str.indexOf(ch1);
        int b = str.indexOf(ch2, a) + 1;
        if (a < 0 || b <= a) {
            tv.setText(str);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new ForegroundColorSpan(color), a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * 显示或隐藏 RecyclerView 的一项（隐藏时不占位）
     */
    public static void setVisibility(boolean isVisible, View itemView) {
        ViewGroup.LayoutParams param = itemView.getLayoutParams();
        if (param == null) {
            param = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (isVisible) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            param.height = 0;
            param.width = 0;
            itemView.setVisibility(View.GONE);
        }
        itemView.setLayoutParams(param);
    }

    private static String suffix(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }

    /**
     * 是否视频文件
     */
    public static boolean imgLocation(String path) {
        String s = suffix(path);
        return s.equals("mp4") || s.equals("3gp") || s.equals("avi") || s.equals("mov")
                || s.equals("rmvb") || s.equals("rm") || s.equals("flv") || s.equals("mkv")
                || s.equals("wmv") || s.equals("mpeg") || s.equals("mpg") || s.equals("m4v");
    }

    /**
     * 是否图片或视频文件
     */
    public static boolean imgvido(String path) {
        String s = suffix(path);
        if (s.equals("png") || s.equals("jpg") || s.equals("jpeg") || s.equals("gif")
                || s.equals("bmp") || s.equals("webp")) {
            return true;
        }
        return imgLocation(path);
    }

    /**
     * 是否支持上传的附件格式（文档、表格、演示、PDF、文本、压缩包、音频）
     */
    public static boolean isfile(String path) {
        String s = suffix(path);
        return s.equals("doc") || s.equals("docx") || s.equals("xls") || s.equals("xlsx")
                || s.equals("ppt") || s.equals("pptx") || s.equals("pdf") || s.equals("txt")
                || s.equals("zip") || s.equals("rar") || s.equals("7z") || s.equals("mp3")
                || s.equals("wav") || s.equals("amr") || s.equals("csv");
    }

    /**
     * 把 content:// 文件复制到应用目录后返回它的路径；file:// 直接返回路径；失败返回 null
     */
    public static String getFilePathForN(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor returnCursor = null;
        try {
            returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            String name = null;
            if (returnCursor != null && returnCursor.moveToFirst()) {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = returnCursor.getString(nameIndex);
                }
            }
            if (name != null) {
                name = new File(name).getName();
            }
            if (name == null) {
                name = String.valueOf(System.currentTimeMillis());
            }
            File file = new File(context.getFilesDir(), name);
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return null;
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffers = new byte[4096];
            int read;
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            inputStream.close();
            outputStream.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (returnCursor != null) {
                returnCursor.close();
            }
        }
    }

    /**
     * 由相册返回的 Uri 得到文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    String path = getDataColumn(context, contentUri, null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    if (path != null) {
                        return path;
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            if (path != null) {
                return path;
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // 拿不到真实路径时复制一份到应用目录
        return getFilePathForN(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 把 oldPath 文件复制到目录 newPath 下，name 形如 "/文件名"
     */
    public static boolean copyFile(String oldPath, String newPath, String name) {
        try {
            File oldfile = new File(oldPath);
            if (!oldfile.exists()) {
                return false;
            }
            File dir = new File(newPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream inStream = new FileInputStream(oldPath);
            OutputStream fs = new FileOutputStream(newPath + name);
            byte[] buffer = new byte[4096];
            int byteread;
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * SD 卡是否可用
     */
    public static boolean existSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // GB2312 一级汉字按拼音排序，各声母的起始区位码
    private static final int[] li_SecPosValue = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] lc_FirstLetter = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * 汉字串的拼音首字母（小写），其他字符原样保留
     */
    public static String getPinYinHeadChar(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder convert = new StringBuilder();
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            convert.append(firstLetter(word));
        }
        return convert.toString();
    }

    private static char firstLetter(char ch) {
        if (ch < 128) {
            return ch;
        }
        try {
            byte[] bytes = String.valueOf(ch).getBytes("GB2312");
            if (bytes.length < 2) {
                return ch;
            }
            int secPosCode = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
            if (secPosCode > 1600 && secPosCode < 5590) {
                for (int i = 0; i < 23; i++) {
                    if (secPosCode >= li_SecPosValue[i] && secPosCode < li_SecPosValue[i + 1]) {
                        return lc_FirstLetter[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ch;
    }

    /**
     * 是否含有汉字
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * 文字是否符合正则
     */
    public static boolean match(String regex, String str) {
        if (regex == null || str == null) {
            return false;
        }
        return Pattern.compile(regex).matcher(str).matches();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 两个列表元素是否相同（不计顺序）
     */
    public static boolean isListEqual(List l0, List l1) {
        if (l0 == l1) {
            return true;
        }
        if (l0 == null || l1 == null) {
            return false;
        }
        if (l0.size() != l1.size()) {
            return false;
        }
        return l0.containsAll(l1) && l1.containsAll(l0);
    }

    /**
     * 是否有网络
     */
    public static boolean getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 某页面是否已在任务栈里
     */
    public static boolean isExistMainActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (cmpName.equals(taskInfo.baseActivity)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 应用的 versionCode（字符串）
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 有序 Map 的第一个值，空 Map 为 null
     */
    public static <K, V> V getFirstOrNull(Map<K, V> map) {
        if (map == null) {
            return null;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            return entry.getValue();
        }
        return null;
    }
}
