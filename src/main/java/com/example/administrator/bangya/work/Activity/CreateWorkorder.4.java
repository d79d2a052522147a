package com.example.administrator.bangya.work.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.administrator.bangya.utils.Utils;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Company_soalist;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkOrderMObanlist;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Work order creation screen. Loads work order templates, customer lists and
 * template fields from the server in background threads; templates and customer
 * lists fall back to locally saved copies when the request fails.
 */
public class CreateWorkorder extends BaseActivity  implements View.OnClickListener,FujiandeleteCall,
        SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
    private String customerId;
    private String  ticketTemplateName;
    private String id;
    private String  companyid;

    private List<WorkOrderMObanlist> temlist = new ArrayList<>();
    private List<WorkOrderMObanlist> customer = new ArrayList<>();
    private List<Company_soalist> soalist = new ArrayList<>();

	//获取工单模板

    private void getWorkorderlist(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                //url拼接
                String url= APIddress.GONGDAN +APIddress.WORKORDERLIST+ "vendor_id="+ LoginMessage.getInstance().companyid+"&support_id="+
                        LoginMessage.getInstance().uid+"&pass_phrase="+APIddress.PASSPHRASEMA+"&user_name="+LoginMessage.getInstance().username;
                String result = RequsetManagerApp.getInstance().get(url);
                // A null, empty or "100" response counts as a network failure; only then is the
                // saved copy used, so a server error reply with a code never falls back to the
                // cache.
                if (result==null||result.equals("")||result.equals("100")){ //获取网络失败
                    SharedPreferences sp= getSharedPreferences("WorkOrderList2", 0);
                   String temp=  sp.getString("workmobanlist","");
                   if (!temp.equals("")){
                       try {
                           JSONArray jsonArray = new JSONArray(temp);
                           for (int i=0;i<jsonArray.length();i++){
                               JSONObject json2 = new JSONObject(jsonArray.get(i).toString());
                               String isDefault=String.valueOf(json2.get("isDefault"));
                               // The id == null check keeps the first template flagged isDefault
                               // "1", and also keeps any id already set before this runs, so a
                               // template chosen earlier is not replaced by the default.
                               if (isDefault!=null&&isDefault.equals("1")&&id==null){ //判断是默认模板
                                   ticketTemplateName=String.valueOf(json2.get("ticketTemplateName"));
                                   id=String.valueOf(json2.get("__EAVRowId__"));
                               }
                               WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                               workOrderMObanlist.id = String.valueOf(json2.get("__EAVRowId__"));
                               workOrderMObanlist.name = String.valueOf(json2.get("ticketTemplateName"));
                               // Entries are appended without clearing temlist first, so calling
                               // this again adds the same templates a second time.
                               temlist.add(workOrderMObanlist);
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       // Message 16 is sent even when the cached JSON failed to parse part way, so
                       // the list may hold only the templates read before the error.
                       h.sendEmptyMessage(16);
                   }else {
                       h.sendEmptyMessage(17);
                   }
                }else{
                    try {
                        JSONObject json = new JSONObject(result);
                        // The code field may come as a number or a string; going through
                        // String.valueOf lets both parse, while a non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        int code = Integer.parseInt(String.valueOf(json.get("code")));
                        if (code==0) {//网络获取成功
                            try {
                                JSONArray jsonArray = new JSONArray(json.get("data").toString());
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject json2 = new JSONObject(jsonArray.get(i).toString());
                                    String isDefault=String.valueOf(json2.get("isDefault"));
                                    if (isDefault!=null&&isDefault.equals("1")&&id==null){ //判断是默认模板
                                        ticketTemplateName=String.valueOf(json2.get("ticketTemplateName"));
                                        id=String.valueOf(json2.get("__EAVRowId__"));
                                    }
                                    WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                                    workOrderMObanlist.id = String.valueOf(json2.get("__EAVRowId__"));
                                    workOrderMObanlist.name = String.valueOf(json2.get("ticketTemplateName"));
                                    temlist.add(workOrderMObanlist);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // After a parse failure both 17 and then 16 are sent, so the
                                // handler sees the failure message followed by the success
                                // message.
                                h.sendEmptyMessage(17);
                            }
                            h.sendEmptyMessage(16);
                            SharedPreferences  sp= getSharedPreferences("WorkOrderList2", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            // The raw data array is saved only after a code 0 reply; it is the
                            // same text the failure path above parses back into templates.
                            editor.putString("workmobanlist",json.get("data").toString());
                            editor.commit();
                        }else{
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("message",json.get("message").toString());
                            msg.setData(data);
                            msg.what =24;
                            h.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    //获取客户列表

    private void getcustomerlist(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                //url拼接
                String url= APIddress.GONGDAN +APIddress.GETCUSTTEMPLIST+ "vendor_id="+ LoginMessage.getInstance().companyid+"&support_id="+
                        LoginMessage.getInstance().uid+"&pass_phrase="+APIddress.PASSPHRASEMA+"&user_name="+LoginMessage.getInstance().username;
                String result = RequsetManagerApp.getInstance().get(url);
                if (result==null||result.equals("")||result.equals("100")){ //获取网络失败
                    SharedPreferences sp= getSharedPreferences("WorkOrderList2", 0);
                    String temp=null;
                    // The saved customer list is chosen by the current pattern: "0" reads
                    // customerlist2b, anything else reads customerlist2c. pattern must not be null
                    // here or equals throws.
                    if (LoginMessage.getInstance().pattern.equals("0")){ //0：2B, 1：2C
                        temp=  sp.getString("customerlist2b","");
                    }else{
                        temp=  sp.getString("customerlist2c","");
                    }

                    if (!temp.equals("")){
                        try {
                            JSONObject json = new JSONObject(temp);
                            // Customers are stored as a JSON object whose keys are customer ids
                            // and whose values are names; each key and value pair becomes one
                            // entry.
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                Object value = json.get(key);
                                WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                                workOrderMObanlist.id=key;
                                workOrderMObanlist.name=String.valueOf(value);
                                customer.add(workOrderMObanlist);
                            }
                            // Unlike the template fallback, 18 is sent only when the whole cached
                            // object parses; on a JSONException no message is sent at all.
                            h.sendEmptyMessage(18);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        h.sendEmptyMessage(19);
                    }
                }else{
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = Integer.parseInt(String.valueOf(json.get("code")));
                        if (code==0) {//网络获取成功
                            try {
                                JSONObject jsonObject = new JSONObject(json.get("data").toString());
                                Iterator<String> it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object value = jsonObject.get(key);
                                    WorkOrderMObanlist workOrderMObanlist = new WorkOrderMObanlist();
                                    workOrderMObanlist.id=key;
                                    workOrderMObanlist.name=String.valueOf(value);
                                    customer.add(workOrderMObanlist);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 18 is sent before userMode is read, so the list is shown even if the
                            // lines below throw and send 20.
                            h.sendEmptyMessage(18);
                            SharedPreferences  sp= getSharedPreferences("WorkOrderList2", 0);
                            SharedPreferences sp1 = getSharedPreferences("userInfo",0);
                            SharedPreferences.Editor editor = sp1.edit();
                            // userMode "0" means 2B and anything else means 2C; the mode is
                            // written to both LoginMessage and the "userInfo" preferences so the
                            // next offline start reads the matching cached list.
                            String perMode=String.valueOf(json.get("userMode"));
                            if (perMode.equals("0")){  //0：2B, 1：2C
                                LoginMessage.getInstance().pattern="0";
                                SharedPreferences.Editor editor1 = sp.edit();
                                editor.putString("pattern","0");
                                editor.commit();
                                editor1.putString("customerlist2b",json.get("data").toString());
                                editor1.commit();
                                h.sendEmptyMessage(21);
                            }else{
                                LoginMessage.getInstance().pattern="1";
                                editor.putString("pattern","1");
                                editor.commit();
                                SharedPreferences.Editor editor1 = sp.edit();
                                editor1.putString("customerlist2c",json.get("data").toString());
                                editor1.commit();
                                h.sendEmptyMessage(21);
                            }
                        }else{
                            // This runs on the background thread, so the toast helper is passed
                            // the application context rather than the activity.
                            Utils.showLongToast(MyApplication.getContext(),json.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        h.sendEmptyMessage(20);
                    }
                }
            }
        }).start();
    }

	//获取工单模板字段

    private void  getworkfile(final String customerId, final  boolean isfilter, final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url= APIddress.GONGDAN +APIddress.WORKORDERCUSTOMFILES+ "user_name="+LoginMessage.getInstance().username+"&support_id="+
                        LoginMessage.getInstance().uid+"&pass_phrase="+ APIddress.PASSPHRASEMA+"&vendor_id="+ LoginMessage.getInstance().companyid+
                        "&template_id="+id;
                String result = RequsetManagerApp.getInstance().get(url);
                System.out.println("获取模板字段==="+url);
                if (result==null||result.equals("")||result.equals("100")){ //获取网络失败
                    h.sendEmptyMessage(13);
                }else{
                    // This check is always true here, since the branch above has already excluded
                    // empty results.
                    if (!result.equals("")) {
                        try {
                            JSONObject json2 = new JSONObject(result);
                            int code = Integer.parseInt(String.valueOf(json2.get("code")));
                            // With a non-zero code no message is sent, so the screen gets neither
                            // success nor failure for this request.
                            if (code == 0) {//网络获取成功
                                JSONObject json1 = new JSONObject(json2.get("data").toString());
                                String templateInfo= String.valueOf(json1.get("templateInfo"));
                                // isfilter is passed on to initworkinfo along with the
                                // templateInfo text taken from the data object.
                                initworkinfo(templateInfo,isfilter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            h.sendEmptyMessage(13);
                        }
                    }
                }
            }
        }).start();
    }


    //获取客户模板字段

    private void getCustomTemp(final String post){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String url=APIddress.GONGDAN+APIddress.GETCUSTOMERTEMPFIELD+"user_name="+LoginMessage.getInstance().username+
                        "&support_id="+LoginMessage.getInstance().uid+"&pass_phrase="+ APIddress.PASSPHRASEMA+"&vendor_id="+
                        LoginMessage.getInstance().companyid+"&check_option="+customerId+"&template_id="+id;
                String result=null;
                System.out.println("获取客户模板post="+post);
                // An empty post sends a GET; any other text is sent as the POST body to the same
                // URL. post must not be null.
                if (post.equals("")){
                    result=  RequsetManagerApp.getInstance().get(url);
                }else{
                    result= RequsetManagerApp.getInstance().post(url,post);
                }
                System.out.println("获取客户模板==="+url);
                if (result==null||result.equals("")||result.equals("100")){ //获取网络失败
                    h.sendEmptyMessage(10);
                }else{
                    if (!result.equals("")) {
                        try {
                            JSONObject json2 = new JSONObject(result);
                            int code = Integer.parseInt(String.valueOf(json2.get("code")));
                            if (code == 0) {//网络获取成功
                               // Only the data text is passed on; a non-zero code or a parse error
                               // sends 10 instead.
                               customeritem(json2.get("data").toString());
                            }else{
                                h.sendEmptyMessage(10);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            h.sendEmptyMessage(10);
                        }
                    }
                }
            }
        }).start();
    }

    private void getComStatementofassets() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = new GetNetWork().getComstoass();
                // Only an empty string counts as failure here, unlike the other loaders which also
                // check for null and "100"; a null result would throw.
                if (result.equals("")) {
                    //获取网络失败
                    m_handler.sendEmptyMessage(8);
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = Integer.parseInt(String.valueOf(json.get("code")));
                        if (code == 0) {
                            // The list is cleared before refilling, so repeated loads replace the
                            // assets instead of adding to them; it is cleared only on a code 0
                            // reply.
                            soalist.clear();
                            JSONArray jsonArray = new JSONArray(json.get("data").toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Company_soalist company_soalist1 = JsonUtil.parser(jsonArray.get(i).toString(), Company_soalist.class);
                                soalist.add(company_soalist1);
                            }

                           // Results from this loader go to m_handler, not h, so its message
                           // numbers belong to that handler.
                           m_handler.sendEmptyMessage(15);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }



}
