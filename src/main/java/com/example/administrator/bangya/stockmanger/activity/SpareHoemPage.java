package com.example.administrator.bangya.stockmanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.api.APIddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备件管理首页：备件库存（StockActivity）和个人库存办理（Personal_Handle，带待办理数）。
 */
public class SpareHoemPage extends BaseActivity implements View.OnClickListener {
    private TextView handlingcount;
    /**
     * 待办理的单据数，打开个人库存办理时带过去
     */
    private String handlingCount = "0";

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                handlingcount.setText(handlingCount);
                handlingcount.setVisibility(handlingCount.equals("0") ? View.GONE : View.VISIBLE);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_spare_hoem_page);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), findViewById(R.id.userinfo_status_bar_view));
        TextView titletext = (TextView) findViewById(R.id.titletext);
        titletext.setText("备件管理");
        handlingcount = (TextView) findViewById(R.id.handlingcount);
        findViewById(R.id.go).setOnClickListener(this);
        findViewById(R.id.stocklay).setOnClickListener(this);
        findViewById(R.id.handlelay).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getHandlingCount();
    }

    //待办理的个数
    private void getHandlingCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp instance = RequsetManagerApp.getInstance();
                instance.getPass();
                String url = APIddress.GONGDAN + APIddress.GETHANDLEWAREHOUSE + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&inventory_type=personal";
                String json = instance.get(url);
                if (!json.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            JSONObject data = new JSONObject(jsonObject.get("data").toString());
                            handlingCount = data.getString("handlingCount");
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go) {
            finish();
        } else if (v.getId() == R.id.stocklay) {
            Intent intent = new Intent(this, StockActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.handlelay) {
            Intent intent = new Intent(this, Personal_Handle.class);
            intent.putExtra("handlingCount", handlingCount);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ActivityColleror.removeActivitymain(this);
    }
}
