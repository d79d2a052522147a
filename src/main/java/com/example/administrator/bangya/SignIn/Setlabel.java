/*
 * Screen for managing sign-in tags and two tag settings. It shows the tags as chips ending with an
 * add chip, lets the user add a tag through a bottom popup, and toggles whether a tag is required
 * and whether several may be chosen. Each network call (add, query, getsignInConfigs,
 * setSigninConfigs) runs on HttpManager's executor and reports back by sending a numbered message
 * to the handler field, which updates views on the main thread. The strings list mirrors the chips
 * and keeps the add chip last; tagslist, required and multi_select are written by worker threads
 * and read by the handler. initView loads the settings and tag list once, and query runs again
 * whenever a started activity returns.
 */
package com.example.administrator.bangya.SignIn;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.view.TagContainerLayout;
import com.example.administrator.bangya.im.view.TagView;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到标签设置
 */
public class Setlabel extends BaseActivity implements View.OnClickListener {

    /**
     * progressBar and view form a loading overlay; a check change shows it, and messages 1, 4 and
     * 7 hide it.
     */
    private View go_back, userinfo_status_bar_view, popviews,bianlay,progressBar,view;
    private TagContainerLayout tagContainer;
    private PopupWindow pop2 = null;
    private ConstraintLayout ll_popup2;
    private TextView quxiao,queding;
    /**
     * Chip labels in display order; the last entry is the add chip, so real tags occupy indexes 0
     * to size - 2.
     */
    private List<String> strings = new ArrayList<>();
    private EditText editext;
    /**
     * Tags as returned by the server; each element is read as a map with a tag_name key, and the
     * whole list is handed to LabelSettings.
     */
    private List<Map<String, String>> tagslist = new ArrayList<Map<String, String>>();
    private CheckBox checkBox,checkBox1;
    /**
     * Settings as strings, "1" for on and "0" for off; both are sent together on every change, so
     * each toggle carries the other's current value.
     */
    private String required = "0", multi_select = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the activity registered with ActivityColleror before
        // super.onCreate; onDestroy removes both registrations.
        setContentView(R.layout.activity_setlabel);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);//黑色图标
        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // Until the server list arrives, the add chip is the only entry, at index 0.
        strings.add("+  " + getString(R.string.tianjiabiaoqian));
        //返回键
        go_back = findView(R.id.go_back);
        go_back.setOnClickListener(this);
        userinfo_status_bar_view = findView(R.id.userinfo_status_bar_view);
        SetActivityHeight.setbarHeight3(this, userinfo_status_bar_view);//设置状态栏
        tagContainer = findViewById(R.id.tag_container);
        tagContainer.setTags(strings);
        // The add chip gets its own background and a transparent border; the handler repeats these
        // three lines after each later setTags call.
        com.example.administrator.bangya.im.view.TagView tagView = tagContainer.getTagView(strings.size() - 1);
        tagView.setTagBackgroundColor(Color.parseColor("#1A006DFF"));
        tagView.setTagBorderColor(Color.parseColor("#00000000"));
        //监听tag点击
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Only the last chip, the add chip, opens the popup; taps on real tags do nothing.
                if (position == (strings.size() - 1)) {
                    ll_popup2.startAnimation(AnimationUtils.loadAnimation(Setlabel.this,
                            R.anim.activity_translate_in));
                    // The slide-in animation runs on the inner layout while the full-screen popup
                    // is placed at the bottom of the window holding tagContainer; the soft
                    // keyboard is then hidden.
                    pop2.showAtLocation(tagContainer, Gravity.BOTTOM, 0, 0);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //隐藏虚拟键盘
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }


            @Override
            public void onTagCrossClick(int position) {

            }
        });
        // The popup fills the screen, takes focus so its edit field can receive typing, and can be
        // closed by touching outside it.
        popviews = this.getLayoutInflater().inflate(R.layout.singaddbiaoqianlay, null);
        ll_popup2 = popviews.findViewById(R.id.ll_popup);
        pop2 = new PopupWindow(this);
        pop2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop2.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setContentView(popviews);

        quxiao = popviews.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);

        //确定
        queding = popviews.findViewById(R.id.queding);
        queding.setOnClickListener(this);

        bianlay = findView(R.id.bianlay);
        bianlay.setOnClickListener(this);

        editext = popviews.findViewById(R.id.editext);

        checkBox = (CheckBox)findView(R.id.checkBox);
        checkBox1= (CheckBox)findView(R.id.checkBox1);

        //选中签到时是否强制加标签监听
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // progressBar and view are looked up later in initView, but a check change can
                // only come from a user tap or a handler message, both of which run after initView
                // returns.
                progressBar.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                if (isChecked){
                    required = "1";//必须加标签
                }else{
                    required= "0";//非必须加标签
                }
                // The body nests both flags under tags, e.g. checking this box with multi-select
                // off sends {"tags":{"required":"1","multi_select":"0"}}.
                Map<String,Object> map =new HashMap<>();
                Map<String,String> map1 =new HashMap<>();
                map1.put("required",required);
                map1.put("multi_select",multi_select);
                map.put("tags", map1);
                setSigninConfigs(JsonUtil.objectToString(map));
            }
        });
        //选中时是否可以多选监听
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                progressBar.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                if (isChecked){
                    multi_select = "1";//可以多选
                }else{
                    multi_select= "0";//不可多选
                }
                // Same body as the first listener, with the multi-select flag changed and the
                // required flag carried over.
                Map<String,Object> map =new HashMap<>();
                Map<String,String> map1 =new HashMap<>();
                map1.put("required",required);
                map1.put("multi_select",multi_select);
                map.put("tags", map1);
                setSigninConfigs(JsonUtil.objectToString(map));
            }
        });


        progressBar = findViewById(R.id.reg_req_code_gif_view);
        view=findViewById(R.id.view);
        //获取签到设置
        getsignInConfigs();
        //获取所有标签
        query();
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id; the popup's cancel and confirm buttons share this listener with
        // the back button and the bianlay view.
        int i = view.getId();
        if (i == R.id.go_back) {
            finish();

        } else if (i == R.id.quxiao) {
            pop2.dismiss();
            ll_popup2.clearAnimation();

        } else if (i == R.id.queding) {
            // Only the exact empty string is rejected; a name of spaces is still sent. The chip is
            // added in message 2, which reads the edit field again after the server accepts.
            String editextString = editext.getText().toString();
            if (editextString.equals("")) {
                Utils.showShortToast(MyApplication.getContext(), "标签名称不能为空");
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tag_name", editextString);
                add(JsonUtil.objectToString(map));
            }

        } else if (i == R.id.bianlay) {
            Intent intent = new Intent();
            intent.setClass(Setlabel.this, LabelSettings.class);
            // The current tag list goes to LabelSettings as a Serializable extra; request code 1
            // is not checked, since onActivityResult reloads the tags for any result.
            intent.putExtra("list", (Serializable) tagslist);
            startActivityForResult(intent, 1);

        }
    }


    /**
     * 添加标签
     */
    public void add(final String josn) {

        // Posts the JSON body to the add endpoint off the main thread. An empty reply maps to
        // message 1, code "0" to message 2, any other code to message 3 with the server's message
        // text, and unparseable JSON to message 4.
        HttpManager.getInstance().executeRequest(new Runnable() {

            @Override
            public void run() {
                String s = RequestManager.getInstance().postSingIntags("add", josn);
                if ("".equals(s)) {
                    handler.sendEmptyMessage(1);
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        if (jsonObject.get("code").toString().equals("0")) {
                            handler.sendEmptyMessage(2);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", jsonObject.getString("message").toString());
                            Message message = new Message();
                            message.setData(bundle);
                            message.what = 3;
                            handler.sendMessage(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        });

    }


    /**
     * 查询所有标签
     */
    public void query() {

        // Fetches all tags; on code "0" the data array replaces tagslist and message 5 rebuilds
        // the chips. A non-zero code sends no message, so the chips stay as they were.
        HttpManager.getInstance().executeRequest(new Runnable() {

            @Override
            public void run() {
                String s = RequestManager.getInstance().postSingIntagsquery();
                if ("".equals(s)) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.get("code").toString();

                        if (code.equals("0")) {
                            // The runtime class of the current list is passed as the target type;
                            // the handler then reads each element as a map keyed by tag_name.
                            tagslist = JsonUtil.parser(jsonObject.get("data").toString(), tagslist.getClass());
                            handler.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        });

    }

    /**
     * 获取签到设置
     */
    public void getsignInConfigs(){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // Reads data.tags from the reply; a missing required or multi_select key keeps the
                // field's current value, e.g. tags holding only required "1" leaves multi_select
                // at "0". A parse error is only printed, so the handler gets no message.
                String s = RequestManager.getInstance().getsignInConfigs("query");
                if ("".equals(s)) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.get("code").toString();
                        if (code.equals("0")) {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.get("data").toString());
                            JSONObject jsonObject2 = new JSONObject(jsonObject1.get("tags").toString());
                            if (jsonObject2.has("required")){
                                required = jsonObject2.get("required").toString();
                            }
                            if (jsonObject2.has("multi_select")){
                                multi_select = jsonObject2.get("multi_select").toString();
                            }
                            // Message 6 copies both fields into the check boxes.
                            handler.sendEmptyMessage(6);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置签到设置
     * @param post
     */
    public void setSigninConfigs(final String post){
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // On code "0" message 7 hides the overlay and re-applies the fields to the boxes.
                // Any other code shows the data error and reloads the settings, so message 6
                // resets the boxes to the stored values.
                String s = RequestManager.getInstance().setsignInConfigs(post);
                if ("".equals(s)) {
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.get("code").toString();
                        if (code.equals("0")) {

                            handler.sendEmptyMessage(7);

                        } else {
                            handler.sendEmptyMessage(4);
                            //重新获取签到设置
                            getsignInConfigs();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        });
    }

    /**
     * Built during field initialisation with no Looper argument, so it is bound to the thread
     * creating the activity, the main thread. Codes: 1 empty reply, 2 tag added, 3 server error
     * text, 4 bad data, 5 tag list loaded, 6 settings loaded, 7 settings saved.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            if (message.what == 1) {
                progressBar.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(), "网络异常");
            } else if (message.what == 2) {
                // The new name goes just before the add chip: with ["A", add] it is inserted at
                // index 1, giving ["A", new, add].
                strings.add(strings.size() - 1, editext.getText().toString());
                tagContainer.setTags(strings);
                Utils.showShortToast(MyApplication.getContext(), "添加成功");
                pop2.dismiss();
                ll_popup2.clearAnimation();
                editext.setText("");
                com.example.administrator.bangya.im.view.TagView tagView = tagContainer.getTagView(strings.size() - 1);
                tagView.setTagBackgroundColor(Color.parseColor("#1A006DFF"));
                tagView.setTagBorderColor(Color.parseColor("#00000000"));
            } else if (message.what == 3) {
                Bundle bundle = message.getData();
                String message1 = bundle.getString("message");
                Utils.showShortToast(MyApplication.getContext(), message1);
            } else if (message.what == 4) {
                progressBar.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                Utils.showShortToast(MyApplication.getContext(), "数据异常");
            } else if (message.what == 5) {
                // Rebuilds the chips from tagslist, then appends the add chip again so it stays
                // last.
                strings.clear();
                for (int i = 0; i < tagslist.size(); i++) {
                    String tag_name = tagslist.get(i).get("tag_name");
                    strings.add(tagslist.get(i).get("tag_name"));
                }
                strings.add("+  " + getString(R.string.tianjiabiaoqian));
                tagContainer.setTags(strings);
                com.example.administrator.bangya.im.view.TagView tagView = tagContainer.getTagView(strings.size() - 1);
                tagView.setTagBackgroundColor(Color.parseColor("#1A006DFF"));
                tagView.setTagBorderColor(Color.parseColor("#00000000"));

            } else if (message.what == 6){
                //选择是否设置标签
                if (required.equals("1")){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
                //是否多选
                if (multi_select.equals("1")){
                    checkBox1.setChecked(true);
                }else {
                    checkBox1.setChecked(false);
                }

            } else if (message.what == 7){
                progressBar.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                //选择是否设置标签
                if (required.equals("1")){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
                //是否多选
                if (multi_select.equals("1")){
                    checkBox1.setChecked(true);
                }else {
                    checkBox1.setChecked(false);
                }
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the tags after LabelSettings or any other started activity returns, whatever the
        // result code.
        query();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeactivityList(this);
        ActivityColleror.removeActivitymain(this);

    }

}
