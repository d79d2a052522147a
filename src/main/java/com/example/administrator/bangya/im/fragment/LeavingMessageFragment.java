/*
 * Shows the agent's leave-message list in a pull-to-refresh RecyclerView and keeps the home
 * screen's summary of it current. getLeaveMessage fetches on a worker thread and posts a type-1
 * LeaveMessageEvent back to this fragment. onReceiveMessage then swaps in the list on the main
 * thread and ends any running refresh. The same fetch posts a type-13 MessageFragmentEvent with
 * the count and the first entry, and can queue a system notification through the handler. Tapping
 * a row opens LeaveMessageActivity, and the msgId it returns removes that row locally and re-sends
 * the summary.
 */
package com.example.administrator.bangya.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.activity.LeaveMessageActivity;
import com.example.administrator.bangya.im.adapter.LeaveMessageAdapter;
import com.example.administrator.bangya.im.bean.LeaveMessage;
import com.example.administrator.bangya.im.bean.LeaveMessageEvent;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.callback.OnLeaveMessageItemClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.ByNotificationManager;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import aldaza.remote.RecyclerDivider3;
import com.example.administrator.bangya.im.view.WhiteBackHeader;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own item-click and pull-refresh listener, so adapter taps and refresh gestures come
 * back to the methods below.
 */
public class LeavingMessageFragment extends Fragment implements OnLeaveMessageItemClickListener, PullRefreshLayout.OnRefreshListener{
    /**
     * Backs the adapter. It is replaced whole on each type-1 event and shrunk in place by
     * onActivityResult, and is read only on the main thread, since the worker thread uses its own
     * local list.
     */
    private ArrayList<LeaveMessage> leaveMessageList;
    /**
     * Kept across view recreation so onCreateView can reuse it instead of inflating again.
     */
    private View rootView;
    private LeaveMessageAdapter leaveAdapter;
    private PullRefreshLayout refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so events are handled even while the fragment is
        // stopped or its view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view must first be removed from its old parent, because Android throws if a
        // view that still has a parent is added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }else {
            // Inflated with no parent, so initView and the first fetch run only once per fragment
            // instance.
            rootView= inflater.inflate(R.layout.leaving_message_fragment_layout, null);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view){
        RecyclerView leaveMessageRecycler = (RecyclerView)view.findViewById(R.id.leaving_message_recycler);
        refresh = (PullRefreshLayout)view.findViewById(R.id.leave_refresh_layout);
        leaveMessageRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerDivider3 divider2 = new RecyclerDivider3(getActivity(), 1, 0, 0);
        leaveMessageRecycler.addItemDecoration(divider2);

        leaveMessageRecycler.setItemAnimator(new DefaultItemAnimator());
        refresh.setRefreshTriggerDistance(150);
        refresh.setHeaderView(new WhiteBackHeader(getActivity()));
        refresh.setOnRefreshListener(this);
        // Starts empty. The adapter is handed this same list object, and the type-1 event fills
        // it.
        leaveMessageList = new ArrayList<>();

        leaveAdapter = new LeaveMessageAdapter(leaveMessageList,getActivity());
        leaveAdapter.setOnLeaveMessageItemClickListener(this);
        leaveMessageRecycler.setAdapter(leaveAdapter);

        // Initial load, with no system notification.
        getLeaveMessage(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws rows whenever the fragment becomes visible again, for example after
        // LeaveMessageActivity closes.
        leaveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(LeaveMessageEvent event){
        // Type 2 carries an unread count, type 3 asks for a plain reload and type 1 carries a
        // fetched list; other types are ignored.
        int eventType = event.getEventType();
        if(eventType == 2){
            int leaveUnread = event.getLeaveUnead();
            // Refetches, with a notification, only when the count differs from what is shown. For
            // example, 4 shown with 5 unread triggers a fetch, while 5 and 5 does nothing.
            if(leaveMessageList.size() != leaveUnread){
                //调接口获取数据
                getLeaveMessage(true);
            }
        }else if(eventType == 3){
            //调接口获取数据
            getLeaveMessage(false);
        }else if(eventType == 1){
            // Type 1 is posted from getLeaveMessage's worker thread but delivered here on the main
            // thread, so the list swap and adapter update happen only here.
            leaveMessageList = event.getLeaveMessages();
            leaveAdapter.setListData(leaveMessageList);
            leaveAdapter.notifyDataSetChanged();
            // Closes the pull-refresh indicator started by onRefresh, if one is running.
            if(refresh.isRefreshing()){
                refresh.refreshComplete();
            }
        }
    }

    /**
     * 获取留言列表
     */
    private void getLeaveMessage(final boolean isNotification){
        // Runs off the main thread. The result goes back through EventBus instead of touching
        // views here. A null result posts no event and only ends a running pull-refresh.
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                // This local list shadows the field. The field is replaced only when the posted
                // type-1 event reaches onReceiveMessage.
                ArrayList<LeaveMessage> leaveMessageList = RequestManager.getInstance().getLeaveMessageFromPhpServer(Constant.USER_NAME,Constant.PASS_WORD,Constant.SERVICE_ID,Constant.AGENT_ID);
                if(leaveMessageList!=null){
                    LeaveMessageEvent event = new LeaveMessageEvent();
                    event.setEventType(1);
                    event.setLeaveMessages(leaveMessageList);
                    EventBus.getDefault().post(event);

                    //发送通知给首页显示
                    MessageFragmentEvent mfEvent = new MessageFragmentEvent();
                    // Type 13 gives the home screen the list size as the unread count, plus a
                    // preview. For example, 3 entries give count 3 with entry 0's time and
                    // content, and 0 entries give time 0 and the no-messages string.
                    mfEvent.setEventType(13);
                    mfEvent.setLeaveMessageUnread(leaveMessageList.size());
                    if(leaveMessageList.size() == 0){
                        mfEvent.setMessageTime(0);
                        // The application context is used because this runs on a worker thread
                        // after the request, when the fragment may already be detached.
                        mfEvent.setChatMessage(MyApplication.getContext().getString(R.string.zanwuliuyan));
                    }else {
                        mfEvent.setMessageTime(leaveMessageList.get(0).getLeaveTime());
                        mfEvent.setChatMessage(leaveMessageList.get(0).getLeaveMessageContent());
                    }
                    EventBus.getDefault().post(mfEvent);

                    if(isNotification){
                        // Only fetches triggered by a type-2 count change raise a notification.
                        // The handler runs handleMessage on the looper of the thread that built
                        // the fragment, and it reads the field list, not this local one.
                        handler.sendEmptyMessage(1);
                    }
                }else {
                    // Views may only be touched on the main thread, so ending the refresh is
                    // posted to the refresh layout.
                    refresh.post(new Runnable() {
                        @Override
                        public void run() {
                            if(refresh.isRefreshing()){
                                refresh.refreshComplete();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a notification for entry 0 of the field list with the same extras leaveItemClick
     * passes, so tapping it opens LeaveMessageActivity for that entry.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An empty field list makes get(0) throw; the catch logs it and no notification is
            // posted.
            try {
                Intent leaveIntent = new Intent(getActivity(), LeaveMessageActivity.class);
                LeaveMessage leaveMessage = leaveMessageList.get(0);
                String msgId=leaveMessage.getLeaveMessageId();
                String leaveMessageContent = leaveMessage.getLeaveMessageContent();
                String mobile = leaveMessage.getMobile();
                String email = leaveMessage.getEmail();
                long time = leaveMessage.getLeaveTime();
                leaveIntent.putExtra("msgId",msgId);
                leaveIntent.putExtra("leaveMessageContent",leaveMessageContent);
                leaveIntent.putExtra("mobile",mobile);
                leaveIntent.putExtra("email",email);
                leaveIntent.putExtra("time",time);
                ByNotificationManager.getInstance(MyApplication.getContext()).updateNotification2(leaveIntent, "留言通知", leaveMessageContent, 20,"help_tooth_new_notice_come","工单消息",Constant.USER_NAME);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });


    /**
     * 留言列表点击事件
     */
    @Override
    public void leaveItemClick(int position, View view) {
        // Only taps on the row's container view open the detail screen; other views reported by
        // the adapter are ignored.
        if (view.getId() == R.id.leave_item_relative) {
                Intent leaveIntent = new Intent(getActivity(), LeaveMessageActivity.class);
                // position indexes the field list, which is the list the adapter was handed, so it
                // matches the tapped row.
                LeaveMessage leaveMessage = leaveMessageList.get(position);
                String msgId=leaveMessage.getLeaveMessageId();
                String leaveMessageContent = leaveMessage.getLeaveMessageContent();
                String mobile = leaveMessage.getMobile();
                String email = leaveMessage.getEmail();
                long time = leaveMessage.getLeaveTime();
                leaveIntent.putExtra("msgId",msgId);
                leaveIntent.putExtra("leaveMessageContent",leaveMessageContent);
                leaveIntent.putExtra("mobile",mobile);
                leaveIntent.putExtra("email",email);
                leaveIntent.putExtra("time",time);
                // onActivityResult does not check this request code. Any result that has data and
                // a known msgId removes a row.
                startActivityForResult(leaveIntent,100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the detail screen finishes without setting a result, leaves the
        // list unchanged.
        if(data!=null){
            String msgId = data.getStringExtra("msgId");
            int position = findPositionInListByMsgId(msgId);
            if(position != -1) {
                // Removing and then notifying one position animates just that row. For example,
                // with ids [a, b, c] and b returned, index 1 is removed and the summary then
                // reports 2 with a as the preview.
                leaveMessageList.remove(position);
                leaveAdapter.notifyItemRemoved(position);

                //发送通知给首页显示
                MessageFragmentEvent mfEvent = new MessageFragmentEvent();
                mfEvent.setEventType(13);
                mfEvent.setLeaveMessageUnread(leaveMessageList.size());
                if(leaveMessageList.size() == 0){
                    mfEvent.setMessageTime(0);
                    // This path runs on the main thread while attached, so it uses the fragment's
                    // getString rather than the application context used by the worker thread.
                    mfEvent.setChatMessage(getString(R.string.zanwuliuyan));
                }else {
                    mfEvent.setMessageTime(leaveMessageList.get(0).getLeaveTime());
                    mfEvent.setChatMessage(leaveMessageList.get(0).getLeaveMessageContent());
                }
                EventBus.getDefault().post(mfEvent);
            }
        }
    }

    /**
     * Linear scan that returns the first index whose id equals msgId, or -1; a null msgId matches
     * nothing.
     */
    private int findPositionInListByMsgId(String msgId){
        for (int i=0;i<leaveMessageList.size();i++){
            String msgId2 = leaveMessageList.get(i).getLeaveMessageId();
            if(msgId2.equals(msgId)){
                return i;
            }
        }
        return -1;
    }
    @Override
    public void onRefresh() {
        // Pull-refresh reloads without a notification. The indicator is closed either by the
        // type-1 branch or by the null-result branch in getLeaveMessage.
        getLeaveMessage(false);
    }

    @Override
    public void onLoading() {
        // Loading more only prints a blank line; nothing is requested.
        System.out.println();
    }
}
