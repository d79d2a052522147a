/*
 * Shows a searchable single-choice list of options passed in as JSON and returns the picked entry
 * to the calling activity. onCreate reads the intent extras and opens an AdvancedData store with
 * the login username and a name cleaned from the Unique extra. setinfo turns the JSON into User
 * entries, shows them and refills that store on a background thread. Typing in the search box
 * queries the store and swaps in a new adapter through initData, and tapping a row sends id, name,
 * Unique and laiyuan back with RESULT_OK.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.AdvancedData;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkSpinner extends AppCompatActivity {
    RelativeLayout statusBar;
    LinearLayout fangdajing;
    EditText sousuo;
    TextView cencal;
    RelativeLayout search;
    ListView listView;
    private String laiyuan;
    private String id;
    ImageView image;
    RelativeLayout go;
    TextView textView5;
    private String title;
    RelativeLayout activityCompanyTop;
    private List<User> list = new ArrayList<>();
    private WorkSpinnerAdapter adapter;
    /**
     * Read from the workState extra; when false, setinfo puts a '--' entry first in the list.
     */
    private boolean workstate = false;
    private InputMethodManager imm;
    private String options;//选项内容
    private String advancedname;
    private AdvancedData databaseManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_work_spinner);
        // Binding must run before textView5 and listView are used below, since only the binder
        // assigns those two fields.
        ButterKnife.bind(this);
        statusBar = (RelativeLayout) findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), statusBar);
        options = getIntent().getStringExtra("options");
        advancedname = getIntent().getStringExtra("Unique");
        title = getIntent().getStringExtra("title");
        textView5.setText(title);
        laiyuan = getIntent().getStringExtra("laiyuan");
        workstate = getIntent().getBooleanExtra("workState", false);
        id = getIntent().getStringExtra("id");
        // The adapter calls equals on id, so a missing extra is turned into an empty string, and
        // an empty id highlights no row.
        if (id == null) {
            id = "";
        }
        // Strips ASCII and full-width punctuation, spaces and newlines from the Unique extra
        // before it is used to open the database; the extra must be present, because a null value
        // throws a NullPointerException here.
        String cleanName = advancedname.replaceAll("[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】\\-‘；：”“’。， 、？]", "");
        AdvancedData.initializeInstance(WorkSpinner.this, LoginMessage.getInstance().username, cleanName);
        databaseManger = AdvancedData.getInstance();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        fangdajing = (LinearLayout) findViewById(R.id.fangdajing);
        cencal = (TextView) findViewById(R.id.cancel);
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sousuo.setText("");
            }
        });
        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores the full list built by setinfo; any other text also shows
                // the cancel button.
                if (!s.toString().equals("")) {
                    cencal.setVisibility(View.VISIBLE);
                    // Only text made entirely of characters in the range U+4E00 to U+9FA5 is
                    // searched as Chinese; mixed input, such as a Chinese character followed by a
                    // letter, goes to the pinyin branch.
                    if (s.toString().matches("[\\u4E00-\\u9FA5]+")) {
                        //表示中文
                        List<User> listBean = databaseManger.getworkservice(s.toString());
                        initData(listBean);
                    } else {
                        // Apostrophes are removed before conversion to pinyin initials, the same
                        // form setinfo stores as the search key for Chinese names.
                        String pinYinHeadChar = Utils.getPinYinHeadChar(s.toString().replace("'", ""));
                        List<User> listBean = databaseManger.getworkserviceeng(pinYinHeadChar);
                        initData(listBean);
                    }
                } else {
                    initData(list);
                }
            }
        });
        setinfo();
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cencal.setVisibility(View.VISIBLE);
                sousuo.setHint(MyApplication.getContext().getString(R.string.search));
            }
        });
        // This listener replaces the one set above, so a cancel tap clears the text, resets the
        // hint, hides the keyboard and hides the cancel button.
        cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sousuo.setText("");
                sousuo.setHint("搜索");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                cencal.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Builds the option list, shows it at once, and rewrites the search table from it on a new
     * thread; each row is written from the entry's name, its companid and a search key.
     */
    public void setinfo() {
        if (!workstate) {
            list.add(new User("--", "", "1", "", "", "", "", ""));
        }
        JSONObject jsonObject = null;
        try {
            // Each non-empty value is added together with its key, so {"3":"Repair","4":""} adds
            // only the entry built from "Repair" and "3". Invalid JSON is only printed, which
            // leaves the list holding at most the '--' entry.
            jsonObject = new JSONObject(options);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.get(key).toString();
                if (!value.equals("")) {
                    list.add(new User(value, key, "1", "", "", "", "", ""));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The table is emptied first so it holds only this screen's options; Chinese names
                // get their pinyin initials as search key, and other names are stored as their own
                // key.
                databaseManger.delete();
                for (int i = 0; i < list.size(); i++) {
                    System.out.println("第" + i + "次");
                    String id = list.get(i).companid;
                    String name = list.get(i).getName();
                    if (Utils.isChinese(name)) {
                        String pinYinHeadChar = Utils.getPinYinHeadChar(name);
                        databaseManger.addworkservice(name, id, pinYinHeadChar, "2");
                    } else {
                        databaseManger.addworkservice(name, id, name, "2");
                    }

                }
            }
        }).start();

        initData(list);
    }

    /**
     * Builds a fresh adapter for the given list on every search; the click listener reads the
     * parameter, not the field, so the row index always maps into the list currently shown.
     */
    private void initData(List<User> list) {
        adapter = new WorkSpinnerAdapter(WorkSpinner.this, list, id);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(i).companid);
                // An entry whose companid is empty returns an empty name as well as its empty id.
                intent.putExtra("name", !list.get(i).companid.equals("") ? list.get(i).getName() : "");
                intent.putExtra("Unique", advancedname);
                intent.putExtra("laiyuan", laiyuan);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Called from the go view's click listener set in the binder; finishing without setResult
     * leaves the caller with RESULT_CANCELED.
     */
    public void onViewClicked() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivitymain in onCreate to take this screen out of ActivityColleror.
        ActivityColleror.removeActivitymain(this);
    }
}
