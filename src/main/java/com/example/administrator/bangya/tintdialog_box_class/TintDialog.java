package com.example.administrator.bangya.tintdialog_box_class;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;

import org.greenrobot.eventbus.EventBus;

/**
 * 提示与确认弹框。确认类（tint6/13/15/16、init9）的“确定”回调 FujiandeleteCall.queding()，
 * tint14 回调 DangeDelete.delete()；tintDialog/setShibai/dismiss 是加载中的进度框。
 */
public class TintDialog {

    private Activity activity;
    private AlertDialog dialog;
    /**
     * 加载中的进度框（tintDialog 时建）
     */
    private TintDialog2 tintDialog2;
    private FujiandeleteCall fujiandeleteCall;
    private DangeDelete dangeDelete;

    public TintDialog(Activity activity) {
        this.activity = activity;
    }

    public void setFujiandeleteCall(FujiandeleteCall fujiandeleteCall) {
        this.fujiandeleteCall = fujiandeleteCall;
    }

    public void setDangeDelete(DangeDelete dangeDelete) {
        this.dangeDelete = dangeDelete;
    }

    /**
     * 只有“确定”的提示
     */
    public void tint(String title, String message) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.queding, null)
                .show();
    }

    /**
     * GPS 未开启：去系统设置打开
     */
    public void tint2(String message) {
        locationSetting(message);
    }

    /**
     * 放弃修改并退出当前页面
     */
    public void tint3(String title, String message) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.quxiao, null)
                .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Utils.finish(activity);
                    }
                })
                .show();
    }

    /**
     * 定位未开启：去系统设置打开
     */
    public void tint4(String message) {
        locationSetting(message);
    }

    private void locationSetting(String message) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(R.string.quxiao, null)
                .setPositiveButton(R.string.qushezhi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 确认，确定后回调 queding()
     */
    public void tint6(String message) {
        confirm(null, message, false);
    }

    /**
     * 下拉刷新会丢掉未保存的修改：确定则清掉本地缓存重新获取（事件 35），取消则停止刷新
     */
    public void tint11(String message, final SwipeRefreshLayout swipeRefreshLayout) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                })
                .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(35);
                        EventBus.getDefault().post(noticenworkorder);
                    }
                })
                .show();
    }

    /**
     * 工单有本地缓存：使用缓存（事件 36）或丢弃缓存重新获取（事件 35）；
     * 勾选“记住选择”后存入 userInfo 的 is_ticket_dilog / is_ticket_dilog_caozuo（"1" 丢弃，"2" 使用），下次不再询问
     */
    public void tint12(String message) {
        final CheckBox remember = new CheckBox(activity);
        remember.setText(R.string.jizhuxuanze);
        LinearLayout layout = new LinearLayout(activity);
        int pad = Utils.dipToPixel(activity, 20);
        layout.setPadding(pad, 0, pad, 0);
        layout.addView(remember);
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(layout)
                .setCancelable(false)
                .setNegativeButton(R.string.buyonghuancun, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        saveChoice(remember.isChecked(), "1");
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(35);
                        EventBus.getDefault().post(noticenworkorder);
                    }
                })
                .setPositiveButton(R.string.shiyonghuancun, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        saveChoice(remember.isChecked(), "2");
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(36);
                        EventBus.getDefault().post(noticenworkorder);
                    }
                })
                .show();
    }

    private void saveChoice(boolean remember, String caozuo) {
        if (remember) {
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_ticket_dilog", true);
            editor.putString("is_ticket_dilog_caozuo", caozuo);
            editor.commit();
        }
    }

    public void tint13(String title, String message) {
        confirm(title, message, false);
    }

    /**
     * 确认，确定后回调 DangeDelete.delete()
     */
    public void tint14(String title, String message) {
        confirm(title, message, true);
    }

    public void tint15(String title, String message) {
        confirm(title, message, false);
    }

    public void tint16(String message) {
        confirm(null, message, false);
    }

    /**
     * 删除所点的附件
     */
    public void init9() {
        confirm(null, activity.getString(R.string.shanchufujian), false);
    }

    private void confirm(String title, String message, final boolean dange) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        dialog = builder.setMessage(message)
                .setNegativeButton(R.string.quxiao, null)
                .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (dange) {
                            if (dangeDelete != null) {
                                dangeDelete.delete();
                            }
                        } else if (fujiandeleteCall != null) {
                            fujiandeleteCall.queding();
                        }
                    }
                })
                .show();
    }

    /**
     * 拆分工单：输入拆成几单、拆完是否跳到第一个子工单、子工单是否需要客户信息，确定后发事件 24
     */
    public void init7(int tid) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Utils.dipToPixel(activity, 20);
        layout.setPadding(pad, 0, pad, 0);
        final EditText count = new EditText(activity);
        count.setInputType(InputType.TYPE_CLASS_NUMBER);
        count.setHint(R.string.chaidanshuliang);
        final CheckBox jump = new CheckBox(activity);
        jump.setText(R.string.chaidantiaozhuan);
        final CheckBox customer = new CheckBox(activity);
        customer.setText(R.string.chaidankehu);
        layout.addView(count);
        layout.addView(jump);
        layout.addView(customer);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.chaidan)
                .setView(layout)
                .setNegativeButton(R.string.quxiao, null)
                .setPositiveButton(R.string.queding, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = 0;
                try {
                    n = Integer.parseInt(count.getText().toString().trim());
                } catch (NumberFormatException e) {
                    n = 0;
                }
                if (n < 2) {
                    Utils.showShortToast(MyApplication.getContext(), activity.getString(R.string.chaidanshuliang));
                    return;
                }
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(24);
                noticenworkorder.setChaiDanCount(n);
                noticenworkorder.setJump(jump.isChecked());
                noticenworkorder.setSplitneedcust(customer.isChecked() ? "yes" : "no");
                EventBus.getDefault().post(noticenworkorder);
                dialog.dismiss();
            }
        });
    }

    /**
     * 加载中的进度框
     */
    public void tintDialog(String text) {
        tintDialog2 = new TintDialog2(activity);
        tintDialog2.tintDialog(text);
        dialog = null;
    }

    /**
     * 进度框显示失败
     */
    public void setShibai(String text) {
        tintDialog2.setShibai(text);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (tintDialog2 != null) {
            tintDialog2.diss();
        }
    }
}
