/*
 * Shows one contact's details (name, job number, two phone numbers) and lets the user call either
 * number or open a chat. onCreate reads the contact fields from the Intent and starts a background
 * thread that asks RequsetManagerApp for call authority. That thread then messages the main-thread
 * handler, which binds the views and fills them in. Views, click listeners and the call helper
 * exist only after that message, and the helper is built with the authority flag the thread has
 * just set.
 */
package com.example.administrator.bangya.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.activity.ChatActivity;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.CallBack_SystemCall;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.hjq.language.LanguagesManager;

public class Main4Activity extends AppCompatActivity {

    private View back;
    private ImageView call,call2;
    private TextView title,zhanghao,gonghao,phone,gongsi;
    private TextView gongsidianhua;
    private TextView goback,telephone;
    private Button chat;
    private View views;
    private String callid;
    /**
     * Set by the background thread before it posts message 4, so it is final by the time initView
     * passes it to CallBack_SystemCall; it stays false when the response is empty.
     */
    private boolean ishasAuthority;
    private CallBack_SystemCall callBack_systemCall;
    private int count;
    private String pos;
    private PopupWindow pop=null;
    private String name;
    private String workhao;
    private String telephon;
    private TextView textimage;
    private String nub;
    private String cont;
    private View status_bar;
    private String im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        // On recreation, the app's launch activity is started with CLEAR_TOP instead of restoring
        // this screen's state.
        if (savedInstanceState != null) {
            Intent intent = MyApplication.getInstance().getPackageManager()
                    .getLaunchIntentForPackage(MyApplication.getInstance()
                            .getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MyApplication.getInstance().startActivity(intent);
        }
        setContentView(R.layout.activity_service_info);
        status_bar=findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);
        ActivityColleror.addActivity(this);
        ActivityColleror.addActivitymain(this);
        // Note the crossed mapping: the "telephon" extra goes to nub, shown in the phone view, and
        // the "phone" extra goes to telephon, shown in the telephone view.
        Intent intent=getIntent();
        count=intent.getIntExtra("cont",-1);
        pos=intent.getStringExtra("postion");
        name=intent.getStringExtra("name");
        workhao=intent.getStringExtra("gonghao");
        telephon=intent.getStringExtra("phone");
        nub=intent.getStringExtra("telephon");
        cont=intent.getStringExtra("im");
        // getPass runs before getCall on the same thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String json=RequsetManagerApp.getInstance().getCall();
                if(!json.equals("")){
                    // Authority is granted only when the response contains this exact substring,
                    // with no spaces.
                    if(json.contains("{\"hasAuthority\":\"1\"}")){
                        ishasAuthority=true;
                    }else{
                        ishasAuthority=false;
                    }
                }
                // The message is sent whether or not the response was empty, so the screen is
                // always populated.
                handler.sendEmptyMessage(4);
            }
        }).start();

    }

    /**
     * Needs initView first, since it writes to the views found there.
     */
    private void setIntiView() {
        zhanghao.setText(name);
        gonghao.setText(workhao);
        phone.setText(nub);
        telephone.setText(telephon);
        im=cont;
        if(name==null){
            name="";
        }
        setImage(name);
    }
    int x=0;
    /**
     * Avatar backgrounds; setImage picks one from the hash of the name.
     */
    int[]  colors=new int[]{
            R.drawable.serviceimageback0bdd3,
            R.drawable.servieceimagebackd4d19d,
            R.drawable.servieceimageback95d0de,
            R.drawable.servieceimagebackb6dcca};

    private void setImage(String name) {
        String MD5= DES.md5(name);
        // The first two characters of the MD5 string are parsed as hexadecimal, giving 0–255, and
        // reduced modulo the four colors; e.g. "a3" → 163 → 163 % 4 = 3, the last drawable, so a
        // given name always gets the same color.
        int zuihouyigezimu=Integer.parseInt(MD5.substring(0,2),16);
        int yushu=zuihouyigezimu%colors.length;
        // Names longer than two characters show only their last two, e.g. "ABCD" shows "CD";
        // shorter names show in full.
        if(name.length()>2){
            String textname=name.substring(name.length()-2,name.length());
            textimage.setText(textname);
            textimage.setBackgroundResource(colors[yushu]);
        }else{
            textimage.setBackgroundResource(colors[yushu]);
            textimage.setText(name);

        }
    }

    View.OnClickListener onClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==back.getId()){
                Utils.finish(Main4Activity.this);
            }else if(v.getId()==call.getId()){
                // Before set() is called, the number to dial is stored in the static
                // MyApplication.phonenumber.
                if(!phone.getText().equals("")){
                    MyApplication.phonenumber =phone.getText().toString();
                    callBack_systemCall.set();
                }
            }else if(v.getId()==call2.getId()){
                if(!telephone.getText().equals("")){
                    MyApplication.phonenumber =telephone.getText().toString();
                    callBack_systemCall.set();
                }
            }else if(v.getId()==chat.getId()){
                 Intent i =new Intent();
                 i.putExtra("name",im);
                 i.setClass(Main4Activity.this, ChatActivity.class);
                 startActivity(i);
                 ActivityColleror.finishAll();
            }
        }
    };
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==4){
                initView();
                setIntiView();

            }
            return false;
        }
    });
    /**
     * Runs only from the handler, after the authority check has finished.
     */
    private void initView(){
        goback=findViewById(R.id.goback);
        zhanghao=findViewById(R.id.zhanghao);
        gonghao=findViewById(R.id.gonghao);
        phone=findViewById(R.id.phone);
        telephone=findViewById(R.id.telephone);
        gongsi=findViewById(R.id.gongsi);
        gongsidianhua=findViewById(R.id.gongsidianhua);
        chat=findViewById(R.id.chat);
        back=findViewById(R.id.return_yingyong);
        back.setOnClickListener(onClick);
        call=findViewById(R.id.call);
        call2=findViewById(R.id.call2);
        title=findViewById(R.id.title);
        textimage=findViewById(R.id.textimage);
        call.setOnClickListener(onClick);
        call2.setOnClickListener(onClick);
        chat.setOnClickListener(onClick);
        views = getLayoutInflater().inflate(R.layout.calljiemian, null);
        callBack_systemCall=new CallBack_SystemCall(views,ishasAuthority,this,textimage);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivity(this);
        ActivityColleror.removeActivitymain(this);
        // Clears the static number so a later call does not reuse this contact's phone.
        MyApplication.phonenumber =null;
    }

    /**
     * The base context is wrapped with LanguagesManager.attach, so this screen's resources follow
     * the language it selects.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }
}
