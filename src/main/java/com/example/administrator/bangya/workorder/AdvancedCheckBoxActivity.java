/*
 * Shows a searchable multi-select list of options and returns the chosen ids and names to the
 * caller. The options come as a JSON object, either from the "options" extra or, when a
 * "kehufenzu" extra is present, from a background HTTP request whose result reaches the main
 * thread through the handler. setinfo turns each key/value pair into a list row and copies the
 * rows into an AdvancedData store, which the search box then queries by Chinese text or by pinyin
 * initials. The adapter and the confirm button share the ids list, which holds the current
 * selection.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.AdvancedData;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;
import com.example.api.APIddress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedCheckBoxActivity extends BaseActivity {

    /**
     * Either the full option list or a search result, depending on what initData was last given.
     */
    private ListView listView;
    private TextView queding;
    private EditText sousuo;
    private AdvancedAdapter adapter;
    /**
     * Every option parsed from the options JSON; the search box falls back to it when cleared.
     */
    private List<User> list = new ArrayList<>();
    /**
     * Selected ids, seeded from the caller's "string" extra so earlier choices show as checked;
     * the adapter callback adds and removes entries.
     */
    private List<String> ids = new ArrayList<>();
    private View goback;
    private TextView cencal;
    private AdvancedData databaseManger;

    private View fangdajing;
    private TextView return_xinjian;
    private TextView textViewtiele;

    private int count;
    /**
     * JSON object text of option names to ids, read from the intent or filled in by getFenzu
     * before message 1 is sent.
     */
    private String options;
    private InputMethodManager imm;
    private String advancedname;

    private String laiyuan;
    private View status_bar;
    /**
     * Created when the activity is constructed on the main thread, so setinfo and the toast run
     * there even though getFenzu posts from a worker thread; what 1 means the options are loaded,
     * what 2 means an empty response.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1){
                setinfo();
            }else if (msg.what==2){
                Utils.showShortToast(MyApplication.getContext(),"网络异常");
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent and light before super.onCreate and the layout are
        // set.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_check_box);
        String kehufenluid=getIntent().getStringExtra("kehufenzu");
        // With a "kehufenzu" extra the options extra is ignored and the options are fetched from
        // the server later.
        if(kehufenluid==null){
             options=getIntent().getStringExtra("options");
        }
         advancedname=getIntent().getStringExtra("advancedname");
         laiyuan=getIntent().getStringExtra("laiyuan");
        //去掉名称中的标点符号和空白
        String regEx="[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】\\-‘；：”“’。，、？ ]";
        // The cleaned name, together with the logged-in username, selects the AdvancedData store,
        // so it must be initialized before getInstance is called below.
        String replace=advancedname.replaceAll(regEx,"");
        AdvancedData.initializeInstance(this, LoginMessage.getInstance().username, replace);
        databaseManger = AdvancedData.getInstance();
        status_bar=findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(),status_bar);
        listView = (ListView) findViewById(R.id.listView);
        textViewtiele=findViewById(R.id.textView5);
        textViewtiele.setText(getIntent().getStringExtra("title"));
        goback = findViewById(R.id.go);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdvancedCheckBoxActivity.this.finish();
            }
        });
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("string");
        if (stringArrayListExtra != null) {
            ids = stringArrayListExtra;
        }
        queding = (TextView) findViewById(R.id.queding);
        return_xinjian = (TextView) findViewById(R.id.return_xinjian);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                StringBuffer stringBuffer=new StringBuffer();
                // Names are joined in list order, not selection order: with rows (3, "A") and (5,
                // "B") and ids ["5","3"], the result string is "A\nB".
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < ids.size(); j++) {
                        if (list.get(i).companid.equals(ids.get(j))){
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append("\n");
                            }
                            stringBuffer.append(list.get(i).getName());

                        }
                    }
                }


                // The result carries the raw ids, the newline-joined names, and echoes
                // advancedname and laiyuan back so the caller can tell which field it belongs to.
                intent.putStringArrayListExtra("value", (ArrayList<String>) ids);
                intent.putExtra("string", stringBuffer.toString());
                intent.putExtra("advancedname",advancedname);
                intent.putExtra("laiyuan",laiyuan);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        fangdajing = findViewById(R.id.fangdajing);
        cencal = (TextView) findViewById(R.id.cancel);
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sousuo.setText("");
            }
        });

        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    cencal.setVisibility(View.VISIBLE);
                    sousuo.setHint(MyApplication.getContext().getString(R.string.search));
                }
            }
        });
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text made only of CJK characters (U+4E00 to U+9FA5) is looked up by name;
                // anything else has apostrophes removed and is turned into pinyin initials before
                // the lookup.
                if (!editable.toString().equals("")) {
                    cencal.setVisibility(View.VISIBLE);
                    if (editable.toString().matches("[\\u4e00-\\u9fa5]+")) {
                        List<User> alluserbysearch = databaseManger.getworkservice(editable.toString());
                        initData(alluserbysearch);
                    } else {
                        String s = editable.toString();
                        String s1 = s.replace("'", "");
                        String pingyin = Utils.getPinYinHeadChar(s1);
                        List<User> alluserbysearch = databaseManger.getworkserviceeng(pingyin);

                        initData(alluserbysearch);
                    }
                } else {
                    // An empty query shows the full option list again.
                    initData(list);
                }

            }
        });
        // The options are either parsed now or loaded asynchronously, with setinfo running once
        // the request succeeds.
        if(kehufenluid==null){
            setinfo();
        }else {
            getFenzu();
        }



        // Shows the count of preselected ids before any row is touched.
        setnub();
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cencal.setVisibility(View.VISIBLE);
                sousuo.setHint(MyApplication.getContext().getString(R.string.search));
            }
        });
        // Replaces the cancel listener set above, so clearing the search also restores the hint,
        // hides the keyboard and hides the button.
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sousuo.setText("");
                sousuo.setHint("搜索");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                cencal.setVisibility(View.INVISIBLE);

            }
        });

    }

    @Override
    protected void initView() {

    }

    /**
     * 获取所有客户分组
     */
    private void getFenzu(){
        // Runs the network call off the main thread, and only reports back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp h = RequsetManagerApp.getInstance();
                // Called before building the request URL.
                h.getPass();
                String cxfzUrl = APIddress.GONGDAN + APIddress.GETKEHUFENZU  + "vendor_id=" + LoginMessage.getInstance().companyid + "&support_id=" + LoginMessage.getInstance().uid + "&pass_phrase="+ APIddress.PASSPHRASEMA+"&user_name="+LoginMessage.getInstance().username+"&&api_skip=1";
                String s = h.get(cxfzUrl);
                System.out.println("获取客户分组+" + cxfzUrl);
                // An empty response is reported as a network error through message 2.
                if (s.equals("")) {
                    handler.sendEmptyMessage(2);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Object code = jsonObject.get("code");
                        // Only a code of "0" stores the data string and triggers setinfo; any
                        // other code, or JSON that fails to parse, leaves the screen empty with no
                        // message.
                        if (code.toString().equals("0")) {
                            options = jsonObject.getString("data");
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Each JSON key becomes a row whose value is passed as the id and the key as the name, so
     * {"VIP":"12"} yields a row named VIP with id 12. Rows are appended to list, not replacing
     * what it holds.
     */
    public void setinfo() {
        try {
            JSONObject jsonObject = new JSONObject(options);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                Object o = jsonObject.get(next);
                String id = o.toString();
                String kehufenzuming = next;
                User user = new User(id, kehufenzuming, "1", "", "", "", "", "");
                list.add(user);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The store is cleared and rebuilt from list on a worker thread, so searches made
                // right after loading may see a partly filled store.
                databaseManger.delete();
                for (int i = 0; i < list.size(); i++) {
                    String companid = list.get(i).companid;
                    String name = list.get(i).getName();
                    // Chinese names are indexed by their pinyin initials so the non-Chinese search
                    // path can find them; other names are indexed by the name itself.
                    if (Utils.isChinese(name)) {
                        String pingyin = Utils.getPinYinHeadChar(name);
                        databaseManger.addworkservice(name, companid, pingyin, "2");
                    } else {
                        databaseManger.addworkservice(name, companid, name, "2");
                    }
                }
            }
        }).start();

        // Shows the list right away, without waiting for the database copy.
        initData(list);

    }

    /**
     * Builds a new adapter for each list shown, passing the same ids list so checked state
     * survives between searches.
     */
    private void initData(List<User>list){
        adapter = new AdvancedAdapter(this, list, 1, true,ids);
        listView.setAdapter(adapter);
        adapter.setButreturn(new AdvancedAdapter.Butreturn() {
            @Override
            public void back(String s, String d, int i, boolean b, String Checkboxdefault) {
                // A checked row adds its id and an unchecked row removes its first matching entry;
                // the label is updated either way.
                if (b) {
                    ids.add(s);
                    setnub();
                } else {
                    ids.remove(s);
                    setnub();
                }
            }
        });
    }

    /**
     * With nothing selected the label reads "返回"; otherwise the yixuan format string gets the
     * count, for example 2 after two rows are checked.
     */
    public void setnub() {
        if (ids.size() == 0) {
            return_xinjian.setText("返回");
        } else {
            return_xinjian.setText(String.format(MyApplication.getContext().getString(R.string.yixuan),ids.size()));
        }
    }
}
