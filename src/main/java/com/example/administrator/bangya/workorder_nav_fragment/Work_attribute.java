/*
 * Shows the order values ticketId, createrId and createDT, a servicer label built from group and
 * user ids, and a list of copy recipients, and opens pickers that change the servicer or the copy
 * list. The host fills it through set, which stores the map, derives a combined group/user key and
 * calls setView; setView calls setcopy, which parses the copy groups and users from JSON into
 * beens. Clicks open a picker only when isRead holds together with serviceRead or ccCopyRead.
 * onActivityResult compares the old choice with the picked one and posts a Noticenworkorder over
 * EventBus for each field that changed, then sets WorkOrderInfo_company.modify.
 */
package com.example.administrator.bangya.workorder_nav_fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.Give;
import com.example.administrator.bangya.workorder.ServiceGroupChaoSong;
import com.example.administrator.bangya.workorder.ServiegroupanService;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.administrator.bangya.workorder.Workservice;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Work_attribute extends Fragment {


    /**
     * Bound by Work_attribute$$ViewBinder in onCreateView and nulled again in onDestroyView, so
     * each view is usable only between those two calls.
     */
    TextView serevcename ;
    ImageButton button;
    TextView textxuan ;
    RelativeLayout serviceLay ;
    /**
     * A TextView, not a list: it shows the copy names joined into one string, and it swaps
     * visibility with button1 depending on whether beens is empty.
     */
    TextView recyclerView;
    ImageButton button1;
    TextView text;
    RelativeLayout cappyLay;
    TextView code;
    TextView founder;
    TextView creationTime;
    private View view;

    /**
     * Replaced by the caller's map in set and setcopy, and the same object is written to
     * afterwards. The servicerRealUserIdandegroup key that set adds therefore also appears in the
     * caller's map.
     */
    public Map<String,Object> map = new LinkedHashMap<String,Object>();

    /**
     * Copy recipients, groups first with cont "1" and then users with cont "2". getbenn refills
     * the list, and onActivityResult may swap in the list returned by the picker.
     */
    public List<Bean> beens= new ArrayList();
    public List<Bean> getbeen(){
        return beens;
    }

    /**
     * Read from the arguments in onViewCreated; it only decides which refusal toast is shown.
     */
    private boolean guanbi;//是否关闭，并给出提示

    /**
     * true 是可编辑的  false 是不可编辑的
     */
    private boolean isRead;
    /**
     * serviceRead and ccCopyRead start false and change only through setHongRead. Until the host
     * sets them, both pickers stay closed even when isRead is true.
     */
    private boolean serviceRead;
    private boolean ccCopyRead;

    /**
     * 新建一个fragment
     */
    public static Work_attribute newInstance(   boolean guanbi, boolean isRead) {
        // These keys are read back in onViewCreated, so a setread call made before the view exists
        // is overwritten by the bundle value.
        Bundle args = new Bundle();
        args.putBoolean("isRead", isRead);
        args.putBoolean("guanbi",  guanbi);
        Work_attribute fragment = new Work_attribute();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes arguments were supplied, as newInstance does; otherwise getArguments() gives
        // null and this line throws.
        guanbi  = getArguments().getBoolean("guanbi");
        isRead = getArguments().getBoolean("isRead");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching to the container. ButterKnife.bind then fills the view
        // fields, and only after that do set, setView and sethie stop returning early.
        view = inflater.inflate(R.layout.fragment_work_attribute, container, false);
        ButterKnife.bind(this,view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        return view;
    }

    /**
     * Does nothing until the views are bound. Example: group "5" and user "9" give
     * servicerRealUserIdandegroup "5/9", a user alone gives "/9", a group alone gives "5/", and
     * neither gives "". The servicer picker receives this key, and onActivityResult compares the
     * picked value against it.
     */
    public  void set(Map<String,Object> map,String name){
        //视图未初始化时直接返回
        if (textxuan == null)
            return;
        textxuan.setText(name);

        this.map = map;
        String ser = Utils. valueOf(map.get("servicerRealUserId"));
        String groupser=Utils. valueOf(map.get("servicerRealGroupId"));
        if(groupser.equals("") && ser.equals("")){
            this.map.put("servicerRealUserIdandegroup","");
        }else {
            this.map.put("servicerRealUserIdandegroup", groupser + "/" + ser);
        }
        setView();
    }

    public void setread(boolean isRead){
        this.isRead = isRead;

    }
    public void setHongRead(boolean serviceRead,boolean ccCopyRead ){
        this.serviceRead = serviceRead;
        this.ccCopyRead = ccCopyRead;

    }

    public void setSerevcename(String name){
        if(name.equals("/")){
                serevcename.setText("");
            button.setVisibility(View.VISIBLE);

        }else{
            serevcename.setText(name);
            button.setVisibility(View.GONE);
        }
    }
    /**
     * Returns early while the views are unbound. Servicer label: with no user and no group it is
     * empty and the add button shows; with a group only it shows the group; with a user only it
     * shows the user; with both it shows the group, a line break, then the user.
     */
    public void  setView()  {

        if (code == null)
            return;

        // Values read here are cast to String, so each must be a String or null, or the cast
        // throws.
        if (map.get("ticketId") != null) {
            code.setText((String)map.get("ticketId"));
        }
        if (map.get("createrId") != null) {
            founder.setText((String)map.get("createrId"));
        }
        if (map.get("createDT") != null) {
            creationTime.setText((String)map.get("createDT"));
        }




        // A value counts as absent when it is null or an empty string; any other non-String value
        // fails at the later casts.
        if (map.get("servicerUserId") == null || map.get("servicerUserId").equals("")) {
            if (map.get("servicerGroupId") == null || map.get("servicerGroupId").equals("")) {

                serevcename.setText("");
                button.setVisibility(View.VISIBLE);
            } else
                {
                serevcename.setText((String)map.get("servicerGroupId") );
                button.setVisibility(View.GONE);
            }
        } else {
        String name = (String) map.get("servicerUserId");


            if(map.get("servicerGroupId") ==null ||map.get("servicerGroupId").equals("") ){
                serevcename.setText(name);
            }else{
                System.out.println("1213123111");

                serevcename.setText((String)map.get("servicerGroupId")  +"\n" +name);
            }
            button.setVisibility(View.GONE);




        }

        // Passes the same map on, so the copy list is always rebuilt after the labels.
        setcopy(map);
    }

    /**
     * 抄送人群集
     */
    public void setcopy(Map<String,Object> map) {
        // Rebuilds beens from the map and joins the names with " 、". Example: A, B, C become "A 、B
        // 、C".
        this.map=map;

        getbenn();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < beens.size(); i++) {
            if (i < beens.size() - 1) {
                sb.append(beens.get(i).name);
                sb.append(" 、");
            } else {
                sb.append(beens.get(i).name);
            }
        }

        recyclerView.setText(sb.toString());
        // An empty list hides the name text and shows button1 in its place, so the user still has
        // something to tap to add recipients.
        if (beens.size() > 0) {
            button1.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            button1.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }


    /**
     * Clears beens first, so each call reflects only the current map. A JSONException stops the
     * parsing and leaves the entries added before it in place.
     */
    public void getbenn(){
        beens.clear();
        String groupid = JsonUtil.objectToString(map.get("copyGroup"));
        String userIdStri =JsonUtil.objectToString(map.get("copyList"));


        try {
            // Skips copyGroup when it is null, empty, the text null, or two quote characters.
            if ((groupid != null) && !groupid.equals("") &&!groupid.equals("null")&&groupid.equals("\"\"")==false) {
                if (groupid != null) {
                    // Expects an array of objects that each carry sgId and sgName; a missing key
                    // throws JSONException.
                    JSONArray jsonArray = new JSONArray(groupid);
                    for(int i=0;i<jsonArray.length();i++){
                        Object obj = jsonArray.get(i);
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        Object obj1 = jsonObject.get("sgId");
                        Object obj2 = jsonObject.get("sgName");
                        Bean bean = new Bean();
                        bean.id =obj1.toString();
                        bean.name=obj2.toString();
                        bean.is=true;
                        bean.cont ="1";
                        beens.add(bean);
                    }
                }
            }

            // copyList is an array of objects with sId and realName; an empty realName falls back
            // to sPassportName.
            if ((userIdStri != null) && !userIdStri.equals("") && !userIdStri.equals("null")) {
                    JSONArray jsonArray = new JSONArray(userIdStri.toString());
                    for(int i=0;i<jsonArray.length();i++){
                        Object obj = jsonArray.get(i);
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        Object obj1 = jsonObject.get("sId");
                        Object obj2 = jsonObject.get("realName");
                        if(obj2 ==null || obj2.equals("")){
                            obj2 = jsonObject.get("sPassportName");
                                    }
                        Bean bean = new Bean();
                        bean.id =obj1.toString();
                        bean.name=obj2.toString();
                        // cont "2" marks a user entry; onActivityResult splits old and new lists
                        // by this value.
                        bean.is=true;  bean.cont ="2";
                        beens.add(bean);
                    }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





    /**
     * Clears Workservice.isser, the shared flag onActivityResult reads to detect a servicer
     * choice, and drops the shared Utils.toast reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Workservice.isser=false;
        if(Utils.toast !=null){
            Utils.toast =null;
        }
    }

    /**
     * Nulls the bound views; the early returns in set, setView and sethie rely on this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The label and the add button share one branch. With isRead and serviceRead both true, it
     * opens ServiegroupanService as request 2 and passes the current group/user key, or "" when
     * the map lacks that key. Otherwise it shows a toast whose text depends on guanbi. The name
     * text and button1 both go to goGive.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.serevcename:
            case R.id.button:
               if (isRead && serviceRead)  {

                   String servicerUserId =map.containsKey("servicerRealUserIdandegroup")?map.get("servicerRealUserIdandegroup").toString():"";
                   Intent serviceIntent = new Intent();
                   serviceIntent.setClass(getActivity(), ServiegroupanService.class);
                   serviceIntent.putExtra("servicerUserId", servicerUserId);
                   startActivityForResult(serviceIntent, 2);


               } else {
                   if(guanbi){
                       Utils.showShortToast(getActivity(), MyApplication.getContext().getString(R.string.gondanyiguanbi));
                   }else{
                       Utils.showShortToast(getActivity(),"不可编辑");
                   }

               }
                break;
            case R.id.recyclerView:
                goGive();
                break;
            case R.id.button1:
                goGive();
                break;
        }
    }
    /**
     * Needs isRead and ccCopyRead both true. It sends beens under "been" as request 1, and the
     * cast relies on the list implementation being Serializable.
     */
    public void  goGive(){
        if (isRead && ccCopyRead) {
            Intent workIntent = new Intent();
            workIntent.setClass(getActivity(),
                    ServiceGroupChaoSong.class);
            Bundle bundle =new Bundle();
            bundle.putSerializable("been",(Serializable)beens);
            workIntent.putExtras(bundle);
            startActivityForResult(workIntent, 1);
        } else {

            Utils.showLongToast(getActivity(),"不可编辑");
        }
    }


    /**
     * Both lists must be non-null unless they are the same reference. Elements are compared with
     * Bean.equals from the last index down. Example: sizes 2 and 3 return false before any element
     * is compared.
     */
    public boolean equals(List<Bean> list1, List<Bean> list2) {
        if (list1 == list2)
            return true;

        if (list1.size() != list2.size()) {
            return false;
        }

        int i = list1.size(); // 初始为list1的size
        // 遍历list1中的每个元素,list1和list2中是一一对应的
        while (i-- != 0) {
            if (!(list1.get(i).equals(list2.get(i))))
                return false;
        }
        return true;
    }
    /**
     * Request 1 acts only on RESULT_OK. Request 2 ignores resultCode and relies on
     * Workservice.isser instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // When Give.ist is set, the picked list comes in the "beens" extra. Old and new
                // ids are split into groups and users by cont, compared with Utils.isListEqual,
                // and one type-13 event is posted for each changed side. Otherwise beens is parsed
                // again from the map.
                if(Give.ist){
                    List<String> oldcopyGroup  = new ArrayList<>();
                    List<String> oldcopyUser  = new ArrayList<>();
                    List<String> newcopyGroup  = new ArrayList<>();
                    List<String> newcopyUser  = new ArrayList<>();
                    List<Bean> beens1 = ( List<Bean> )data.getExtras().get("beens");
                    for(int i=0;i<beens.size();i++){
                             if(beens.get(i).cont.equals("1")) {
                                 oldcopyGroup.add(beens.get(i).id);
                             }else{
                                 oldcopyUser.add(beens.get(i).id);
                             }
                    }
                    for(int i=0;i<beens1.size();i++){
                        if(beens1.get(i).cont.equals("1")) {
                            newcopyGroup.add(beens1.get(i).id);
                        }else{
                            newcopyUser.add(beens1.get(i).id);
                        }
                    }
                    boolean flag1 = Utils.isListEqual(oldcopyGroup,newcopyGroup);
                    boolean flag2 = Utils.isListEqual(oldcopyUser,newcopyUser);
                    // Swapped only after the old ids were collected; swapping earlier would
                    // compare the new list with itself.
                    beens =  beens1;
                    if(!flag1) {
                        Noticenworkorder tic= new Noticenworkorder();
                        tic.setType(13);
                        tic.setAdvancedname("ccGroupIdList");
                        EventBus.getDefault().post(tic);
                    }
                    if(!flag2) {
                        Noticenworkorder tic= new Noticenworkorder();
                        tic.setType(13);
                        tic.setAdvancedname("ccUserIdList");
                        EventBus.getDefault().post(tic);
                    }

                    if (beens.size() > 0) {
                        button1.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // This path joins names with "," while setcopy and the else path use " 、".
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < beens.size(); i++) {
                            if (i < beens.size() - 1) {
                                sb.append(beens.get(i).name);
                                sb.append(",");
                            } else {
                                sb.append(beens.get(i).name);
                            }
                        }

                        recyclerView.setText(sb.toString());
                    } else {
                        button1.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }


                }else{
                    getbenn();
                    if (beens.size() > 0) {
                        button1.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < beens.size(); i++) {
                            if (i < beens.size() - 1) {
                                sb.append(beens.get(i).name);
                                sb.append(" 、");
                            } else {
                                sb.append(beens.get(i).name);
                            }
                        }

                        recyclerView.setText(sb.toString());
                    } else {
                        button1.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                // Both copy paths end by posting a type-39 event and setting
                // WorkOrderInfo_company.modify.
                Noticenworkorder bus= new Noticenworkorder();
                bus.type =39;
                EventBus.getDefault().post(bus);
                WorkOrderInfo_company.modify=true;

            }
        }else if (requestCode == 2){
            // isser marks that a servicer was picked. Workservice.serid is handled in the same
            // group/user form as servicerRealUserIdandegroup, and sername is the text shown on the
            // label.
            if(Workservice.isser){

               String user= Utils. valueOf(map.get("servicerRealUserIdandegroup"));
               if(user ==null)
                   user="";

                // The type-7 event is posted on every servicer pick, even when nothing changed.
                Noticenworkorder bus= new Noticenworkorder();
                bus.type =7;
                EventBus.getDefault().post(bus);


                    // Change events go out only when both the key and the label text differ. In
                    // the key, a leading "/" means no group part and a trailing "/" means no user
                    // part.
                    if(!Workservice.serid.equals(user) &&  !Workservice.sername.equals(serevcename.getText().toString())  ){
                        Noticenworkorder tic= new Noticenworkorder();
                        tic.setType(13);

                        String[] s = Workservice.serid.split("\\/");
                        String[] d = user.split("\\/");
                        // The new value has a user only. Example: old "5/7" and new "/7" post
                        // servicerGroupId, and skip servicerUserId because "5/7" contains "/7".
                        if(Workservice.serid.startsWith("/")){
                            if(user.equals("0") || user.equals("") || user.startsWith("/") || user.endsWith("/")){
                                tic.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(tic);
                                if(user.endsWith("/")){
                                    tic.setAdvancedname("servicerGroupId");
                                    EventBus.getDefault().post(tic);
                                }
                            }else{

                                tic.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(tic);
                                if(!user.contains( Workservice.serid)) {
                                    tic.setAdvancedname("servicerUserId");
                                    EventBus.getDefault().post(tic);
                                }
                            }

                        }else if(Workservice.serid.endsWith("/")){
                            if(user.equals("0") || user.equals("") || user.startsWith("/") || user.endsWith("/")){
                                tic.setAdvancedname("servicerGroupId");
                                EventBus.getDefault().post(tic);
                                if(user.startsWith("/")){
                                    tic.setAdvancedname("servicerUserId");
                                    EventBus.getDefault().post(tic);
                                }
                            }else{

                                tic.setAdvancedname("servicerUserId");
                                EventBus.getDefault().post(tic);
                                if(!user.contains( Workservice.serid)) {
                                    tic.setAdvancedname("servicerGroupId");
                                    EventBus.getDefault().post(tic);
                                }
                            }

                        }else{
                            // String.split drops trailing empty parts, so an old "5/" yields one
                            // part and is handled in the else branch. Example: old "5/9" and new
                            // "5/7" post only servicerUserId, because 9 and 7 differ while both
                            // group parts are 5.
                            if(d.length>1){
                                if (!s[s.length-1].equals(d[d.length-1]) ) {
                                    tic.setAdvancedname("servicerUserId");
                                    EventBus.getDefault().post(tic);
                                }
                                if( !s[0].equals(d[0]) ) {
                                    tic.setAdvancedname("servicerGroupId");
                                    EventBus.getDefault().post(tic);
                                }
                            }else{
                                if(     user.startsWith("/")    ) {
                                    if(!Workservice.serid.contains(user)){
                                        tic.setAdvancedname("servicerUserId");
                                        EventBus.getDefault().post(tic);
                                    }
                                    tic.setAdvancedname("servicerGroupId");
                                    EventBus.getDefault().post(tic);
                                }else    if(     user.endsWith("/")    ) {
                                    if(!Workservice.serid.contains(user)) {
                                        tic.setAdvancedname("servicerGroupId");
                                        EventBus.getDefault().post(tic);
                                    }
                                    tic.setAdvancedname("servicerUserId");
                                    EventBus.getDefault().post(tic);

                                }else{
                                    tic.setAdvancedname("servicerUserId");
                                    EventBus.getDefault().post(tic);
                                    tic.setAdvancedname("servicerGroupId");
                                    EventBus.getDefault().post(tic);

                                }
                            }

                        }
                    }

                    // Runs on every pick, whether or not any event was posted.
                    serevcename.setText(Workservice.sername);
                    button.setVisibility(View.GONE);
                    WorkOrderInfo_company.modify=true;

            }
            else
                if (serevcename.getText().equals("") ) {
                // Reached when no servicer was picked; the add button returns only while the label
                // is empty.
                button.setVisibility(View.VISIBLE);


            }
        }
    }

    /**
     * Type 1 targets the servicer row and any other type the copy row; true hides the row and
     * false shows it. Returns early until the view is bound.
     */
    public void sethie(int type,boolean i){

        if(serviceLay ==null)
            return;
        if(  type == 1){
            if(i){
                serviceLay.setVisibility(View.GONE);
            }else{
                serviceLay.setVisibility(View.VISIBLE);
            }
        }else{
            if(i){
                cappyLay.setVisibility(View.GONE);
            }else{
                cappyLay.setVisibility(View.VISIBLE);
            }
        }
    }

}
