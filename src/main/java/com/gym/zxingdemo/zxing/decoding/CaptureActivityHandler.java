/*
 * Runs the scan loop for a capture screen, on the looper of the thread that creates it. The
 * constructor starts a decode thread and asks for the first preview frame. Each decode result
 * comes back here as a message: a failure asks for another frame, while a success vibrates and
 * routes the decoded text. The text goes back to the caller as a result, into a screen chosen from
 * a Base64 ticket link, or to a server lookup on a worker thread. State goes from SUCCESS to
 * PREVIEW on restart and to DONE in quitSynchronously, which stops the camera and waits for the
 * decode thread to end.
 */
package com.gym.zxingdemo.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gym.zxingdemo.R;
import com.gym.zxingdemo.zxing.app.CaptureActivity;
import com.gym.zxingdemo.zxing.camera.CameraManager;
import com.example.administrator.bangya.utils.JsonUtil;
import com.gym.zxingdemo.zxing.util.RequsetManagerGet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;
import com.gym.zxingdemo.zxing.util.Workscpan;
import com.gym.zxingdemo.zxing.view.ViewfinderResultPointCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    /**
     * Auto-focus is re-requested only while PREVIEW, and restartPreviewAndDecode acts only from
     * SUCCESS, so a restart message during scanning does nothing.
     */
    private State state;
    /**
     * When null, a list link opens a new list screen; otherwise the filter is handed back to the
     * caller with result code 1.
     */
    private String wokinfo;
    /**
     * Compared with the vendor id inside a view link, and sent along with the server lookup.
     */
    private String vendorID;
    private Vibrator vibrator;
    /**
     * Any non-null value makes every decode go straight back to the caller with no parsing of the
     * text.
     */
    private String laiyuan;
    private ProgressBar progressBar;
    /**
     * The lookup thread must not touch views, so it posts codes here instead: 1 and 2 show error
     * toasts and 3 hides the progress bar.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
            } else if (message.what == 2) {
                Toast.makeText(activity, "没有相关数据", Toast.LENGTH_LONG).show();
            } else if (message.what == 3) {
                progressBar.setVisibility(View.GONE);
            }
            return false;
        }
    });

    /**
     * State is set to SUCCESS before restartPreviewAndDecode is called, so that call passes its
     * guard and issues the first frame and focus requests.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, String resume, String vendorID, ProgressBar progressBar, String laiyuan) {
        this.activity = activity;
        this.progressBar = progressBar;
        // The decode thread is started before any frame is requested, because the requests target
        // its handler.
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        state = State.SUCCESS;
        this.wokinfo = resume;
        this.vendorID = vendorID;
        this.laiyuan = laiyuan;
        vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /**
     * Dispatches on message.what; decode results posted from the decode thread are handled here
     * one at a time, in order.
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // When one auto focus pass finishes, start another.
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            Log.d(TAG, "Got restart preview message");
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // SUCCESS makes the next auto_focus message a no-op and lets a later restart_preview
            // resume; no frame is requested here, so scanning pauses.
            state = State.SUCCESS;
            vibrator.vibrate(200);
            Result result = (Result) message.obj;
            final String text = result.getText();
            System.out.println("二维码：" + text);
            // With laiyuan set, the caller gets the text, the barcode format name and a success
            // flag of "1", and the screen closes.
            if (laiyuan != null) {
                System.out.println("sdfsdf");
                Intent mIntent = new Intent();
                mIntent.putExtra("result", text);
                mIntent.putExtra("cordType", result.getBarcodeFormat().name());
                mIntent.putExtra("success", "1");
                activity.setResult(Activity.RESULT_OK, mIntent);
                activity.finish();
            } else {
                // Text holding the fixed link prefix is handled locally from its own contents; any
                // other text is looked up on the server.
                if (text.contains("https://www.qrlink.example/qrcodelink")) {
                    if (text.contains("version=1")) {
                        // The piece after the last "ticket=" is Base64-decoded; invalid Base64
                        // makes decode throw IllegalArgumentException, which is shown as a
                        // format-error toast.
                        String[] split1 = text.split("ticket=");
                        String s1;
                        try {
                            s1 = new String(Base64.decode(split1[split1.length - 1].getBytes(), Base64.DEFAULT));
                        } catch (IllegalArgumentException e) {
                            Toast.makeText(activity, "二维码数据格式有错误", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (s1.contains("ticketList.php?")) {
                            try {
                                // The decoded query is split on "&": the last pair supplies the
                                // Base64 title and the one before it supplies the filter, so
                                // "…&filter=7&title=T" gives filter "7" and the decoded T. Fewer
                                // than two pairs throws an index error, which the catch below
                                // reports.
                                String[] split3 = s1.split("&");
                                String[] split4 = split3[split3.length - 1].split("=");
                                String[] split5 = split3[split3.length - 2].split("=");
                                // No wokinfo means the scan started a fresh list screen through an
                                // implicit action; otherwise the filter is returned to the screen
                                // that asked.
                                if (wokinfo == null) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.example.administrator.bangya.workorder.ZxingWorklist");
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.putExtra("filter", split5[split5.length - 1]);
                                    intent.putExtra("filtertitle", new String(Base64.decode(split4[split4.length - 1].getBytes(), Base64.DEFAULT)));
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("filter", split5[split5.length - 1]);
                                    // An empty value is passed through as an empty title rather
                                    // than Base64-decoded.
                                    if (split4[split4.length - 1].equals("")) {
                                        intent.putExtra("filtertitle", "");
                                    } else {
                                        intent.putExtra("filtertitle", new String(Base64.decode(split4[split4.length - 1].getBytes(), Base64.DEFAULT)));
                                    }
                                    activity.setResult(1, intent);
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity, "二维码数据格式有错误", Toast.LENGTH_LONG).show();
                            }

                        } else if (s1.contains("ticketView.php?")) {
                            try {
                                String[] split3 = s1.split("&");
                                // The first "&" pair carries the ticket id and the last pair carries
                                // the vendor id. As in the list branch, a malformed string or a
                                // non-numeric id is reported as a format error.
                                String[] split4 = split3[0].split("=");
                                String[] split5 = split3[split3.length - 1].split("=");
                                // Only tickets whose trailing vendor id matches this user's
                                // vendorID open; a view link of "id=42&…&vendor=5" with vendorID
                                // "5" opens ticket 42.
                                if (vendorID.equals(split5[split5.length - 1])) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // A non-numeric id makes parseInt throw NumberFormatException,
                                    // which the catch below turns into the format-error toast.
                                    intent.putExtra("tid", Integer.parseInt(split4[split4.length - 1]));
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    Toast.makeText(activity, "请扫秒自己服务商下的二维码", Toast.LENGTH_LONG).show();
                                    // Returning leaves state at SUCCESS, so scanning stays paused
                                    // after the toast.
                                    return;
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity, "二维码数据格式有错误", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    // The progress bar stays visible until the worker posts code 3 or the screen
                    // closes; the blocking network calls run off this thread.
                    progressBar.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPreferences1 = activity.getSharedPreferences("userInfo", activity.MODE_PRIVATE);
                            String password = sharedPreferences1.getString("password", "");
                            String phone = sharedPreferences1.getString("userName", "");
                            // The stored password is turned into a credential first; an empty
                            // credential counts as a failure, so code 1 is posted and the screen
                            // closes.
                            String pass = RequsetManagerGet.getInstance().getPass(password);
                            if (!pass.equals("")) {
                                String set = RequsetManagerGet.getInstance().getWork(vendorID, pass, phone, text);
                                System.out.println("获取的设置====" + set);
                                if (!set.equals("")) {
                                    List<List<Workscpan>> list = new ArrayList<List<Workscpan>>();
                                    // Only the text after the last "APIResult;" marker is kept;
                                    // re-adding the marker and splitting into at most three fields
                                    // makes field 1 the status and field 2 the whole JSON body.
                                    // For example, "…APIResult;00;{…}" gives status "00" even if
                                    // the body holds semicolons.
                                    String[] split5 = set.split("APIResult;");
                                    String[] split6 = ("APIResult;" + split5[split5.length - 1]).split("\\;", 3);
                                    if (split6[1].equals("00")) {
                                        // The progress bar is hidden before navigating away on
                                        // success.
                                        handler.sendEmptyMessage(3);
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(split6[2].toString());
                                            Object ticket = jsonObject.get("ticket");
                                            JSONArray jsonArray = new JSONArray(ticket.toString());
                                            // More than one matching ticket sends the raw scan
                                            // text to a chooser screen; exactly one opens its
                                            // detail page directly.
                                            if (jsonArray.length() > 1) {
                                                Intent mIntent = new Intent();
                                                mIntent.setAction("com.example.administrator.bangya.workorder.ZxingWorkorderTwo");
                                                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                                mIntent.putExtra("qcodeIndo", text);
                                                activity.startActivity(mIntent);
                                                activity.finish();
                                            } else {
                                                if (jsonArray.length() == 1) {
                                                    // Each ticket object maps a ticket key to an array
                                                    // of fields. The entry at index 6 is parsed as a
                                                    // WorkorderIsMian and only its isMine is kept as a
                                                    // title with an empty value; every other entry is
                                                    // parsed as a Workscpan.
                                                    for (int f = 0; f < jsonArray.length(); f++) {
                                                        Object o = jsonArray.get(f);
                                                        JSONObject jsonObject2 = new JSONObject(o.toString());
                                                        Iterator<String> keys = jsonObject2.keys();
                                                        while (keys.hasNext()) {
                                                            String next = keys.next();
                                                            Object o1 = jsonObject2.get(next);
                                                            JSONArray jsonArray1 = new JSONArray(o1.toString());
                                                            List<Workscpan> list1 = new ArrayList<Workscpan>();
                                                            for (int g = 0; g < jsonArray1.length(); g++) {
                                                                if (g == 6) {
                                                                    WorkorderIsMian shezhizu = JsonUtil.parser(jsonArray1.get(g).toString(), WorkorderIsMian.class);
                                                                    Workscpan workscpan = new Workscpan();
                                                                    workscpan.value = "";
                                                                    workscpan.title = shezhizu.isMine;
                                                                    list1.add(workscpan);
                                                                } else {
                                                                    Workscpan workscpan = JsonUtil.parser(jsonArray1.get(g).toString(), Workscpan.class);
                                                                    list1.add(workscpan);
                                                                }
                                                            }
                                                            // The ticket key is appended as the last entry
                                                            Workscpan workscpan = new Workscpan();
                                                            workscpan.value = next;
                                                            list1.add(workscpan);
                                                            list.add(list1);
                                                        }
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.setAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    // With a ticket key of "1234", the last element's
                                                    // value is "1234" and tid is 1234; a non-numeric key
                                                    // would throw NumberFormatException here.
                                                    intent.putExtra("tid", Integer.parseInt(list.get(0).get(list.get(0).size() - 1).value));
                                                    activity.startActivity(intent);
                                                    activity.finish();
                                                }
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    } else if (split6[1].equals("04")) {
                                        handler.sendEmptyMessage(2);
                                        activity.finish();
                                    } else {
                                        handler.sendEmptyMessage(2);
                                        activity.finish();
                                    }

                                }
                            } else {
                                handler.sendEmptyMessage(1);
                                activity.finish();
                            }
                        }
                    }).start();
                }
            }
        } else if (message.what == R.id.decode_failed) {
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = State.PREVIEW;
            // The next frame is delivered to the decode thread's handler under R.id.decode, so
            // decoding repeats as fast as frames arrive.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);

        } else if (message.what == R.id.return_scan_result) {
            Log.d(TAG, "Got return scan result message");
            // The message already carries a finished Intent, which becomes the activity result as
            // it is.
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
        } else if (message.what == R.id.launch_product_query) {
            Log.d(TAG, "Got product query message");
            String url = (String) message.obj;
            // The message text is opened as a URI with a VIEW intent; FLAG_ACTIVITY_NEW_DOCUMENT
            // lets the target open as its own document task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.startActivity(intent);
        }
    }

    /**
     * DONE is set first so that any auto_focus message still queued does not request focus again.
     * join blocks until the decode thread handles quit and ends, and an interrupt just stops the
     * wait. The queued results are removed after the join so that one posted just before the
     * thread exited is dropped too.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    /**
     * Called from the constructor and on restart_preview; the SUCCESS guard keeps a second restart
     * from doubling the frame and focus requests while a decode is already pending.
     */
    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            // The viewfinder is redrawn so the overlay from the last result is replaced by the
            // live scanning view.
            activity.drawViewfinder();
        }
    }

    /**
     * PREVIEW means frames are being decoded, SUCCESS means scanning is paused at the start or
     * after a result, and DONE means quitSynchronously has run.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

}
