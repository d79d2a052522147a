/*
 * Builds one payment-amount row: it inflates palument_layout, shows either a paid view or an
 * editable amount, and adds the row to the given LinearLayout. The constructor stores every
 * argument and then calls createView, which creates the MoneyTextWatcher that setReturninter later
 * wires to the callback, the WorkPlay and this instance. The play button checks the amount and
 * opens PlayMentwork for a result with request code 150, going through the fragment when there is
 * one. setview switches the row to the paid view after construction; getTop and setGone raise and
 * lower the row and show or hide bitiantext.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.MoneyTextWatcher;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.PlayMentwork;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;

public class PlayMent {
    private LayoutInflater layoutInflater;
    private Activity activity;

    private ConstraintLayout layout;


    private String color;
    private Fragment workorderInfo_fragment;
    private TextView textView;
    private LinearLayout linearLayout;
    private String title;
    private String name;
    private boolean isopen=false;
    private TextView mustfill;
    private View bitiantext;
    private EditText editText;
    private TextView text2;
    private TextView amount_playment;
    private boolean isbitzhifu;
    private boolean isreadOnly;
    private String pay_url;
    private TextView play;
    private  String state;
    private String money;
    private com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay workPlay;
    public Returninter returninter;
    /**
     * Created in createView with two decimal digits; attached to the field only when isreadOnly is
     * true, and given the callback by setReturninter.
     */
    private MoneyTextWatcher moneyTextWatcher;

    public Returninter getReturninter() {
        return returninter;
    }

    /**
     * Forwards the callback, workPlay and the PlayMent passed in to the money watcher, so the
     * watcher reports amounts for that instance.
     */
    public void setReturninter(Returninter returninter,PlayMent playMent) {
        this.returninter = returninter;
        moneyTextWatcher.setReturninter(returninter,workPlay,playMent);
    }

    public interface Returninter{
        public void ret( String name, String money, WorkPlay workPlay);
    }
    public PlayMent(LayoutInflater layoutInflater, Activity activity, String color, LinearLayout linearLayout, Fragment workorderInfo_fragment, String title, String name, boolean isbitzhifu, boolean isreadOnly, String pay_url, String state, String money, WorkPlay workPlay){
        this.layoutInflater = layoutInflater;
        this.activity = activity;
        this.color = color;
        this.workorderInfo_fragment = workorderInfo_fragment;
        this.linearLayout = linearLayout;
        this.title = title;
        this.name = name;
        this.isbitzhifu = isbitzhifu;
        this.isreadOnly = isreadOnly;
        this.pay_url = pay_url;
        this.state = state;
        this.money = money;
        this.workPlay = workPlay;
        createView();
    }

    public void createView(){
        layout= (ConstraintLayout) layoutInflater.inflate(R.layout.palument_layout,null);
        textView=layout.findViewById(R.id.title);
        // An empty color keeps the layout's default; any other string goes to Color.parseColor,
        // which throws IllegalArgumentException if it cannot parse it.
        if(!color.equals("")){
            textView.setTextColor(Color.parseColor(color));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    isopen=true;
                }

            }
        });
        mustfill=layout.findViewById(R.id.mustfill);
        bitiantext=layout.findViewById(R.id.bitiantext);
        textView.setText(title);
        int  width=Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(width);
        if(isbitzhifu){
            mustfill.setVisibility(View.VISIBLE);
        }else{
            mustfill.setVisibility(View.GONE);
        }
        editText=layout.findViewById(R.id.edit);
        amount_playment=layout.findViewById(R.id.amount_playment);
        text2=layout.findViewById(R.id.text2);
        play=layout.findViewById(R.id.play);
        // State "1" hides the input and play button and shows money in amount_playment with the
        // yizhifu label; this is the same work setview does later.
        if(state!=null&&state.equals("1")){
            editText.setVisibility(View.GONE);
            amount_playment.setText(money);
            play.setVisibility(View.GONE);
            text2.setBackgroundResource(R.drawable.yizhifuback);
            text2.setText(MyApplication.getContext().getString(R.string.yizhifu));
            text2.setTextColor(Color.parseColor("#ffffff"));
        }else{
            text2.setText(MyApplication.getContext().getString(R.string.weizhifu));
            text2.setTextColor(Color.parseColor("#7F8080"));
        }
        if(money!=null){
            // A money value of "0" leaves the field empty instead of showing 0; a null money value
            // also leaves it empty.
            if(!money.equals("0")){
                editText.setText(money);
            }
        }
        // Without a fragment the play button is hidden from the start.
        if(workorderInfo_fragment==null){
            play.setVisibility(View.GONE);
        }

        editText.setSingleLine(false);
        editText.setTag(name);
        moneyTextWatcher = new MoneyTextWatcher(editText).setDigits(2);
        // When isreadOnly is true the amount can be edited and goes through the money watcher;
        // when false the field cannot take focus and a click shows the bukejianji toast.
        if(isreadOnly){
            editText.setEnabled(true);
            editText.addTextChangedListener(moneyTextWatcher);
        }else{
            editText.setFocusable(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }
            });
        }
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gives the qingshuru toast. Otherwise the text is parsed as a double:
                // "0.00" gives 0 and shows youxiaojine, while "12.5" starts PlayMentwork with
                // pay_url, the money text and name.
                if(editText.getText().toString().equals("")){
                    Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingshuru));
                }else{
                    if(Double.parseDouble(editText.getText().toString())>0){
                        Intent intent = new Intent();
                        intent.putExtra("pay_url", pay_url);
                        intent.putExtra("money", editText.getText().toString());
                        intent.putExtra("name", name);
                        intent.setClass(activity, PlayMentwork.class);
                        if (workorderInfo_fragment != null) {
                            // Both routes use request code 150, so the host that receives the
                            // result must check for 150.
                            workorderInfo_fragment.startActivityForResult(intent, 150);
                        } else {
                            activity.startActivityForResult(intent, 150);
                        }
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else{
                        Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.youxiaojine));
                    }

                }

            }
        });
        linearLayout.addView(layout);
    }

    /**
     * Hides only the play button, leaving the amount field and status label as they are.
     */
    public void setpay() {
        play.setVisibility(View.GONE);
    }

    public void setview(String money) {
        editText.setVisibility(View.GONE);
        amount_playment.setText(money);
        play.setVisibility(View.GONE);
        text2.setBackgroundResource(R.drawable.yizhifuback);
        text2.setText(MyApplication.getContext().getString(R.string.yizhifu));
        text2.setTextColor(Color.parseColor("#ffffff"));
    }
    public String getTag(){
        return name;
    }

    public void hidden(boolean isHidden) {
        if (isHidden) {
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns the row's top in its parent and, as a side effect, raises the row and shows
     * bitiantext; setGone undoes both.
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
    public void setGone(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(0);
            layout.setTranslationZ(0);
        }
        bitiantext.setVisibility(View.GONE);
    }
}
