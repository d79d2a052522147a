/*
 * Renders a titled list of client ID entries inside a host LinearLayout and turns taps on them
 * into remote-session launches, edit or add screens, and server-side deletes. UniqueNumberItem and
 * its inner adapter hold the same List object, so setlist, setinfo and the delete handler all
 * change it and then call UniqueBase.setinfo to redraw. Each entry's messageType picks its row: 1
 * a plain row with a remote button, 2 a swipe row with edit, delete and remote actions, 3 the add
 * row. Deletes run on a worker thread and report back through the Handler, which updates the
 * progress dialog and removes the row. Edit and add screens are started with request code 90, and
 * setinfo and setlist are the public ways to apply changed or new entries.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.MyListView;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.company.NineBitIDMess;
import com.example.administrator.bangya.company.NineBitIdInfo;
import com.example.administrator.bangya.im.view.SwipeMenuLayout;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.FunctionSwitch;

import aldaza.com.MainActivity;
import aldaza.remote.RemoteGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UniqueNumberItem {

    /**
     * Shared by the delete flow: shown before the request starts and updated, then dismissed, by
     * the handler.
     */
    private final TintDialog2 tintDialog2;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinearLayout linearLayout;


    /**
     * Passed to the remote-session screen as its name extra and stored in RemoteGlobal.remoteName.
     */
    private String name;
    private String uniqueNumbername;
    /**
     * Sent as the cid value with every edit, add and delete request.
     */
    private String cId;
    private UniqueBase uniqueBase;
    /**
     * Replaced in the constructor by the caller's list, so this field, the adapter and the caller
     * all see the same entries and the same changes.
     */
    private List<NineBitIDMess> list = new ArrayList();

    public UniqueNumberItem(Activity activity, LinearLayout linearLayout, String title, List<NineBitIDMess> list, LayoutInflater layoutInflater, String name, String cId,String uniqueNumbername) {
        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.linearLayout = linearLayout;
        this.name = name;
        this.cId = cId;
        this.list=list;
        tintDialog2 = new TintDialog2(activity);
        // Must be assigned before creatrView, because the adapter copies this value when it is
        // built.
        this.uniqueNumbername=uniqueNumbername;
        creatrView(title, list, layoutInflater);
    }

    /**
     * Builds the title block, attaches the adapter to the MyListView inside it and appends the
     * block to the host layout; the local linearLayout shadows the field, which stays the host.
     */
    private void creatrView(String title, List<NineBitIDMess> list, LayoutInflater layoutInflater) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.uniquewunmberinfo, null);
        int dimen = Utils.dipToPixel(activity, 50);
        linearLayout.setMinimumHeight(dimen);
        TextView textView = (TextView) linearLayout.findViewById(R.id.title);
        textView.setText(title);
        MyListView myListView = (MyListView) linearLayout.findViewById(R.id.mylistview);
        uniqueBase = new UniqueBase(list,"", tintDialog2,this.uniqueNumbername);
        myListView.setAdapter(uniqueBase);
        this.linearLayout.addView(linearLayout);
    }
    /**
     * Inserts before the current last entry so whatever sits at the end stays last: with 3 entries
     * the new one goes to index 2 and the old third moves to index 3. The list needs at least one
     * entry, since on an empty list the index is -1 and add throws.
     */
    public void setlist(NineBitIDMess mess){
        list.add(list.size()-1,mess);
        uniqueBase.setinfo(list);
    }

    /**
     * Overwrites the ID and remarks of an existing entry in place; position must be a valid index,
     * such as the one sent in the edit intent.
     */
    public void setinfo(String id, String info, int position) {
        list.get(position).messge = info;
        list.get(position).id = id;
        uniqueBase.setinfo(list);
    }

    /**
     * No view recycling: getView inflates a fresh row on each call, so the ViewHolder classes only
     * hold views for the duration of that call.
     */
    class UniqueBase extends BaseAdapter {
        List<NineBitIDMess> list = new ArrayList<>();
        private String uniqueNumbername;

        /**
         * Keeps the caller's list by reference rather than copying it.
         */
        public UniqueBase(List<NineBitIDMess> list, String cId, TintDialog2 tintDialog2,String uniqueNumbername) {
            this.list = list;
            this.uniqueNumbername=uniqueNumbername;

        }

        /**
         * Called after each change to point at the list and redraw; since it is normally the same
         * object, the redraw is what matters.
         */
        public void setinfo(List<NineBitIDMess> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Works in two passes over the entry's messageType: the first switch inflates the layout
         * and looks up its views, the second fills them and wires the listeners. Listeners capture
         * the index i, so a click acts on whatever entry sits at that index when it fires.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            ViewHolder2 viewHolder2 = null;
            switch (list.get(i).messageType) {
                case 1:
                    viewHolder = new ViewHolder();
                    view = LayoutInflater.from(activity).inflate(R.layout.unjiuweiid, null);
                    viewHolder.imageView = view.findViewById(R.id.image);
                    viewHolder.textView = view.findViewById(R.id.text);
                    viewHolder.textView2 = view.findViewById(R.id.text2);
                    break;
                case 2:
                    viewHolder2 = new ViewHolder2();
                    view = LayoutInflater.from(activity).inflate(R.layout.ninebitiddelete, null);
                    viewHolder2.imageView = view.findViewById(R.id.image);
                    viewHolder2.imageView2 = view.findViewById(R.id.image2);
                    viewHolder2.imageView3 = view.findViewById(R.id.image3);
                    viewHolder2.textView = view.findViewById(R.id.text1);
                    viewHolder2.textView2 = view.findViewById(R.id.text2);
                    viewHolder2.textView3 = view.findViewById(R.id.delete);
                    viewHolder2.swipeMenuLayout = view.findViewById(R.id.swipe);
                    viewHolder2.constraintLayout = view.findViewById(R.id.layoutContainer);
                    break;
                default:
                    break;
            }

            switch (list.get(i).messageType) {
                case 1:
                    viewHolder.textView.setText(list.get(i).id);
                    // Empty remarks hide the second line so the row collapses to the ID alone;
                    // messge must not be null here.
                    if (list.get(i).messge.isEmpty()) {
                        viewHolder.textView2.setVisibility(View.GONE);
                    } else {
                        viewHolder.textView2.setVisibility(View.VISIBLE);
                    }
                    viewHolder.textView2.setText(list.get(i).messge);
                    viewHolder.imageView.setOnClickListener(new View.OnClickListener() {// 远程
                        @Override
                        public void onClick(View view) {

                            // The stored login function flags are Base64-decoded and parsed;
                            // remote help is launched when remoteAssistance is missing or "0",
                            // otherwise a no-permission toast is shown.
                            FunctionSwitch functionSwitch = JsonUtil.parser(BASE64.base64Decode(MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("loginfunc", "")), FunctionSwitch.class);
                             if (functionSwitch.remoteAssistance==null||functionSwitch.remoteAssistance.equals("0")){
                                 // Sets the laiyuan flag in the yuncheng preferences to true
                                 // before the launch.
                                 SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences("yuncheng", Context.MODE_PRIVATE).edit();
                                 edit.putBoolean("laiyuan", true);
                                 edit.apply();
                                 // RemoteGlobal is set in addition to the intent extras, so code
                                 // reading these statics sees the selected entry.
                                 RemoteGlobal.remoteName = name;
                                 RemoteGlobal.remoteId = list.get(i).id;
                                 SharedPreferences loginmessge = MyApplication.getContext().getSharedPreferences("logininfo", Context.MODE_PRIVATE);
                                 String login = loginmessge.getString("login", "");
                                 // Drops the first 13 characters and the last one of the stored
                                 // login string, so it must be at least 14 characters long; a
                                 // 20-character value keeps characters 13 to 18, six in all.
                                 login = login.substring(13, login.length() - 1);
                                 Intent intent = new Intent();
                                 intent.putExtra("login", login);
                                 intent.putExtra("name", name);
                                 intent.putExtra("id", list.get(i).id);
                                 intent.putExtra("remarks", list.get(i).messge);
                                 intent.putExtra("pattern", LoginMessage.getInstance().pattern);
                                 intent.setClass(activity, MainActivity.class);
                                 activity.startActivity(intent);
                                 activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                             }else {
                                 Utils.showShortToast(MyApplication.getContext(),"没有权限");
                             }
                        }
                    });
                    break;
                case 2:
                    // Listeners need a final reference to this row's holder to expand its swipe
                    // menu.
                    final ViewHolder2 finalViewHolder = viewHolder2;
                    viewHolder2.textView.setText(list.get(i).id);
                    if (list.get(i).messge.isEmpty()) {
                        viewHolder2.textView2.setVisibility(View.GONE);
                    } else {
                        viewHolder2.textView2.setVisibility(View.VISIBLE);
                    }
                    viewHolder2.textView2.setText(list.get(i).messge);
                    // The first image expands the swipe menu from code, the same result as swiping
                    // the row.
                    viewHolder2.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalViewHolder.swipeMenuLayout.smoothExpand();
                        }
                    });
                    // Tapping the row body or the second image opens NineBitIdInfo in edit mode
                    // (type 2) with the entry's ID, remarks and list position; the position extra
                    // is the index setinfo expects.
                    viewHolder2.constraintLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent();
                            intent.putExtra("type", 2);
                            intent.putExtra("cid", cId);
                            intent.putExtra("id", list.get(i).id);
                            intent.putExtra("position", i);
                            intent.putExtra("uniqueNumbername", uniqueNumbername);

                            intent.putExtra("remarks", list.get(i).messge);
                            intent.setClass(activity, NineBitIdInfo.class);
                            activity.startActivityForResult(intent, 90);
                            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        }
                    });
                    viewHolder2.imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent();
                            intent.putExtra("type", 2);
                            intent.putExtra("cid", cId);
                            intent.putExtra("id", list.get(i).id);
                            intent.putExtra("position", i);
                            intent.putExtra("uniqueNumbername", uniqueNumbername);

                            intent.putExtra("remarks", list.get(i).messge);
                            intent.setClass(activity, NineBitIdInfo.class);
                            activity.startActivityForResult(intent, 90);
                            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        }
                    });
                    // Delete shows the progress dialog, sends the request off the main thread and
                    // reports back through handler: what 2 carries the success text and position,
                    // what 3 a failure text.
                    viewHolder2.textView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            tintDialog2.tintDialog("删除中...");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // The request body is a JSON object holding the old ID, the
                                    // cid and type "d".
                                    Map<String,String> stringMap = new HashMap<String, String>();
                                    stringMap.put("client_id_old", list.get(i).id);
                                    stringMap.put("cid", cId);
                                    stringMap.put("type", "d");
                                    String json = JsonUtil.objectToString(stringMap);

                                    String result = new GetNetWork().editnineid(json);
                                    // An empty response is reported as a network failure.
                                    if (result.equals("")) {
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("info", "网络异常");
                                        message.what = 3;
                                        message.setData(bundle);
                                        handler.sendMessage(message);
                                    } else {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // code is read through String.valueOf so a numeric or
                                            // a string value both parse; 0 means success, and
                                            // data.success holds the text to show.
                                            int co = Integer.parseInt(String.valueOf(jsonObject.get("code")));
                                            if (co == 0) {
                                                JSONObject object = (JSONObject) jsonObject.get("data");

                                                String info = object.get("success").toString();
                                                Message message = new Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("info", info);
                                                // The index is taken when the request is sent; the
                                                // handler removes that index once the reply arrives.
                                                bundle.putInt("position", i);
                                                message.what = 2;
                                                message.setData(bundle);
                                                handler.sendMessage(message);
                                            } else {

                                                // A non-zero code shows the server's message text as
                                                // the failure.
                                                String message1 = jsonObject.get("message").toString();

                                                Message message = new Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("info", message1);
                                                message.what = 3;
                                                message.setData(bundle);
                                                handler.sendMessage(message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("info", "服务器异常");
                                            message.what = 3;
                                            message.setData(bundle);
                                            handler.sendMessage(message);
                                        }
                                    }

                                }
                            }).start();

                        }
                    });
                    // Same permission check and remote launch as the plain row's button.
                    viewHolder2.imageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            FunctionSwitch functionSwitch = JsonUtil.parser(BASE64.base64Decode(MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("loginfunc", "")), FunctionSwitch.class);
                            if (functionSwitch.remoteAssistance==null||functionSwitch.remoteAssistance.equals("0")){
                                SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences("yuncheng", Context.MODE_PRIVATE).edit();
                                edit.putBoolean("laiyuan", true);
                                edit.apply();
                                RemoteGlobal.remoteName = name;
                                RemoteGlobal.remoteId = list.get(i).id;
                                SharedPreferences loginmessge = MyApplication.getContext().getSharedPreferences("logininfo", Context.MODE_PRIVATE);
                                String login = loginmessge.getString("login", "");
                                login = login.substring(13, login.length() - 1);
                                Intent intent = new Intent();
                                intent.putExtra("login", login);
                                intent.putExtra("name", name);
                                intent.putExtra("id", list.get(i).id);
                                intent.putExtra("remarks", list.get(i).messge);
                                intent.putExtra("pattern", LoginMessage.getInstance().pattern);
                                intent.setClass(activity, MainActivity.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }else {
                                Utils.showShortToast(MyApplication.getContext(),"没有权限");
                            }
                        }
                    });
                    break;
                // Add row: opens NineBitIdInfo in add mode (type 3) with no ID or position;
                // setlist inserts new entries ahead of the last one.
                case 3:

                    //添加
                    view = LayoutInflater.from(activity).inflate(R.layout.ninebitidadd, null);
                    ImageView image = view.findViewById(R.id.image);
                    ImageView image2 = view.findViewById(R.id.image2);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.putExtra("type", 3);
                            intent.putExtra("cid", cId);
                            intent.putExtra("uniqueNumbername", uniqueNumbername);
                            intent.setClass(activity, NineBitIdInfo.class);
                            activity.startActivityForResult(intent, 90);
                            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        }
                    });
                    break;
                default:
                    break;
            }
            return view;
        }

        class ViewHolder {
            ImageView imageView;
            TextView textView;
            TextView textView2;
        }

        class ViewHolder2 {
            TextView textView;
            TextView textView2;
            TextView textView3;
            ImageView imageView;
            ImageView imageView2;
            ImageView imageView3;
            SwipeMenuLayout swipeMenuLayout;
            ConstraintLayout constraintLayout;

        }
    }


    /**
     * Bound to the thread that creates this object, so worker results reach the dialog and the
     * adapter on that thread. what 1 closes the dialog; what 2 shows success, removes the deleted
     * entry and redraws; what 3 shows the failure. Both 2 and 3 schedule what 1 after 1000 ms, so
     * the result stays visible for a second.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                tintDialog2.diss();
            } else if (msg.what == 2) {
                Bundle data = msg.getData();
                String info = data.getString("info");
                tintDialog2.setInfoSuccess(info);
                int anInt = data.getInt("position");
                handler.sendEmptyMessageDelayed(1, 1000);

                // Removal happens only after the server reported success, and the redraw follows
                // at once so the list and the screen agree.
                list.remove(anInt);
                uniqueBase.setinfo(list);
            } else if (msg.what == 3) {
                Bundle data = msg.getData();
                String info = data.getString("info");
                tintDialog2.setShibai(info);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            return false;
        }
    });
}
