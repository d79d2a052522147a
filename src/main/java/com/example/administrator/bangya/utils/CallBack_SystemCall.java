package com.example.administrator.bangya.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.api.APIddress;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拨打 MyApplication.phonenumber：弹出 calljiemian 选择“普通拨号”（系统拨号盘）或“回拨电话”
 * （呼叫中心先呼坐席再接通客户，需呼叫中心权限）。号码保密时（setQuanxian）只能回拨。
 * calljiemian 里的控件：putogbohao（普通拨号）、huibodianhua（回拨电话）、item_popupwindows_cancel（取消）。
 */
public class CallBack_SystemCall implements View.OnClickListener {

    private Activity activity;
    private View anchor;
    private boolean hasAuthority;
    private boolean secret = false;
    private PopupWindow pop;
    private View putogbohao;
    private View huibodianhua;
    private String tid = "";
    private String callType = "";
    private String source = "";

    public CallBack_SystemCall(View popview, boolean hasAuthority, Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        this.hasAuthority = hasAuthority;
        pop = new PopupWindow(activity);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popview);
        putogbohao = popview.findViewById(R.id.putogbohao);
        huibodianhua = popview.findViewById(R.id.huibodianhua);
        View cancel = popview.findViewById(R.id.item_popupwindows_cancel);
        putogbohao.setOnClickListener(this);
        huibodianhua.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * 号码是保密的：不能用系统拨号，只能回拨
     */
    public void setQuanxian() {
        secret = true;
    }

    /**
     * 拨打 MyApplication.phonenumber
     */
    public void set() {
        tid = "";
        callType = "";
        source = "";
        show();
    }

    /**
     * 拨打 MyApplication.phonenumber，回拨时记到工单 tid 上（callType 如 "contacts_call"，source 如 "ticket"）
     */
    public void set(int tid, String callType, String source) {
        this.tid = String.valueOf(tid);
        this.callType = callType;
        this.source = source;
        show();
    }

    private void show() {
        String number = MyApplication.phonenumber;
        if (number == null || number.equals("")) {
            return;
        }
        putogbohao.setVisibility(secret ? View.GONE : View.VISIBLE);
        huibodianhua.setVisibility(hasAuthority ? View.VISIBLE : View.GONE);
        if (secret && !hasAuthority) {
            Utils.showShortToast(MyApplication.getContext(), activity.getString(R.string.meiyouquanxian));
            return;
        }
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        pop.dismiss();
        if (id == R.id.putogbohao) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + MyApplication.phonenumber));
            activity.startActivity(intent);
        } else if (id == R.id.huibodianhua) {
            call(MyApplication.phonenumber);
        }
    }

    /**
     * 1 无网络，2 已受理等待回拨，4 失败（文字在 "str"）
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), activity.getString(R.string.qinglianjiewangluo));
            } else if (msg.what == 2) {
                Utils.showShortToast(MyApplication.getContext(), activity.getString(R.string.dengdaihuibo));
            } else if (msg.what == 4) {
                Utils.showShortToast(MyApplication.getContext(), msg.getData().getString("str"));
            }
            return false;
        }
    });

    private void call(final String number) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urlpath = APIddress.GONGDAN + APIddress.CALL
                        + "action=agentDial&"
                        + "Source=" + 0 + "&"
                        + "Number=" + number + "&"
                        + "UserName=" + LoginMessage.getInstance().username + "&"
                        + "PassPhrase=" + APIddress.PASSPHRASEMA + "&"
                        + "SupportID=" + LoginMessage.getInstance().uid + "&"
                        + "VendorID=" + LoginMessage.getInstance().companyid;
                if (!tid.equals("")) {
                    urlpath = urlpath + "&ticketId=" + tid + "&callType=" + callType + "&source=" + source;
                }
                String ret = RequsetManagerApp.getInstance().requestCall(urlpath);
                if (ret.equals("")) {
                    handler.sendEmptyMessage(1);
                } else if (ret.contains("statusCode")) {
                    handler.sendEmptyMessage(2);
                } else if (ret.contains("status")) {
                    String str;
                    try {
                        JSONArray array = new JSONArray(ret);
                        JSONObject jsonObject = new JSONObject(array.get(1).toString());
                        String status = jsonObject.get("status").toString();
                        str = statusText(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = "服务器错误";
                    }
                    if (str != null) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("str", str);
                        message.what = 4;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * 呼叫中心的失败码，与 SoftKeyboard 相同
     */
    private String statusText(String status) {
        if (status.equals("50002")) {
            return "电话号码为空";
        } else if (status.equals("50004")) {
            return "主叫号码为空";
        } else if (status.equals("50003")) {
            return "用户没有调用的特权";
        } else if (status.equals("50001")) {
            return "系统信息为空";
        } else if (status.equals("50008")) {
            return "切换模式失败";
        } else if (status.equals("50006")) {
            return "呼叫繁忙";
        } else if (status.equals("10022")) {
            return "客服正忙";
        }
        return null;
    }
}
