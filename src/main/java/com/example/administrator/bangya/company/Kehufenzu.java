/*
 * Fetches the company's customer groups and shows them as a checkable list. A worker thread builds
 * the request URL from LoginMessage, parses the JSON reply into User entries and signals the
 * main-thread Handler, which builds an AdvancedAdapter. The adapter shares the ids list with this
 * screen; each check or uncheck adds or removes a group id, and setnub updates the label with the
 * count.
 */
package com.example.administrator.bangya.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.workorder.AdvancedAdapter;
import com.example.api.APIddress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Kehufenzu extends BaseActivity {
    private ListView listView;
    private List<User> list=new ArrayList<>();
    private View goback;
    private TextView return_xinjian;
    private AdvancedAdapter adapter;
    private View status_bar;
    /**
     * The same list instance is passed to the adapter, so both see the current selection.
     */
    private List<String> ids=new ArrayList<>();
    private View sousuokuang;
    private View fangdajing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(Kehufenzu.this);
        StatusBarUtil.StatusBarLightMode(Kehufenzu.this);
        setContentView(R.layout.activity_kehufenzu);
        status_bar=findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);
        goback=findViewById(R.id.go);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView=findViewById(R.id.listView);
        return_xinjian=findViewById(R.id.return_xinjian);
        getFenzu();
        super.onCreate(savedInstanceState);
    }
    private void getFenzu(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url = APIddress.GONGDAN+ APIddress.GETKEHUFENZU+"vendor_id="+LoginMessage.getInstance().companyid+"&support_id="+LoginMessage.getInstance().uid+
                        "&pass_phrase="+APIddress.PASSPHRASEMA+"&user_name="+LoginMessage.getInstance().username + "&&api_skip=1";

                String info= RequsetManagerApp.getInstance().get(url);
                // the request URL carries the pass phrase, so it is not logged
                System.out.println("获取客户分组");
                // An empty reply, a code other than "0" or bad JSON sends no message, so the list
                // is never shown.
                if(!info.equals("")){
                    try {
                        JSONObject jsonObject=new JSONObject(info);
                        String code = jsonObject.get("code").toString();
                        if(code.equals("0")){
                            JSONObject data=new JSONObject(jsonObject.get("data").toString());
                            Iterator<String> itertor = data.keys();
                            while (itertor.hasNext()){
                                String key = itertor.next();
                                String value = data.get(key).toString();
                                // Each key/value pair of "data" becomes one entry: the value as
                                // name, the key as id, and "1" as the third field.
                                User group=new User(value,key,"1","","","","","");
                                list.add(group);
                            }
                            // Sent only after the loop, so the adapter is built from the complete
                            // list filled on the worker thread.
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                initData(list);
            }
            return false;
        }
    });



    private void initData(List<User> list) {
        adapter=new AdvancedAdapter(this, list,1,true,ids);
        listView.setAdapter(adapter);
        adapter.setButreturn(new AdvancedAdapter.Butreturn() {
            @Override
            public void back(String uid, String name, int position, boolean isChecked, String data) {
                if(isChecked){
                    ids.add(uid);
                    setnub();
                }else{
                    // remove(Object) drops the first equal id, so an uncheck undoes one earlier
                    // check.
                    ids.remove(uid);
                    setnub();
                }
            }
        });
    }
    public void setnub(){
        // With nothing selected the plain label is shown; otherwise the yixuan format receives the
        // count, for example 3 after three checks.
        if(ids.size()==0){
            return_xinjian.setText("返回");
        }else {
            return_xinjian.setText(String.format(MyApplication.getContext().getString(R.string.yixuan), ids.size()));
        }
    }
    @Override
    protected void initView() {

    }
}
