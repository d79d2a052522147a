/*
 * Shows visitor queues grouped by skill group in a RecyclerView, and starts a service session when
 * a queue item is clicked. set() turns a JSON object into a list of single-entry maps and hands
 * it, along with groupMap, to GroupQueuAdapter. A click posts event 200 and then runs startService
 * through HttpManager. The returned status decides which QueueActivityEvent is posted, and a
 * success also records sayHi and robotChatID in Variable's shared maps. set() needs onCreateView
 * to have run first, because it uses the adapter created there.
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能组
 */
public class Skillsgroup extends Fragment implements OnCustomerQueenItemClickListener {
    /**
     * Each element holds exactly one entry: a skill group key and its parsed queue items. The list
     * is cleared and rebuilt on every set() call.
     */
    private List<HashMap<String, ArrayList<VisitorQueueListItem>>> grouplist = new ArrayList<>();
    private RecyclerView recyclerView;
    private GroupQueuAdapter groupQueuAdapter;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personalqueue, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupQueuAdapter = new GroupQueuAdapter(getActivity(), true);
        recyclerView.setAdapter(groupQueuAdapter);
        // Registers this fragment so the adapter's item clicks reach OnQueenItemClick.
        groupQueuAdapter.setListener(this);
        return view;
    }

    /**
     * Keys of groupJsonData are skill group names and their values are JSON arrays of queue items.
     * For example, {"a":[...],"b":[...]} yields two maps in key iteration order. A null
     * groupJsonData leaves the list empty, but the adapter is still refreshed.
     */
    public void set(JSONObject groupJsonData, Map<String, String> groupMap) {
        grouplist.clear();
        Iterator iterator;
        if (groupJsonData != null)
            for (iterator = (groupJsonData).keys(); iterator.hasNext(); ) {
                String skillGroup = (String) iterator.next();
                HashMap<String, ArrayList<VisitorQueueListItem>> map = new HashMap<String, ArrayList<VisitorQueueListItem>>();
                try {
                    // The value is re-parsed from its string form. If it is not a valid JSON
                    // array, the JSONException skips only that group and the rest are still added.
                    ArrayList<VisitorQueueListItem> itemList = ImJsonManager.getQueueListByJsonArray(new JSONArray(groupJsonData.get(skillGroup).toString()));
                    map.put(skillGroup, itemList);
                    grouplist.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        groupQueuAdapter.refskill(grouplist, groupMap);
    }

    @Override
    public void OnQueenItemClick(VisitorQueueListItem visitorQueueListItem, View view) {
        // These values are copied into final locals so the Runnable below can read them after this
        // method returns.
        final String firstJid = visitorQueueListItem.getJid();
        final String interfaceJid = Bw8MessageManager.getFirstJidByStringFullJid(visitorQueueListItem.getRoomJid());
        final String chatId = visitorQueueListItem.getChatId();
        final String group = visitorQueueListItem.getGroupId();
        //讓wait queue activity顯示dialog
        QueueActivityEvent eventData = new QueueActivityEvent();
        // Event type 200 is posted before the request starts, so the dialog shows while
        // startService runs.
        eventData.setEventType(200);
        EventBus.getDefault().post(eventData);
        //執行start service操作
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // The passphrase is recomputed from Constant.PASS_WORD on each click and passed to
                // startService with the item's jids, chat id and group.
                String pasword = RequestManager.getInstance().getPassphrase2(Constant.PASS_WORD);
                JSONObject startServiceResult = RequestManager.getInstance().startService(Constant.USER_NAME, Constant.AGENT_ID, Constant.SERVICE_ID, firstJid, interfaceJid, chatId, pasword, group);
                String code = null;
                try {
                    // If the result has no "status" key, the JSONException leaves code null and
                    // the event type 6 branch runs.
                    code = startServiceResult.get("status").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code == null) {
                    QueueActivityEvent eventData = new QueueActivityEvent();
                    eventData.setEventType(6);
                    EventBus.getDefault().post(eventData);
                } else if (code.equals("0")) {//start service 无错误
                    try {
                        JSONObject tempData = new JSONObject(startServiceResult.get("data").toString());
                        JSONArray chatListArray = new JSONArray(tempData.get("chatList").toString());
                        // Only the first entry of chatList is read for robotChatID. An empty
                        // chatList throws JSONException, which the catch below handles.
                        JSONObject firstChat = new JSONObject(chatListArray.get(0).toString());
                        String robotChatId = firstChat.get("robotChatID").toString();
                        String sayHi = tempData.get("sayHi").toString();
                        String lowerJid = interfaceJid.toLowerCase();//接口号要小写，sayHi和robotchatId都是以这个为key的
                        // put replaces any values stored earlier for the same lowercased interface
                        // jid.
                        Variable.canSayHiMap.put(lowerJid, sayHi);
                        Variable.robotChatIdMap.put(lowerJid, robotChatId);
                    } catch (JSONException e) {
                        // A parse failure here posts no event, so nothing reports this path.
                        e.printStackTrace();
                    }


                } else if (code.equals("1013")) {//不能start service  刷新队列  弹出提示
                    //通知activity关闭dialog，重新请求队列
                    QueueActivityEvent eventData = new QueueActivityEvent();
                    // Statuses 1013, 1003, 1004 and 1011 each post event type 1, with
                    // requestResult 2, 3, 4 and 5 respectively, then ask for a queue refresh.
                    eventData.setEventType(1);
                    eventData.setRequestResult(2);
                    EventBus.getDefault().post(eventData);
                    getVisitorQueue();
                } else if (code.equals("1003")) {//不能start service 刷新队列  弹出提示
                    //通知activity关闭dialog，重新请求队列
                    QueueActivityEvent eventData = new QueueActivityEvent();
                    eventData.setEventType(1);
                    eventData.setRequestResult(3);
                    EventBus.getDefault().post(eventData);
                    getVisitorQueue();
                } else if (code.equals("1004")) {//不能start service 刷新队列  弹出提示
                    //通知activity关闭dialog，重新请求队列
                    QueueActivityEvent eventData = new QueueActivityEvent();
                    eventData.setEventType(1);
                    eventData.setRequestResult(4);
                    EventBus.getDefault().post(eventData);
                    getVisitorQueue();
                } else if (code.equals("1011")) {
                    //不能start service 刷新队列  弹出提示
                    //通知activity关闭dialog，重新请求队列
                    QueueActivityEvent eventData = new QueueActivityEvent();
                    eventData.setEventType(1);
                    eventData.setRequestResult(5);
                    EventBus.getDefault().post(eventData);
                    getVisitorQueue();
                } else {//其他错误  弹出提示  不刷新队列
                    QueueActivityEvent eventData = new QueueActivityEvent();
                    eventData.setEventType(6);
                    EventBus.getDefault().post(eventData);
                }
            }
        });
    }

    //刷新访客队列
    public void getVisitorQueue() {
        // No request is made here. Event type 201 is posted, and the code that receives it does
        // the refresh.
        QueueActivityEvent eventData = new QueueActivityEvent();
        eventData.setEventType(201);
        EventBus.getDefault().post(eventData);
    }
}
