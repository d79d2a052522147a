/*
 * Shows a paged, pull-to-refresh list of external target records that the server returns for a
 * form field, and hands the rows the user picks back to the screen that opened it. The
 * outsideexurl extra is URL-decoded to set the flags and the separator symbol, and setDisplay uses
 * it to choose which columns to show. onRefresh and onLoading bump the page counter x and call get
 * or add on a background thread. Those threads fill the shared lists and report to the main thread
 * through numbered Handler messages. EventBus filter events set the post body and trigger a
 * reload. The confirm button joins the selected rows' values into a column-name map, returns it as
 * the activity result and finishes.
 */
package com.example.administrator.bangya.work.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WaiBuMuBiaoAdapter;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.view.BlackBackHeader;
import com.example.administrator.bangya.im.view.WhiteBackFooter;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkSpareShaixuan;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkSparlistSheet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkparechongzhiSheet;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets stockRefresh call onRefresh on pull-down and onLoading on
 * pull-up.
 */
public class External_targets extends AppCompatActivity  implements PullRefreshLayout.OnRefreshListener{
    /**
     * The eleven fields up to statusBar are set by External_targets$$ViewBinder during
     * ButterKnife.bind, and they are null before that call.
     */
    TextView title2;
    ImageView go;
    RelativeLayout goback;
    ImageView gengduo;
    RelativeLayout title;
    ImageView shaixuan;
    TextView shaixuantext;
    ConstraintLayout shaixuanlay;
    ListView stockRecycler;
    PullRefreshLayout stockRefresh;
    RelativeLayout statusBar;
    private WaiBuMuBiaoAdapter workadapter;
    private TextView cwts,queding;
    /**
     * outsideexurl holds the raw extra, with &amp; already turned into &. decode holds its
     * URL-decoded form, which the confirm handler reads for symbol=.
     */
    private  String outsideexurl,decode;
    /**
     * Page number sent to the server. onRefresh resets it to 1, onLoading adds one, and messages 3
     * and 4 take that step back.
     */
    private int x = 1;
    /**
     * Column definitions from FieldNames, already filtered by dispalus. They are also saved to
     * preferences for the filter screen.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * Rows of the first page. The confirm handler looks up a row here for each selected index.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * Rows of the page that add fetched most recently, handed to the adapter by message 6.
     */
    public List<Map<String, Object>> addmap = new ArrayList<>();
    /**
     * Current filter conditions from WorkSparlistSheet. They are passed back to the filter screen
     * when it opens again.
     */
    private List<Map<String, Object>> shaixuaninfo = new ArrayList<>();
    /**
     * JSON form of shaixuaninfo, sent as the request body. An empty string makes get and add use
     * GET in place of POST.
     */
    private String post = "";
    //展示的数组
    private Map<String,String> dispalus =new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_external_targets);
        // Must run before statusBar and the other bound views are used below.
        ButterKnife.bind(this);
        // Registers for the two filter events. onDestroy unregisters, which is the matching step.
        EventBus.getDefault().register(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(),statusBar);
        cwts = (TextView)findViewById(R.id.cwts);
        queding = (TextView)findViewById(R.id.queding);
        // The confirm button, shown only in multi-select mode, builds the result from the selected
        // rows.
        queding.setOnClickListener(new View.OnClickListener() {
            private String substring;

            @Override
            public void onClick(View v) {
                // Maps a list position to whether it is checked. Only entries whose value is true
                // are used.
                Map<Integer, Boolean> selected = workadapter.getSelected();
                //取symbol=参数作为多个值之间的分隔符
                int i = decode.indexOf("symbol=");
                // Default separator used when decode has no symbol= parameter.
                String weizhi =";";
                if (i!=-1){
                    // Adding 7 skips the text symbol=. For example, ...symbol=|&x=1 gives |&x=1,
                    // which is cut at the first & to leave |.
                    substring = decode.substring(i+7,decode.length());
                    if(substring.contains("&")){
                        substring = substring.substring(0, substring.indexOf("&"));
                        // The literal two characters backslash and n mean a real newline, and nbsp
                        // means two spaces. Any other text is used as the separator as it stands.
                        if(substring.equals("\\n")||substring.contains("\\n:")){
                            weizhi = "\n";
                        }else if(substring.equals("nbsp")){
                            weizhi = "  ";
                        }else{
                            weizhi = substring;
                        }
                    }else{
                        if(substring.equals("\\n")||substring.contains("\\n:")){
                            weizhi = "\n";
                        }else if(substring.equals("nbsp")){
                            weizhi = "  ";
                        }else{
                            weizhi = substring;
                        }
                    }
                }
                System.out.println("截取的位置="+weizhi);
                Map<String,String> columnName=new HashMap<>();
                // Turns full-width commas and colons into ASCII ones, so cPara such as
                // name：title，code：no splits the same way as name:title,code:no.
                cPara = cPara.replaceAll("，",",");
                cPara = cPara.replaceAll("：",":");
                // The comma form holds several source:target pairs. Each pair adds one entry,
                // keyed by target, to columnName.
                if(cPara.contains(",")){
                    String[] split = cPara.split(",");
                    for(int i1 = 0;i1<split.length;i1++){
                        // s[0] is the key read from a row and s[1] is the result key. A part with
                        // no colon has no s[1].
                        String[] s = split[i1].split(":");
                        for(Integer key1:selected.keySet()){
                            if(selected.get(key1)){
                                Map<String, Object> map = infomap.get(key1);
                                // For selected rows holding A and B under s[0] with separator ;,
                                // the loop gives the target the value A;B.
                                if(map.get(s[0])!=null){
                                    if(columnName.containsKey(s[1])){
                                        String value=columnName.get(s[1]);
                                        columnName.put(s[1],value+weizhi+map.get(s[0]).toString());
                                    }else{
                                        columnName.put(s[1],map.get(s[0]).toString());
                                    }
                                }else{
                                    String bookkeeping_course = s[0];
                                    if(bookkeeping_course.contains(".")){
                                        // A dotted key that is not in the row is looked up in its
                                        // flattened form. For example, dept.name becomes
                                        // relative_dept_name.
                                        String bkcourse = "relative_"+bookkeeping_course.replace(".", "_");
                                        if(columnName.containsKey(s[1])){
                                            String value=columnName.get(s[1]);
                                            columnName.put(s[1],value+weizhi+Utils.valueOf1(map.get(bkcourse)));
                                        }else{
                                            columnName.put(s[1],Utils.valueOf1(map.get(bkcourse)));
                                        }
                                    }else{
                                        // A row with no value still adds a separator, so the
                                        // joined string keeps one slot per selected row.
                                        if(s[1]!=null){
                                            if(columnName.containsKey(s[1])){
                                                String value=columnName.get(s[1]);
                                                columnName.put(s[1],value+weizhi);
                                            }else{
                                                columnName.put(s[1],"");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The map is sent back under the extra columnName with RESULT_OK, then the
                    // activity closes.
                    Intent intent = new Intent();
                    Bundle bundle =new Bundle();
                    bundle.putSerializable( "columnName",(Serializable)columnName);
                    intent.putExtras(bundle);
                    // The caller receives a map from target field name to joined
                    // string under the extra "columnName".
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // The single-pair form repeats the same joining rules for the one
                    // source:target pair.
                    String[] s = cPara.split(":");
                    for(Integer key1:selected.keySet()){
                        if(selected.get(key1)){
                            Map<String, Object> map = infomap.get(key1);
                            if(map.get(s[0])!=null){
                                if(columnName.containsKey(s[1])){
                                    String value=columnName.get(s[1]);
                                    columnName.put(s[1],value+weizhi+map.get(s[0]).toString());
                                }else{
                                    columnName.put(s[1],map.get(s[0]).toString());
                                }
                            }else{
                                String bookkeeping_course = s[0];
                                if(bookkeeping_course.contains(".")){
                                    String bkcourse = "relative_"+bookkeeping_course.replace(".", "_");
                                    if(columnName.containsKey(s[1])){
                                        String value=columnName.get(s[1]);
                                        columnName.put(s[1],value+weizhi+Utils.valueOf1(map.get(bkcourse)));
                                    }else{
                                        columnName.put(s[1],Utils.valueOf1(map.get(bkcourse)));
                                    }
                                }else{
                                    if(s[1]!=null){
                                        if(columnName.containsKey(s[1])){
                                            String value=columnName.get(s[1]);
                                            columnName.put(s[1],value+weizhi);
                                        }else{
                                            columnName.put(s[1],"");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle =new Bundle();
                    bundle.putSerializable( "columnName",(Serializable)columnName);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        // Adds the activity to the app's activity list, and onDestroy removes it again.
        ActivityColleror.addActivitymain(this);
        Intent intent = getIntent();
        outsideexurl = intent.getStringExtra("outsideexurl");
        System.out.println("外部扩展="+outsideexurl);
        // Turns HTML-escaped ampersands back into plain &, so decoding and the later request see
        // real parameter separators.
        outsideexurl = outsideexurl.replaceAll("&amp;","&");
        String title22 = intent.getStringExtra("title");
        title2.setText(title22);
        stockRefresh.setRefreshTriggerDistance(150);
        stockRefresh.setLoadTriggerDistance(120);
        stockRefresh.setHeaderView(new BlackBackHeader(this));
        stockRefresh.setFooterView(new WhiteBackFooter(this));
        stockRefresh.setLoadMoreEnable(true);
        stockRefresh.setOnRefreshListener(this);
        try {
             // assignment=1 turns on iscomp and multiSelect=1 turns on isDuoxuan. The adapter
             // takes both flags. If decoding throws, decode stays null.
             decode = URLDecoder.decode(outsideexurl, "UTF-8");
             if(decode.contains("assignment=1")){
                 iscomp = true;
             }
             if(decode.contains("multiSelect=1")){
                 isDuoxuan = true;
                 queding.setVisibility(View.VISIBLE);
             }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        workadapter = new WaiBuMuBiaoAdapter(getLayoutInflater(), listmap, infomap,this,iscomp,isDuoxuan);
        stockRecycler.setAdapter(workadapter);
        // setDisplay fills dispalus before autoRefresh starts the first load, so the column filter
        // in get already applies to the first response.
        setDisplay();
        stockRefresh.autoRefresh();
    }
    /*
       拿到直接要展示的字段返回前台
     */
    private void setDisplay() {
        // Decodes outsideexurl again on its own. Any exception is printed, and dispalus then stays
        // as far as it was filled.
        try {
           String decode = URLDecoder.decode(outsideexurl, "UTF-8");
           if(decode.contains("display")){
               String[] split = decode.split("display=");
               // Only the text after the first display= is read, up to the next &. For example,
               // display=name,dept.title&x=1 adds name and relative_dept_title.
               if(split[1].contains("&")){
                   String values = split[1].split("&")[0];
                   String[] split1 = values.split(",");
                   for(int i = 0;i<split1.length;i++){
                       if(split1[i].contains(".")){
                           String str="relative_"+ split1[i].replace(".", "_");
                           dispalus.put(str,"display");
                       }else{
                           dispalus.put(split1[i],"display");
                       }
                   }
               }else{
                   String[] split1 = split[1].split(",");
                   for(int i = 0;i<split1.length;i++){
                       if(split1[i].contains(".")){
                           String str="relative_"+ split1[i].replace(".", "_");
                           dispalus.put(str,"display");
                       }else{
                           dispalus.put(split1[i],"display");
                       }
                   }
               }
           }
       } catch (Exception e) {
         e.printStackTrace();
         }
    }
    //刷新
    public void get(String post) {
        // Fetches page x on a new thread and reports back to the handler. An empty response sends
        // 1, code 0 sends 2, and any other code sends 5 with the server's message.
        final String post1 = post;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Called before the URL is built. Its result is not used here.
                RequsetManagerApp.getInstance().getPass();
              final String url = APIddress.GONGDAN + APIddress.GETFROMDATA + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&page="
                      +x + "&page_size=10"+ "&support_id=" +LoginMessage.getInstance().uid+ "&vendor_id="+LoginMessage.getInstance().companyid+"&outsideexurl="+outsideexurl;
                String s = "";
                // Any filter body turns the request into a POST to the same URL.
                if(!post1.equals("")){
                    s = RequsetManagerApp.getInstance().post(url, post1);
                }else{
                    s = RequsetManagerApp.getInstance().get(url);
                }
                System.out.println("获取表单外部目标1=="+outsideexurl);

                if (!s.equals("")) {
                    try {
                        JSONObject json = new JSONObject(s);
                        if (Integer.parseInt(String.valueOf(json.get("code"))) == 0) {
                            try {
                                Object data = json.get("data");
                                JSONObject json2 = new JSONObject(data.toString());
                                String rows = json2.getString("rows");
                                // An empty rows string leaves the previous infomap in place, while
                                // cPara and the column list are still replaced.
                                if (rows != null && !rows.equals("")) {
                                    infomap = JsonUtil.parser(rows, infomap.getClass());
                                }
                                cPara = json2.getString("cPara");
                                Object fieldNames = json2.get("FieldNames");
                                JSONArray array = new JSONArray(fieldNames.toString());
                                // listmap is rebuilt from FieldNames. With dispalus empty, every
                                // column is kept. Otherwise only columns whose columnName is
                                // marked display are kept.
                                listmap.clear();
                                for(int i = 0;i<array.length();i++){
                                    Object obj = array.get(i);
                                    JSONObject json1 = new JSONObject(obj.toString());
                                    Iterator<String> iterator = json1.keys();
                                    Map<String,String> map = new HashMap<>();
                                    while(iterator.hasNext()){
                                        String i1 = iterator.next();
                                        map.put(i1,json1.get(i1).toString());
                                    }
                                    String columnName = map.get("columnName");
                                    String display = dispalus.get(columnName);
                                    if(dispalus.size()>0){
                                        if(display!=null&&display.equals("display")){
                                            listmap.add(map);
                                        }
                                    }else{
                                        listmap.add(map);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Sent even if parsing threw partway, so the adapter gets whatever
                            // infomap and cPara hold at that point.
                            handler.sendEmptyMessage(2);
                        }else{
                            String messages = json.get("message").toString();
                            Message message = new Message();
                            Bundle data=new Bundle();
                            data.putString("message", messages);
                            message.what=5;
                            message.setData(data);
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    //增加
    public void add(String post) {
        // Fetches the next page the same way as get, but replaces addmap in place of infomap. It
        // sends 6 for rows, 3 for an empty page, 4 for null or no response, and 5 for a non-zero
        // code.
        final String post1 = post;
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                final String url = APIddress.GONGDAN + APIddress.GETFROMDATA + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&page="
                        +x + "&page_size=10"+ "&support_id=" +LoginMessage.getInstance().uid+ "&vendor_id="+LoginMessage.getInstance().companyid+"&outsideexurl="+outsideexurl;
                String s = "";
                if(!post1.equals("")){
                    s = RequsetManagerApp.getInstance().post(url, post1);
                }else{
                    s = RequsetManagerApp.getInstance().get(url);
                }
                System.out.println("获取表单外部目标2=="+outsideexurl);
                if (!s.equals("")) {
                    try {
                        JSONObject json = new JSONObject(s);
                        if (Integer.parseInt(String.valueOf(json.get("code"))) == 0) {
                            try {
                                Object data = json.get("data");
                                JSONObject json2 = new JSONObject(data.toString());
                                String Data = json2.getString("rows");
                                // addmap is cleared and then reassigned, so it always holds only
                                // the latest page.
                                addmap.clear();
                                addmap = JsonUtil.parser(Data, addmap.getClass());
                                if (addmap != null) {
                                    if (addmap.size() > 0) {
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        handler.sendEmptyMessage(3);
                                    }
                                } else {
                                    handler.sendEmptyMessage(4);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Unlike get, this message 5 carries no data bundle.
                            handler.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        }).start();
    }
    private boolean iscomp;
    private boolean isDuoxuan;
    private  String cPara;
    /**
     * The handler is created as a field while the activity is built on the main thread, so each
     * message below runs there and may touch the views.
     */
    Handler handler=new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            // An empty response on any request only ends the refresh or load animations. x is left
            // as it is.
            if (message.what == 1) {
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
            } else if (message.what == 2) {
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
                workadapter.res(infomap,cPara);
            } else if (message.what == 3) {
                // An empty page undoes the increment from onLoading, so the next pull asks for the
                // same page again.
                x--;
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
                Utils.showShortToast(MyApplication.getContext(),"数据就这么多了");
            } else if (message.what == 4) {
                // A null or missing response also steps x back before the error toast is shown.
                x--;
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
                Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.network_anomalies));
            }else if (message.what == 5) {
                // Shows the server's message in the cwts view.
                cwts.setVisibility(View.VISIBLE);
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
                String messages = message.getData().getString("message");
                cwts.setText(messages);
            }else if (message.what == 6) {
                if (stockRefresh.isRefreshing()) {
                    stockRefresh.refreshComplete();
                }
                stockRefresh.loadMoreComplete();
                // Appends the latest page to the adapter's rows.
                workadapter.add(addmap);
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing in this class.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate.
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 with the current filter body.
        x = 1;
        get(post);
    }

    @Override
    public void onLoading() {
        // The page counter is raised first, and messages 3 and 4 lower it again if the page brings
        // nothing.
        x++;
        add(post);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkSparlistSheet message) {
        shaixuaninfo = message.getLists();
        post = JsonUtil.objectToString(shaixuaninfo);
        stockRefresh.autoRefresh();
        shaixuan.setImageResource(R.mipmap.shaixuan);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(WorkparechongzhiSheet message) {
        shaixuaninfo.clear();
        post = "";
        stockRefresh.autoRefresh();
        shaixuan.setImageResource(R.mipmap.huishaixuan);

    }
    /**
     * Called by the ViewBinder's debounced listeners for goback and shaixuanlay only.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.shaixuanlay) {
            // Saves the current column list under zichanbiao in the cascade preferences for the
            // filter screen, then opens it with the current conditions and laiyuan set to sheet.
            SharedPreferences sharedPreferencec = MyApplication.getContext().getSharedPreferences("cascade", MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedPreferencec.edit();
            editor1.putString("zichanbiao", JsonUtil.objectToString(listmap));
            editor1.commit();
            Intent intent2 = new Intent(this, WorkSpareShaixuan.class);
            intent2.putExtra("info", (Serializable) shaixuaninfo);
            intent2.putExtra("laiyuan", "sheet");
            startActivity(intent2);
            overridePendingTransition(R.anim.push_left_in, R.anim.work);
        }
    }
}
