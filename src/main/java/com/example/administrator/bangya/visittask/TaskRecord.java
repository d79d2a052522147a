/*
 * Shows the flow record of an on-site task for the orderid passed in the intent, in reverse of the
 * order received. onCreate binds an empty TaskRecord_adapre to the list and calls access, which
 * builds a query URL from the login data and hands it to MyVolley. MyVolley's callback either
 * shows a short auto-closing dialog on failure, or cuts the reply string apart by hand into
 * TaskRecordBean objects for the adapter. tintDialog and m_handler share the dialog field: the
 * handler closes it one second after it is shown, and onDestroy closes it if it is still open.
 */
package com.example.administrator.bangya.visittask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.MyVolley;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittaskadapter.TaskRecord_adapre;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.TaskRecordBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TaskRecord extends BaseActivity {

    private ListView listView;
    private View view;
    private View status_bar;
    LayoutInflater m_layoutInflater;
    TaskRecord_adapre taskRecord_adapre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_task_record);
        ActivityColleror.addActivitymain(this);
        status_bar = findViewById(R.id.status_bar);

        SetActivityHeight.setbarHeight(MyApplication.getContext(), status_bar);
        m_layoutInflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.task_recore_list);
        //准备要Adapter
        taskRecord_adapre = new TaskRecord_adapre(this,m_layoutInflater);
        listView.setAdapter(taskRecord_adapre);
        view = findViewById(R.id.return_door);
        view.setOnClickListener(onClick);
        Intent intent = getIntent();
        // orderid defaults to 0 when the extra is missing, and that value is still sent in the
        // query.
        int orderid = intent.getIntExtra("orderid", 0);
        access(orderid);
        super.onCreate(savedInstanceState);
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.finish(TaskRecord.this);
        }
    };

    /**
     * @Method 访问网络以获取上门任务流转记录中的内容
     * @param orderid 工单的id
     */
    private void access(int orderid) {

        // The vendor id, username and support id are read from LoginMessage when this runs, so
        // access needs the login data to be set already.
        String url = APIddress.APIBASEURL + APIddress.ACCESSTASKRECORD +
                "VendorID="+ LoginMessage.getInstance().companyid+"&PassPhrase="+APIddress.PASSPHRASEMA+"&UserName="+
                LoginMessage.getInstance().username+"&SupportID="+LoginMessage.getInstance().uid+"&orderId="+orderid;

        MyVolley myVolley = new MyVolley(url);
        myVolley.setM_ReturnShuJu(new MyVolley.ReturnShuJu() {
            @Override
            public void shuju(String Json) {

                // 根据网络请求是否成功，提示不同的信息
                if (Json.equals("100")) {
                    // The string "100" is the failure marker from MyVolley; a one-second dialog is
                    // shown instead of a list, unless the screen has been left meanwhile.
                    if (!isFinishing()) {
                        tintDialog("网络异常", "请检查网络设置");
                    }
                } else {

                    // 获取APIResult
                    String string[] = Json.split("APIResult;");
                    Json = "APIResult;" + string[string.length - 1];
                    String result = Json.split("\\;")[1];
                    // Any result other than "00", and an empty Data, both leave the adapter
                    // untouched, so the list stays blank.
                    if (result.equals("00")) {

                        List<TaskRecordBean> list = new ArrayList<>();
                        List<TaskRecordBean> taskRecordBeans = new ArrayList<>();

                        // 获取Data中内容
                        String subJson = Json.substring(13, Json.length() - 1);
                        String Data = subJson.substring(1,
                                subJson.length() - 1);

                        //空白页
                        if (!Data.equals("")) {
                            // Records are cut at each "}", so every record must be a flat object
                            // with no "}" inside. "{a:1},{b:2}" splits into "{a:1" and ",{b:2";
                            // the first gets "}" back, and later ones lose their leading comma and
                            // get "}", giving "{a:1}" and "{b:2}".
                            String[] parsersString = Data.split("\\}");
                            for (int i = 0; i < parsersString.length; i++) {
                                if (i == 0) {
                                    parsersString[i] +="}";
                                }else {
                                    parsersString[i] = parsersString[i].substring(1,parsersString[i].length())+"}";
                                }

                                TaskRecordBean taskRecordBean = JsonUtil.parser(parsersString[i],TaskRecordBean.class);
                                list.add(taskRecordBean);
                            }

                            //进行倒序
                            for (int i = list.size();i >0 ; i--)
                            {
                                // Copies from the end of the list, so [A, B, C] reaches the
                                // adapter as [C, B, A].
                                taskRecordBeans.add(list.get(i -1));
                            }

                            //更新适配器
                            taskRecord_adapre.res(taskRecordBeans);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    public boolean onKeyDown(int KeyCoded, KeyEvent Msg) {
        switch (KeyCoded) {
            case KeyEvent.KEYCODE_BACK:
                Utils.finish(this);
                break;

            default:
                break;
        }
        // Every key is consumed because true is always returned; only back finishes the screen.
        return true;
    }

    private AlertDialog dialog;

    /**
     * 先显示Dialog，一秒后关闭Dialog
     *
     * @param Title
     * @param message
     */

    private void tintDialog(String Title, String message) {

        View dia_log = LayoutInflater.from(this)
                .inflate(R.layout.dia_log, null);
        dialog = new AlertDialog.Builder(this).setView(dia_log).show();

        // Touches outside the dialog do not close it; the delayed message sent below closes it
        // after 1000 ms.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);

        TextView Tit = (TextView) dia_log.findViewById(R.id.text1);
        TextView Mess = (TextView) dia_log.findViewById(R.id.text2);

        Tit.setText(Title);
        Mess.setText(message);

        m_handler.sendEmptyMessageDelayed(1, 1000);
    }

    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The null check covers a message that arrives before any dialog exists. what 1
            // dismisses the most recent dialog, because each tintDialog call replaces the dialog
            // field.
            if (dialog == null) {
                return false;
            }
            switch (msg.what) {

                case 1:
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // An open dialog is closed here so it is not left attached to the destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are paired with the end and pause calls in onPause under the same
        // page name.
        MobclickAgent.onPageStart("上门任务流转记录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("上门任务流转记录");
        MobclickAgent.onPause(this);
    }
}
