/*
 * Lets the user pick a target warehouse and add a note, then posts a spare-part return to the
 * server. onCreate reads the warehouse list and the request fields from the launching intent.
 * Tapping choice opens a popup list, and picking an item stores the warehouse Id and shows its
 * name. The button sends the request on a worker thread, which reports back through handler
 * message codes that drive TintDialog2 and, on success, finish the activity with RESULT_OK.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.widget.Dev;
import com.example.administrator.bangya.stockmanger.adapter.OnLineStock_adapter;
import com.example.administrator.bangya.stockmanger.bean.WarhousesListBean;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//    备件退货 目标仓库
public class AssetBoxDoglogActivity extends BaseActivity implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {
    @Override
    protected void initView() {


    }


    /**
     * Filled by ButterKnife.bind in onCreate; these fields must not be private, because the
     * generated binder in this package assigns them directly.
     */
    TextView text;
    ImageView delete;
    TextView name;
    TextView text1;

    EditText editLay;
    Button button;
    ImageView image;
    ConstraintLayout choice;


    /**
     * Id of the chosen warehouse; null until onItemClick sets it, and the button will not send
     * while it is null.
     */
    private String id;
    private int dpValue5;
    private int dpValue10;


    /**
     * Both are replaced from the intent in onCreate; value becomes the request body, to which ret
     * adds the warehouse id and the note.
     */
    private List<WarhousesListBean> warhouseslist = new ArrayList<>();
    Map<String, Object> value = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_asset_box_doglog);
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        // Both popup offsets come from this one conversion of 0 dp, so the popup opens directly
        // below its anchor.
        int dp2px = Dev.dp2px(AssetBoxDoglogActivity.this, 0);
        dpValue5 = dp2px;
        dpValue10 = dp2px;

        Intent intent = getIntent();
        warhouseslist = (List<WarhousesListBean>) intent.getSerializableExtra("warhouseslist");
        value = (Map<String, Object>) intent.getSerializableExtra("infoMap");
        // This is the same list object later given to the popup adapter, so popup positions line
        // up with the trimmed list used in onItemClick.
        warhouseslist.remove(0);//去掉第1个


        //   choice 选择仓库
        //  editLay 填写备注
        tintDialog = new TintDialog2(AssetBoxDoglogActivity.this);
    }

    private TintDialog2 tintDialog;

    /**
     * Error text for message 2; the worker thread writes it just before sending that message, and
     * the main thread reads it.
     */
    private String mes = "数据错误";

    /**
     * Shows the progress dialog, then builds the request on a new thread: LoginMessage values go
     * into the URL query, and value, with the warehouse id and note added, is sent as the JSON
     * body.
     */
    private void ret() {
        tintDialog.tintDialog("退回中...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String powerUrl = APIddress.GONGDAN + APIddress.SENDBACKSPAREPART + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&user_name=" + LoginMessage.getInstance().username + "&inventory_type=personal";
                value.put("wms_object_library", id);
                value.put("wms_note", editLay.getText().toString());

                String json = JsonUtil.objectToString(value);
                String response = RequsetManagerApp.getInstance().post(powerUrl, json);
                System.out.println("退回数据=" + json);
                System.out.println("退回url=" + APIddress.GONGDAN + APIddress.SENDBACKSPAREPART);

                // An empty response is reported as a network error (message 1); otherwise a code
                // of 0 means success (message 3), and any other code or unparsable JSON shows an
                // error (message 2).
                if (response.equals("")) {
                    // 网络异常
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        // code is read as any JSON type and parsed from its string form, so both 0
                        // and "0" count as success.
                        int code = Integer.parseInt(String.valueOf(object.get("code")));
                        if (code == 0) {
                            handler.sendEmptyMessage(3);
                        } else {
                            mes = object.getString("message");
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mes = "数据错误";
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }


    /**
     * Created on the main thread, so dialog updates run there. Codes 1 to 3 show a result and
     * schedule a follow-up: errors dismiss the dialog after 1000 or 1500 ms (code 4), while
     * success waits 1000 ms and then also returns RESULT_OK and closes the activity (code 5).
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                tintDialog.setShibai("网络异常");
                handler.sendEmptyMessageDelayed(4, 1000);
            } else if (msg.what == 2) {
                tintDialog.setShibai(mes);
                handler.sendEmptyMessageDelayed(4, 1500);
            } else if (msg.what == 3) {
                tintDialog.setInfoSuccess("退回成功");
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 4) {
                tintDialog.diss();
            } else if (msg.what == 5) {
                tintDialog.diss();
                //退回成功
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            return false;
        }
    });


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete:
                finish();
                break;
            case R.id.choice: // 选择目标仓库
                makeWindowDark();
                showLeftPopWindow(choice, warhouseslist);

                break;
            case R.id.button:

                if (id != null) {
                    ret();
                } else {
                    Utils.showShortToast(MyApplication.getContext(), "请选择目标仓库");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    private OnLineStock_adapter onLIneStatus_adapter;
    private PopupWindow loginStatePopWindow;

    private void showLeftPopWindow(View view, List<WarhousesListBean> iDatalist) {
        // The popup and its adapter are built only when none exists. hideLeftPop nulls the popup
        // after each selection, so the next tap builds a fresh one, while a dismiss by outside
        // touch keeps the existing one for reuse.
        if (loginStatePopWindow == null) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(AssetBoxDoglogActivity.this).inflate(R.layout.stockpopoutwindowbackw, null);

            //实例化一个poputwindow：1.布局 ，2.布局的宽，3布局的高
            int width = Dev.dp2px(this, 200);

            loginStatePopWindow = new PopupWindow(layout, width, WindowManager.LayoutParams.WRAP_CONTENT, false);

            loginStatePopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            loginStatePopWindow.setOnDismissListener(this);
            loginStatePopWindow.setBackgroundDrawable(new BitmapDrawable());
            loginStatePopWindow.setOutsideTouchable(true);
            loginStatePopWindow.setFocusable(true);
            ListView listViewLoginState = (ListView) layout.findViewById(R.id.listview);
            onLIneStatus_adapter = new OnLineStock_adapter(getLayoutInflater(), this, iDatalist);

            listViewLoginState.setAdapter(onLIneStatus_adapter);

            listViewLoginState.setOnItemClickListener(this);

        }
        loginStatePopWindow.showAsDropDown(view, dpValue5, dpValue10);

    }

    /**
     * Dims the activity to 80% opacity while the popup shows; onDismiss, which runs on any
     * dismissal, sets it back to 1.
     */
    private void makeWindowDark() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        hideLeftPop();
        // The long id parameter shadows the field, hence the this.id assignment below.
        WarhousesListBean warhousesListBean = warhouseslist.get(position);
        name.setText(warhousesListBean.wms_warehouses_name);
        this.id = warhousesListBean.Id;
    }

    private void hideLeftPop() {
        if (loginStatePopWindow != null) {
            loginStatePopWindow.dismiss();
            loginStatePopWindow = null;
        }
    }
}
