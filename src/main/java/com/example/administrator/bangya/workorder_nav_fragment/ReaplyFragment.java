/*
 * Shows a ticket's reply records in a RecyclerView that does not scroll on its own. onCreateView
 * fills the list from a cached JSON string read through Huifujilu. onViewCreated then reads the
 * arguments and starts a background fetch through GetNetWork, and the handler applies the result
 * on the main thread. Two lists are kept: list holds every record, and liss holds the records
 * whose replyUserId equals the logged-in uid, shown when hideOthersReply is set. Confirming the
 * return dialog posts EventBus notices and sends the return request on a worker thread.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.database.Huifujilu;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.BASE64;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.ReturnFile_Item;
import com.example.administrator.bangya.workorder.Returnrecord_item;
import com.example.administrator.bangya.workorder.WorkCallpecrd;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaplyFragment extends Fragment implements FujiandeleteCall{

    /**
     * Row id chosen for a return. It is set from the tapped row's "id" in the back button's click
     * handler and sent as _id by queding.
     */
    private String id;
    /**
     * Ticket id. It is read from the arguments in onViewCreated or set by setjilu, and used both
     * as the cache key and in the network fetch.
     */
    private int tid;
    private RecyclerView listView;
    /**
     * When true, only records whose replyUserId matches LoginMessage's uid are handed to the
     * adapter.
     */
    private boolean hideOthersReply;
    /**
     * Forwarded unchanged to the knowledge-auth row items built in onBindViewHolder.
     */
    private boolean ticketStatus;
    /**
     * Passed to getWorkJilu. In queding, the value "0" selects notice types 48 and 49, and any
     * other value selects 17 and 18.
     */
    private String ticketReplySelectType;
    private ReaplyAdatper adatper;
    /**
     * Changed only through sethideOthersReply. It picks the back button's background and decides
     * whether tapping that button does anything.
     */
    private boolean isRead;
    private View views;
    private Huifujilu databaseManger;
    /**
     * Empty-state view, shown whenever the list handed to the adapter has no entries.
     */
    private View textView;
    private TintDialog tintDialog;

    /**
     * Every reply record, each flattened to string fields. The fetch thread replaces this
     * reference outright instead of adding to it.
     */
    private List<Map<String ,String>> list=new ArrayList<Map<String, String>>();
    /**
     * Filtered subset of list, rebuilt from scratch on each refresh. It holds the same map objects
     * as list, not copies.
     */
    private List<Map<String ,String>> liss=new ArrayList<Map<String, String>>();
    /**
     * One player shared by every call-recording row. onDestroy releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer=new MediaPlayer();
    /**
     * Static, so every instance shares it. It is saved under "play", restored in onCreateView, and
     * reset to false by ref and onDestroy.
     */
    public static boolean playPause=false;
    /**
     * The four values go into the arguments Bundle. They are read back only in onViewCreated,
     * which runs after onCreateView.
     */
    public static ReaplyFragment newInstance(int tid, boolean hideOthersReply,String ticketReplySelectType,boolean ticketStatus){
        Bundle bundle=new Bundle();
        bundle.putInt("tid",tid);
        bundle.putBoolean("hideOthersReply",hideOthersReply);
        bundle.putString("ticketReplySelectType",ticketReplySelectType);
        bundle.putBoolean("ticketStatus",ticketStatus);
        ReaplyFragment reaplyFragment=new ReaplyFragment();
        reaplyFragment.setArguments(bundle);
        return reaplyFragment;
    }
    /**
     * Only sets the flags. The shown rows change at the next handler refresh or rebind, not now.
     */
    public void sethideOthersReply(boolean others,boolean isread){
        isRead=isread;
        hideOthersReply=others;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Brings back the playback flag stored by onSaveInstanceState.
        if(savedInstanceState!=null){
            playPause=savedInstanceState.getBoolean("play");
        }
        views=inflater.inflate(R.layout.fragment_reaply,container,false);
        // Copies the login fields from the "userInfo" preferences into the LoginMessage singleton;
        // missing keys become "". The uid filter and the return request's URL both read these
        // values later.
        SharedPreferences preferences=getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        LoginMessage.getInstance().companyid=preferences.getString("agentId","");
        LoginMessage.getInstance().uid=preferences.getString("serviceId","");
        LoginMessage.getInstance().username=preferences.getString("userName","");
        listView=views.findViewById(R.id.listview);
        textView=views.findViewById(R.id.text);
        tintDialog=new TintDialog(getActivity());
        tintDialog.setFujiandeleteCall(ReaplyFragment.this);
        // The layout manager refuses vertical scrolling and nested scrolling is off, so the
        // RecyclerView never scrolls by itself.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        listView.setNestedScrollingEnabled(false);
        listView.setHasFixedSize(true);
        listView.setFocusable(false);
        // The adapter copies list's entries, which is still empty here, so the rows come from the
        // ref calls below.
        adatper=new ReaplyAdatper(list,getActivity());
        listView.setAdapter(adatper);
        // The helper is initialized for the current username before getInstance is used, then the
        // cached string for this tid is read.
        Huifujilu.initializeInstance(getActivity(), LoginMessage.getInstance().username);
        databaseManger = Huifujilu.getInstance();
        // onViewCreated assigns tid from the arguments only after this method returns, so this
        // read uses whatever tid holds at this point.
        String jiluzhuanga=databaseManger.selecthufujilu(tid+"");
        if(!jiluzhuanga.equals("")){
            try {
                // Each element is parsed again as a JSONObject and flattened with toString on
                // every value, so nested JSON is kept as text; for example {"replyType":1} becomes
                // replyType -> "1".
                JSONArray jsonArray=new JSONArray(jiluzhuanga);
                for (int i=0;i<jsonArray.length();i++){
                    Object object=jsonArray.get(i);
                    JSONObject jsonObject=new JSONObject(object.toString());
                    Iterator<String> iterator=jsonObject.keys();
                    Map<String,String> map=new HashMap<>();
                    while (iterator.hasNext()){
                        String key=iterator.next();
                        map.put(key,jsonObject.get(key).toString());
                    }
                    list.add(map);
                }
            }catch (JSONException e){
                // If the cached string fails to parse, onCreateView returns null and the fragment
                // gets no view.
                return null;
            }
        }
        // Chooses which list the adapter shows and toggles the empty-state view. This is the same
        // logic as handler messages 1 and 3.
        if(hideOthersReply){
            for(int i=0;i<list.size();i++){
                // equals is called on the replyUserId value, so every record must carry that key
                // while filtering is on.
                if(list.get(i).get("replyUserId").equals(LoginMessage.getInstance().uid)){
                    liss.add(list.get(i));
                }
            }
            if(liss.size()>0){
                textView.setVisibility(View.GONE);
            }else {
                textView.setVisibility(View.VISIBLE);
            }
            adatper.ref(liss);
        }else {
            if(list.size()>0){
                textView.setVisibility(View.GONE);
            }else {
                textView.setVisibility(View.VISIBLE);
            }
            adatper.ref(list);
        }
        return views;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments are applied here, and only then does the fetch start, so the network
        // refresh uses the tid from newInstance.
        tid=getArguments().getInt("tid");
        hideOthersReply=getArguments().getBoolean("hideOthersReply");
        ticketReplySelectType=getArguments().getString("ticketReplySelectType");
        ticketStatus=getArguments().getBoolean("ticketStatus");
        getreturnjilu();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Pauses any recording that is playing, then fetches on a new thread. A null result sends
     * message 2, which shows a failure toast. Otherwise list is replaced and message 1 refreshes
     * the rows.
     */
    public void getreturnjilu(){
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        // The network call runs off the main thread, and all view changes go through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork=new GetNetWork();
                List<Map<String ,String>> lis= getNetWork.getWorkJilu(tid,databaseManger,ticketReplySelectType);
                if(lis==null){
                    handler.sendEmptyMessage(2);
                }else {
                    list=lis;
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
    /**
     * Switches this fragment to another ticket and refetches its records; the ticket status is
     * stored for the knowledge-auth rows.
     */
    public void setjilu(int tid, boolean type){
        ticketStatus=type;
        this.tid=tid;

        getreturnjilu();
    }
    /**
     * Marks the first record whose ticketReplyId matches as set_knowledgeAuth "1", then rebinds.
     * liss and list share map objects, so the change appears in both.
     */
    public void setzhishi(String id){
        if(hideOthersReply){
            for(int i=0;i<liss.size();i++){
                if(liss.get(i).get("ticketReplyId").equals(id)){
                    liss.get(i).put("set_knowledgeAuth","1");
                    break;
                }
            }
            adatper.ref(liss);
        }else {
            for(int i=0;i<list.size();i++){
                if(list.get(i).get("ticketReplyId").equals(id)){
                    list.get(i).put("set_knowledgeAuth","1");
                    break;
                }
            }
            adatper.ref(list);
        }
    }//设置知识权限
    /**
     * Sends message 3, which rebuilds liss from the current list and refreshes the rows without
     * fetching.
     */
    public void setquanxian(){
        handler.sendEmptyMessage(3);
    }
    /**
     * Builds each reply row by adding pieces to the holder's huifukuang layout according to which
     * keys the record map contains.
     */
    public class ReaplyAdatper extends RecyclerView.Adapter<ReaplyAdatper.ViewHolder>{
        private Activity m_context;
        /**
         * The adapter's own list, filled by copying references in ref. Replacing the fragment's
         * list therefore changes nothing here until ref is called.
         */
        private List<Map<String ,String>> list=new ArrayList<Map<String, String>>();
        /**
         * Position of the call-recording row flagged as playing. ref resets it to 5433, and a
         * row's Butreturn callback sets it.
         */
        private int postions=5433;
        /**
         * Call-recording views keyed by row position, so the completion listener can find the view
         * at postions.
         */
        private Map<Integer, WorkCallpecrd> workCallpecrdMap=new HashMap<>();
        /**
         * True when any record has a ticketnode key; recomputed in each ref.
         */
        private boolean isjieidan;
        private Map<Integer ,Boolean> map=new HashMap<>();
        /**
         * Becomes true once a row with ticketnode has been bound, and rows bound after that show
         * the back button. It is reset in ref and before the callback's full rebind.
         */
        private boolean fistjiedian;
        public ReaplyAdatper(List<Map<String ,String>> list, Activity context){
            m_context=context;
            this.list.addAll(list);
            fistjiedian=false;
        }
        /**
         * Replaces the rows and resets the playback position and flags, so no row starts out
         * marked as playing. It then redraws everything.
         */
        public void ref(List<Map<String ,String>> lise){
            postions=5433;
            playPause=false;
            list.clear();
            list.addAll(lise);
            isjieidan=false;
            for(int i=0;i<lise.size();i++){
                if(lise.get(i).containsKey("ticketnode")){
                    isjieidan=true;
                    break;
                }
            }
            fistjiedian=false;
            // A full redraw because the whole list may differ.
            notifyDataSetChanged();
        }
        @Override
        public ReaplyAdatper.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {
            View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replytorecord,viewGroup,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReaplyAdatper.ViewHolder holder, final int position) {
            // Each holder is kept out of the recycle pool, so every row is bound into a holder of
            // its own.
            holder.setIsRecyclable(false);
            // Collects fileName to filePath for this row's attachments. It is passed to the
            // knowledge-auth item at the end.
            Map<String ,String> jilu=new HashMap<>();
            // The top row gets the current-node icon and every other row the plain node icon.
            if(position==0){
                holder.imageView.setImageResource(R.mipmap.dangqianjiedian);
            }else {
                holder.imageView.setImageResource(R.mipmap.jiedian);
            }
            // The flag is read before this row's own ticketnode check. When rows bind in order, a
            // row with no node above it hides the button: with a node only at row 1, rows 0 and 1
            // hide it and row 2 shows it.
            if(fistjiedian){
                holder.back.setVisibility(View.VISIBLE);
            }else {
                holder.back.setVisibility(View.GONE);
            }
            // The background shows whether returning is possible. The click below acts only when
            // isRead is true.
            if(!isRead){
                holder.back.setBackgroundResource(R.drawable.tuihuihui);
            }else {
                holder.back.setBackgroundResource(R.drawable.tuihuiback);
            }
            // Node rows show the node name plus remainTime when that key exists, otherwise
            // usedTime.
            if(list.get(position).containsKey("ticketnode")){
                fistjiedian=true;
                holder.rels.setVisibility(View.VISIBLE);
                holder.ticketnode.setText(list.get(position).get("ticketnode"));
                if(list.get(position).containsKey("remainTime")){
                    holder.usedTime.setText(list.get(position).get("remainTime"));
                }else {
                    holder.usedTime.setText(list.get(position).get("usedTime"));
                }
            }else {
                holder.rels.setVisibility(View.GONE);
            }
            // Stores this row's id in the fragment's id field and opens the tint16 confirmation.
            // Confirming calls queding through FujiandeleteCall, because onCreateView registered
            // this fragment as the callback.
            holder.back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isRead){
                        id=list.get(position).get("id");
                        tintDialog.tint16(MyApplication.getContext().getString(R.string.quedingyaotuihuime));
                    }
                }
            });
            // The header name is realName unless that is null, empty or the text "null"; then
            // sPassportName is used.
            String replyname=list.get(position).get("realName");
            String data=list.get(position).get("replyDT");
            if(replyname!=null&&!replyname.equals("")&&!replyname.equals("null")){
                Returnrecord_item returnrecord_item=new Returnrecord_item (m_context,holder.huifukuang,replyname,"#101F2C",getLayoutInflater(),data);
            }else {
                Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,list.get(position).get("sPassportName"),"#101F2C",getLayoutInflater(),data);
            }

            // replyType must be non-null for every record, because replyType.equals("11") is
            // called further down on every path.
            String replyType=list.get(position).get("replyType");
            String  replyMsg=list.get(position).get("replyMsg");
            String is_merge_ticket=list.get(position).get("is_merge_ticket");
            if(is_merge_ticket==null){
                is_merge_ticket="";
            }
            // A missing message or the text "null" becomes empty, and every &nbsp; becomes a
            // space, before the message is shown or tested.
            if(replyMsg==null||replyMsg.equals("null")){
                replyMsg="";
            }
            replyMsg=replyMsg.replaceAll("&nbsp;"," ");
            String xinghao="";
            // replyUserType "3" wins over any replyType: the message is shown under the
            // mail-content label in blue. xinghao records this so the knowledge-auth item is
            // skipped later.
            if(list.get(position).get("replyUserType")!=null&&list.get(position).get("replyUserType").equals("3")){
                String label=MyApplication.getContext().getString(R.string.youjianneirong);
                xinghao="3";
                Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,label,replyMsg,m_context,"#006EFF");
            }else if(replyType.equals("11")){
                //类型11不显示回复内容
            }else if(replyType.equals("3")||replyType.equals("16")){
                // Types 3 and 16 show the message alone, with no label.
                Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,replyMsg,"#101F2C",false);
            }else if(replyType.equals("2")){
                String s=MyApplication.getContext().getString(R.string.neibuzhushicc)+"：";
                Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,s,"#101F2C",false);
                // For merged tickets (is_merge_ticket "1") the body is left blank; the label still
                // appears.
                Returnrecord_item returnrecord_item1=new Returnrecord_item(m_context,holder.huifukuang,is_merge_ticket.equals("1") ? "" : replyMsg);
            }else if(replyType.equals("1")){
                String label=MyApplication.getContext().getString(R.string.gongkaihuifucc)+"：";
                Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,label,"#101F2C",false);
                Returnrecord_item returnrecord_item1=new Returnrecord_item(m_context,holder.huifukuang,is_merge_ticket.equals("1") ? "" : replyMsg);
            }else if(replyType.equals("20")){
                //类型20不显示回复内容
            }else {
                // Any type not matched above gets a fixed label followed by the message, with the
                // same merged-ticket blanking.
                Returnrecord_item s=new Returnrecord_item(m_context,holder.huifukuang, "回复内容：", "#101F2C",false);
                Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,is_merge_ticket.equals("1") ? "" : replyMsg);
            }
            // Set when at least one attachment is parsed. It enables the attachment-only route to
            // the knowledge-auth item.
            boolean isfile=false;
            // Type 11 rows skip the log lines and attachments as well as the body.
            if(!replyType.equals("11")){
                String logss=list.get(position).get("replyLog");
                if(logss==null){
                    logss="";
                }
                // replyLog is tried first as an array, one line per element. If that fails it is
                // tried as an object, one line per value. An empty string fails both and adds
                // nothing.
                try {
                    JSONArray oj=new JSONArray(logss);
                    for(int i=0;i<oj.length();i++){
                        Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang, oj.get(i).toString(), "#101F2C");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        JSONObject jsonObject=new JSONObject(logss);
                        Iterator iterator=jsonObject.keys();
                        while (iterator.hasNext()){
                            String key= (String) iterator.next();
                            Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang, jsonObject.get(key).toString(), "#101F2C");
                        }
                    }catch (Exception e1){
                    }
                }
                String filePaths=list.get(position).get("filePaths");
                if(filePaths==null){
                    filePaths="";
                }
                // Each entry must have fileName and filePath. A missing key throws and stops the
                // remaining entries, but entries already added stay.
                try {
                    JSONArray array=new JSONArray(filePaths);
                    for (int i=0;i<array.length();i++){
                        String s=array.get(i).toString();
                        JSONObject jsonObject=new JSONObject(s);
                        Object filename=jsonObject.get("fileName");
                        Object filepath=jsonObject.get("filePath");
                        jilu.put(filename.toString(),filepath.toString());
                        isfile=true;
                        ReturnFile_Item returnFile_item=new ReturnFile_Item(m_context,holder.huifukuang,filename.toString(),filepath.toString(),"#006EFF");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Call details: a direction and phone line, a playable recording when recordurl
            // decodes to a non-empty string, then a multi-line summary.
            String s=list.get(position).get("callInfo");
            if(s!=null && !s.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String dia=jsonObject.getString("direction");
                    String phone=jsonObject.getString("fromPhone");
                    String callstr = dia+" : "+phone;
                    Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang, callstr, "#101F2C");
                    // Only the row whose position equals postions is built in the playing state.
                    boolean is_play=postions==position;
                    // recordurl is Base64-encoded and decoded before use. A missing key throws
                    // here, after the direction line has been added.
                    String url= BASE64.base64Decode((String) jsonObject.get("recordurl"));
                    if(url!=null&&!url.equals("")){
                        WorkCallpecrd crd=new WorkCallpecrd(m_context,holder.huifukuang, getLayoutInflater(),
                                url,mediaPlayer,position,is_play);
                        workCallpecrdMap.put(position,crd);
                        // A row's callback makes it the playing row, clears fistjiedian and
                        // rebinds everything, so each row's is_play matches the new position.
                        crd.setButreturn(new WorkCallpecrd.Butreturn() {
                            @Override
                            public void back(int position1) {
                                postions=position1;
                                fistjiedian=false;
                                notifyDataSetChanged();
                            }
                        });
                        // Each bind replaces the listener on the shared player. Every version
                        // reads the same postions field and map, so when playback ends the view at
                        // postions is reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if(workCallpecrdMap!=null&&workCallpecrdMap.get(postions)!=null){
                                    workCallpecrdMap.get(postions).setView();
                                }
                            }
                        });
                    }
                    // Each key is read with getString, so one missing field throws and drops the
                    // whole summary block, while the lines added above stay.
                    String hujl=MyApplication.getContext().getString(R.string.fromattr)+" : "+jsonObject.getString("fromattr")+"\n"+
                            MyApplication.getContext().getString(R.string.biaoqian)+" : "+jsonObject.getString("callLabel")+"\n"+
                            MyApplication.getContext().getString(R.string.hujiaoshijian)+" : "+jsonObject.getString("beginTime")+"\n"+
                            MyApplication.getContext().getString(R.string.jietingshijian)+" : "+jsonObject.getString("answerTime")+"\n"+
                            MyApplication.getContext().getString(R.string.jieshushijian)+" : "+jsonObject.getString("endtime")+"\n"+
                            MyApplication.getContext().getString(R.string.zhenlingshichang)+" : "+jsonObject.getString("alertSec")+"\n"+
                            MyApplication.getContext().getString(R.string.tonghuashichang)+" : "+jsonObject.getString("callduration")+"\n"+
                            MyApplication.getContext().getString(R.string.chulizhuangtai)+" : "+jsonObject.getString("status")+"\n"+
                            MyApplication.getContext().getString(R.string.chulizuoxi)+" : "+jsonObject.getString("name")+"\n"+
                            MyApplication.getContext().getString(R.string.manyidu)+" : "+jsonObject.getString("appraise")+"\n"+
                            MyApplication.getContext().getString(R.string.guajileixing)+" : "+jsonObject.getString("hangType")+"\n"+
                            MyApplication.getContext().getString(R.string.anjianguiji)+" : "+jsonObject.getString("calltrack")+"\n";
                    Returnrecord_item returnrecord_item1=new Returnrecord_item(m_context,holder.huifukuang, hujl, "#101F2C");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Chat details: the access-account line, an optional link to the chat record, then a
            // multi-line session summary.
            String chatInfo=list.get(position).get("chatInfo");
            if(chatInfo!=null&&!chatInfo.equals("")){
                try {
                    JSONObject jsonObject=new JSONObject(chatInfo);
                    String jieru=MyApplication.getContext().getString(R.string.laizi)+" : "+jsonObject.getString("im_account");
                    if(position==0){
                        Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang, jieru, "#101F2C");
                    }else {
                        Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,jieru, "#101F2C");
                    }
                    // recordUrl is optional. When present it is Base64-decoded and shown as a blue
                    // link.
                    if(jsonObject.has("recordUrl")){
                        String  rec=jsonObject.getString("recordUrl");
                    rec= BASE64.base64Decode(rec);
                        Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang, MyApplication.getContext().getString(R.string.dianjichakanliaotianjilu), rec,m_context, "#006EFF");
                    }
                    String hilu=MyApplication.getContext().getString(R.string.ipdizhi)+" : "+jsonObject.getString("client_ip")+"\n"+
                            MyApplication.getContext().getString(R.string.ipguishudi)+" : "+jsonObject.getString("ip_info")+"\n"+
                            MyApplication.getContext().getString(R.string.laiyuan)+" : "+jsonObject.getString("clientInfo")+"\n"+
                            MyApplication.getContext().getString(R.string.kaishihuihuashijian)+" : "+jsonObject.getString("start_time")+"\n"+
                            MyApplication.getContext().getString(R.string.jieshuhuishuashijian)+" : "+jsonObject.getString("end_time")+"\n"+
                            MyApplication.getContext().getString(R.string.huihuachishushijian)+" : "+jsonObject.getString("last_time")+"\n"+
                            MyApplication.getContext().getString(R.string.chulikefu)+" : "+jsonObject.getString("realServicer")+"\n"+
                            MyApplication.getContext().getString(R.string.xiangyingsudu)+" : "+jsonObject.getString("wait_time")+"\n"+
                            MyApplication.getContext().getString(R.string.paiduishichang)+" : "+jsonObject.getString("queue_time")+"\n"+
                            MyApplication.getContext().getString(R.string.pingjia)+" : "+jsonObject.getString("evaluate")+"\n"+
                            MyApplication.getContext().getString(R.string.xiansuo)+" : "+jsonObject.getString("clue")+"\n";
                    Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,hilu, "#101F2C");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Shows the service-summary template name when one is set.
            String templateName=list.get(position).get("templateName");
            if(templateName!=null&&!templateName.equals("")){
                Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang, MyApplication.getContext().getString(R.string.fuwuzongjiemobanr)+templateName, "#101F2C",true);
            }
            // Each array element gives one line "columnTitle : value"; for example
            // [{"columnTitle":"A","value":"1"}] gives "A : 1\n". All lines go into a single item,
            // and an empty array adds nothing.
            String summaryInfo=list.get(position).get("summaryInfo");
            if(summaryInfo!=null&&!summaryInfo.equals("")){
                try {
                    JSONArray jsonArray=new JSONArray(summaryInfo);
                    if(jsonArray.length()>0){
                        StringBuffer stringBuffer=new StringBuffer();
                        for (int i=0;i<jsonArray.length();i++){
                            String st=jsonArray.get(i).toString();
                            JSONObject jsonObject=new JSONObject(st);
                            String      st1=jsonObject.getString("columnTitle")+" : "+jsonObject.getString("value");
                            stringBuffer.append(st1+"\n");
                        }
                        Returnrecord_item returnrecord_item=new Returnrecord_item(m_context,holder.huifukuang,stringBuffer.toString(), "#101F2C");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // type and the ticketId array are passed, with the row position, to the split-ticket
            // item.
            if(list.get(position).containsKey("splitReplyLog")){//拆分工单
                String data_str=list.get(position).get("splitReplyLog");
                try {
                    JSONObject jsonObject=new JSONObject(data_str);
                    String type=jsonObject.getString("type");
                    JSONArray jsonArray=jsonObject.getJSONArray("ticketId");
                    List<String> qu=new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++){
                        qu.add(jsonArray.get(i).toString());
                    }
                    Returnrecord_item returnrecord_item=new Returnrecord_item(getLayoutInflater(),holder.huifukuang,position,type,qu,m_context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The order before, ticket, end is the order in which the merge item receives its
            // strings.
            if(list.get(position).containsKey("merge_data")){//合并工单
              String mergeData=list.get(position).get("merge_data");
              try {
                  JSONObject jsonObject=new JSONObject(mergeData);
                  String ticket=jsonObject.getString("ticket");
                  String befor=jsonObject.getString("beforMsg");
                  String end=jsonObject.getString("endMsg");
                  List<String> stringList=new ArrayList<>();
                  stringList.add(befor);
                  stringList.add(ticket);
                  stringList.add(end);
                  Returnrecord_item item=new Returnrecord_item(getLayoutInflater(),holder.huifukuang,stringList,m_context);
              } catch (JSONException e) {
                  e.printStackTrace();
              }
            }
            // Needs a non-empty message, no mail marker, type 1 or 2, and no submit-operation
            // text. If this holds but knowledgeAuth is not "1", the attachment branch is not
            // tried.
            if(!replyMsg.equals("")&&!xinghao.equals("3")&&(replyType.equals("2")||replyType.equals("1"))&&
                    !replyMsg.contains("操作提交了一次工单")){
                // knowledgeAuth must exist on any record reaching this point, because equals is
                // called on its value.
                if(list.get(position).get("knowledgeAuth").equals("1")){
                    Returnrecord_item returnrecord_item=new Returnrecord_item(getLayoutInflater(),m_context, holder.huifukuang, list.get(position).get("set_knowledgeAuth"), replyMsg,list.get(position).get("ticketReplyId"),
                                    tid
                            , jilu, list.get(position).get("knowledgeAuth"),ticketStatus);
                }
            }else if(isfile){
                // Attachment-only route: used when the text test above fails but at least one
                // attachment was parsed.
                if(list.get(position).get("knowledgeAuth").equals("1")){
                    Returnrecord_item item=new Returnrecord_item(getLayoutInflater(),m_context,holder.huifukuang,list.get(position).get("set_knowledgeAuth"), replyMsg,list.get(position).get("ticketReplyId"),tid
                            , jilu,list.get(position).get("knowledgeAuth"),ticketStatus);
                }

            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        /**
         * Holds the views that each bind fills or appends to, with huifukuang as the container for
         * all row content.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView back,ticketnode,usedTime;
            LinearLayout huifukuang;
            ImageView imageView;
            View view;
            ConstraintLayout rels;
            public ViewHolder(View itemView) {
                super(itemView);
                view=itemView.findViewById(R.id.reutrn_view);
                imageView=itemView.findViewById(R.id.image);
                huifukuang=itemView.findViewById(R.id.huifukuang);
                rels=itemView.findViewById(R.id.rela);
                ticketnode=itemView.findViewById(R.id.ticketnode);
                usedTime=itemView.findViewById(R.id.usedTime);
                back=itemView.findViewById(R.id.back);
            }
        }
    }

    /**
     * The shared player is paused, reset, released and set to null. Pending handler messages are
     * dropped, so queued refreshes never reach the destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.pause();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer=null;
        playPause=false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps the static playback flag across recreation; onCreateView reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("play",playPause);
    }

    /**
     * Main-thread receiver. 1 applies a fetched list, 2 shows the failure toast, and 3 refilters
     * the current list without fetching. It returns false in every case.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                // liss is cleared first so refiltering never duplicates entries from an earlier
                // pass.
                liss.clear();
                if(hideOthersReply){
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).get("replyUserId").equals(LoginMessage.getInstance().uid)){
                            liss.add(list.get(i));
                        }
                    }
                    if(liss.size()>0){
                        textView.setVisibility(View.GONE);
                    }else {
                        textView.setVisibility(View.VISIBLE);
                    }
                    adatper.ref(liss);
                }else {
                    if(list.size()>0){
                        textView.setVisibility(View.GONE);
                    }else {
                        textView.setVisibility(View.VISIBLE);
                    }
                    adatper.ref(list);
                }
            }else if(msg.what==2){
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.huifujiluhuoqushibai));
            }else if(msg.what==3){
                liss.clear();
                if(hideOthersReply){
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).get("replyUserId").equals(LoginMessage.getInstance().uid)){
                            liss.add(list.get(i));
                        }
                    }
                    if(liss.size()>0){
                        textView.setVisibility(View.GONE);
                    }else {
                        textView.setVisibility(View.VISIBLE);
                    }
                    adatper.ref(liss);
                }else {
                    if(list.size()>0){
                        textView.setVisibility(View.GONE);
                    }else {
                        textView.setVisibility(View.VISIBLE);
                    }
                    adatper.ref(list);
                }
            }
            return false;
        }
    });

    //确认退回后提交退回请求
    @Override
    public void queding() {
        if(ticketReplySelectType.equals("0")){
            Noticenworkorder noticenworkorder=new Noticenworkorder();
            noticenworkorder.setType(48);
            EventBus.getDefault().post(noticenworkorder);
        }else {
            Noticenworkorder noticenworkorder=new Noticenworkorder();
            noticenworkorder.setType(17);
            EventBus.getDefault().post(noticenworkorder);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url= APIddress.GONGDAN+APIddress.RETURNNODEINFO+"vendor_id="+LoginMessage.getInstance().companyid+"&support_id="+LoginMessage.getInstance().uid+"&pass_phrase="+
                        APIddress.PASSPHRASEMA+"&user_name="+LoginMessage.getInstance().username+"&_id="+id;
                String jie=RequsetManagerApp.getInstance().get(url);
                System.out.println("退回接口=="+APIddress.GONGDAN+APIddress.RETURNNODEINFO);
                // An empty response body is treated as a network failure.
                if(jie.equals("")){
                    Noticenworkorder noticenworkorder=new Noticenworkorder();
                    if(ticketReplySelectType.equals("0")){
                        noticenworkorder.setType(49);
                    }else {
                        noticenworkorder.setType(18);
                    }
                    noticenworkorder.setState(1);
                    noticenworkorder.setPrompt(MyApplication.getContext().getString(R.string.network_anomalies));
                    EventBus.getDefault().post(noticenworkorder);
                }else {
                    try {
                        JSONObject jsonObject=new JSONObject(jie);
                        // code is parsed from its string form, so both 0 and "0" count as success.
                        int code=Integer.parseInt(String.valueOf(jsonObject.get("code")));
                        if(code==0){
                            Noticenworkorder noticenworkorder=new Noticenworkorder();
                            if(ticketReplySelectType.equals("0")){
                                noticenworkorder.setType(49);
                            }else {
                                noticenworkorder.setType(18);
                            }
                            noticenworkorder.setState(0);
                            noticenworkorder.setPrompt(MyApplication.getContext().getString(R.string.tijiaochenggong));
                            EventBus.getDefault().post(noticenworkorder);
                        }else {
                            Noticenworkorder noticenworkorder=new Noticenworkorder();
                            if(ticketReplySelectType.equals("0")){
                                noticenworkorder.setType(49);
                            }else {
                                noticenworkorder.setType(18);
                            }
                            noticenworkorder.setState(1);
                            noticenworkorder.setPrompt(jsonObject.get("message").toString());
                            EventBus.getDefault().post(noticenworkorder);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
