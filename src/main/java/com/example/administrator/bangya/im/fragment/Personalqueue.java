/*
 * Lists waiting visitors in groups and lets the agent start serving one by tapping it. Queue data
 * is passed in through set, which turns each key of a JSON object into one group for
 * GroupQueuAdapter. A tap posts a type-200 QueueActivityEvent, then calls startService on a worker
 * thread and reports the outcome through further QueueActivityEvents. After each listed error
 * status, getVisitorQueue also posts type 201. The fragment does not register for events itself.
 */
package com.example.administrator.bangya.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.GroupQueuAdapter;
import com.example.administrator.bangya.im.bean.QueueActivityEvent;
import com.example.administrator.bangya.im.bean.VisitorQueueListItem;
import com.example.administrator.bangya.im.callback.OnCustomerQueenItemClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.global.Variable;
import com.example.administrator.bangya.im.manager.Bw8MessageManager;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.ImJsonManager;
import com.example.administrator.bangya.im.manager.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人排队的Fragment
 */
public class Personalqueue extends Fragment implements OnCustomerQueenItemClickListener {
    private View view;
    /**
     * Holds one single-key map per group. It is rebuilt on each set call and handed to the adapter
     * every time.
     */
    private List<HashMap<String, ArrayList<VisitorQueueListItem>>> grouplist = new ArrayList<>();
    private GroupQueuAdapter groupQueuAdapter;
    private RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The adapter is created here, so set needs onCreateView to have run first or
       // groupQueuAdapter is still null.
       view = inflater.inflate(R.layout.fragment_personalqueue, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupQueuAdapter = new GroupQueuAdapter(getActivity(),false);
        recyclerView.setAdapter(groupQueuAdapter);
        groupQueuAdapter.setListener(this);
        return view;
    }

    public void set(final JSONObject jsonObject){
        // Clearing first means a null object leaves an empty list on screen.
        grouplist.clear();
        if(jsonObject !=null) {
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                try {
                    HashMap<String, ArrayList<VisitorQueueListItem>> map = new HashMap<>();
                    // Each value is read back as text and parsed as a JSON array. A value that is
                    // not an array throws JSONException, and only that key is skipped.
                    map.put(key, ImJsonManager.getQueueListByJsonArray(new JSONArray(jsonObject.get(key).toString())));
                    grouplist.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Refreshes the adapter once after all keys, so one call redraws every group.
        groupQueuAdapter.ref(grouplist);
    }

    /**
     * 点击排队中的item，开启服务
     */
    @Override
    public void OnQueenItemClick(final VisitorQueueListItem item, View v) {
        final String myJid = item.getJid();
        // The admin JID taken from the room JID becomes, once lowercased, the key for the shared
        // maps filled on success.
        final String adminJid = Bw8MessageManager.getFirstJidByStringFullJid(item.getRoomJid());
        final String chatId = item.getChatId();
        final QueueActivityEvent event = new QueueActivityEvent();
        // Type 200 is posted on the calling thread before the request is queued, so listeners see
        // it before any result event.
        event.setEventType(200);
        EventBus.getDefault().post(event);
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // Runs on the HttpManager thread. startService receives the password as returned
                // by getPassphrase2, not the stored value.
                String encryptPass = RequestManager.getInstance().getPassphrase2(Constant.PASS_WORD);
                JSONObject jsonObject = RequestManager.getInstance().startService(Constant.USER_NAME, Constant.AGENT_ID, Constant.SERVICE_ID,
                        myJid, adminJid, chatId, encryptPass);
                String code = null;
                try {
                    // A missing status field throws; code then stays null and is reported below as
                    // type 6.
                    code = jsonObject.get("status").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(code == null){
                    QueueActivityEvent event1 = new QueueActivityEvent();
                    event1.setEventType(6);
                    EventBus.getDefault().post(event1);
                    return;
                }
                // This branch posts no event. It only records data.sayHi and the robotChatID of
                // chatList entry 0 for this admin JID, and any parse failure just logs.
                if(code.equals("0")){    //表示请求结果成功
                    try {
                        JSONObject data = new JSONObject(jsonObject.get("data").toString());
                        JSONArray chatList = new JSONArray(data.get("chatList").toString());
                        JSONObject chatInfo = new JSONObject(chatList.get(0).toString());
                        String roboChatId = chatInfo.get("robotChatID").toString();
                        String sayHi = data.get("sayHi").toString();
                        String lowerAdminJid = adminJid.toLowerCase();
                        // Keys are stored lowercased, so readers of these shared maps must
                        // lowercase the JID to find the entry.
                        Variable.canSayHiMap.put(lowerAdminJid, sayHi);
                        Variable.robotChatIdMap.put(lowerAdminJid, roboChatId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(code.equals("1013")){
                    // Each of the four listed status codes posts type 1 with its own requestResult
                    // (1013 gives 2, 1003 gives 3, 1004 gives 4, 1011 gives 5) and then a type-201
                    // event; any other code posts type 6 and nothing more.
                    QueueActivityEvent event1 = new QueueActivityEvent();
                    event1.setEventType(1);
                    event1.setRequestResult(2);
                    EventBus.getDefault().post(event1);
                    getVisitorQueue();
                }else if(code.equals("1003")){
                    QueueActivityEvent event1 = new QueueActivityEvent();
                    event1.setEventType(1);
                    event1.setRequestResult(3);
                    EventBus.getDefault().post(event1);
                    getVisitorQueue();
                }else if(code.equals("1004")){
                    QueueActivityEvent event1 = new QueueActivityEvent();
                    event1.setEventType(1);
                    event1.setRequestResult(4);
                    EventBus.getDefault().post(event1);
                    getVisitorQueue();
                }else if(code.equals("1011")){
                    QueueActivityEvent event1 = new QueueActivityEvent();
                    event1.setEventType(1);
                    event1.setRequestResult(5);
                    EventBus.getDefault().post(event1);
                    getVisitorQueue();
                }else{
                    QueueActivityEvent event1 = new QueueActivityEvent();
                    event1.setEventType(6);
                    EventBus.getDefault().post(event1);
                }
            }
        });
    }

    /**
     * Only posts type 201 from the calling thread, here the worker thread. Whoever handles that
     * event reloads the queue.
     */
    public void getVisitorQueue(){
        QueueActivityEvent event = new QueueActivityEvent();
        event.setEventType(201);
        EventBus.getDefault().post(event);
    }
}
