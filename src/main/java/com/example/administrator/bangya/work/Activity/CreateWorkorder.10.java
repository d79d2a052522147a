package com.example.administrator.bangya.work.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.company.CompanyName2;
import com.example.administrator.bangya.company.Corporateservice2;
import com.example.administrator.bangya.company.TwoCCompany2;
import com.example.administrator.bangya.custom_field_layout.LocationMap;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.ChoiceWorkTemp;
import com.example.administrator.bangya.workorder.CustomerTemp;
import com.example.administrator.bangya.workorder.Give;
import com.example.administrator.bangya.workorder.ServiceGroupChaoSong;
import com.example.administrator.bangya.workorder.ServiegroupanService;
import com.example.modlue.visittask_modlue.visittask.workorder.Bean;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every action except goback, biaotineinong and miaoshu is gated on isRead. When isRead is false,
 * taps on those views do nothing, or for corporate and contatcs show a toast.
 */
public class CreateWorkorder extends BaseActivity implements View.OnClickListener, FujiandeleteCall,SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private Activity activity;
    private String companyid;
    private TextView corporatename;
    private boolean editdes;
    private boolean editsub;
    private View goback;
    private String id;
    public boolean isRead;
    private LinearLayout ll_popup;
    //要呈现的view
    private Map<String, LocationMap> locationMapMap=new HashMap<>();
    //每个自定义字段的值
    private Map<String,Object> mm=new LinkedHashMap<>();
    private PopupWindow pop=null;
    private int m_count = 1;


    //固定的变量
    private List<WorkOrderMObanlist>temlist=new ArrayList<>();
    private List<WorkOrderMObanlist>customer=new ArrayList<>();

    public List<Bean> beens=new ArrayList<>();

    private String ticketTemplate="";  //获得的ticketTemplate ID
    private String ticketTemplatedisable="";  //获得的ticketTemplate ,是否禁用

    public String currentLocation="";    //当前的位置

    private boolean checks=true; //防止连续多次添加工单

    /**
     * Replaces every custom field whose stored value is the placeholder
     * "{{ticket.currentLocation}}" with the current location, updating both the view and mm.
     * Nothing happens while currentLocation is empty. Once replaced, a field no longer matches, so
     * later calls leave it alone.
     */
    public void setLocationItem(){
        if(!currentLocation.equals("")) {
            for (String key : locationMapMap.keySet()) {
                // mm may lack a key that locationMapMap has. The null check skips such fields
                // rather than calling equals on null.
                if (mm.get(key) != null) {
                    if (mm.get(key).equals("{{ticket.currentLocation}}")) {
                        locationMapMap.get(key).setText(currentLocation);
                        mm.put(key,currentLocation);
                    }
                }
            }
        }
    }


    /**
     * Dispatches on view id. Each screen opened here is started for a result under its own request
     * code: 25 for the servicer, 20 for the copy list, 160 for the work template, 170 for the
     * customer template, 40 for the company and 30 for the contact. The result handler must use
     * the same codes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.addfujian){
            if(isRead) {
                // m_count is reset to 1 each time the attachment popup opens.
                m_count = 1;
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.activity_translate_in));
                pop.showAtLocation(goback, Gravity.BOTTOM, 0, 0);

                // Hides the soft keyboard so it does not cover the popup that was just shown at
                // the bottom.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }else if (view.getId()==R.id.kefu){
            if(isRead) {
                String id = "";
                // servicerUserId is optional in mm. When it is absent, an empty id is sent so the
                // picker opens with no preselection.
                if (mm.containsKey("servicerUserId")){
                    id=mm.get("servicerUserId").toString();
                }
                Intent  intent = new Intent();
                intent.setClass(activity, ServiegroupanService.class);
                intent.putExtra("servicerUserId", id);
                activity.startActivityForResult(intent, 25);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if(view.getId()==R.id.kefuname){
            if(isRead) {
                String id = "";
                if (mm.containsKey("servicerUserId")){
                    id=mm.get("servicerUserId").toString();
                }
                Intent intent = new Intent();
                intent.setClass(activity, ServiegroupanService.class);
                intent.putExtra("servicerUserId", id);
                activity.startActivityForResult(intent, 25);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if (view.getId()==R.id.goback){
            // budong is the enter animation paired with push_right_out on exit.
            finish();
            overridePendingTransition(R.anim.budong, R.anim.push_right_out);
        }else if (view.getId()==R.id.tijiao){
            // Submission runs only while checks is true. It is cleared before newworkorder is
            // called, so a second tap cannot start a second order; whatever re-enables submission
            // has to set checks back to true.
            if(isRead) {
                if(checks) {
                    checks=false;
                    newworkorder("");
                }
            }
        }else if (view.getId()==R.id.copygive){
            if(isRead) {
                Intent intent = new Intent();
                intent.setClass(this, Give.class);
                Bundle bundle = new Bundle();
                // beens is passed as Serializable, so the receiving screen gets a serialized copy.
                // The copygive and recyclerView paths both use request code 20, so their results
                // cannot be told apart by code.
                bundle.putSerializable("been", (Serializable) beens);
                intent.putExtras(bundle);
                startActivityForResult(intent, 20);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if (view.getId()==R.id.worktenview){
            if(isRead) {
                // The literal value "disable" locks the template choice and shows a toast instead
                // of opening the picker.
                if (ticketTemplatedisable.equals("disable")) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.mobanbukebianji));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, ChoiceWorkTemp.class);
                    intent.putExtra("list", (Serializable) temlist);
                    intent.putExtra("ticketTemplate", ticketTemplate);
                    startActivityForResult(intent, 160);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        }else if (view.getId()==R.id.customtemp){
            if(isRead) {
                Intent intent = new Intent();
                intent.setClass(this, CustomerTemp.class);
                intent.putExtra("customer", (Serializable) customer);
                startActivityForResult(intent, 170);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if (view.getId()==R.id.corporate){
            if(isRead) {
                Intent intent = new Intent();
                intent.setClass(this, CompanyName2.class);
                intent.putExtra("orderid", 4);
                startActivityForResult(intent, 40);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }else{
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        }else if (view.getId()==R.id.contatcs){
            if(isRead) {
                // Pattern "1" sends contact selection to TwoCCompany2, which needs no company. Any
                // other pattern requires a company chosen first through companyid.
                if (LoginMessage.getInstance().pattern.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(this, TwoCCompany2.class);
                    intent.putExtra("work", "work");
                    startActivityForResult(intent, 30);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (companyid != null) {
                        if(isRead) {
                            // companyid must hold a decimal integer string here, or parseInt
                            // throws NumberFormatException. It is sent both as the int orderid and
                            // as the string uId.
                            int a = Integer.parseInt(companyid);
                            Intent intent = new Intent();
                            intent.setClass(this, Corporateservice2.class);
                            intent.putExtra("orderid", a);
                            intent.putExtra("laiyuan", 3);
                            intent.putExtra("uId", companyid);
                            intent.putExtra("companyName", corporatename.getText());
                            startActivityForResult(intent, 30);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxianxuazegongsi));
                    }
                }
            }else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxianxuazegongsi));
            }
        }else if (view.getId()==R.id.recyclerView){
            if(isRead) {
                Intent intent = new Intent();
                intent.setClass(this, ServiceGroupChaoSong.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("been", (Serializable) beens);
                intent.putExtras(bundle);
                startActivityForResult(intent, 20);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }else if (view.getId()==R.id.biaotineinong){
            // For the title and description views, a toast is shown only when editsub or editdes
            // is true. When they are false, the tap does nothing here.
            if(editsub){
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        }else if (view.getId()==R.id.miaoshu){
            if(editdes){
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
            }
        }
    }

}
