/*
 * Edits or adds one nine-character client id with a remark for the company whose cid is passed in.
 * The mode comes from the "type" extra. On complete, a worker thread checks the length, posts the
 * fields as JSON through GetNetWork.editnineid and parses the reply. It reports back only through
 * numbered Messages to handler on the main thread, which drives TintDialog2 and, on success,
 * returns the new values to the caller with setResult before finishing. Back navigation compares
 * the fields with the values they opened with and asks before dropping changes.
 */
package com.example.administrator.bangya.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NineBitIdInfo extends BaseActivity {
    View userinfoStatusBarView;
    LinearLayout goBack;
    TextView titletext;
    TextView complete;
    ConstraintLayout title;
    TextView kehuduan;
    TextView text;
    ImageView delete;
    ConstraintLayout idlayout;
    TextView remarks;
    EditText edittext1;
    EditText edittext2;
    /**
     * Mode taken from the intent: 2 opens with the given id and remark filled in for editing, 3
     * opens empty for a new entry; it is also sent back unchanged in the result.
     */
    private int type;
    /**
     * The id and remark the screen opened with, never null after onCreate; back handling compares
     * the fields with them, and in mode 2 id goes to the server as client_id_old.
     */
    private String id;
    private String remark;
    private String cId;
    private TintDialog2 tintDialog2;
    /**
     * Passed through from the intent and echoed in the result, so the caller can tell which entry
     * came back.
     */
    private int position;
    private String uniqueNumbername;
    /**
     * Created with the activity, so it runs its callback on the main thread; the worker thread
     * sends it messages and never touches the dialog itself.
     */
    Handler handler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1){
                tintDialog2.diss();
            }else if (msg.what==2){
                // Success path: show the server's text, then send message 4 one second later so
                // the user sees it before the screen closes.
                String s=msg.getData().getString("info");
                tintDialog2.setInfoSuccess(s);
                handler.sendEmptyMessageDelayed(4,1000);
            }else if (msg.what==3){
                String s=msg.getData().getString("info");
                // Failure path: show the error text, then dismiss the dialog one second later
                // through message 1 and leave the screen open for another try.
                tintDialog2.setShibai(s);
                handler.sendEmptyMessageDelayed(1,1000);
            }else if (msg.what==4){
                // Returns the fields as they are at this moment, along with the passed-through
                // type, name and position, then closes the screen.
                Intent intent=new Intent();
                intent.putExtra("type",type);
                intent.putExtra("id",edittext1.getText().toString());
                intent.putExtra("remarks",edittext2.getText().toString());
                intent.putExtra("uniqueNumbername",uniqueNumbername);
                intent.putExtra("position",position);
                setResult(RESULT_OK,intent);
                finish();
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_bit_id_info);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight3(this,userinfoStatusBarView);
        type=getIntent().getIntExtra("type",0);
        cId=getIntent().getStringExtra("cid");
        position=getIntent().getIntExtra("position",0);
        uniqueNumbername=getIntent().getStringExtra("uniqueNumbername");
        id=getIntent().getStringExtra("id");
        // Missing extras become empty strings, so the later equals checks on back navigation
        // cannot hit null.
        if (id==null){
            id="";
        }
        remark=getIntent().getStringExtra("remarks");
        if (remark==null){
            remark="";
        }
        // Any other type value leaves the title as it is in the layout and the fields empty.
        if (type==2){
            titletext.setText(MyApplication.getContext().getString(R.string.bianji)+"ID");
            edittext1.setText(id);
            edittext2.setText(remark);
            delete.setVisibility(View.VISIBLE);
        }else if (type==3){
            titletext.setText(MyApplication.getContext().getString(R.string.xinzehng));
        }
        edittext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the id field has text; for example, typing one
                // digit shows it, and deleting the last one hides it.
                if (edittext1.length()!=0){
                    delete.setVisibility(View.VISIBLE);
                }else {
                    delete.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Built last in onCreate, after everything the handler's first message depends on.
        tintDialog2=new TintDialog2(this);
    }
    @Override
    protected void initView() {
    }

    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.go_back:
                // Leaves at once only when both fields still match their opening values; otherwise
                // it shows a confirm dialog.
                if (id.equals(edittext1.getText().toString())&&remark.equals(edittext2.getText().toString()))
                    finish();
                else
                    new TintDialog(NineBitIdInfo.this).tint3(MyApplication.getContext().getString(R.string.tuichuxiugai),"是否退出？");
                break;
            case R.id.complete:
                tintDialog2.tintDialog(MyApplication.getContext().getString(R.string.tijiaozhong));
                // The length check, request and parsing all run off the main thread; every outcome
                // is reported as a Message, never by touching the dialog here.
                new Thread((new Runnable() {
                    @Override
                    public void run() {
                        Map<String,String> stringMap=new HashMap<>();
                        // The id must be exactly nine characters: "12345678" gives message 3 with
                        // the invalid-id text and no request, while "123456789" goes on.
                        if (edittext1.getText().toString().length()!=9){
                            Message message=new Message();
                            Bundle bundle=new Bundle();
                            bundle.putString("info",MyApplication.getContext().getString(R.string.qingshuruzhengqueid));
                            message.what=3;
                            message.setData(bundle);
                            handler.sendMessage(message);
                            return;
                        }
                        // Mode 2 also sends the opening id as client_id_old; any type other than 2
                        // or 3 sends only cid.
                        if (type==2){
                            stringMap.put("client_id",edittext1.getText().toString());
                            stringMap.put("client_id_old",id);
                            stringMap.put("remarks",edittext2.getText().toString());
                        }else if (type==3){
                            stringMap.put("client_id",edittext1.getText().toString());
                            stringMap.put("remarks",edittext2.getText().toString());
                        }
                        stringMap.put("cid",cId);
                        String paramData= JsonUtil.objectToString(stringMap);
                        GetNetWork getNetWork=new GetNetWork();
                        String s=getNetWork.editnineid(paramData);
                        // An empty reply from editnineid is reported as a network failure.
                        if (s.equals("")){
                            Message message=new Message();
                            Bundle bundle=new Bundle();
                            bundle.putString("info", MyApplication.getContext().getString(R.string.network_anomalies));
                            message.what=3;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }else {
                            try {
                                JSONObject jsonObject=new JSONObject(s);
                                // Reading the value through String.valueOf accepts code sent
                                // either as a number or as a string, so 0 and "0" both mean
                                // success.
                                int code= Integer.parseInt(String.valueOf(jsonObject.get("code")));
                                if (code==0){
                                    // On success the text shown comes from data.success; otherwise
                                    // it comes from the top-level message field.
                                    JSONObject data= (JSONObject) jsonObject.get("data");
                                    s=data.get("success").toString();
                                    Message message=new Message();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("info",s);
                                    message.what=2;
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }else {
                                    s=jsonObject.get("message").toString();
                                    Message message=new Message();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("info",s);
                                    message.what=3;
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                // A reply that is not the expected JSON is reported as a server
                                // error through the same failure path.
                                e.printStackTrace();
                                Message message=new Message();
                                Bundle bundle=new Bundle();
                                bundle.putString("info", MyApplication.getContext().getString(R.string.server_error));
                                message.what=3;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }
                })).start();
                break;
            case R.id.delete:
                // Clearing the text also hides this button through the text watcher.
                edittext1.setText("");
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the activity out of the list ActivityColleror keeps.
        ActivityColleror.removeActivitymain(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same unchanged check as the on-screen back button; returning true consumes the key, so
        // the system does not close the screen itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (id.equals(edittext1.getText().toString())&&remark.equals(edittext2.getText().toString())) {
                finish();
            } else {
                new TintDialog(NineBitIdInfo.this).tint3(MyApplication.getContext().getString(R.string.tuichuxiugai), "是否退出？");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
