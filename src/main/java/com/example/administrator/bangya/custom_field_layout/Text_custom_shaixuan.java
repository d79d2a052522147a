/*
 * Builds one labelled text-input row for a filter form, appends it to the given LinearLayout, and
 * reports each text change through the optional Returninter callback as the field tag plus the
 * full current text. The constructor inflates the row at once, so editText is ready as soon as
 * construction returns. When the input gains or loses focus, the row's tag and current type are
 * written into static fields of MainActivity, which makes the last-touched row shared state.
 * setEditText feeds in scanned results, filtered through isNumeric when the row was created as
 * numeric.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

import java.math.BigDecimal;

public class Text_custom_shaixuan {
    public EditText editText;
    Context context;
    LinearLayout linearLayout;
    private int type;
    /**
     * Copied from format_type in the constructor; when true, setEditText accepts only text that
     * BigDecimal can parse.
     */
    public boolean isdigtal;
     /**
      * Receives the field tag and the whole text after each edit, not just the changed part.
      */
     public interface  Returninter{
         void ret(String tag,String info);
    }
    public Returninter returninter;

    public Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }

    public Text_custom_shaixuan(Context context, LinearLayout linearLayout, String title, String hint, int fast_type, boolean format_type, boolean must, String tag, boolean required, boolean isalterable, boolean isEdit, String fast__format,LayoutInflater layoutInflater){
        this.context=context;
        this.linearLayout=linearLayout;
        this.isdigtal=format_type;
        createView(title,hint,fast_type,format_type,must,tag,required,isalterable,isEdit,fast__format,layoutInflater);

    }
    /**
     * Read when focus changes rather than when the listener is built, so calling this after
     * construction still reaches MainActivity.Tcctype.
     */
    public void setType(int type) {
        this.type = type;
    }
    public void createView(String title, String content, int fast_type, boolean format_type, boolean must, String tag, boolean required, boolean isalterable, boolean isEdit, String fast__format,LayoutInflater layoutInflater){

        if (title == null) {
            title = "";
        } else if (content == null) {
            content = "";
        }
        RelativeLayout relativeLayout=(RelativeLayout)layoutInflater.inflate(R.layout.work_shaixuan_text_item,null);
        int dimen = Utils.dipToPixel(context, 50);
        relativeLayout.setMinimumHeight(dimen);
        TextView text1 = (TextView) relativeLayout.findViewById(R.id.text1);
        text1.setText(title);
        editText = (EditText) relativeLayout.findViewById(R.id.text2);
        editText.setTag(tag);
        editText.setRight(dimen);
        // The generic hint is set first; when isEdit is false the content replaces it as the hint,
        // otherwise content becomes real text and the generic hint shows once that text is
        // cleared.
        String qsr=MyApplication.getContext().getString(R.string.qingshuru);//请输入
        editText.setHint(qsr);
        if (isEdit){
            editText.setText(content);
        }else {
            editText.setHint(content);
        }

        if (must) {
            text1.setText(title + "*");
            Utils.setTVColor(text1.getText().toString(), '*', '*', Color.RED, text1);
        }
        // A non-focusable input also never fires the focus listener below.
        if (!isalterable) {
            editText.setFocusable(false);
        }
        linearLayout.addView(relativeLayout);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MainActivity.field_name=tag;
                MainActivity.Tcctype=type;
            }
        });
        // Attached after the initial setText, so content filled in during construction raises no
        // callback; returninter is checked on each change because it is normally set after
        // construction.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (returninter!=null){
                    returninter.ret(editText.getTag().toString(),s.toString());
                }
            }
        });
    }
    /**
     * Numeric rows reject non-numbers with a toast and keep the old text; accepted text passes
     * through the watcher, so returninter sees it.
     */
    public void setEditText(String result){
        if (isdigtal){
            if (isNumeric(result)){
                editText.setText(result);
            }else {
                Utils.showShortToast(MyApplication.getContext(),"扫码结果不匹配此字段");
            }
        }else {
            editText.setText(result);
        }

    }

    /**
     * Accepts whatever BigDecimal's string constructor accepts: "12", "-3.5" and "1E3" give true,
     * while "abc", "" and null give false because the thrown exception is caught.
     */
    public static boolean isNumeric(String str){
        try{
            BigDecimal bigDecimal=new BigDecimal(str);
            bigDecimal.toString();
        }catch(Exception e){
            return false;
        }
        return true;
    }

}
