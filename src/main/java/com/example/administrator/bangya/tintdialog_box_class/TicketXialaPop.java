/*
 * Shows a full-screen popup that lists choices parsed from a JSON object string, with a leading
 * "--" row followed by one row per non-empty value. The constructor parses the data and builds the
 * list and listeners. start tells the adapter the current selection and shows the popup. Tapping a
 * row reports its key, name and the construction-time tag through goback, then dismisses the
 * popup.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.TicketXialaAdapter;
import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于工单选择下拉
 */

public class TicketXialaPop {

    private Activity activity;

    private LayoutInflater layoutInflater;
    private PopupWindow pop2 = null;
    private View popviews;
    private ImageView imageView;//返回按钮
    private TextView title;//弹窗标题
    private ListView listView;//数据列表
    private TicketXialaAdapter ticketXialaAdapter;
    /**
     * Index 0 is always the "--" placeholder with an empty companid. The entries after it follow
     * the JSON object's key iteration order.
     */
    private List<User> list = new ArrayList<>();
    public Goback goback;
    /**
     * JSON object text in which each key becomes an entry's companid and each value becomes its
     * display name.
     */
    private String post;

    public void setGoback(Goback g) {
        goback = g;
    }

    //回调方法
    public interface Goback {
        void back(String companid,String name,String tag);
    }

    public TicketXialaPop(Activity activity, LayoutInflater layoutInflater,String title,String post,String tag) {
        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.post = post;       //json数据
        initPhoto2(title,tag);
    }

    //tag-弹框标识
    public void initPhoto2(String string,final String tag) {

        popviews = layoutInflater.inflate(R.layout.ticket_xiala_popupwindow, null);
        pop2 = new PopupWindow(activity);
        pop2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop2.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setContentView(popviews);

        imageView = (ImageView) popviews.findViewById(R.id.goback);
        title = (TextView) popviews.findViewById(R.id.titletext);
        listView = (ListView) popviews.findViewById(R.id.listview);

        // Added before parsing, so list position 0 always means "no choice" to the click handler.
        list.add(new User("--","","1","","","","",""));
        try {
            JSONObject jsonObject = new JSONObject(post);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                String str = jsonObject.get(key).toString();
                // Empty values are skipped. Example: {"a":"X","b":""} gives the rows "--" and "X",
                // where "X" carries companid "a".
                if(!str.equals("")){
                    list.add(new User(str,key,"1","","","","",""));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ticketXialaAdapter = new TicketXialaAdapter(activity,list);
        listView.setAdapter(ticketXialaAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(goback != null){
                    // For the placeholder, whose companid is empty, the name is passed as "". If
                    // goback is null, the tap is ignored and the popup stays open.
                    goback.back(list.get(i).companid,list.get(i).companid.equals("") ? "" : list.get(i).getName(),tag);
                    pop2.dismiss();
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop2.dismiss();
            }
        });
        title.setText(string);

    }
    public void start(String object){
        // A freshly inflated, unattached activity_main view is used as the anchor for
        // showAtLocation.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.activity_main,null);
        // The adapter receives the current selection before the popup is shown, so the list is
        // drawn with it already set.
        ticketXialaAdapter.setId(object);
        pop2.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //隐藏软件盘
        InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

}
