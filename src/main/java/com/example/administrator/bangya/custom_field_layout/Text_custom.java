/*
 * Builds one text-entry row for a custom form field and keeps handles to its label, EditText and
 * required-hint views. The constructor inflates wenbenlayout, masks tagged mobile or phone values
 * when LoginMessage's secretStatus is "1", and wires focus, click, long-click and text-change
 * listeners; edits go out through the Returninter callback and, when focus is lost with a value
 * that differs from initialValue, as an EventBus Noticenworkorder event. setWaiBuMuBiao can then
 * turn the field into a launcher for an external target screen or web view, whose link seturl
 * builds by filling {{...}} placeholders with values that getType resolves. seturl relies on the
 * url stored by setWaiBuMuBiao.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.External_targets;
import com.example.administrator.bangya.work.Activity.External_webview;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Text_custom {
    public EditText editText;
    TextView textView,mustfill;
    Activity context;
    LinearLayout linearLayout;
    private String tag;
    private String initialValue;
    /**
     * True means the field accepts decimal numbers and treats "0" and "0.00" as blank while
     * editing; createView forces it on when p is true.
     */
    public boolean isdigtal;
    /**
     * Tracks whether label and input are expanded to full multi-line text (true) or clipped to two
     * lines with an ellipsis (false).
     */
    private boolean isopen;
    int x=0;
    private String url;//地址
    /**
     * Output of seturl: url with its placeholders filled, and URL-encoded unless seturl(true) was
     * used.
     */
    private String reurl;//最终的链接url
    private String conid;
    private String comid;//公司id
    private int type;
    /**
     * Current field values keyed by column name; seturl and getType read them to fill
     * placeholders.
     */
    Map<String, Object> mmm=new HashMap<>();
    /**
     * Column definitions; getType reads each entry's columnName, columnType and options keys.
     */
    List<Map<String, String>> list=new ArrayList<>();
/**
 * Required-field hint view; getTop and setVis show it, and non-empty typed text hides it again.
 */
private View bitiantext;

//控件内容
    public  Text_custom(Activity context, LinearLayout linearLayout, String string, String initialValue,
                        int type, boolean isdigtal , boolean p, String tag,
                        boolean isState , boolean flag, boolean h, String textColor){
        this.isdigtal=isdigtal;
        this.context=context;
        this.linearLayout = linearLayout;
        this.tag=tag;
        this.initialValue=initialValue;
        // The h argument becomes createView's flag, which controls the mustfill marker. The type
        // argument is not stored here; type is set only through setType.
        createView(string,p,tag,isState,h,textColor);
    }

public void setType(int type){
        // This value is copied into MainActivity.Tcctype whenever the field's focus changes.
        this.type=type;
}
    boolean isdiyici;
 public void createView( String string, boolean p, String tag, boolean isState, boolean flag, final String textColor) {
     // Setting p makes the field numeric regardless of the isdigtal passed to the constructor.
     if (p){
         isdigtal=true;
     }
        if (string == null) {
            string ="";
        }
        if (initialValue==null){
            initialValue="";
        }
        if (!initialValue.equals("")){
            isdiyici=true;
        }
     layout = (ConstraintLayout) context.getLayoutInflater().inflate(R.layout.wenbenlayout, null);
        textView = layout.findViewById(R.id.textview);
     mustfill = layout.findViewById(R.id.mustfill);
     bitiantext = layout.findViewById(R.id.bitiantext);
     // Empty or "#333333" keeps the layout's own label color; any other value must be a color
     // string that Color.parseColor accepts.
     if (!textColor.equals("")&&!textColor.equals("#333333")){
         textView.setTextColor(Color.parseColor(textColor));
     }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Tapping the label toggles expansion. When collapsing, the caret is moved to
                // index 1 and focus is cleared before both views are clipped to two lines.
                if (isopen) {
                    if (editText.getText().length()>0){
                        editText.setSelection(1);
                    }
                    editText.clearFocus();
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    editText.setMaxLines(2);
                    editText.setEllipsize(TextUtils.TruncateAt.END);
                    isopen = false;
                } else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    editText.setEllipsize(null);
                    editText.setSingleLine(false);
                    isopen=true;
                }
            }
        });

        textView.setText(string);
     // The label is capped at a width from Utils.getmaxwidth so that the input keeps room on the
     // same row.
     int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
     textView.setMaxWidth(getmaxwidth);
        editText= layout.findViewById(R.id.edit);
     editText.setTag(tag);
     // Combining the number class with the decimal flag allows digits and a decimal point.
     if (isdigtal){
         editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
     }
        if (initialValue.equals("")){
            editText.setHint(MyApplication.getContext().getString(R.string.qingshuru));
        }else {
           //判断安全模式是否开启打开  关闭手机号和虚机号才生效

            if (tag.equals("mobile")&&LoginMessage.getInstance().secretStatus.equals("1")) {
                //大于6位的手机号才能展示
                if (initialValue.length() > 6) {
                    // Characters at indices 3 to 6 are starred, so a value such as "12345678901"
                    // is shown as "123****8901"; values of 6 or fewer characters are shown
                    // unmasked.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int j = 0; j < initialValue.length(); j++) {
                        char c = initialValue.charAt(j);
                        if (j>=3&&j<=6) {
                            stringBuilder.append('*');
                        } else {
                            stringBuilder.append(c);
                        }
                    }
                    editText.setText(stringBuilder.toString());
                }else {
                    editText.setText(initialValue);
                }
            }else {
                if (tag.equals("phone")&&LoginMessage.getInstance().secretStatus.equals("1")){
                    //大于4位的虚机号才能展示
                    if (initialValue.length()>4){
                        // The last four characters are starred, so "123456" is shown as "12****";
                        // values of 4 or fewer characters are shown unmasked.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int j = 0; j < initialValue.length(); j++) {
                            char c = initialValue.charAt(j);
                            if (j<=initialValue.length()&&j>=initialValue.length()-4) {
                                stringBuilder.append('*');
                            } else {
                                stringBuilder.append(c);
                            }
                        }
                        editText.setText(stringBuilder.toString());
                    }else {
                        editText.setText(initialValue);
                    }
                }else {
                    editText.setText(initialValue);
                }
            }

        }
     // flag (the constructor's h) alone decides whether the mustfill marker is shown.
     if (flag){
         mustfill.setVisibility(View.VISIBLE);
     }else {
         mustfill.setVisibility(View.GONE);
     }
     // A read-only field cannot take focus; tapping it shows the toast in the click listener below
     // instead.
     if (!isState) {
         editText.setFocusable(false);
        }
     editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
             // For numeric fields a zero value ("0" or "0.00") is cleared on focus so the user
             // types from blank; if the field is left empty on focus loss and the initial value
             // was one of those zeros, that zero is restored.
             String string2 = editText.getText().toString();
             if (isdigtal) {
                 if ((string2.equals("0.00") || string2.equals("0"))) {
                     if (hasFocus) {
                         editText.setText("");
                     }
                 }
                 if (hasFocus == false) {
                     if (isdigtal) {
                         if (string2.equals("")) {

                             if ((initialValue.equals("0.00") || initialValue.equals("0"))) {
                                 editText.setText(initialValue);
                             }
                         }
                     }
                 }
             }
             // These static fields hold the tag and type of the field that last gained or lost
             // focus, so other code can tell which field is active.
             MainActivity.field_name = tag;
             MainActivity.Tcctype = type;
             // Gaining focus opens the soft keyboard and expands the row with the caret at the
             // end.
             if (hasFocus) {
                 //此处为得到焦点时的处理内容
                 InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                 if (imm != null) {
                     imm.showSoftInput(v, 0);
                 }
                 if (!isopen) {
                     textView.setEllipsize(null);
                     textView.setSingleLine(false);
                     editText.setEllipsize(null);
                     editText.setSingleLine(false);
                     editText.setSelection(editText.getText().length());
                     isopen=true;
                 }



             } else {
                 // Losing focus with text that differs from initialValue posts a type-13
                 // Noticenworkorder event carrying this field's tag.
                 if (!editText.getText().toString().equals(initialValue) ){
                     //当前所存在的值与原始值不一致  即被改变了

                     Noticenworkorder noticenworkorder = new Noticenworkorder();
                     noticenworkorder.setType(13);
                     noticenworkorder.setAdvancedname(tag);
                     EventBus.getDefault().post(noticenworkorder);
                 }
             }
         }
     });




        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isopen) {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    editText.setEllipsize(null);
                    editText.setSingleLine(false);
                    isopen=true;
                }
                if (!isState) {
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });
     editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-press copies the current text to the clipboard; returning true consumes the
                // press. setWaiBuMuBiao may replace this listener.
                Utils.copyToClipboard(context,editText.getText().toString());
                return true;
            }
        });
        // On a first build isopen is still false, so the row starts collapsed to two lines.
        if (isopen) {
            textView.setEllipsize(null);
            textView.setSingleLine(false);
            editText.setEllipsize(null);
            editText.setSingleLine(false);

        } else {
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            editText.setMaxLines(2);
            editText.setEllipsize(TextUtils.TruncateAt.END);
        }


        linearLayout.addView(layout);
     editText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
             // Only runs when a callback is set: it reports the tag and new text on every change.
             // Any non-empty text also undoes the raised elevation and required hint that getTop
             // applies.
             if (returninter!=null){
                 returninter.ret(editText.getTag().toString(),s.toString());
                 String string = s.toString();
                 if (!string.equals("")) {
                     if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                         layout.setElevation(0);
                         layout.setTranslationZ(0);
                     }
                     bitiantext.setVisibility(View.GONE);
                 }
             }
         }
     });
 }
//得到标题
    public  String gettitle(){
        // Returns the label text, including the trailing "*" if one was added through the text.
        return textView.getText().toString();

}

    public  String getName(){
        return this.tag;
    }
//隐藏
    public  void hidden(boolean isHidden){
         if (isHidden){
         // Hides or shows the whole inflated row, label and input together.
         layout.setVisibility(View.GONE);
     }
         else {
         layout.setVisibility(View.VISIBLE);
             }
}

    /**
     * 黑体加粗
     */
    public void setTextStyle(String str) {
        textView.setText(str);
        // Replaces the label text and renders it in the default bold typeface.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    //文本接口
    public interface Returninter {
        /**
         * Receives the field's tag and full text after every change to the input.
         */
        void ret(String tag,String string);
    }

    public Returninter returninter;

    public Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }
    Fragment fragmentActivity;
/**
 * The url is first unescaped ("&amp;" becomes "&"). A ticketAssetTable.php link is cut down to its
 * query string, so ".../ticketAssetTable.php?a=1" becomes "a=1". Nothing further is wired unless s
 * is "yes". A url without "http" goes to External_targets; one with "http" opens External_webview
 * on long-press. Both launches use request code 300, through the fragment when one is given so
 * that it gets the result.
 */
public void setWaiBuMuBiao(String s, String url, Fragment orderInformationParticulars, String title, String comid, Map<String, Object> mmm, List<Map<String, String>> list,String conid, String dianjishuangji, String kebukeyibianji, final String isclicktoedit){
    String replace1 = url==null?"":url;
    String replace = replace1.replaceAll("&amp;", "&");
    if (replace.contains("/osp2016/SDK/Tables/ticketAssetTable.php")){
        String[] split = replace.split("\\?");
        if (split.length>1){
            replace=split[1];
        }
        System.out.println("截取的地址=="+replace);
    }
    this.url=replace;
    this.fragmentActivity=orderInformationParticulars;
    this.comid=comid;
    this.conid=conid;
    this.mmm=mmm;
    this.list=list;
    if (s!=null&&s.equals("yes")){

        // A url without "http" makes the field non-focusable. With dianjishuangji "click", a tap
        // opens the target and a long-press makes the field editable when kebukeyibianji is "yes".
        // With "dblclick", a long-press opens the target and a tap makes it editable when
        // isclicktoedit is "yes".
        if (this.url!=null&&!this.url.equals("")&&!this.url.contains("http")){
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dianjishuangji.equals("dblclick")){
                        // seturl(false) URL-encodes the finished link before it is passed as the
                        // outsideexurl extra.
                        seturl(false);
                        Intent intent=new Intent();
                        intent.setClass(context,External_targets.class);
                        intent.putExtra("outsideexurl",reurl);
                        intent.putExtra("title",title);
                        if (fragmentActivity!=null){
                            fragmentActivity.startActivityForResult(intent,300);
                        }else {
                            context.startActivityForResult(intent,300);
                        }
                    }else {
                        if (dianjishuangji.equals("click")&&kebukeyibianji.equals("yes")){
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                    return false;
                }
            });
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dianjishuangji.equals("click")){
                        seturl(false);
                        Intent intent=new Intent();
                        intent.setClass(context,External_targets.class);
                        intent.putExtra("outsideexurl",reurl);
                        intent.putExtra("title",title);
                        if (fragmentActivity!=null){
                            fragmentActivity.startActivityForResult(intent,300);
                        }else {
                            context.startActivityForResult(intent,300);
                        }
                    }else {
                        if (dianjishuangji.equals("dblclick")&&isclicktoedit.equals("yes")){
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }

                }
            });
        }else if (this.url!=null&&!this.url.equals("")&&this.url.contains("http")){
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    seturl(true);
                    Intent intent=new Intent();
                    intent.setClass(context,External_webview.class);
                    intent.putExtra("outsideexurl",reurl);
                    intent.putExtra("title",title);
                    if (fragmentActivity!=null){
                        fragmentActivity.startActivityForResult(intent,300);
                    }else {
                        context.startActivityForResult(intent,300);
                    }
                    return false;
                }
            });
        }
    }

}

    /**
     * Supplies the placeholder data that seturl uses without changing the url or any listeners.
     */
    public void setCompanyID(String comid, Map<String, Object> mmm, List<Map<String, String>> list,String conid) {
        this.conid=conid;
        this.comid=comid;
        this.mmm=mmm;
        this.list=list;
    }
    /**
     * 替换链接中的占位数据
     */
    public void seturl(boolean praet) {
        // Null ids become empty strings so that the replace calls below never receive null.
        if (comid==null){
            comid="";
        }
        if (conid==null){
            conid="";
        }
        //公司id
        reurl = url.replace("{{company.companyId}}", comid);

        //用户cid
        if (reurl.contains("{{user.cId}}")){
            reurl=reurl.replace("{{user.cId}}",conid);
        }

        // The servicer value is read from "servicerRealUserIdandegroup" when a fragment was given
        // and from "servicerUserId" otherwise. It is split at the first "/": "12/34" gives group
        // "12" and user "34". With no "/", the group becomes "" and the user is the whole value.
        if (reurl.contains("{{ticket.servicerGroupId}}")){
            String string;
            if (fragmentActivity!=null){
                string = Utils.valueOf1(mmm.get("servicerRealUserIdandegroup"));
            }else {
                string= Utils.valueOf1(mmm.get("servicerUserId"));
            }
            if (!string.equals("")){
                int k = string.indexOf("/");//出现第一个/的索引位置
                String substring = k >= 0 ? string.substring(0, k) : "";
                reurl=reurl.replace("{{ticket.servicerGroupId}}",substring);
            }else {
                reurl=reurl.replace("{{ticket.servicerGroupId}}","");
            }
        }

        if (reurl.contains("{{ticket.servicerUserId}}")){

            String string;
            if (fragmentActivity!=null){
                string = Utils.valueOf1(mmm.get("servicerRealUserIdandegroup"));
            }else {
                string= Utils.valueOf1(mmm.get("servicerUserId"));
            }

            if (!string.equals("")){
                int k = string.indexOf("/");//出现第一个/的索引位置
                String substring1 = string.substring(k + 1, string.length());
                reurl=reurl.replace("{{ticket.servicerUserId}}",substring1);
            }else {
                reurl=reurl.replace("{{ticket.servicerUserId}}","");
            }
        }
        //字段
        Pattern p1 = Pattern
                .compile("\\{\\{([^}]*)\\}\\}");

        // The loop scans the original url, not reurl. Placeholders already filled above match
        // again but no longer occur in reurl, so their replace does nothing. For
        // "{{ticket.price}}" the name looked up is "price"; any other "{{name}}" is looked up
        // whole.
        Matcher m1 = p1.matcher(url);
        while (m1.find()) {
            String group = m1.group();
            if (group.contains("{{")){
                if (group.contains("ticket.")){
                    String substring = group.substring(group.indexOf(".") + 1, group.indexOf("}"));
                    String value_type_ticket = getType(list, substring,mmm);
                    reurl=reurl.replace(group,value_type_ticket);

                }else {
                    String substring = group.substring(group.indexOf("{{") + 2, group.indexOf("}"));
                    String value_type_ticket = getType(list, substring,mmm);
                    reurl=reurl.replace(group,value_type_ticket);
                }
            }
        }

        System.out.println("替换完的数据="+reurl);
        // Only the External_targets path encodes. The whole link, including ":" "/" "?" and "&",
        // becomes UTF-8 percent-encoded.
        if (!praet){
        try {
            reurl= URLEncoder.encode(reurl, "UTF-8");
        }catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }}
    }

    /**
     * Finds the column whose columnName equals value_s and converts the stored value for its
     * columnType. For 下拉列表, options such as {"1":"A","2":"B"} turn a stored "2" into "B", and an
     * unknown key gives "". For 复选框, empty counts as "0" and "0" or "1" is returned as-is. A
     * column that is not found, or another type, yields the raw stored value via Utils.valueOf1.
     */
    public String getType(List<Map<String, String>> value, String value_s,Map<String, Object> values) {
        for (int i=0;i<value.size();i++){
            Map<String, String> stringStringMap = value.get(i);
            if (stringStringMap.get("columnName").equals(value_s)){
                //找到该字段
                String field = stringStringMap.get("columnType");
                if (field.equals("下拉列表")){
                    Map<String, String> mstring= new LinkedHashMap<>();
                    String options = stringStringMap.get("options");
                    try {
                        // If options is not valid JSON, mstring stays empty and any non-empty
                        // stored value maps to "".
                        JSONObject jsonObject = new JSONObject(options);
                        Iterator key = jsonObject.keys();
                        while (key.hasNext()){
                            String next =(String) key.next();
                            Object k =  jsonObject.get(next);
                            mstring.put(next,k.toString());
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    String s = Utils.valueOf1(values.get(value_s));
                    if (s.isEmpty()) {
                        return "";
                    } else {
                        String spinnervalue = mstring.get(s);
                        if (spinnervalue == null) {
                            spinnervalue = "";
                        }
                        return spinnervalue;
                    }

                }else {
                    if (field.equals("复选框")){

                        String o = Utils.valueOf1(values.get(value_s));
                        if (o.equals("")){
                            o="0";
                        }
                        // A checkbox value other than "0" or "1" returns nothing here, so the loop
                        // continues and the method ends by returning the raw value.
                        if (o.equals("0")){
                            return "0";
                        }else if (o.equals("1")){
                            return "1";
                        }


                    }else {
                        return Utils.valueOf1(values.get(value_s));
                    }

               }
            }
        }
        return Utils.valueOf1(values.get(value_s));
    }


    //设置输入框内容
    public  void setText(String s){
        editText.setText(s);
    }

    public void setEditText(final String value) {

        // Used for scanned input: numeric fields accept only text that BigDecimal can parse, so
        // "12.5" is set, while "abc" only shows a toast and leaves the field unchanged.
        if (isdigtal){
            boolean numeric = isNumeric(value);
            if (numeric){
               editText.setText(value);
            }else {
                Utils.showShortToast(MyApplication.getContext(),"扫码结果不匹配此字段");
            }
        }else {
            editText.setText(value);
        }
    }

    public  void setTexhintt(String s){
        editText.setHint(s);
    }

    private ConstraintLayout layout;

    /**
     * Gets top.
     *
     * @return the top
     */
    public int getTop() {
            // Besides returning the row's top within its parent, this raises the row (elevation
            // 10, translationZ 20 on API 21+) and shows the required hint, presumably so a caller
            // can scroll to and highlight it; typing text undoes both.
            int top = layout.getTop();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                layout.setElevation(10);
                layout.setTranslationZ(20);
            }
        bitiantext.setVisibility(View.VISIBLE);
        return top;
    }

    public void setVis() {
        bitiantext.setVisibility(View.VISIBLE);
    }

    public static boolean isNumeric(String str){
        try {
            // Any parse failure, including a null argument, is caught and reported as false;
            // exponent forms such as "1E3" count as numeric.
            BigDecimal bigDecimal = new BigDecimal(str);
            String string = bigDecimal.toString();
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
