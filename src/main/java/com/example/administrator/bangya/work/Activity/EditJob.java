/*
 * Batch-edits several tickets whose ids arrive in the "idList" intent extra. A ViewPager holds two
 * fragments, details and attributes, that collect the field values. Tapping submit opens a
 * progress dialog that cannot be cancelled, merges both fragments' maps with the ids into one JSON
 * body, and posts it on a background thread. The worker reports back through the handler with
 * message codes. The handler updates the dialog, closes it after a delay and, on success, finishes
 * with RESULT_OK. Touches outside a focused EditText hide the soft keyboard.
 */
package com.example.administrator.bangya.work.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Fragment.PiliangShuxing;
import com.example.administrator.bangya.work.Fragment.PiliangXiangqing;
import com.example.administrator.bangya.workorder.WorkorderViewpage_adapter;
import com.example.api.APIddress;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditJob extends BaseActivity {
    RelativeLayout statusBar;
    TextView title2;
    ImageView go;
    RelativeLayout goback;
    ImageView gengduo;
    RelativeLayout title;
    SlidingTabLayout ticeTabLayout;
    ViewPager workorderpage;
    TextView tijiao;
    RelativeLayout bottomview;
    private PiliangShuxing piliangShuxing;
    private PiliangXiangqing piliangXiangqing;
    private ProgressBar digpro2;
    private ImageView digimage2;
    private TextView jinxingzhong;
    /**
     * Created by tintDialog and dismissed by handler message 2, so the dialog must exist before
     * any response arrives.
     */
    private AlertDialog dialogupdata;
    private ArrayList<String> idList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_edit_job);
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        ActivityColleror.addActivitymain(this);
        // getStringArrayListExtra returns null when the extra is absent, and that null is then
        // passed to the details fragment and sent as the ids.
        idList = getIntent().getStringArrayListExtra("idList");

        List<String> mListTitle = new ArrayList<>();
        mListTitle.add(MyApplication.getContext().getString(R.string.gongdanxinagqing));
        mListTitle.add(MyApplication.getContext().getString(R.string.gongdanshuxing));
        PiliangXiangqing piliangXiangqing1 = new PiliangXiangqing();
        // The fragment returned by newInstance is kept, not the instance it was called on.
        piliangXiangqing = piliangXiangqing1.newInstance(idList);
        piliangShuxing = new PiliangShuxing();
        Fragment[] mListFragment = {piliangXiangqing, piliangShuxing};


        WorkorderViewpage_adapter mTfPageAdapter = new WorkorderViewpage_adapter(getSupportFragmentManager(), mListTitle, mListFragment);
        workorderpage.setAdapter(mTfPageAdapter);
        ticeTabLayout.setViewPager(workorderpage);
        // With only two pages, a limit of 1 keeps both fragments alive, so push can read the
        // attribute fragment even if the user never opened its tab.
        workorderpage.setOffscreenPageLimit(1);
        workorderpage.setCurrentItem(0);


    }

    @Override
    protected void initView() {

    }

    /**
     * Reached only through the click listeners set in the view binder, for goback and tijiao.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.tijiao:

                // The dialog is shown before push starts, so the views the handler updates already
                // exist when a result is posted.
                tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                push();
                break;
        }
    }

    public void push() {
        Map<String, Object> xiangqing = piliangXiangqing.getMm();
        Map<String, Object> shuxing = piliangShuxing.getMm();
        // When both maps hold the same key, the attribute fragment's value wins.
        xiangqing.putAll(shuxing);
        Map<String, Object> gengxin = new HashMap<String, Object>();
        // Body shape: {"ticketsEditId": [ids...], "ticketInfo": {merged fields...}}.
        gengxin.put("ticketsEditId", idList);
        gengxin.put("ticketInfo", xiangqing);
        final String ticketQueryInfoStr = JsonUtil.objectToString(gengxin);
        System.out.println("数据==" + ticketQueryInfoStr);
        // The request runs off the main thread. Its result reaches the UI only through handler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp instance = RequsetManagerApp.getInstance();
                instance.getPass();
                // The user name, support id and vendor id are passed as query parameters, not in
                // the JSON body.
                String api_url = APIddress.GONGDAN + APIddress.UPDATEBATCHTICKET + "user_name=" + LoginMessage
                        .getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&support_id=" + LoginMessage
                        .getInstance().uid + "&vendor_id=" + LoginMessage.getInstance().companyid;
                String json = instance.post(api_url, ticketQueryInfoStr);
                // A null or empty reply, or the literal "100", is treated as a network failure
                // (message 3).
                if (json == null || json.equals("") || json.equals("100")) {
                    handler.sendEmptyMessage(3);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // String.valueOf lets "code" be read whether the server sends it as a
                        // number or a string. Code 0 sends message 1, and any other code sends
                        // message 5 with the server's text.
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            handler.sendEmptyMessage(1);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 5;
                            String text = jsonObject.getString("message");
                            message.obj = text;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not JSON, or that lacks "code" or "message", ends here
                        // as a server error (message 4).
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed, so the handler uses the main looper and its
     * callback may touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // On success the dialog is dismissed at 1500 ms and the screen finishes at 1600 ms, so
            // the dialog closes before the activity does.
            if (msg.what == 1) {
                digimage2.setImageResource(R.mipmap.chenggong);
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.tijiaochenggong));
                handler.sendEmptyMessageDelayed(2, 1500);
                handler.sendEmptyMessageDelayed(8,1600);
            } else if (msg.what == 2) {
                dialogupdata.dismiss();
            } else if (msg.what == 3) {
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.network_anomalies));
                handler.sendEmptyMessageDelayed(2, 1500);
            } else if (msg.what == 4) {
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.server_error));
                handler.sendEmptyMessageDelayed(2, 1500);
            } else if (msg.what == 5) {
                digimage2.setVisibility(View.VISIBLE);
                digpro2.setVisibility(View.GONE);
                jinxingzhong.setText(msg.obj.toString());
                // Server messages stay visible for 2 s, longer than the fixed error texts.
                handler.sendEmptyMessageDelayed(2, 2000);
            } else if (msg.what == 7) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            }else if (msg.what == 8) {
            setResult(RESULT_OK);
            finish();
        }
            return false;
        }
    });


    private void tintDialog(String string) {
        // Each call builds a new dialog and replaces dialogupdata and the three status views the
        // handler writes to.
        View view1 = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(EditJob.this).setView(view1).show();
        Window dialogWindow = dialogupdata.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // On a screen 1080 px wide this gives (int)(615.6) = 615 px.
        attributes.width = (int) (d.getWidth() * 0.57); // 宽度设置为屏幕的0.57
        dialogWindow.setAttributes(attributes);
        dialogupdata.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled while the request runs. Only handler message 2 closes it.
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view1.findViewById(R.id.text2);
        digimage2 = (ImageView) view1.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view1.findViewById(R.id.reg_req_code_gif_view);
        jinxingzhong.setText(string);
    }

    /**
     * Returns true only when a visible keyboard was actually hidden. It returns false when no
     * input service is available.
     */
    public static Boolean hideInputMethod(Context context, View view) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {

            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);    //隐藏键盘

        }
        return false;

    }

    //点击EditText以外的区域关闭键盘

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the initial down event is checked, so one gesture triggers at most one hide.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                v.clearFocus();

                if (hideInputMethod(this, v)) {

                    // Consuming the event keeps the tap that closed the keyboard from also
                    // clicking whatever lies under it.
                    return true;                //隐藏键盘时，其他控件不响应点击事件

                }

            }

        }

        return super.dispatchTouchEvent(ev);

    }


    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds. For a null or non-EditText focus it returns false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};

            //获取输入框当前的location位置

            v.getLocationInWindow(leftTop);

            int left = leftTop[0];

            int top = leftTop[1];

            int bottom = top + v.getHeight();

            int right = left + v.getWidth();

            // The bounds are strict. For an EditText at (100,200) sized 300x80, the touch is
            // inside only if 100<x<400 and 200<y<280. A tap at (50,250) is outside, so the method
            // returns true.
            if (event.getX() > left && event.getX() < right

                    && event.getY() > top && event.getY() < bottom) {

                return false;

            } else {

                return true;

            }

        }

        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from the registry it joined in onCreate.
        ActivityColleror.removeActivitymain(this);
    }
}
