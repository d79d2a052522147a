/*
 * Shows one stock item and lets the user apply for, or return, a quantity of it. onCreate reads
 * the 'comont' and 'info' maps, the mode flags and the warehouse list from the launching Intent
 * and fills the list adapter. It also adds a text watcher that caps the typed quantity at the
 * item's wms_stock_number. onViewClicked drives the bottom bar: button reveals the quantity row,
 * button1 cancels, add and delete change the number, and button2 submits. A return goes to
 * AssetBoxDoglogActivity, while an application is posted by handling on a worker thread whose
 * outcome reaches the dialog through the Handler; both paths end with RESULT_OK on success.
 */
package com.example.administrator.bangya.stockmanger.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.stockmanger.adapter.StockRecycler;
import com.example.administrator.bangya.stockmanger.bean.Getinventorybean;
import com.example.administrator.bangya.stockmanger.bean.WarhousesListBean;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryDatails extends AppCompatActivity {

    View userinfoStatusBarView;
    TextView titletext;
    ImageView go;
    ConstraintLayout title;
    Button button;
    Button button1;
    Button button2;
    ConstraintLayout conbottom;
    TextView text8;
    EditText edit;
    ImageView add;
    ImageView delete;
    ConstraintLayout connumber;
    RecyclerView stockRecycler;
    TextView text7;
    View view7;
    TextView text77;
    /**
     * Map handed to the StockRecycler adapter; onCreate replaces it with the 'comont' extra, or
     * with an empty map when that extra is missing.
     */
    private Map<String, Getinventorybean> fildList = new HashMap<>();
    private TintDialog2 tintDialog;
    /**
     * Failure text written by the worker thread in handling just before it sends message 2, so the
     * Handler shows the matching value.
     */
    private String mes;
    /**
     * When true, onCreate hides the bottom bar, so neither apply nor return can be started from
     * this screen.
     */
    private boolean isgeren;
    private boolean isTuihuo;    //是否为退货
    private boolean isIndividual;     //是否为个人库存

    /**
     * Runs on the main thread and is the only route by which the worker in handling reaches the
     * UI. Message 1 shows a network failure and 2 shows mes, each followed by 4, which closes the
     * dialog. Message 3 shows success and is followed a second later by 5, which closes the dialog
     * and finishes with RESULT_OK.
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
                tintDialog.setInfoSuccess("申领成功");
                handler.sendEmptyMessageDelayed(5, 1000);
            }else if (msg.what == 4){
                tintDialog.diss();
            }else if (msg.what==5){
                tintDialog.diss();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                LibraryDatails.this.finish();
            }
            return false;
        }
    });
    /**
     * Item record from the 'info' extra: its wms_stock_number string is the upper bound for the
     * quantity, and its Id is sent in every request.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Passed unchanged to AssetBoxDoglogActivity when stock is returned.
     */
    private List<WarhousesListBean> warhouseslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_library_datails);
        ActivityColleror.addActivitymain(this);
        // Must follow setContentView, because binding looks the views up in the inflated layout,
        // and must come before any use of the view fields below.
        ButterKnife.bind(this);
        titletext.setText("详情");
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), userinfoStatusBarView);//设置标题栏高度为通知栏的高度

        Intent intent = getIntent();
        isgeren = intent.getBooleanExtra("isgeren", false);
        if (isgeren) {
            conbottom.setVisibility(View.GONE);
        }
        fildList = (Map<String, Getinventorybean>) intent.getSerializableExtra("comont");
        if (fildList==null){
            fildList = new HashMap<>();
        }
        map = (Map<String, Object>) intent.getSerializableExtra("info");
        isTuihuo = intent.getBooleanExtra("isTuihuo", false);   //判断是否为退货
        // The field's current value, false, serves as the default when the extra is absent.
        isIndividual = intent.getBooleanExtra("isIndividual",isIndividual);
        warhouseslist = (List<WarhousesListBean>) intent.getSerializableExtra("warhouseslist");
        tintDialog = new TintDialog2(this);

        stockRecycler.addItemDecoration(new RecyclerDivider3(this, LinearLayoutManager.VERTICAL, 1, Color.parseColor("#ececec")));

        stockRecycler.setLayoutManager(new LinearLayoutManager(this));
        stockRecycler.setItemAnimator(new DefaultItemAnimator());
        // This local shadows the view field of the same name, which is why the next line uses
        // this.stockRecycler.
        StockRecycler stockRecycler = new StockRecycler(getLayoutInflater(), fildList, map, isIndividual);
        this.stockRecycler.setAdapter(stockRecycler);

        set();

        // Caps typed input at the stock count: with wms_stock_number '5', typing 7 replaces the
        // text with '5'. That setText re-enters this watcher, but the new text equals the limit
        // rather than exceeding it, so the recursion stops there.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = map.get("wms_stock_number").toString();
                double syCount = Double.parseDouble(num);
                // When the stock count is 0 or less, nothing is capped.
                if (start >= 0 && syCount >0){
                    try {
                        // On empty text, nextLine throws NoSuchElementException, which is caught
                        // below, so clearing the box is allowed.
                        Scanner sc = new Scanner(s.toString());
                        String sou = sc.nextLine();
                        // Text with a decimal point is compared as a double and other text as an
                        // int. Text that is not a number, or an int too large for Integer, reaches
                        // the NumberFormatException handler and stays as typed.
                        if (sou.contains(".")) {
                            if (Double.valueOf(Double.parseDouble(s.toString())) > syCount) {
                                LibraryDatails.this.edit.setText(num);
                            }
                        } else {
                            if (Integer.parseInt(s.toString()) > syCount) {
                                LibraryDatails.this.edit.setText(num);
                            }
                        }
                    }catch (NumberFormatException e){
                        System.out.println("错误了");
                    }catch (NoSuchElementException e){

                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Adapts the bottom bar to the mode. The quantity box stops taking focus only when the stock
     * string is exactly '0', and the labels switch between return and apply wording according to
     * isTuihuo.
     */
    private void set() {
        if (map.get("wms_stock_number").toString().equals("0")) {
            edit.setFocusable(false);
        }
        if (isTuihuo) {
            text77.setText("退回");
            button.setText("退回");
            map.get("wms_stock_unusable_number");  //不合格库存
        } else {
            text77.setText("申领");
            button.setText("申领");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Single dispatcher for the six views bound with click listeners, chosen by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go:
                finish();
                break;
            // Swaps the action button for the confirm and cancel pair and shows the quantity row;
            // the button1 case undoes exactly this.
            case R.id.button:
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                connumber.setVisibility(View.VISIBLE);
                break;
            case R.id.button1:
                button.setVisibility(View.VISIBLE);
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                connumber.setVisibility(View.GONE);
                break;
            case R.id.button2:
                // Only an empty box or the exact text '0' is rejected before submitting.
                String text = edit.getText().toString();
                if (isTuihuo) {
                    if (text.equals("0") || text.equals("")) {
                        Utils.showShortToast(MyApplication.getContext(), "退回数量应大于0");
                    } else {
                        // Return payload with operation 'sendback' and one entry holding the item
                        // Id and the typed quantity. The next screen receives it as infoMap with
                        // the warehouse list, and request code 1 is matched in onActivityResult.
                        Map<String, Object> sou = new HashMap<>(); //传入查货单页面的东西
                        sou.put("wms_operation_type", "sendback");
                        List<Map<String, String>> data = new ArrayList<>();
                        Map<String, String> data1 = new HashMap<>();
                        data1.put("Id", map.get("Id").toString());
                        data1.put("wms_stock_number", edit.getText().toString());
                        data.add(data1);
                        sou.put("data", data);
                        Intent intent1 = new Intent();
                        intent1.putExtra("warhouseslist", (Serializable) warhouseslist);
                        intent1.putExtra("infoMap", (Serializable) sou);
                        intent1.setClass(this, AssetBoxDoglogActivity.class);
                        startActivityForResult(intent1,1);
                    }
                } else {
                    //申领
                    if (text.equals("0") || text.equals("")) {
                        Utils.showShortToast(MyApplication.getContext(), "申领数量应大于0");
                    } else {
                        // Individual stock is applied for with inventory type 'others', any other
                        // stock with 'agent'.
                        if (isIndividual){
                            handling("others");
                        }else {
                            handling("agent");
                        }


                    }
                }
                break;
            // Adds one while the value is below the stock count, and an empty box counts as 0, so
            // with stock 3 it becomes '1'. A decimal such as '4.5' with stock 5 becomes '5.5', and
            // the text watcher then cuts it back to '5'.
            case R.id.add:
                String num1 = edit.getText().toString();
                if (num1.equals("")) {
                    num1 = "0";
                }
                double num1Count = Double.parseDouble(map.get("wms_stock_number").toString()); //总复合
                Scanner sc = new Scanner(num1);
                String sou = sc.nextLine();
                if (sou.contains(".")) {
                    double yi = Double.parseDouble(num1);
                    if (yi < num1Count) {
                        edit.setText(yi + 1 + "");
                    }
                } else {
                    int er = Integer.parseInt(num1);
                    if (er < num1Count) {
                        edit.setText(er + 1 + "");
                    }
                }
                break;
            // Subtracts one without going below zero; an empty box is first written back as '0'.
            case R.id.delete:
                String num2 = edit.getText().toString();

                if (num2.equals("")) {
                    num2 = "0";
                    edit.setText(num2);
                }
                Scanner sc1 = new Scanner(num2);
                String sou1 = sc1.nextLine();
                if (sou1.contains(".")) {
                    double yi1 = Double.parseDouble(num2);
                    // Subtracting through a BigDecimal built from the decimal string keeps the
                    // result exact, so '2.3' becomes '1.3' rather than a binary rounding such as
                    // 1.2999999999999998; any value between 0 and 1 becomes '0'.
                    BigDecimal b1 = new BigDecimal(Double.toString(yi1));
                    BigDecimal b2 = new BigDecimal("1");
                    if (yi1 > 0 && yi1 < 1) {
                        edit.setText("0");
                    } else if (yi1 >= 1) {
                        edit.setText(b1.subtract(b2).doubleValue() + "");
                    }
                } else {
                    int er1 = Integer.parseInt(num2);
                    if (er1 > 0) {
                        edit.setText(er1 - 1 + "");
                    }
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, then builds and posts the application on a new thread so the
     * network call stays off the main thread. Every outcome is reported only by sending a message
     * to handler.
     */
    private void handling(String type) {
        tintDialog.tintDialog("申领中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                //申领工单
                String useruid = LoginMessage.getInstance().companyid;  //公司id
                String supportid = LoginMessage.getInstance().uid;    //用户id
                String username = LoginMessage.getInstance().username;    //用户名称

                // The query carries the company id as vendor_id, the user id as support_id, the
                // user name, and the inventory type chosen by the caller.
                String url =APIddress.GONGDAN +
                        APIddress.GETAPPLYSPAREPART +
                        "vendor_id=" + useruid +
                        "&support_id=" + supportid +
                        "&pass_phrase=" + APIddress.PASSPHRASEMA +
                        "&user_name=" + username+
                        "&inventory_type="+ type;
                // Same body shape as a return, but with operation 'apply': one entry holding the
                // item Id and the quantity text.
                Map<String, Object> sou = new HashMap<>();
                sou.put("wms_operation_type", "apply");
                List<Map<String, String>> data = new ArrayList<>();
                Map<String, String> data1 = new HashMap<>();
                data1.put("Id", map.get("Id").toString());
                data1.put("wms_stock_number", edit.getText().toString());
                data.add(data1);
                sou.put("data", data);

                String result = RequsetManagerApp.getInstance().post(url, JsonUtil.objectToString(sou));
                // An empty response string is treated as a network failure and reported as message
                // 1.
                if (result.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // code is read through String.valueOf so it parses whether the JSON holds
                        // a number or a string; 0 means success, and any other value shows the
                        // server's message.
                        int number = Integer.parseInt(String.valueOf(jo.get("code")));
                        if (number == 0) {
                            handler.sendEmptyMessage(3);
                        } else {
                            mes = jo.getString("message");
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mes = "数据异常";
                        handler.sendEmptyMessage(2);
                    }
                }

            }

        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the return flow; when that screen reports RESULT_OK, the result is
        // passed up and this screen closes too.
        if (requestCode==1&&resultCode==RESULT_OK){
         setResult(RESULT_OK,new Intent());
         finish();
        }
    }
}
