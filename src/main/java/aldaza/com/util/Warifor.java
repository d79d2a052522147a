/*
 * Screen for a remote connection request that talks to other components only through
 * RemtoeNotification events on the default EventBus. Buttons post type 1 (cancel, then close),
 * type 4 (reconnect) or type 2 (with the typed password). Incoming events are handled on the main
 * thread and switch between the status layout and the password layout. The pass flag links
 * confirming a password to the later success event, which stores the password in the
 * "Remotepasswordsaving" preferences under the event's uId. A wrong-password event removes that
 * entry.
 */
package aldaza.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.utils.StatusBarUtil;

import aldaza.osp.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Warifor extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    /**
     * Becomes true only after a non-empty password has been posted. A type 9 event saves the
     * password only if this is true.
     */
    private boolean pass;
    private ImageView quxiao, chonglian;
    private TextView tishi, quxiao1, queding,textView;
    private View view1, tishilay, chonglianlay, passlay;
    private EditText text;
    private View tishitext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_warifor);
        // Registration here pairs with unregistering in onDestroy. Without that pair, the bus
        // would keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
        tishi = (TextView) findViewById(R.id.tishi);
        view1 = findViewById(R.id.view1);
        tishilay = findViewById(R.id.tishilay);
        chonglianlay = findViewById(R.id.chonglianlay);
        quxiao = (ImageView) findViewById(R.id.quxiao);
        chonglian = (ImageView) findViewById(R.id.chonglian);
        passlay = findViewById(R.id.passlay);
        quxiao1 = (TextView) findViewById(R.id.quxiao1);
        queding = (TextView) findViewById(R.id.queding);
        text = (EditText) findViewById(R.id.edit);
        text.addTextChangedListener(this);
        tishitext = findViewById(R.id.tishitext);
        textView = (TextView) findViewById(R.id.textview);
        queding.setOnClickListener(this);
        quxiao1.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        chonglian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both cancel controls, quxiao and quxiao1, post type 1 and then close the screen.
        if (v.getId() == R.id.quxiao) {
            RemtoeNotification data = new RemtoeNotification();
            data.type = 1;
            EventBus.getDefault().post(data);
            finish();
        } else if (v.getId() == R.id.chonglian) {
            RemtoeNotification data = new RemtoeNotification();
            data.type = 4;
            EventBus.getDefault().post(data);
            chonglianlay.setVisibility(View.GONE);
            tishi.setText("正在建立远程连接....");
        } else if (v.getId() == R.id.quxiao1) {
            RemtoeNotification data = new RemtoeNotification();
            data.type = 1;
            EventBus.getDefault().post(data);
            finish();
        } else if (v.getId() == R.id.queding) {
            String password = text.getText().toString();
            // An empty field shows an error and posts nothing.
            if (password.equals("")) {
                tishitext.setVisibility(View.VISIBLE);
                textView.setText("密码不能为空");
                return;
            }
            pass=true;
            RemtoeNotification data = new RemtoeNotification();
            data.type = 2;
            data.password=password;
            EventBus.getDefault().post(data);
        }
    }

    /**
     * Delivery on the main thread lets every branch below change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onReceiveMessage(RemtoeNotification ntitfy) {
        if(ntitfy.type==3){
            tishi.setText("对方拒绝了您的远程请求...");
            chonglianlay.setVisibility(View.VISIBLE);
            tishilay.setVisibility(View.VISIBLE);
            passlay.setVisibility(View.GONE);
        }else if(ntitfy.type==5){
            finish();
        }else if(ntitfy.type==6){
            tishi.setText("对方拒绝了您的远程请求...");
        }else if(ntitfy.type==7){
            tishilay.setVisibility(View.GONE);
            passlay.setVisibility(View.VISIBLE);
        }else if(ntitfy.type==9){
            System.out.println("连结成功");
            // The value saved is whatever the field holds when success arrives, not a copy of the
            // posted password.
            if(pass){
                //连接成功保存远程密码
                SharedPreferences preferences = getSharedPreferences("Remotepasswordsaving", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(ntitfy.uId,text.getText().toString());
                edit.commit();
            }
            finish();
        }else if(ntitfy.type==10){
            // If a password was stored for this uId, the screen switches to the password layout.
            // For example, a stored "abc" causes the switch, while nothing stored leaves the
            // layouts unchanged. In both cases the error is shown and the entry is then removed.
            SharedPreferences preferences = getSharedPreferences("Remotepasswordsaving", Context.MODE_PRIVATE);
            String string = preferences.getString(ntitfy.uId, "");
            if(!string.equals("")){
                tishilay.setVisibility(View.GONE);
                passlay.setVisibility(View.VISIBLE);
            }
            tishitext.setVisibility(View.VISIBLE);
            textView.setText("当前密码错误，请重新输入");
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(ntitfy.uId);
            edit.commit();
        }else if(ntitfy.type==11){
            tishi.setText("远程连接已建立，正在等待对方接受...");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the password field hides the error hint that the empty-field or
        // wrong-password branches showed.
        tishitext.setVisibility(View.GONE);
    }
}
