/*
 * Builds one labeled text row for a form field, adds it to the given LinearLayout and reports
 * edits back through Returninter. The constructor stores its inputs and then runs createView,
 * which inflates the row, fills the text (masking mobile and phone numbers when LoginMessage's
 * secretStatus is "1"), sets focus, input-type and read-only rules, and wires listeners. The
 * isopen flag is shared by the title click, the focus change and the field click, so the title and
 * the field always expand or collapse together. getTop raises the row and shows bitiantext; typing
 * non-empty text lowers it again once a Returninter is set.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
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
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.Utils;

public class Phone_Call {
    private ConstraintLayout layout;
    private  TextView textView;
    public EditText editText;
    public ImageView imageView;
    Activity context;
    LinearLayout linearLayout;
    private String value;//字段值
    /**
     * True while the title and field are expanded to multi-line; every listener that expands or
     * collapses the row reads and flips this one flag.
     */
    private boolean isopen=false;
    private String fieldType;
    private TextView mustfill;
    private View bitiantext;
    private String tag;
    /**
     * Copied into MainActivity.Tcctype whenever the field's focus changes, so setType only needs
     * to run before the user first focuses the field.
     */
    private int type;
    private boolean ishasAuthority;//是否是有权限查看
    private boolean islaiyuan ;//是否是来源不允许
    public Returninter returninter;

    public Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }

    public interface Returninter{
        /**
         * Called with (tag, current text, false) after each edit, and with (displayed text, "",
         * true) when the side icon is tapped.
         */
        public void ret(String field_name ,String mun,boolean view);
    }
    /**
     * value and tag must be stored before createView runs, because createView reads the value
     * field and null-checks it.
     */
    public Phone_Call(Activity activity,LinearLayout linearLayout,String name,String value,int lines,boolean number,boolean isPhone,String  tag,boolean isState,boolean mustFill,String color,String fieldType,boolean ishasAuthority,boolean islaiyuan){
        this.context=activity;
        this.linearLayout=linearLayout;
        this.fieldType=fieldType;
        this.value=value;
        this.ishasAuthority=ishasAuthority;
        this.islaiyuan=islaiyuan;
        this.tag=tag;
        createView(name,lines,number,isPhone,tag,isState,mustFill,color);
    }

    /**
     * A null name or value is defaulted to "".
     */
    public void createView(String name, int lines, boolean number, boolean isPhone, final String tag, final boolean isState, boolean mustFill, String color){
        if(name==null){
            name="";
        }
        if(value==null){
            value="";
        }
        layout = (ConstraintLayout) context.getLayoutInflater().inflate(R.layout.wenbenlayout,null);
        textView = layout .findViewById(R.id.textview);
        // An empty color or "#333333" keeps the layout's own text color; any other string goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
        if(!color.equals("") && !color.equals("#333333")){
            textView.setTextColor(Color.parseColor(color));
        }
        mustfill=layout.findViewById(R.id.mustfill);
        bitiantext=layout.findViewById(R.id.bitiantext);
        int  width=Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(width);
        textView.setText(name);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse: caps the title and field at two lines with an end ellipsis and drops
                // focus; any other click expands both to unlimited lines.
                if(isopen){
                    if(editText.getText().length()>0){
                        // Puts the caret after the first character before collapsing, and only
                        // when there is text, since setSelection(1) on empty text would be out of
                        // range.
                        editText.setSelection(1);
                    }
                    editText.clearFocus();
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    editText.setMaxLines(2);
                    editText.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    editText.setEllipsize(null);
                    editText.setSingleLine(false);
                    isopen=true;
                }

            }
        });
        editText=layout.findViewById(R.id.edit);
        editText.setTag(tag);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so the statics always name the field
                // whose focus changed most recently.
                MainActivity.field_name=tag;
                MainActivity.Tcctype=type;
                if(hasFocus){//获得焦点时弹出键盘
                    InputMethodManager inputManager = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputManager!=null){
                        inputManager.showSoftInput(v,0);
                    }
                    // Focus also expands a collapsed row and moves the caret to the end of the
                    // text, so the user can keep typing.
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
        //显示手机号码
        if(fieldType.contains("mobile")&&LoginMessage.getInstance().secretStatus!=null&&LoginMessage.getInstance().secretStatus.equals("1")){
            // Masks the characters at indices 3 to 6 and keeps the rest: "13812345678" becomes
            // "138****5678"; a value of 6 or fewer characters is shown unmasked.
            if(value.length()>6){
                StringBuilder sb = new StringBuilder();
                for (int i = 0 ; i < value.length(); i++) {
                    char star = value.charAt(i);
                    if (i >= 3 && i <= 6) {
                        sb.append('*');
                    } else {
                        sb.append(star);
                    }
                }
                editText.setText(sb.toString());
            }else{
                editText.setText(value);
            }
            // A masked number is made unfocusable, so the stars can never be edited and sent back
            // as the real value.
            editText.setFocusable(false);
        }else if(fieldType.contains("phone")&&LoginMessage.getInstance().secretStatus!=null&&LoginMessage.getInstance().secretStatus.equals("1")){
            if(value.length()>4){
                StringBuilder sb = new StringBuilder();
                for (int i = 0 ; i < value.length(); i++) {
                    char star = value.charAt(i);
                    // The first test always holds, so the last four characters are replaced:
                    // "01012345678" (length 11) masks indices 7 to 10 and shows "0101234****"; a
                    // value of 4 or fewer characters is shown unmasked.
                    if (i <= (value.length())&&i >= (value.length()-4)) {
                        sb.append('*');
                    } else {
                        sb.append(star);
                    }
                }
                editText.setText(sb.toString());
            }else{
                editText.setText(value);
            }
            editText.setFocusable(false);
        }else{
            editText.setText(value);
        }
        // A negative lines value forces single-line input.
        if(lines<0){
            editText.setSingleLine(true);
        }
        if(number){
            editText.setInputType( InputType.TYPE_CLASS_PHONE);
        }
        // This runs after the phone input type, so when both number and isPhone are true the
        // decimal-number type is the one that stays.
        if(isPhone){
            editText.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        imageView=layout.findViewById(R.id.iphone);
        if(islaiyuan){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
        }
        //机密状态下没有权限则不显示
        if(LoginMessage.getInstance().secretStatus!=null&&LoginMessage.getInstance().secretStatus.equals("1")){
            if(!ishasAuthority){//如果没有机密权限
                imageView.setVisibility(View.GONE);
            }
        }
        if(mustFill){
            mustfill.setVisibility(View.VISIBLE);
        }else{
            mustfill.setVisibility(View.GONE);
        }
        if((fieldType.equals("mobile")||fieldType.equals("phone"))&&"1".equals(LoginMessage.getInstance().secretStatus)){
            editText.setFocusable(false);
        }
        // A non-editable field (isState false) cannot take focus; a click on it only expands the
        // row and shows the bukejianji toast.
        if(!isState){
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
                if(!isState){
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }

            }
        });
        if(!isState){
            // Only non-editable fields get copy-on-long-press. Empty text is still copied, but the
            // yifuzhi toast appears only when there is text.
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    systemService.setText(editText.getText());
                    if (editText.getText().toString().equals("")){
                        return true;
                    }
                    Utils.showShortToastcen(MyApplication.getContext(), MyApplication.getContext().getString(R.string.yifuzhi));
                    return true;
                }
            });
        }
        // The TextWatcher is added after the initial setText above, so filling in the starting
        // value does not fire Returninter; later setEdit calls do fire it.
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
                if(returninter!=null){
                    returninter.ret(editText.getTag().toString(),s.toString(),false);
                    // Non-empty input undoes what getTop did (lowered elevation, hidden
                    // bitiantext); clearing the text leaves that state as it is.
                    if(!s.toString().equals("")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            layout.setElevation(0);
                            layout.setTranslationZ(0);
                        }
                        bitiantext.setVisibility(View.GONE);
                    }
                }

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(returninter!=null){
                    // Sends the displayed text as the first argument, which is the masked form
                    // when masking applied, with view set to true.
                    returninter.ret(editText.getText().toString(),"",true);
                }
            }
        });


    }
    public String getTag(){
        return tag;
    }

    public void hidden(boolean isHidden) {
        if (isHidden) {
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns the row's top within its parent and also raises the row and shows bitiantext;
     * afterTextChanged reverses this when the user types.
     */
    public int getTop(){
        int top=layout.getTop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }
        bitiantext.setVisibility(View.VISIBLE);
        return top;
    }
    public void setVis(){
        bitiantext.setVisibility(View.VISIBLE);
    }
    public void setEdit(String value){
        // Replaces the text and, through the TextWatcher, reports the new value to Returninter if
        // one is set.
        editText.setText(value);
    }

    public void setType(int type) {
        this.type = type;
    }
}
