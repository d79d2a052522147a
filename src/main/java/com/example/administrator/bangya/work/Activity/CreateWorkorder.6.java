package com.example.administrator.bangya.work.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.utils.SoftKeyBoardListener;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkorder extends BaseActivity implements View.OnClickListener,FujiandeleteCall,SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private String companyid;
    private LinearLayout ll_map;
    private View viewpop;
    private PopupWindow mappop =null;//地图弹窗
    //用于存放获取公司、联系人的数据
    public Map<String,Object> companymap = new LinkedHashMap<>();
    public Map<String,Object>  contactermap  = new LinkedHashMap<>();

    /**
     * Fills companymap when type is "company", otherwise contactermap, so any other type value
     * lands in the contact map. The target map is cleared before parsing, so a malformed result
     * leaves it empty.
     */
    private void initcompcostom(final String result, final String type){
        if(type.equals("company")){
            companymap.clear();
        }else {
            contactermap.clear();
        }
        try {
            final JSONObject jsonObject = new JSONObject(result);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                final String key = keys.next();
                String value = jsonObject.get(key).toString();
                // JSON null and the literal string "null" both stringify to "null" and are stored
                // as "", so readers never see "null" text.
                if(value.equals("null")){
                    value = "";
                }
                if(type.equals("company")){
                    companymap.put(key,value);
                }else {
                    contactermap.put(key,value);
                }
            }
            // Message 11 follows a company load and 12 a contact load; both are sent only after
            // the whole object is copied into the map.
            if(type.equals("company")){
                h.sendEmptyMessage(11);
            }else{
                h.sendEmptyMessage(12);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initMap(){
        mappop = new PopupWindow(MyApplication.getContext());

        viewpop = getLayoutInflater().inflate(R.layout.map_popupwindows, null);
        ll_map = (LinearLayout) viewpop
                .findViewById(R.id.ll_map);
    }

    /**
     * 获取公司或者联系人
     * @param id 公司或者联系人的id
     * @param type company contact
     */
    private void getComppromoren(final String id, final String type){
        // The request blocks, so it runs off the UI thread and reports back only through messages
        // to h.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequsetManagerApp.getInstance().getPass();
                String urldescribe = APIddress.GONGDAN + APIddress.GETCOMPPROMOREN + "user_name=" +
                        LoginMessage.getInstance().username + "&support_id="
                        + LoginMessage.getInstance().uid + "&pass_phrase="
                        + APIddress.PASSPHRASEMA + "&vendor_id="
                        + LoginMessage.getInstance().companyid + "&uId=" + id + "&type="+type;
                String result = RequsetManagerApp.getInstance().get(urldescribe);
                // 日志中不输出pass_phrase
                System.out.println("获取公司或者联系人="+APIddress.GONGDAN + APIddress.GETCOMPPROMOREN
                        + "uId=" + id + "&type=" + type);
                // A null, empty or "100" response is treated as a failed request and reported with
                // message 15.
                if(null == result || result.equals("") || result.equals("100")){
                    h.sendEmptyMessage(15);
                }else{
                    if(!result.equals("")){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The code is read as a string and parsed as an int; a non-numeric
                            // code throws NumberFormatException, which this catch does not handle.
                            // A nonzero code sends no message at all.
                            String respcode = String.valueOf(jsonObject.get("code"));
                            if(Integer.parseInt(respcode)==0){
                                initcompcostom(jsonObject.get("data").toString(),type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }
}
