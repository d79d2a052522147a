/*
 * Asks the version service whether a build newer than the given version exists and, if so, opens
 * UpadaeAct with the download URL, version and notes. checkAppVersion does the request and the
 * JSON parsing on a new thread. It passes results through handler as message codes: 1 carries a
 * Bundle for the update screen, 2 means already current, and any other code means the check
 * failed. The state argument decides whether the no-update and failure outcomes are shown to the
 * user.
 */
package com.example.administrator.bangya.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.notice.UpadaeAct;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import aldaza.com.util.MyActyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Upgrade {
    public Activity activity;

    /**
     * Bound to the looper of the thread that constructs Upgrade, so the activity launch and the
     * toasts run there rather than on the request thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle b = msg.getData(); //从message中获取数据
                String downloadUrl = b.getString("downloadUrl");
                String apkName = b.getString("apkName");
                String file_introduce = b.getString("file_introduce");

                // Launches from whatever activity MyActyManager reports as current, not from the
                // activity passed to checkAppVersion.
                Intent it = new Intent(MyActyManager.getInstance().getCurrentActivity(), UpadaeAct.class);
                it.putExtra("downloadUrl", downloadUrl);
                it.putExtra("apkName", apkName);
                it.putExtra("file_introduce", file_introduce);
                MyActyManager.getInstance().getCurrentActivity().startActivity(it);//启动一个意图
            } else if (msg.what == 2) {
                Utils.showShortToast(MyApplication.getContext(), "当前已是最新版");
            } else {
                Utils.showShortToast(MyApplication.getContext(), "检查失败");
            }
            return false;
        }
    });

    /**
     * 按点分开的每段数字比较版本号（4.12.25 比 4.9.30 新），大于 0 表示 a 更新
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Missing segments count as 0, so "4.10" and "4.10.0" compare equal. The first differing
        // segment decides the sign.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? versionPart(x[i]) : 0) - (i < y.length ? versionPart(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Reads only the leading digits. "12beta" gives 12, and an empty or non-numeric segment gives
     * 0, so no parse exception can occur here.
     */
    private static int versionPart(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            n = n * 10 + Character.digit(s.charAt(i), 10);
        }
        return n;
    }

    public void checkAppVersion(final String package_name, Activity a, int state) {
        this.activity = a;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs before the URL is built, and the URL reads APIddress.PASSPHRASEMA.
                RequsetManagerApp.getInstance().getPass();
                String uurl;
                // The OEM variant differs only by an empty oem_id parameter appended at the end.
                if (MyApplication.OEM==true){
                    uurl = "https://mapi.service.example/osp2016/gnapi/app/common/V1/getVersionInfo.php?vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid +
                            "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&appVersion=" + package_name + "&type=" + 1+"&oem_id=";
                }else{
                    uurl = "https://mapi.service.example/osp2016/gnapi/app/common/V1/getVersionInfo.php?vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid +
                            "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&appVersion=" + package_name + "&type=" + 1;
                }

                String result = RequsetManagerApp.getInstance().get(uurl);
                System.out.println("更新接口=" + result);
                // An empty response is ignored silently, even when state is 1.
                if (!result.equals("")) {
                    try {
                        JSONObject objresult = new JSONObject(result);
                        int online_version = Integer.parseInt(String.valueOf(objresult.get("code")));
                        // Only a code of 0 is processed. Any other code sends no message, so the
                        // user sees nothing.
                        if (online_version == 0) {
                            JSONObject array = new JSONObject(objresult.getString("data"));
                            String apkName = array.getString("file_version");
                            String downloadUrl = array.getString("file_url");
                            String file_introduce = array.getString("file_introduce");

                            // The server's file_version is compared with the version passed in as
                            // package_name. Only a strictly newer one offers the update.
                            if (compareVersion(apkName, package_name) > 0) {
                                Message msg = new Message(); //创建一个消息对象
                                msg.what = 1; //保存标志，用于区分Message
                                Bundle b = new Bundle(); //用于封装数据

                                b.putString("downloadUrl", downloadUrl);
                                b.putString("apkName", apkName);
                                b.putString("file_introduce", file_introduce);

                                msg.setData(b); //把数据加到Message中
                                handler.sendMessage(msg); //用handler发送消息
                            } else {
                                // State 1 marks a check where the user is told the result. For
                                // other states, the no-update outcome stays silent.
                                if (state == 1) {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (state == 1) {
                            // Code 3 falls into the handler's else branch and shows the failure
                            // toast.
                            handler.sendEmptyMessage(3);
                        }
                    }
                }
            }
        }).start();
    }
}
