/*
 * Builds one titled text-input row from wenbenlayout, adds it to the given LinearLayout, and
 * reports each edit as (tag, text) through returninter. One isopen flag is shared by the title
 * click, the input click and the focus listener: collapsing limits title and input to two lines
 * with end ellipsis, expanding removes the limits. Focus changes write the field's tag and type
 * into MainActivity's static fields, so setType should be called before the user focuses the
 * input. getTop raises the row and shows the required hint, and the first non-empty edit lowers it
 * again.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

/**
 * 输入框
 */
public class Expression {
    public EditText editText;
    LinearLayout linearLayout;
    int x=0;
    public boolean isdigtal;
    Activity context;
    ImageView tips;
    private ConstraintLayout layout;
    TextView textView;
    private String tag;
    TextView mustfill;
    private View bitiantext;
    private int type;
    boolean isdiyici;
    /**
     * Stays null until setReturninter is called; until then edits are not reported and the
     * highlight is not cleared.
     */
    public Text_custom.Returninter returninter;

    public Text_custom.Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Text_custom.Returninter returninter) {
        this.returninter = returninter;
    }

    public interface Returninter{
        void ret(String key,String value);
    }

    /**
     * 构造方法
     */
    public Expression(Activity context, LinearLayout insertV, String title, String data,
                      boolean isdigtal, String tag, boolean respose, boolean issystem, boolean ismust,boolean shuxin, String color) {
        this.isdigtal=isdigtal;
        this.context=context;
        this.linearLayout=insertV;
        this.tag=tag;
        // isregular must be set before createView, which calls setVis(isregular) right after
        // finding tips.
        this.isregular=shuxin;

        createView(title,data,tag,respose,issystem,ismust,color);

    }

    /**
     * 添加视图
     */
    public  void createView(String title, String data,String tag,boolean respose, boolean issystem,boolean ismust, String textColor){
        if(title==null)title="";
        if(data==null) data="";
        if(!data.equals(""))
            isdiyici=true;
        layout= (ConstraintLayout) context.getLayoutInflater().inflate(R.layout.wenbenlayout,null);
        //文字提示
        tips=layout.findViewById(R.id.tips);
        setVis(isregular);
        textView=layout.findViewById(R.id.textview);
        // textColor must not be null; an empty string keeps the layout color.
        if(!textColor.equals("")){
            textView.setTextColor(Color.parseColor(textColor));
        }
        mustfill=layout.findViewById(R.id.mustfill);
        bitiantext=layout.findViewById(R.id.bitiantext);
        //标题文本
        int maxwidth= Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(maxwidth);
        textView.setText(title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isopen){

                    // Collapsing moves the cursor to just after the first character and drops
                    // focus before limiting title and input to two lines.
                    if(editText.getText().length()>0){
                        editText.setSelection(1);
                    }
                    editText.clearFocus();
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    editText.setMaxLines(2);
                    editText.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    editText.setEllipsize(null);
                    editText.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        //输入框
        editText=layout.findViewById(R.id.edit);
        editText.setTag(tag);
        // With no initial data the input shows a hint; otherwise the text is set before the
        // TextWatcher is attached, so the initial value is not reported through returninter.
        if(data.equals(""))
            editText.setHint(MyApplication.getContext().getString(R.string.qingshuru));
        else editText.setText(data);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Written on both gaining and losing focus, so these statics name whichever field
                // changed focus last; type is 0 unless setType was called.
                MainActivity.field_name=tag;
                MainActivity.Tcctype=type;
                if(hasFocus){
                    InputMethodManager imm =
                            (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(v,0);
                    }
                    // Gaining focus while collapsed expands both views and places the cursor at
                    // the end of the text.
                    if(!isopen){
                        textView.setEllipsize(null);
                        textView.setSingleLine(false);
                        editText.setEllipsize(null);
                        editText.setSingleLine(false);
                        editText.setSelection(editText.getText().length());
                        isopen=true;
                    }
                }
            }
        });
        //是否为必填
        if(ismust){
            mustfill.setVisibility(View.VISIBLE);
        }else mustfill.setVisibility(View.GONE);

        //是否可以填写
        if(!respose){
            // A read-only input cannot take focus, but its click listener still runs, expands the
            // row and shows the not-editable toast.
            editText.setFocusable(false);
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isopen){
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    editText.setEllipsize(null);
                    editText.setSingleLine(false);
                    isopen=true;
                }
                if(!respose){
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });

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
                // Each change reports the tag and the full current text; only non-empty text
                // clears the elevation and the required hint, so clearing the input leaves them as
                // they are.
                if(returninter!=null){
                    returninter.ret(editText.getTag().toString(),s.toString());
                    if(!s.toString().equals("")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            layout.setElevation(0);
                            layout.setTranslationZ(0);
                        }
                        bitiantext.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private boolean isopen,isregular;

    /**
     * 是否显示提示图标
     */
    public void setVis(boolean isregular){

        if(isregular){
            tips.setVisibility(View.INVISIBLE);
        }else{
            tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取出字段名
     */
    public String getTag(){
        return tag;
    }

    /**
     * 隐藏
     */
    public void hidden(boolean isHidden){
        if(isHidden){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取布局的top并突出显示
     */
    public int getTop(){
        // Returns the top before raising the row; unlike the attachment row, the required hint is
        // shown on every version and the tips icon is set to GONE.
        int top=layout.getTop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }
       bitiantext.setVisibility(View.VISIBLE);
        //顶部信息
        tips.setVisibility(View.GONE);
        return top;
    }

    /**
     * 显示必填提示
     */
    public void setVis(){
        bitiantext.setVisibility(View.VISIBLE);
    }

    public void setType(int type){
        this.type=type;
    }

    public void setEdit(String data){
        // Setting text here goes through the TextWatcher, so a set returninter receives the new
        // value.
        editText.setText(data);
    }

}
