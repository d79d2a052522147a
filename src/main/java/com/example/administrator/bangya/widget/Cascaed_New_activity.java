/*
 * Hosts a multi-level option picker: a background thread reads option groups stored as JSON in the
 * "cascade" shared preferences under the intent's name, builds up to five nested levels of nodes
 * into listfirst, then sends message 1 so the main thread builds the AddressSelector view. A
 * search mode swaps the selector view for a list. Typed text is debounced by 300 ms on the same
 * handler and matched against the nodes at and below the selector's current tab, and each hit is
 * kept as the path of nodes from that tab's level down to the match. Tapping a hit adds the
 * ancestors already chosen in the selector in front of that path, hands the full path to the
 * selector as JSON and returns to the tree view. Submitting returns the selector's info and
 * display text to the caller through setResult.
 */
package com.example.administrator.bangya.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.CascaedAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.CasedeBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the intent extras title, neinong, reselection, name, contac and isCascade. On submit it
 * sets RESULT_OK with the extras info, name, string and laiyuan, where laiyuan carries the value
 * that arrived as contac.
 */
public class Cascaed_New_activity extends BaseActivity implements View.OnClickListener {
    private AddressSelector selector;
    private LinearLayout content;
    /**
     * neinong and reselection are preselections handed to the selector. name is both the
     * preferences key for the data and an extra echoed back in the result.
     */
    private String neinong, name, laiyuan, reselection;
    private TextView text1, quxiao;
    private EditText editText;
    private ImageView fangdajing;
    /**
     * Tapping sousuolay enters search mode and tapping quxiao leaves it, through onClick.
     */
    private View sousuolay;
    private ListView listView;
    /**
     * Root level of the tree. setinfo fills it on its own thread, and the main thread reads it
     * only after message 1 arrives.
     */
    private List<First_stage> listfirst = new ArrayList<>();
    /**
     * Rows shown by the search adapter; each row is one path of nodes ending at a match, rebuilt
     * on every search by joining the five per-level buckets below.
     */
    private List<List<CsacadeReturn>> sousuojieguo=new ArrayList<>();
    /**
     * Buckets for matches at levels one to five, kept apart so shaixuan1 can list shallower
     * matches before deeper ones whatever their order in the tree.
     */
    private List<List<CsacadeReturn>> sousuojieguo1=new ArrayList<>();
    private List<List<CsacadeReturn>> sousuojieguo2=new ArrayList<>();
    private List<List<CsacadeReturn>> sousuojieguo3=new ArrayList<>();
    private List<List<CsacadeReturn>> sousuojieguo4=new ArrayList<>();
    private List<List<CsacadeReturn>> sousuojieguo5=new ArrayList<>();
    private boolean isCascade;//是否是级联模式true 为级联选择属性   false 为普通选择属性
    private CascaedAdapter cascaedAdapte;//搜索adapter

    /**
     * Does two jobs on the main thread: message 1 from setinfo builds the selector, and the
     * debounced search runnables are posted here. Posted runnables run directly and do not pass
     * through this callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is the only message sent, so this branch creates the selector before the
            // styling calls below.
            if (msg.what == 1) {
                selector = new AddressSelector(Cascaed_New_activity.this, listfirst);//将数据加载到视图中
            }
            selector.setTextSize(14);//设置字体大小
            selector.setIndicatorBackgroundColor(R.color.title);//已选中层级指示器背景色
            selector.setTextSelectedColor(android.R.color.black);//被选中的字体颜色
            selector.setTextUnSelectedColor(R.color.title);//未被选中的字体颜色
            // Both preselections are applied when present, neinong first and reselection second.
            if (!"".equals(neinong) && !(neinong==null)) {
                selector.setSelected(neinong);//指定选中内容
            }
            if (!TextUtils.isEmpty(reselection)) {
                selector.setSelected(reselection);//指定选中内容
            }
            // The selector's view appears only once it is added to content, the container that
            // search mode hides.
            View view = selector.getView();
            content.addView(view);
            return false;
        }
    });
    @Override
    protected void initView() {

    }

    //加载主要的页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_cascaed_activity);
        ActivityColleror.addActivitymain(this);

        content = (LinearLayout) findViewById(R.id.content);
        quxiao = (TextView) findViewById(R.id.quxiao);
        sousuolay = findViewById(R.id.sousuolay);
        editText = (EditText) findViewById(R.id.sousuo);
        // Debounced search: each non-empty change cancels the pending search and schedules a new
        // one 300 ms later, so only the last text typed within that window is searched. For
        // example, typing "ab" quickly runs one search for "ab", not one for "a".
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    if (runnable!=null){
                        handler.removeCallbacks(runnable);
                    }
                    runnable =new Runnable() {
                        @Override
                        public void run() {
                            if (!s.equals("")){
                                shaixuan1(s.toString());
                            }
                        }
                    };
                    handler.postDelayed(runnable,300);
                }else if (runnable!=null){
                    handler.removeCallbacks(runnable);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        fangdajing = (ImageView) findViewById(R.id.fangdajing);
        text1 = (TextView) findViewById(R.id.text1);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter is given sousuojieguo, and the code refreshes it by changing that list and
        // calling notifyDataSetChanged.
        cascaedAdapte=new CascaedAdapter(sousuojieguo, Cascaed_New_activity.this);
        // Each search row is a path that starts at the level of the tab active during the search.
        // This handler adds in front the nodes the selector has already chosen above that tab, so
        // setSelected gets a path from level one. Example: on tab 2 with provinceIndex 0 and
        // cityIndex 1, a row [C, D] becomes [root 0, its child 1, C, D] before it is sent as JSON.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tab is read at tap time. It matches the tab used for the search, because the
                // selector view stays hidden while the list is shown.
                int tabIndex = selector.gettabIndex();
                if (tabIndex==0){
                    // Rows found from tab 0 already start at level one, so nothing is added in
                    // front.
                    List<CsacadeReturn> list = sousuojieguo.get(position);
                    selector.setSelected(JsonUtil.objectToString(list));
                }else if (tabIndex==1){
                    CsacadeReturn retrun = new CsacadeReturn();
                    retrun.id=listfirst.get(selector.provinceIndex).id;
                    retrun.opt=listfirst.get(selector.provinceIndex).opt;
                    retrun.gid=listfirst.get(selector.provinceIndex).gid;
                    List<CsacadeReturn> list = sousuojieguo.get(position);
                    // This changes the row's own list in place, which does not matter because
                    // setQuxiao clears all rows right after.
                    list.add(0,retrun);
                    selector.setSelected(JsonUtil.objectToString(list));
                }else if (tabIndex==2){
                    List<CsacadeReturn> list=new ArrayList<>();
                    CsacadeReturn retrun = new CsacadeReturn();
                    retrun.id=listfirst.get(selector.provinceIndex).id;
                    retrun.opt=listfirst.get(selector.provinceIndex).opt;
                    retrun.gid=listfirst.get(selector.provinceIndex).gid;
                    list.add(retrun);
                    Level_second level_second = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex);
                    CsacadeReturn retrun1 = new CsacadeReturn();
                    retrun1.id=level_second.id;
                    retrun1.opt=level_second.opt;
                    retrun1.gid=level_second.gid;
                    list.add(retrun1);
                    List<CsacadeReturn> list1 = sousuojieguo.get(position);
                    list1.addAll(0,list);
                    selector.setSelected(JsonUtil.objectToString(list1));
                }else if (tabIndex==3){
                    List<CsacadeReturn> list=new ArrayList<>();
                    CsacadeReturn retrun = new CsacadeReturn();
                    retrun.id=listfirst.get(selector.provinceIndex).id;
                    retrun.opt=listfirst.get(selector.provinceIndex).opt;
                    retrun.gid=listfirst.get(selector.provinceIndex).gid;
                    list.add(retrun);
                    Level_second level_second = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex);
                    CsacadeReturn retrun1 = new CsacadeReturn();
                    retrun1.id=level_second.id;
                    retrun1.opt=level_second.opt;
                    retrun1.gid=level_second.gid;
                    list.add(retrun1);
                    Level_third level_third = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex);
                    CsacadeReturn retrun2 = new CsacadeReturn();
                    retrun2.id=level_third.id;
                    retrun2.opt=level_third.opt;
                    retrun2.gid=level_third.gid;
                    list.add(retrun2);
                    List<CsacadeReturn> list1 = sousuojieguo.get(position);
                    list1.addAll(0,list);
                    selector.setSelected(JsonUtil.objectToString(list1));
                }else if (tabIndex==4){
                    List<CsacadeReturn> list=new ArrayList<>();
                    CsacadeReturn retrun = new CsacadeReturn();
                    retrun.id=listfirst.get(selector.provinceIndex).id;
                    retrun.opt=listfirst.get(selector.provinceIndex).opt;
                    retrun.gid=listfirst.get(selector.provinceIndex).gid;
                    list.add(retrun);
                    Level_second level_second = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex);
                    CsacadeReturn retrun1 = new CsacadeReturn();
                    retrun1.id=level_second.id;
                    retrun1.opt=level_second.opt;
                    retrun1.gid=level_second.gid;
                    list.add(retrun1);
                    Level_third level_third = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex);
                    CsacadeReturn retrun2 = new CsacadeReturn();
                    retrun2.id=level_third.id;
                    retrun2.opt=level_third.opt;
                    retrun2.gid=level_third.gid;
                    list.add(retrun2);
                    // Tab 4 adds all four chosen levels in front; the row itself holds only
                    // level-five nodes.
                    Level_fourth level_fourth = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex).child.get(selector.streetIndex);
                    CsacadeReturn retrun3 = new CsacadeReturn();
                    retrun3.id=level_fourth.id;
                    retrun3.opt=level_fourth.opt;
                    retrun3.gid=level_fourth.gid;
                    list.add(retrun3);
                    List<CsacadeReturn> list1 = sousuojieguo.get(position);
                    list1.addAll(0,list);
                    selector.setSelected(JsonUtil.objectToString(list1));
                }
                // Leaves search mode after a pick, so the selector shows again with the new
                // selection.
                setQuxiao();
            }
        });
        listView.setAdapter(cascaedAdapte);
        quxiao.setOnClickListener(this);
        sousuolay.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        neinong = getIntent().getStringExtra("neinong");
        reselection = getIntent().getStringExtra("reselection");
        name = getIntent().getStringExtra("name");
        laiyuan = getIntent().getStringExtra("contac");
        // When the extra is absent, isCascade defaults to false, the plain selection mode.
        isCascade=getIntent().getBooleanExtra("isCascade",false);
        // The background load must finish and send message 1 before selector exists. Searching
        // or submitting earlier does nothing.
        setinfo();//将数据加载到内存中

        RelativeLayout status_bar = (RelativeLayout) findViewById(R.id.status_bar);
        TextView title2 = (TextView) findViewById(R.id.title2);
        title2.setText(title);
        SetActivityHeight.setbarHeight(MyApplication.getContext(),status_bar);//加上此布局的高度
       findViewById(R.id.goback).setOnClickListener(this);
        TextView tijiao= (TextView) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }
     /**
      * The pending debounced search, kept so the next keystroke or an emptied field can cancel it.
      */
     private Runnable runnable;
    /**
     * Runs one search for s. It clears all buckets, searches the current tab's nodes and
     * everything below them, then joins the buckets level by level into the displayed rows. For
     * example, if a level-3 node and its level-2 parent both match, the level-2 row is listed
     * first.
     */
    private void shaixuan1(final String s) {
        if (selector == null) {
            return;
        }
        sousuojieguo.clear();
        sousuojieguo1.clear();
        sousuojieguo2.clear();
        sousuojieguo3.clear();
        sousuojieguo4.clear();
        sousuojieguo5.clear();
        int tabIndex = selector.gettabIndex();
        if (tabIndex==0){
            shaixuan(s.toString());
        }else if (tabIndex==1){
            // Tab n searches the children of the nodes chosen on tabs 0 to n-1 and passes no
            // ancestor path, so these rows start at level n+1.
            List<Level_second> child = listfirst.get(selector.provinceIndex).child;
            shaixuan2(child,s,null);
        }else if (tabIndex==2){
            List<Level_third> child = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child;
            shaixuan3(child,s,null,null);
        }else if (tabIndex==3){
            List<Level_fourth> child = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex).child;
            shaixuan4(child,s,null,null);
        }else if (tabIndex==4){
            List<Fifth_degree> child = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex).child.get(selector.streetIndex).child;
            shaixuan5(child,s,null,null);
        }
        // The order of these calls sets the display order, with level-one matches first and
        // level-five matches last.
        sousuojieguo.addAll(sousuojieguo1);
        sousuojieguo.addAll(sousuojieguo2);
        sousuojieguo.addAll(sousuojieguo3);
        sousuojieguo.addAll(sousuojieguo4);
        sousuojieguo.addAll(sousuojieguo5);
        cascaedAdapte.notifyDataSetChanged();
    }
    /*筛选所有*/
    private void shaixuan(String s) {
        // Walks every root node. A root whose text contains s becomes a one-element row, and each
        // root is passed down as the start of the path for its subtree whether or not it matched.
        for (int i = 0; i < listfirst.size(); i++) {
            List<CsacadeReturn> list=new ArrayList<>();
            String opt1 = listfirst.get(i).opt;
            CsacadeReturn retrun = new CsacadeReturn();
            retrun.gid=listfirst.get(i).gid;
            retrun.opt=listfirst.get(i).opt;
            retrun.id=listfirst.get(i).id;
            // Matching is a case-sensitive substring test on the display text opt.
            if (opt1.contains(s)){
                list.add(retrun);
                sousuojieguo1.add(list);//一层级的位置
            }
            shaixuan2(listfirst.get(i).child,s,retrun);
        }
    }

    /**
     * Same walk one level down; retrun, when given, is the ancestor that starts the path. Each
     * child gets its own copy list1 of the ancestor path. The child's subtree is searched before
     * list1 gains the child, and shaixuan3 copies what it receives, so deeper rows never share
     * this list.
     */
    private void shaixuan2(List<Level_second> child, String s, CsacadeReturn retrun) {
        List<CsacadeReturn> list=new ArrayList<>();
        if (retrun!=null){
            list.add(retrun);
        }
        for (int i = 0; i < child.size(); i++) {
            List<CsacadeReturn> list1=new ArrayList<>();
            list1.addAll(list);
            String opt1 = child.get(i).opt;
            CsacadeReturn retrun1 = new CsacadeReturn();
            retrun1.gid=child.get(i).gid;
            retrun1.opt=child.get(i).opt;
            retrun1.id=child.get(i).id;
            shaixuan3(child.get(i).child,s,list1,retrun1);
            if (opt1.contains(s)){
                list1.add(retrun1);
                sousuojieguo2.add(list1);//二层级
            }
        }
    }
    /*三层级*/
    private void shaixuan3(List<Level_third> child, String s, List<CsacadeReturn> returns, CsacadeReturn retrun1) {
        // Builds the path that leads to these children: the ancestors in returns plus their parent
        // retrun1, either of which is null when the search starts at this level. Each matching
        // child adds a row made of that path plus itself.
        List<CsacadeReturn> list=new ArrayList<>();
        if (returns!=null){
            list.addAll(returns);
        }
        if (retrun1!=null){
            list.add(retrun1);
        }
        for (int i = 0; i < child.size(); i++) {
            List<CsacadeReturn> list1=new ArrayList<>();
            list1.addAll(list);
            String opt1 = child.get(i).opt;
            CsacadeReturn retrun2 = new CsacadeReturn();
            retrun2.gid=child.get(i).gid;
            retrun2.opt=child.get(i).opt;
            retrun2.id=child.get(i).id;
            shaixuan4(child.get(i).child,s,list1,retrun2);
            if (opt1.contains(s)){
                list1.add(retrun2);
                sousuojieguo3.add(list1);//三层级
            }
        }
    }
    /*四层级*/
    private void shaixuan4(List<Level_fourth> child, String s, List<CsacadeReturn> returns, CsacadeReturn retrun2) {
        // Works like level three, adding matches to sousuojieguo4 and passing each child's path
        // down to level five.
        List<CsacadeReturn> list=new ArrayList<>();
        if (returns!=null){
            list.addAll(returns);
        }
        if (retrun2!=null){
            list.add(retrun2);
        }
        for (int i = 0; i < child.size(); i++) {
            List<CsacadeReturn> list1=new ArrayList<>();
            list1.addAll(list);
            String opt1 = child.get(i).opt;
            CsacadeReturn retrun3 = new CsacadeReturn();
            retrun3.gid=child.get(i).gid;
            retrun3.opt=child.get(i).opt;
            retrun3.id=child.get(i).id;
            shaixuan5(child.get(i).child,s,list1,retrun3);
            if (opt1.contains(s)){
                list1.add(retrun3);
                sousuojieguo4.add(list1);//四层级
            }
        }
    }
    /*五层级*/
    private void shaixuan5(List<Fifth_degree> child, String s, List<CsacadeReturn> returns, CsacadeReturn retrun3) {
        // Deepest searched level: matches are recorded here and the walk goes no further down.
        List<CsacadeReturn> list=new ArrayList<>();
        if (returns!=null){
            list.addAll(returns);
        }
        if (retrun3!=null){
            list.add(retrun3);
        }
        for (int i = 0; i < child.size(); i++) {
            List<CsacadeReturn> list1=new ArrayList<>();
            list1.addAll(list);
            String opt1 = child.get(i).opt;
            CsacadeReturn retrun4 = new CsacadeReturn();
            retrun4.gid=child.get(i).gid;
            retrun4.opt=child.get(i).opt;
            retrun4.id=child.get(i).id;
            if (opt1.contains(s)){
                list1.add(retrun4);
                sousuojieguo5.add(list1);//五层级
            }
        }
    }

    /**
     * 对数据进行分类
     */
    private void setinfo() {
        //在子线程中获取数据，并将json数据转换成拥有集合的基类
        new Thread(new Runnable() {
            // Runs on a new thread; the println calls log a timestamp after each phase of the
            // load.
            @Override
            public void run() {
                System.out.println("开始时间：="+System.currentTimeMillis());
                // The data for this picker is the string stored under name in the cascade
                // preferences; an absent entry gives an empty string.
                String string = MyApplication.getContext().getSharedPreferences("cascade", MODE_PRIVATE).getString(name, "");
                System.out.println("拿到数据时间：="+System.currentTimeMillis());
                Map<String, CasedeBean> map = JsonUtil.parsermap(string, new LinkedHashMap<String, CasedeBean>().getClass());
                System.out.println("第一次转map数据时间：="+System.currentTimeMillis());
                // The group that Utils.getFirstOrNull returns is the root, and its opts become
                // level one. When it is null, listfirst stays empty and the selector is built with
                // no options.
                CasedeBean stages = Utils.getFirstOrNull(map);
                if (stages != null) {
                    // Each opts entry maps a key to display text: the key becomes gid, the text
                    // becomes opt, and id is "s" plus the owning group's id. Example: a root with
                    // id 7 and an entry k12 to Alpha gives gid k12, opt Alpha and id s7.
                    for (Map.Entry<String, String> entry : stages.opts.entrySet()) {
                        First_stage first_stage = new First_stage();
                        String key1 = entry.getKey();
                        String value1 = entry.getValue();
                        first_stage.opt = value1;
                        first_stage.gid = key1;
                        first_stage.id = "s" + stages.id;
                        listfirst.add(first_stage);
                    }
                }
                System.out.println("转类数据时间：="+System.currentTimeMillis());
                for (int i = 0; i < listfirst.size(); i++) {
                    First_stage first_stage = listfirst.get(i);
                    String key = first_stage.gid;
                    // A node's children come from the group stored under its gid minus the first
                    // character; in the example above, k12 looks up group 12. With no such group
                    // the node is a leaf.
                    CasedeBean casedeBean = map.get(key.substring(1));
                    if (casedeBean != null) {
                        for (Map.Entry<String, String> entry2 : casedeBean.opts.entrySet()) {
                            Level_second level_second = new Level_second();
                            String key2 = entry2.getKey();
                            String value2 = entry2.getValue();
                            level_second.opt = value2;
                            level_second.gid = key2;
                            level_second.id = "s" + casedeBean.id;
                            first_stage.child.add(level_second);
                        }
                    }
                    // The same lookup repeats for levels two, three and four only, so the tree
                    // stops at five levels even if deeper groups exist.
                    for (int i1 = 0; i1 < first_stage.child.size(); i1++) {
                        Level_second level_second = first_stage.child.get(i1);

                        CasedeBean casedeBean1 = map.get(level_second.gid.substring(1));
                        if (casedeBean1 != null) {
                            for (Map.Entry<String, String> entry3 : casedeBean1.opts.entrySet()) {
                                Level_third level_third = new Level_third();
                                String key3 = entry3.getKey();
                                String value3 = entry3.getValue();
                                level_third.opt = value3;
                                level_third.gid = key3;
                                level_third.id = "s" + casedeBean1.id;
                                level_second.child.add(level_third);
                            }
                        }

                        for (int i2 = 0; i2 < level_second.child.size(); i2++) {
                            Level_third level_third = level_second.child.get(i2);
                            CasedeBean casedeBean11 = map.get(level_third.gid.substring(1));
                            if (casedeBean11 != null) {
                                for (Map.Entry<String, String> entry11 : casedeBean11.opts.entrySet()) {
                                    Level_fourth level_fourth = new Level_fourth();
                                    String key11 = entry11.getKey();
                                    String value11 = entry11.getValue();
                                    level_fourth.opt = value11;
                                    level_fourth.gid = key11;
                                    level_fourth.id = "s" + casedeBean11.id;
                                    level_third.child.add(level_fourth);
                                }
                            }

                            for (int i3 = 0; i3 < level_third.child.size(); i3++) {
                                Level_fourth level_fourth = level_third.child.get(i3);
                                CasedeBean casedeBean111 = map.get(level_fourth.gid.substring(1));
                                if (casedeBean111 != null) {
                                    for (Map.Entry<String, String> entry111 : casedeBean111.opts.entrySet()) {
                                        Fifth_degree fifth_degree = new Fifth_degree();
                                        String key111 = entry111.getKey();
                                        String value111 = entry111.getValue();
                                        fifth_degree.opt = value111;
                                        fifth_degree.gid = key111;
                                        fifth_degree.id = "s" + casedeBean111.id;
                                        level_fourth.child.add(fifth_degree);
                                    }
                                }

                            }
                        }

                    }
                }
                System.out.println("结束时间：="+System.currentTimeMillis());
                // Signals the main thread only after the whole tree is built, so the selector is
                // never created from a half-filled listfirst.
                handler.sendEmptyMessage(1);
            }
        }).start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from ActivityColleror and drops the shared Utils.toast reference.
        ActivityColleror.removeActivitymain(Cascaed_New_activity.this);
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }

    @Override
    public void onClick(View v) {
        // goback finishes without calling setResult, so the caller gets the default cancelled
        // result.
        if (v.getId() == R.id.goback) {
            this.finish();
        }
        if (v.getId() == R.id.tijiao) {
            Intent intent = new Intent();
            if (selector == null) {
                return;
            }
            // In cascade mode a null info keeps the screen open and returns nothing; in plain mode
            // the result is returned even when info is null.
            SerializableList info = selector.getinfo(isCascade);
            if (isCascade){
                if (info!=null){
                    // string is the selector's display text for the choice, returned alongside the
                    // structured info.
                    String string = selector.getstringbuff();
                    intent.putExtra("info", info);
                    intent.putExtra("name", name);
                    intent.putExtra("string", string);//显示的内容
                    intent.putExtra("laiyuan", laiyuan);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else {
                String string = selector.getstringbuff();
                intent.putExtra("info", info);
                intent.putExtra("name", name);
                intent.putExtra("string", string);//显示的内容
                intent.putExtra("laiyuan", laiyuan);
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (v.getId() == R.id.sousuolay) {
            // Search mode hides the selector view, shows the result list, focuses the field and
            // opens the keyboard.
            editText.setVisibility(View.VISIBLE);
            quxiao.setVisibility(View.VISIBLE);
            fangdajing.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        } else if (v.getId() == R.id.quxiao) {
            setQuxiao();
        }
    }


    /**
     * Leaves search mode: hides the keyboard, empties the field and the rows, and shows the
     * selector view again.
     */
    private void setQuxiao() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView gives null when the window has no decor yet, and then the keyboard hide is
        // skipped.
        View view = getWindow().peekDecorView();//获取当前窗口的DecorView
        if (view != null) {//DecorView存在时隐藏软键盘
           imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        fangdajing.setVisibility(View.VISIBLE);
        text1.setVisibility(View.VISIBLE);
        editText.setText("");
        editText.setVisibility(View.GONE);
        quxiao.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        sousuojieguo.clear();
        cascaedAdapte.notifyDataSetChanged();
    }
}
