/*
 * Lets the user pick a path through a five-level option tree and returns the choice to the calling
 * activity. onCreate reads the tree as JSON from the "cascade" SharedPreferences under the key
 * passed as "name", parses it into First_stage nodes, and hands them to an AddressSelector whose
 * view fills the content area. A search box swaps that view for a ListView. Typing runs a
 * debounced search below the selector's current position. Picking a result rebuilds the full
 * root-to-node path and feeds it back to the selector. The submit button returns the selector's
 * info and text with the caller's name and "contac" extras.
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

import java.util.ArrayList;
import java.util.List;

public class Cascaed_activity extends BaseActivity implements View.OnClickListener{
    /**
     * Root level of the option tree. It is filled once in onCreate and shared with the
     * AddressSelector. The search and click code index into it with the selector's provinceIndex,
     * cityIndex, countyIndex and streetIndex.
     */
    private List<First_stage> listfirst=new ArrayList<>();
    private AddressSelector selector;
    private LinearLayout content;
    private EditText editText;
    private TextView quxiao;
    private ListView listView;
    private CascaedAdapter cascaedAdapte;
    /**
     * Each entry is one search match, stored as the chain of nodes from the search's starting
     * level down to the matched node. This list is the one given to CascaedAdapter, so it is
     * cleared and refilled in place before each notifyDataSetChanged.
     */
    private List<List<CsacadeReturn>> sousuojieguo = new ArrayList<>();
    /**
     * These five fields are per-depth buckets for matches at levels 1 to 5. They are merged into
     * sousuojieguo in depth order, so shallower matches are listed before deeper ones.
     */
    private List<List<CsacadeReturn>> sousuojieguo1 = new ArrayList<>();
    private List<List<CsacadeReturn>> sousuojieguo2 = new ArrayList<>();
    private List<List<CsacadeReturn>> sousuojieguo3 = new ArrayList<>();
    private List<List<CsacadeReturn>> sousuojieguo4 = new ArrayList<>();
    private List<List<CsacadeReturn>> sousuojieguo5 = new ArrayList<>();
    /**
     * Used only for postDelayed debouncing, and its callback handles no messages. It is created
     * with the activity on the main thread, so the delayed search runs there and may update the
     * adapter.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });
    /**
     * The pending delayed search, kept so that a later keystroke can cancel it.
     */
    private Runnable runnable;
    private String name;
    private String laiyuan;
    /**
     * When true, submit only returns if the selector yields non-null info.
     */
    private boolean isCascade;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_cascaed_activity);
        ActivityColleror.addActivitymain(this);
        content=(LinearLayout)findViewById(R.id.content);
        quxiao=(TextView)findViewById(R.id.quxiao);
        sousuolay=findViewById(R.id.sousuolay);
        editText=(EditText)findViewById(R.id.sousuo);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text cancels any pending search and schedules a new one 300 ms later.
                // Typing "abc" quickly therefore runs one search for "abc" instead of three.
                if (!s.toString().equals("")) {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // delay 300 ms
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if(!s.equals("")){
                                shaixuan1(s.toString());
                            }
                        }
                    };
                    handler.postDelayed(runnable, 300);
                } else {
                    // Empty text only cancels a pending search and leaves the result list
                    // untouched. setQuxiao clears the list itself.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fangdajing=(ImageView)findViewById(R.id.fangdajing);
        text1=(TextView)findViewById(R.id.text1);
        listView=(ListView)findViewById(R.id.listview);
        cascaedAdapte = new CascaedAdapter(sousuojieguo, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Results start at the level of the current tab, so the levels above it are
                // rebuilt from the selector's indices and prepended. On tab 2 a result [county,
                // street] becomes [province, city, county, street], which is serialized to JSON
                // for setSelected.
                int gettabIndex = selector.gettabIndex();
                if(gettabIndex==0){
                    List<CsacadeReturn> list = sousuojieguo.get(position);
                    selector.setSelected(JsonUtil.objectToString(list));
                }else if(gettabIndex==1){
                    CsacadeReturn cr =new CsacadeReturn();
                    cr.id=listfirst.get(selector.provinceIndex).id;
                    cr.opt=listfirst.get(selector.provinceIndex).opt;
                    cr.gid=listfirst.get(selector.provinceIndex).gid;
                    List<CsacadeReturn> list = sousuojieguo.get(position);
                    // This modifies the stored result entry in place. setQuxiao clears the list
                    // right afterwards, so a prepended entry is never shown or clicked again.
                    list.add(0,cr);
                    selector.setSelected(JsonUtil.objectToString(list));
                }else if(gettabIndex==2){
                    List<CsacadeReturn> sousuo_cj=new ArrayList<>();
                    CsacadeReturn cr =new CsacadeReturn();
                    cr.id=listfirst.get(selector.provinceIndex).id;
                    cr.opt=listfirst.get(selector.provinceIndex).opt;
                    cr.gid=listfirst.get(selector.provinceIndex).gid;
                    sousuo_cj.add(cr);
                    CsacadeReturn cr2 =new CsacadeReturn();
                    Level_second level_second = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex);
                    cr2.id=level_second.id;
                    cr2.opt=level_second.opt;
                    cr2.gid=level_second.gid;
                    sousuo_cj.add(cr2);
                    List<CsacadeReturn> list= sousuojieguo.get(position);
                    list.addAll(0,sousuo_cj);
                    selector.setSelected(JsonUtil.objectToString(list));
                }else if(gettabIndex==3){
                    List<CsacadeReturn> sousuo_cj=new ArrayList<>();
                    CsacadeReturn cr =new CsacadeReturn();
                    cr.id=listfirst.get(selector.provinceIndex).id;
                    cr.opt=listfirst.get(selector.provinceIndex).opt;
                    cr.gid=listfirst.get(selector.provinceIndex).gid;
                    sousuo_cj.add(cr);
                    CsacadeReturn cr2 =new CsacadeReturn();
                    Level_second level_second = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex);
                    cr2.id=level_second.id;
                    cr2.opt=level_second.opt;
                    cr2.gid=level_second.gid;
                    sousuo_cj.add(cr2);
                    CsacadeReturn cr3 =new CsacadeReturn();
                    Level_third level_third = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex);
                    cr3.id=level_third.id;
                    cr3.opt=level_third.opt;
                    cr3.gid=level_third.gid;
                    sousuo_cj.add(cr3);
                    List<CsacadeReturn> list= sousuojieguo.get(position);
                    list.addAll(0,sousuo_cj);
                    selector.setSelected(JsonUtil.objectToString(list));
                }else if(gettabIndex==4){
                    List<CsacadeReturn> sousuo_cj=new ArrayList<>();
                    CsacadeReturn cr =new CsacadeReturn();
                    cr.id=listfirst.get(selector.provinceIndex).id;
                    cr.opt=listfirst.get(selector.provinceIndex).opt;
                    cr.gid=listfirst.get(selector.provinceIndex).gid;
                    sousuo_cj.add(cr);
                    CsacadeReturn cr2 =new CsacadeReturn();
                    Level_second level_second = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex);
                    cr2.id=level_second.id;
                    cr2.opt=level_second.opt;
                    cr2.gid=level_second.gid;
                    sousuo_cj.add(cr2);
                    CsacadeReturn cr3 =new CsacadeReturn();
                    Level_third level_third = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex);
                    cr3.id=level_third.id;
                    cr3.opt=level_third.opt;
                    cr3.gid=level_third.gid;
                    sousuo_cj.add(cr3);
                    CsacadeReturn cr4 =new CsacadeReturn();
                    Level_fourth level_fourth = listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex).child.get(selector.streetIndex);
                    cr4.id=level_fourth.id;
                    cr4.opt=level_fourth.opt;
                    cr4.gid=level_fourth.gid;
                    sousuo_cj.add(cr4);
                    List<CsacadeReturn> list= sousuojieguo.get(position);
                    list.addAll(0,sousuo_cj);
                    selector.setSelected(JsonUtil.objectToString(list));
                }
                // Leaves search mode after any pick, which hides the keyboard and clears the query
                // and results.
                setQuxiao();
            }
        });
        listView.setAdapter(cascaedAdapte);
        quxiao.setOnClickListener(this);
        sousuolay.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        String neinong = getIntent().getStringExtra("neinong");
        String reselection = getIntent().getStringExtra("reselection");
        name = getIntent().getStringExtra("name");
        // A missing key yields "", in which case the tree is built from whatever
        // JsonUtil.parserToList returns for an empty string.
        String s = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE).getString(name, "");
         laiyuan = getIntent().getStringExtra("contac");
         isCascade = getIntent().getBooleanExtra("isCascade", false);
        /*添加数据*/
        ArrayList list = JsonUtil.parserToList(s);
        // Each parsed element is serialized back to JSON and parsed again as First_stage to get
        // typed nodes. A null list leaves listfirst empty, and the selector is then built with an
        // empty tree.
        if(list!=null) {
            for (int i = 0; i < list.size(); i++) {
                String s1 = JsonUtil.objectToString(list.get(i));
                First_stage first_stage = JsonUtil.parser(s1, First_stage.class);
                listfirst.add(first_stage);
            }
        }

        selector=new AddressSelector(this,listfirst);
        selector.setTextSize(14);//设置字体大小
        selector.setIndicatorBackgroundColor(R.color.title);//tab部分背景色
        selector.setTextSelectedColor(android.R.color.black);//选中后字体颜色
        selector.setTextUnSelectedColor(R.color.title);//未选中字体颜色
        // neinong is applied first and reselection second. Both go through setSelected, so when
        // both are present the reselection value is set last.
        if(neinong!=null && !neinong.equals("")){
            selector.setSelected(neinong);

        }
        if(!TextUtils.isEmpty(reselection)){
            selector.setSelected(reselection);
        }
        View view = selector.getView();
        content.addView(view);

        RelativeLayout status_bar = (RelativeLayout)findViewById(R.id.status_bar);
        final TextView title_tv2 = (TextView) findViewById(R.id.title2);
        title_tv2.setText(title);
        SetActivityHeight.setbarHeight(MyApplication.getContext(), status_bar);
        findViewById(R.id.goback).setOnClickListener(this);
        ((TextView)findViewById(R.id.tijiao)).setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        
    }

    /*搜索*/
    private void shaixuan1(String s) {
        // Every bucket is emptied before each search so results from the previous query never
        // accumulate.
        sousuojieguo.clear();
        sousuojieguo1.clear();
        sousuojieguo2.clear();
        sousuojieguo3.clear();
        sousuojieguo4.clear();
        sousuojieguo5.clear();
        // The search covers the children of the deepest node already chosen above the current tab,
        // and tab 0 covers the whole tree. Each result path therefore begins at the tab's own
        // level, which is the part the click handler does not prepend.
        int gettabIndex = selector.gettabIndex();
        if(gettabIndex==0){
            shaixuan(s.toString());
        }else if(gettabIndex==1){
            shaixuan2(listfirst.get(selector.provinceIndex).child,s,null);
        }else if(gettabIndex==2){
            shaixuan3(listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child,s,null,null);
        }else if(gettabIndex==3){
            shaixuan4(listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex).child,s,null,null);
        }else if(gettabIndex==4){
            shaixuan5(listfirst.get(selector.provinceIndex).child.get(selector.cityIndex).child.get(selector.countyIndex).child.get(selector.streetIndex).child,s,null,null);
        }
        // The merge order fixes the display order: all level-1 matches, then level 2, and so on
        // down to level 5.
        sousuojieguo.addAll(sousuojieguo1);
        sousuojieguo.addAll(sousuojieguo2);
        sousuojieguo.addAll(sousuojieguo3);
        sousuojieguo.addAll(sousuojieguo4);
        sousuojieguo.addAll(sousuojieguo5);
        cascaedAdapte.notifyDataSetChanged();
    }
    /*筛选第一级*/
    private void  shaixuan(String s){
        // Every root node is tested, and a match is stored as a one-node path. Its children are
        // searched whether or not it matched. For example, query "A" with root "Ab" and its child
        // "Ac" yields [Ab] in bucket 1 and [Ab, Ac] in bucket 2.
        for (int i = 0; i < listfirst.size(); i++) {
            List<CsacadeReturn> sousuo_cj=new ArrayList<>();
            String ss = listfirst.get(i).opt;
            CsacadeReturn cr =new CsacadeReturn();
            cr.gid=listfirst.get(i).gid;
            cr.opt=listfirst.get(i).opt;
            cr.id=listfirst.get(i).id;
            if(ss.contains(s)){
                sousuo_cj.add(cr);
                sousuojieguo1.add(sousuo_cj);
            }
            shaixuan2(listfirst.get(i).child,s,cr);
        }
    }
    /*筛选第二级*/
    private void  shaixuan2(List<Level_second> child,String s,CsacadeReturn cr_parent){
        // This is the ancestor prefix shared by all children. Each child gets its own copy, so
        // appending one match never changes another's path.
        List<CsacadeReturn> sousuo_cj1=new ArrayList<>();
        if(cr_parent!=null){
            sousuo_cj1.add(cr_parent);
        }
        for (int i = 0; i < child.size(); i++) {
            List<CsacadeReturn> sousuo_cj2=new ArrayList<>();
            sousuo_cj2.addAll(sousuo_cj1);
            String ss = child.get(i).opt;
            CsacadeReturn cr2 =new CsacadeReturn();
            cr2.gid=child.get(i).gid;
            cr2.opt=child.get(i).opt;
            cr2.id=child.get(i).id;
            // The recursion runs before cr2 is appended because shaixuan3 copies the prefix and
            // then adds cr2 itself. Appending first would put cr2 twice in every deeper path.
            shaixuan3(child.get(i).child,s,sousuo_cj2,cr2);
            if(ss.contains(s)){
                sousuo_cj2.add(cr2);
                sousuojieguo2.add(sousuo_cj2);
            }
        }
    }
    /*筛选第三级*/
    private void  shaixuan3(List<Level_third> child1,String s,List<CsacadeReturn> cr_parent1,CsacadeReturn cr_parent2){
        // Either parent argument may be null when the search starts at this level. Called from tab
        // 2 with null, null, the level-3 paths start with the level-3 node itself.
        List<CsacadeReturn> sousuo_cj1=new ArrayList<>();
        if(cr_parent1!=null){
            sousuo_cj1.addAll(cr_parent1);
        }
        if(cr_parent2!=null){
            sousuo_cj1.add(cr_parent2);
        }
        for (int i = 0; i < child1.size(); i++) {
            List<CsacadeReturn> sousuo_cj1_1=new ArrayList<>();
            sousuo_cj1_1.addAll(sousuo_cj1);
            String ss1 = child1.get(i).opt;
            CsacadeReturn cr3 =new CsacadeReturn();
            cr3.gid=child1.get(i).gid;
            cr3.opt=child1.get(i).opt;
            cr3.id=child1.get(i).id;
            // As in shaixuan2, the recursion must precede appending cr3, or deeper paths would
            // repeat this node.
            shaixuan4(child1.get(i).child,s,sousuo_cj1_1,cr3);
            if(ss1.contains(s)){
                sousuo_cj1_1.add(cr3);
                sousuojieguo3.add(sousuo_cj1_1);
            }
        }
    }
    /*筛选第四级*/
    private void  shaixuan4(List<Level_fourth> child1,String s,List<CsacadeReturn> cr_parent1,CsacadeReturn cr_parent2){
        List<CsacadeReturn> sousuo_cj1=new ArrayList<>();
        if(cr_parent1!=null){
            sousuo_cj1.addAll(cr_parent1);
        }
        if(cr_parent2!=null){
            sousuo_cj1.add(cr_parent2);
        }
        for (int i = 0; i < child1.size(); i++) {
            List<CsacadeReturn> sousuo_cj1_1=new ArrayList<>();
            sousuo_cj1_1.addAll(sousuo_cj1);
            String ss1 = child1.get(i).opt;
            CsacadeReturn cr3 =new CsacadeReturn();
            cr3.gid=child1.get(i).gid;
            cr3.opt=child1.get(i).opt;
            cr3.id=child1.get(i).id;
            shaixuan5(child1.get(i).child,s,sousuo_cj1_1,cr3);
            if(ss1.contains(s)){
                sousuo_cj1_1.add(cr3);
                sousuojieguo4.add(sousuo_cj1_1);
            }
        }
    }
    /*筛选第五级*/
    private void  shaixuan5(List<Fifth_degree> child1,String s,List<CsacadeReturn> cr_parent1,CsacadeReturn cr_parent2){
        // Level 5 is the deepest, so this method only tests its nodes and does not recurse.
        List<CsacadeReturn> sousuo_cj1=new ArrayList<>();
        if(cr_parent1!=null){
            sousuo_cj1.addAll(cr_parent1);
        }
        if(cr_parent2!=null){
            sousuo_cj1.add(cr_parent2);
        }
        for (int i = 0; i < child1.size(); i++) {
            List<CsacadeReturn> sousuo_cj1_1=new ArrayList<>();
            sousuo_cj1_1.addAll(sousuo_cj1);
            String ss1 = child1.get(i).opt;
            CsacadeReturn cr3 =new CsacadeReturn();
            cr3.gid=child1.get(i).gid;
            cr3.opt=child1.get(i).opt;
            cr3.id=child1.get(i).id;
            // Matching is a case-sensitive substring test, so an empty query would match every
            // node. The TextWatcher only schedules a search for non-empty text.
            if(ss1.contains(s)){
                sousuo_cj1_1.add(cr3);
                sousuojieguo5.add(sousuo_cj1_1);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // Drops the shared static toast reference when this activity goes away.
        if(Utils.toast!=null){
            Utils.toast=null;
        }
    }
    private View sousuolay;

    private ImageView fangdajing;
    private TextView text1;
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.goback){
            finish();
        }
        if (v.getId() == R.id.tijiao) {
            Intent intent = new Intent();
            // info is fetched before the branch. In cascade mode a null info keeps the activity
            // open with no result. Otherwise the result is returned even when info is null.
            SerializableList info = selector.getinfo(isCascade);
            if (isCascade) {
                if (info != null) {
                    String stringbuff = selector.getstringbuff();
                    intent.putExtra("info", info);
                    intent.putExtra("name", name);
                    intent.putExtra("string", stringbuff);
                    intent.putExtra("laiyuan", laiyuan);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                String stringbuff = selector.getstringbuff();
                intent.putExtra("info", info);
                intent.putExtra("name", name);
                intent.putExtra("string", stringbuff);
                intent.putExtra("laiyuan", laiyuan);
                setResult(RESULT_OK, intent);
                finish();
            }
        }else if(v.getId()==R.id.sousuolay){
            // Enters search mode: the input, cancel button and result list appear, and the
            // selector view and hint are hidden.
            editText.setVisibility(View.VISIBLE);
            quxiao.setVisibility(View.VISIBLE);
            fangdajing.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            // The field is made focusable and given focus before the soft keyboard is requested.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager)editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }else if(v.getId()==R.id.quxiao){
            setQuxiao();
        }

    }
    private void  setQuxiao(){
        InputMethodManager imm1 = (InputMethodManager)Cascaed_activity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor does not exist yet, and in that case
        // hiding the keyboard is skipped.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        fangdajing.setVisibility(View.VISIBLE);
        text1.setVisibility(View.VISIBLE);
        // setText("") fires the TextWatcher's empty branch, which cancels a pending search so that
        // a delayed search cannot refill the list after leaving.
        editText.setText("");
        editText.setVisibility(View.GONE);
        quxiao.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        sousuojieguo.clear();
        cascaedAdapte.notifyDataSetChanged();
    }

}
