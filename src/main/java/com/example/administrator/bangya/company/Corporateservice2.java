/*
 * Lists a company's service contacts and lets the user search them, open one, add one, or pick one
 * to return to the caller. getdata fetches the list on a worker thread, keeps it in compserv and
 * posts a message to the main-thread Handler, which shows it sorted through initData. The search
 * box queries the local DataCompanyServce1 store instead of the network, and clearing it restores
 * compserv. Two EventBus subscribers, registered in onCreate and unregistered in onDestroy, append
 * newly added contacts and apply add/edit permissions.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.DataCompanyServce1;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.administrator.bangya.visittaskadapter.ContactsListAdapter;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.example.modlue.visittask_modlue.visittask.company.Advancedmodepermissions;
import com.example.modlue.visittask_modlue.visittask.my.Companyid;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Corporateservice2 extends AppCompatActivity implements View.OnClickListener {
    /*公司服务人员2*/

    private PullToRefreshListView listView;
    /**
     * Full unfiltered list: replaced from the worker thread in getdata, then read on the main
     * thread once message 2 arrives, and shown again whenever the search text becomes empty.
     */
    public List<User> compserv = new ArrayList<User>();
    private ContactsListAdapter  adapter;
    private View goback;
    private View tishi;
    private View status_bar;
    private int count;//companyid
    private ProgressBar progressbar;
    private EditText edit;
    private TextView cancel;
    private InputMethodManager imm;
    private ImageView tianjia;
    private int laiyuan;
    private String uid;
    private DataCompanyServce1 database;
    private String edit_authority;
    private String name;
    private View sousuokuang;
    private View fangdajing;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       StatusBarUtil.transparencyBar(Corporateservice2.this);
       StatusBarUtil.StatusBarLightMode(Corporateservice2.this);
        super.onCreate(savedInstanceState);
       ActivityColleror.addactivityList(Corporateservice2.this);
       setContentView(R.layout.activity_corporateservice);
       status_bar=findViewById(R.id.status_bar);
       SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);
       ActivityColleror.addActivitymain(this);
       // Registration is undone in onDestroy; both subscribers run on the main thread, so they may
       // touch views directly.
       EventBus.getDefault().register(Corporateservice2.this);
       Intent intent=getIntent();
       // Read from the "orderid" extra (0 when absent) and used both as the companyId sent to the
       // server and inside the local store name.
       count=intent.getIntExtra("orderid",0);
       // A value of 3 makes a row tap return the contact to the caller instead of opening its
       // details.
       laiyuan=intent.getIntExtra("laiyuan",0);
       uid=intent.getStringExtra("uId");
       name=intent.getStringExtra("companyName");
       // The local contact store is keyed per login user and per company, so the name is "aldaza"
       // followed by the company id and a trailing "0"; company 25 gives "aldaza250".
       DataCompanyServce1.initializeInstance(Corporateservice2.this,LoginMessage.getInstance().username,"aldaza"+count+"0");
       // initializeInstance must run first so getInstance returns the store for this user and
       // company.
       database=DataCompanyServce1.getInstance();
       imm = (InputMethodManager)getSystemService(Corporateservice2.this.INPUT_METHOD_SERVICE);
       initView();
       // Runs after initView because the Handler callback uses listView, progressbar and tishi.
       getdata();
    }
    private void getdata(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Companyid c=new Companyid();
                // The id is sent as a string, so company 25 becomes {"companyId":"25"}-style JSON
                // via JsonUtil.
                c.companyId=""+count;
               String data= JsonUtil.objectToString(c);
               List<User> companyContacts=new GetNetWork().getCompanyContacts(APIddress.GETCOMPANYSERVICEv1,data,database);
                // Null is treated as a network failure (message 1); an empty list is a success and
                // shows the empty-state view tishi.
                if(companyContacts==null){
                    handler.sendEmptyMessage(1);
                }else{
                    compserv=companyContacts;
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
    /**
     * Built during field initialisation on the main thread, so handleMessage runs on the main
     * looper and may update views.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                // Both branches end the pull-to-refresh state; otherwise the header spinner would
                // stay after a failed refresh.
                listView.onRefreshComplete();
                progressbar.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            }else if(msg.what==2){
                if(compserv.size()>0) {
                    tishi.setVisibility(View.GONE);
                }else{
                    tishi.setVisibility(View.VISIBLE);
                }
                listView.onRefreshComplete();
                progressbar.setVisibility(View.GONE);
                initData(compserv);
            }
            return false;
        }
    });


    private void initView() {
       tishi=findViewById(R.id.tishi);
       sousuokuang=findViewById(R.id.sousuokuang);
       sousuokuang.setOnClickListener(this);
       fangdajing=findViewById(R.id.fangdajing);
       cancel=(TextView) findViewById(R.id.cancel);
       // Only one click listener is kept per view, so this one is replaced by the listener set on
       // cancel further down.
       cancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           edit.setText("");
           }
       });
       listView=findViewById(R.id.listView);
       progressbar=findViewById(R.id.progressbar);
       edit=(EditText) findViewById(R.id.sousuo);
       tianjia=(ImageView) findViewById(R.id.tianjia);
       tianjia.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String role = Role_authority.getInstance().role;
               String addCustomer = Role_authority.getInstance().addCustomer;
               // Adding is allowed when either the role or the addCustomer flag is "1"; otherwise
               // only a toast is shown.
               if(role.equals("1") ||  addCustomer.equals("1")) {
                   Intent i=new Intent();
                   i.setClass(Corporateservice2.this, WorkorderAddCorporate.class);
                   i.putExtra("uId",uid);
                   i.putExtra("laiyuan",laiyuan);
                   i.putExtra("name",name);
                   startActivity(i);
                   overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
               }else{
                   Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.nimeiyoutianjikehuquanxian));
               }
           }
       });
       edit.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {

               // Any change to empty text, including the clears done by cancel and by refresh,
               // falls back to the full compserv list.
               if(!s.toString().equals("")){
                   cancel.setVisibility(View.VISIBLE);
                   // Only input made entirely of CJK ideographs is looked up by name; mixed input
                   // such as "张a" takes the other branch.
                   if(s.toString().matches("[\\u4e00-\\u9fa5]+")){
                       List<User> data=database.getworkcontacts(s.toString());
                       if(data.size()==0){
                           Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wupipeijieguo));
                       }

                       initData(data);
                   }else{
                       // Apostrophes are stripped before conversion with getPinYinHeadChar, and
                       // the result is matched by getworkcontactseng.
                       String s1 = Utils.getPinYinHeadChar(s.toString().replace("'", ""));
                       List<User> data=database.getworkcontactseng(s1);
                       if(data.size()==0){
                           Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.wupipeijieguo));
                       }
                       // An empty result still goes through initData, so the list is cleared while
                       // the toast reports no match.
                       initData(data);
                   }
               }else{
                   initData(compserv);
               }
           }
       });
       edit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               cancel.setVisibility(View.VISIBLE);
               edit.setHint(MyApplication.getContext().getString(R.string.search));
               fangdajing.setVisibility(View.GONE);
           }
       });
       cancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           edit.setText("");
           edit.setHint("");
           imm.hideSoftInputFromWindow(v.getWindowToken(),0);
               cancel.setVisibility(View.INVISIBLE);
               fangdajing.setVisibility(View.VISIBLE);
           }
       });
       goback=findViewById(R.id.goback);
       goback.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Utils.finish(Corporateservice2.this);
           }
       });
        setRefreshListViewListener(listView);
       initRefreshListView(listView);
    }
private void initData(List<User> data){
    // Sorts in place, so User must be Comparable, and passing compserv reorders the shared list
    // itself.
    Collections.sort(data);
    // A fresh adapter is built on every call; onReceiveMessage relies on this field holding the
    // last one.
    adapter=new ContactsListAdapter(this, data,1,false);
    listView.setAdapter(adapter);
    adapter.setButreturn(new ContactsListAdapter.Butreturn() {
        @Override
        public void back(String uid, String name, int position, String contactstel, String editauthority, String isgroup, String istag, String isSubgroup) {
            // For details, edit_authority stays null unless an Advancedmodepermissions event has
            // arrived before the tap.
            if(laiyuan!=3) {
                Intent intent = new Intent(Corporateservice2.this, Company_service_info.class);
                intent.putExtra("cId", uid);
                intent.putExtra("name", name);
                intent.putExtra("uId", Corporateservice2.this.uid);
                intent.putExtra("edit_authority", edit_authority);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }else{
                Intent intent1=new Intent();
                intent1.putExtra("contatcsname",name);
                intent1.putExtra("contatcsid",uid);
                intent1.putExtra("phone",contactstel);
                intent1.putExtra("is_tag",istag);
                intent1.putExtra("is_group",isgroup);
                intent1.putExtra("is_service", editauthority);
                intent1.putExtra("is_subgroup", isSubgroup);
                // The caller reads the contact through these extra keys, spelled exactly as
                // written.
                setResult(RESULT_OK,intent1);
                finish();
            }
        }
    });
}
    private void setRefreshListViewListener(PullToRefreshListView listView) {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the text fires afterTextChanged with "", so compserv is shown at once
                // while getdata fetches the new list.
                edit.setText("");
                edit.setHint("");
                imm.hideSoftInputFromWindow(listView.getWindowToken(),0);
                cancel.setVisibility(View.INVISIBLE);
                fangdajing.setVisibility(View.VISIBLE);
                getdata();
            }
        });
    }
    public void initRefreshListView(PullToRefreshListView pullToRefreshView) {
        // true/false selects only the header layout shown when pulling from the start of the list.
        ILoadingLayout layoutProxy = pullToRefreshView.getLoadingLayoutProxy(true, false);
        layoutProxy.setPullLabel(MyApplication.getContext().getString(R.string.xialashuoxin));
        layoutProxy.setRefreshingLabel(MyApplication.getContext().getString(R.string.zhengzaishuaxin));
        layoutProxy.setReleaseLabel(MyApplication.getContext().getString(R.string.fangkaishuaxin));
    }
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                Utils.finish(Corporateservice2.this);
                break;
        }
        // Returns true for every key, so no key event reaches the default handling; back finishes
        // through Utils.finish.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(NewContacts contacts) {
        tishi.setVisibility(View.GONE);
       User  data=new User(contacts.realName,contacts.cId,contacts.mobile,"","","","","");
        // If no data has been shown yet, an adapter is first built from compserv so refresh has a
        // target.
        if(adapter==null){
            initData(compserv);
        }
        adapter.refresh(data);
        // Chinese names are stored with their pinyin initials as the search key so the non-CJK
        // search branch can find them; other names use the name itself.
        if(Utils.isChinese(contacts.realName)){
            String pinYinHeadChar = Utils.getPinYinHeadChar(contacts.realName);
            database.addworkcontacts(contacts.realName, contacts.cId,contacts.mobile,pinYinHeadChar);
        }else{
            database.addworkcontacts(contacts.realName, contacts.cId,contacts.mobile,contacts.realName);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
       ActivityColleror.removeActivitymain(this);
       ActivityColleror.removeactivityList(this);
       EventBus.getDefault().unregister(this);
       if(Utils.toast!=null){
           // Clears the shared static toast reference held by Utils when this screen closes.
           Utils.toast=null;
       }
    }
    @Override
    public void onClick(View v) {
        // Tapping the search frame reveals the edit box and cancel, and hides the magnifier.
        if (v.getId() == sousuokuang.getId()) {
            cancel.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            fangdajing.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Advancedmodepermissions edit_authority) {
        // The add button is only ever shown here, never hidden, and only when add is "0" and the
        // role or addCustomer flag is "1".
        if(edit_authority.add.equals("0")){
            String role = Role_authority.getInstance().role;
            String addCustomer= Role_authority.getInstance().addCustomer;
            if(role.equals("1") || addCustomer.equals("1")) {
                tianjia.setVisibility(View.VISIBLE);
            }
        }
        // Kept for later detail screens opened from a row tap.
        this.edit_authority=edit_authority.edit;
    }
}
