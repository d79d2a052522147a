/*
 * Shows a full-screen popup with a dial pad that builds a phone number and offers two ways to use
 * it: handing it to the system dialer, or asking the server to place a callback. The constructor
 * inflates the layout and wires the keys to this class's onClick, which appends characters,
 * deletes, dials or starts the callback request. The callback request runs on a background thread
 * and reports back only by sending message codes 1 to 4 to the handler. The handler and the
 * countdown timer share the status views (icon, hint text, countdown and button label). start must
 * be called to show the popup.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回拨电话
 */
public class SoftKeyboard implements View.OnClickListener {

    /**
     * Host activity, used as the popup's context, for the window token, for permission checks and
     * requests, and to start the dialer and settings intents.
     */
    private Activity activity;

    private LayoutInflater layoutInflater;

    /**
     * Created once in initPhoto2 and reused by every start call, so the typed number stays in the
     * view between showings.
     */
    private PopupWindow pop2 = null;
    //自定义键盘组件
    private View huibolay;//回拨布局
    private View huibotankuang;//回拨弹框
    private ImageView shouqi;//收起键盘
    private TextView phonenumber;//编辑号码
    private ImageView imageView;//删除编辑的号码
    private TextView textView1;//1
    private TextView textView2;//2
    private TextView textView3;//3
    private TextView textView4;//4
    private TextView textView5;//5
    private TextView textView6;//6
    private TextView textView7;//7
    private TextView textView8;//8
    private TextView textView9;//9
    private TextView textViewxing;//*
    private TextView textView0;//0
    private TextView textViewjing;//#
    private View popviews;
    private View putogbohao;//普通拨号
    private View huibodianhua;//回拨电话
    private ImageView bohaoshibai;//拨号失败
    private TextView tishizhong;//提示内容
    private TextView daojishi;//倒计时
    /**
     * Its label also works as state: onClick compares the current text with "挂断" to decide whether
     * a hang-up request is sent before the panel is reset.
     */
    private Button bt3;//确定取消按钮
    public Goback goback;

    public void setGoback(Goback g){
        goback = g;
    }

    public interface Goback {
        void back(String companid, String name, String tag);
    }

    /**
     * The popup and all key listeners are built here, but nothing is shown until start is called.
     */
    public SoftKeyboard(Activity activity, LayoutInflater layoutInflater){
        this.activity = activity;

        this.layoutInflater = layoutInflater;
        initPhoto2();
    }


    /**
     * Created while the object is constructed, so its messages run on the constructing thread's
     * looper. Codes: 1 means an empty server reply and shows the connect-network state; 2 means
     * the request was accepted; 3 resets the panel to the dialing state and cancels the timer; 4
     * shows a failure whose text is read from the bundle key "str". Returning false lets the
     * Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                bohaoshibai.setImageResource(R.mipmap.lianjiewangluo);
                tishizhong.setText("请连接网络后拨打电话");
                bt3.setText("关闭");
                daojishi.setVisibility(View.GONE);
            }else if(msg.what == 2){
                tishizhong.setText("请等待回拨电话");
                bt3.setText("关闭");
                // Trace: message 2 starts the 16 s timer at t=0, and message 3 arrives 3000 ms
                // later, hides the callback panel and cancels the timer. The countdown therefore
                // runs for about three ticks before the reset.
                handler.sendEmptyMessageDelayed(3,3000);
                timer.start();
            }else if(msg.what == 3){
                bt3.setText("取消");
                huibolay.setVisibility(View.GONE);
                tishizhong.setText("正在拨号...");
                daojishi.setText("15S");
                daojishi.setVisibility(View.VISIBLE);
                bohaoshibai.setImageResource(R.mipmap.iphone2x);

                if(timer != null){
                    timer.cancel();
                }
            }else if (msg.what ==4){
                Bundle bundle = msg.getData();
                String str = bundle.getString("str");

                bohaoshibai.setImageResource(R.mipmap.bohaoshibai);
                tishizhong.setText(str);
                bt3.setText("关闭");
                daojishi.setVisibility(View.GONE);
            }
            return false;
        }
    });

    /**
     * Runs for 16000 ms and ticks every 1000 ms. onTick shows whole seconds by integer division,
     * so 15400 ms left shows "15S". onFinish switches the panel to the timeout state and puts
     * "15S" back into the hidden countdown label for the next call.
     */
    CountDownTimer timer = new CountDownTimer(16000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            daojishi.setText(millisUntilFinished/1000+"S");
        }

        @Override
        public void onFinish() {
            bohaoshibai.setImageResource(R.mipmap.bohaoshibai);
            tishizhong.setText("呼叫超时");
            bt3.setText("关闭");
            daojishi.setVisibility(View.GONE);
            daojishi.setText("15S");
        }
    };

    /**
     * Both dimensions use MATCH_PARENT, so the popup covers the screen. It is focusable and
     * outside-touchable with a background drawable set, so outside touches and the back key can
     * dismiss it. Every lookup below depends on these ids existing in dialog_softkeyboard.
     */
    public void initPhoto2(){
        popviews = layoutInflater.inflate(R.layout.dialog_softkeyboard,null);

        pop2 = new PopupWindow(activity);
        pop2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop2.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setContentView(popviews);

        imageView = (ImageView) popviews.findViewById(R.id.imagedel);
        phonenumber = (TextView) popviews.findViewById(R.id.phonenumber);
        textView1 = (TextView) popviews.findViewById(R.id.textview1);
        textView2 = (TextView) popviews.findViewById(R.id.textview2);
        textView3 = (TextView) popviews.findViewById(R.id.textview3);
        textView4 = (TextView) popviews.findViewById(R.id.textview4);
        textView5 = (TextView) popviews.findViewById(R.id.textview5);
        textView6 = (TextView) popviews.findViewById(R.id.textview6);
        textView7 = (TextView) popviews.findViewById(R.id.textview7);
        textView8 = (TextView) popviews.findViewById(R.id.textview8);
        textView9 = (TextView) popviews.findViewById(R.id.textview9);
        textViewxing = (TextView) popviews.findViewById(R.id.textviewxing);
        textView0 = (TextView) popviews.findViewById(R.id.textview0);
        textViewjing = (TextView) popviews.findViewById(R.id.textviewjing);
        shouqi = (ImageView) popviews.findViewById(R.id.shouqi);
        putogbohao = popviews.findViewById(R.id.putogbohao);
        huibodianhua = popviews.findViewById(R.id.huibodianhua);
        huibolay = popviews.findViewById(R.id.huibolay);
        bohaoshibai = (ImageView) popviews.findViewById(R.id.imagebohao);
        tishizhong = (TextView) popviews.findViewById(R.id.tishizhong);
        bt3 = (Button) popviews.findViewById(R.id.item_popupwindows_cancel);
        daojishi = (TextView) popviews.findViewById(R.id.daojishi);
        huibotankuang = popviews.findViewById(R.id.huibotankuang);

        bt3.setOnClickListener(this);
        putogbohao.setOnClickListener(this);
        huibodianhua.setOnClickListener(this);
        // A view keeps only one click listener. The anonymous listener set further down replaces
        // this one, so tapping shouqi dismisses the popup and never reaches onClick.
        shouqi.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        textView6.setOnClickListener(this);
        textView7.setOnClickListener(this);
        textView8.setOnClickListener(this);
        textView9.setOnClickListener(this);
        textViewxing.setOnClickListener(this);
        textView0.setOnClickListener(this);
        textViewjing.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // A long press clears the whole number. Because it returns false, the press is not
        // consumed. If a click then reaches onClick, the delete branch sees an empty string and
        // does nothing.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                phonenumber.setText("");
                return false;
            }
        });

        //收起键盘监听事件
        shouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop2.dismiss();
            }
        });
    }

    /**
     * Shows the popup at the bottom of the activity's window, then hides any open soft keyboard so
     * it does not sit over the dial pad.
     */
    public void start(){
        // The activity's decor view is used only to supply a window token for showAtLocation.
        View rootView = activity.getWindow().getDecorView();
        pop2.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //隐藏软件盘
        InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the input method by the decor view's window token, which covers whatever view in
        // the activity had the keyboard open.
        m.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Each key, including * and #, appends its own label text through
        // setnumber rather than a hard-coded character.
        int i = view.getId();
        if (i == R.id.textview1) {
            setnumber(textView1);

        } else if (i == R.id.textview2) {
            setnumber(textView2);

        } else if (i == R.id.textview3) {
            setnumber(textView3);

        } else if (i == R.id.textview4) {
            setnumber(textView4);

        } else if (i == R.id.textview5) {
            setnumber(textView5);

        } else if (i == R.id.textview6) {
            setnumber(textView6);

        } else if (i == R.id.textview7) {
            setnumber(textView7);

        } else if (i == R.id.textview8) {
            setnumber(textView8);

        } else if (i == R.id.textview9) {
            setnumber(textView9);

        } else if (i == R.id.textviewxing) {
            setnumber(textViewxing);

        } else if (i == R.id.textview0) {
            setnumber(textView0);

        } else if (i == R.id.textviewjing) {
            setnumber(textViewjing);

        } else if (i == R.id.imagedel) {
            //删除上一个号码
            String str = phonenumber.getText().toString();
            // On an empty string, substring(0, -1) would throw, so the delete is skipped. Example:
            // "138" becomes "13".
            if(!str.equals("")){
                str = str.substring(0, str.length() - 1);
                phonenumber.setText(str);
            }

        } else if (i == R.id.putogbohao) {
            // Passes the current text as typed, which may be empty. phonecall decides between the
            // permission flow and the dialer intent.
            phonecall(phonenumber.getText().toString());
        } else if (i == R.id.huibodianhua) {
            // The callback panel is shown first. call returns at once, and its outcome arrives
            // later through the handler.
            huibolay.setVisibility(View.VISIBLE);
            call();
        } else if (i == R.id.item_popupwindows_cancel) {
            // The label decides the branch. With "挂断", a hang-up request with an empty callid is
            // sent on a background thread before the panel is reset. With any other label, only
            // the reset is done. Both branches leave the same view state.
            if(bt3.getText().equals("挂断")){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequsetManagerApp.getInstance().getPass();
                        // Same endpoint as call but with action=hangUp. The user, company and
                        // support ids come from the LoginMessage singleton at the time the thread
                        // runs.
                        String urlpath = APIddress.GONGDAN + APIddress.CALL
                                + "action=hangUp&"
                                + "Source=" + 0 + "&callid=&"
                                + "UserName=" + LoginMessage.getInstance().username + "&"
                                + "PassPhrase=" + APIddress.PASSPHRASEMA + "&"
                                + "SupportID=" + LoginMessage.getInstance().uid + "&"
                                + "VendorID=" +LoginMessage.getInstance().companyid;
                        // The reply is discarded. The views are reset below without waiting for
                        // this request.
                        RequsetManagerApp.getInstance().requestCall(urlpath);

                    }
                }).start();

                huibolay.setVisibility(View.GONE);
                tishizhong.setText("正在拨号...");
                daojishi.setVisibility(View.VISIBLE);
                bohaoshibai.setImageResource(R.mipmap.iphone2x);
            }else{
                huibolay.setVisibility(View.GONE);
                tishizhong.setText("正在拨号...");
                daojishi.setVisibility(View.VISIBLE);
                bohaoshibai.setImageResource(R.mipmap.iphone2x);
            }
        }
    }

    //回拨电话
    public void call(){
        // The request runs off the calling thread. Its results reach the views only through
        // handler messages, never by touching them here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urlpath = APIddress.GONGDAN + APIddress.CALL
                        + "action=agentDial&"
                        + "Source=" + 0 + "&"
                        + "Number=" + phonenumber.getText().toString() + "&"
                        + "UserName=" + LoginMessage.getInstance().username + "&"
                        + "PassPhrase=" + APIddress.PASSPHRASEMA + "&"
                        + "SupportID=" + LoginMessage.getInstance().uid + "&"
                        + "VendorID=" +LoginMessage.getInstance().companyid;
                // The reply is checked in order: an empty string sends code 1; text containing
                // "statusCode" sends code 2; otherwise text containing "status" is parsed for an
                // error code. "statusCode" is tested first because it also contains "status". A
                // reply matching none of these sends no message, and the panel is left as it is.
                String ret = RequsetManagerApp.getInstance().requestCall(urlpath);
                System.out.println("回拨电话："+ret);
                if(ret .equals("")){
                    handler.sendEmptyMessage(1);
                }else{
                    if(ret.contains("statusCode")){
                        handler.sendEmptyMessage(2);
                    }else if (ret.contains("status")){
                        JSONArray array = null;
                        JSONObject jsonObject = null;
                        String status = "";
                        try {
                            array = new JSONArray(ret);
                            // Expects a JSON array whose element at index 1 is an object with a
                            // "status" field. A reply that is too short or malformed throws
                            // JSONException and ends in the catch below.
                            jsonObject = new JSONObject(array.get(1).toString());
                            status = jsonObject.get("status").toString();

                            // Each recognised status value is mapped to a fixed text and sent as
                            // code 4. A status not in this chain sends nothing.
                            if(status.equals("50002")){
                                //电话号码为空
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("str","电话号码为空");
                                message.what = 4;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }else if(status.equals("50004")){
                                //主叫号码为空
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("str","主叫号码为空");
                                message.what = 4;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }else if(status.equals("50003")){
                                //用户没有调用的特权
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("str","用户没有调用的特权");
                                message.what = 4;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }else if(status.equals("50001")){
                                //系统信息为空
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("str","系统信息为空");
                                message.what = 4;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }else if(status.equals("50008")){
                                //切换模式失败
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("str","切换模式失败");
                                message.what = 4;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }else if(status.equals("50006")){
                                //呼叫繁忙
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("str","呼叫繁忙");
                                message.what = 4;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }else if(status.equals("10022")){
                                //客服正忙
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("str","客服正忙");
                                message.what = 4;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }

                        } catch (JSONException e) {
                            // Any parse failure is shown to the user as a server error through the
                            // same code-4 path.
                            e.printStackTrace();
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("str","服务器错误");
                            message.what = 4;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }

                    }
                }
            }
        }).start();
    }

    //编辑号码
    public void setnumber(TextView textView){
        // Appends the pressed key's label to the current text with no length limit. Example: "13"
        // plus key "8" gives "138".
        String str = phonenumber.getText().toString();
        String num = textView.getText().toString();
        phonenumber.setText(str + num);        //加上输入的号码

    }

    //拨打电话
    private void phonecall(String str) {
        // The check uses the application context. Without CALL_PHONE, no intent is started on this
        // tap.
        if (ContextCompat.checkSelfPermission(MyApplication.getContext(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
            // 向用户解释为什么需要这个权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CALL_PHONE)) {
                // The rationale path applies when the user has refused before. It sends them to
                // this app's system settings page to grant the permission by hand.
                Utils.showLongToast(MyApplication.getContext(),"请开启拨打电话权限");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",activity.getPackageName(),null));
                activity.startActivity(intent);
            } else {
                //申请授权
                Utils.showLongToast(MyApplication.getContext(),"请开启拨打电话权限");
                // Shows the system permission dialog with request code 1. The activity receives
                // that code with the result.
                ActivityCompat
                        .requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},1);
            }

        }else {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // Example: "138" becomes the URI "tel:138".
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + str);
            intent.setData(data);
            activity.startActivity(intent);
        }

    }

}
