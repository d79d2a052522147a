/*
 * Builds a selectable field row from the xiala_item layout, made of a title, a value text and a
 * required marker, and appends it to the container. The field's tag is stored on the value view
 * and read back by getTag. Tapping the value expands both texts, then either reports the tag
 * through Returninter or, when x is false, shows a not-editable toast. getTop marks the row as a
 * required field needing attention by raising its elevation and showing bitiantext. A later
 * setText with a non-empty value clears that mark.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

public class DateSelected {
    TextView textView;
    Activity context;
    LinearLayout linearLayout;
    TextView textView1;
    /**
     * Shared by the title and value views; it is false at construction, so both start clamped to
     * two lines.
     */
    private boolean isopen;
    private ConstraintLayout layout;
    private View bitiantext;
   /**
    * Null until set; taps made while it is null expand the texts but notify no one.
    */
   public Returninter returninter;
    TextView mustfill;



    public Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }

    /**
     * x decides whether tapping the value notifies returninter; value2 true suppresses showing
     * name1 as the value.
     */
    public DateSelected(Activity context, LinearLayout linearLayout, String name, String name1, String tag, boolean x, boolean value2, boolean isstar, String titleColor) {

        this.context = context;
        this.linearLayout = linearLayout;
        createView(name,name1,tag,x,value2,isstar,titleColor);
    }

    public void createView(String name, String name1,String tag, boolean x,boolean value2 ,boolean isstar,String titleColor){

        // Null inputs become "" so the name1.equals check below cannot throw.
        if (name == null) {
            name = "";
        }
        if (name1 == null) {
            name1 = "";
        }

        layout = (ConstraintLayout) context.getLayoutInflater().inflate(R.layout.xiala_item, null);
        textView = (TextView) layout.findViewById(R.id.textview);

        // An empty titleColor keeps the layout color; a non-empty one must be parseable by
        // Color.parseColor.
        if(!titleColor.equals("")){
            textView.setTextColor(Color.parseColor(titleColor));
        }

        mustfill=(TextView)layout.findViewById(R.id.mustfill);
         bitiantext = layout.findViewById(R.id.bitiantext);
        int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(getmaxwidth);

        textView.setText(name);
        // The handler reads textView1, which is assigned further down; that works because taps
        // only arrive after createView returns.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (isopen) {
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView1.setMaxLines(2);
                    textView1.setEllipsize(TextUtils.TruncateAt.END);
                    isopen = false;
                }else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    textView1.setEllipsize(null);
                    textView1.setSingleLine(false);
                    isopen = true;
                }
            }
        });

        textView1 = (TextView) layout.findViewById(R.id.textview1);
        textView1.setTag(tag);

        if(isstar){
            mustfill.setVisibility(View.VISIBLE);
        }


        // With value2 true the value view keeps its inflated text, but the hint below still
        // applies if name1 is empty.
        if(!value2){
            textView1.setText(name1);
        }

        if(name1.equals("")) {
            String qingshuru = MyApplication.getContext().getString(R.string.qingxuanze);
            textView1.setHint(qingshuru);
        }
        // During construction isopen is still false, so this takes the clamped two-line branch.
        if (isopen) {
            textView.setEllipsize(null);
            textView.setSingleLine(false);
            textView1.setEllipsize(null);
            textView1.setSingleLine(false);
        }else {
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView1.setMaxLines(2);
            textView1.setEllipsize(TextUtils.TruncateAt.END);
        }

        linearLayout.addView(layout);

        // Tapping the value always expands both texts and sets isopen true, even for a read-only
        // field, so the next title tap collapses them.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setEllipsize(null);
                textView.setSingleLine(false);
                textView1.setEllipsize(null);
                textView1.setSingleLine(false);
                isopen = true;
                if(x) {
                    if (returninter!=null) returninter.ret(getTag());
                }else {
                    Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });

    }

    public String getTag() {
        return (String) textView1.getTag();
    }

    public void hidden(boolean needHidden) {
        if (needHidden) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * text must be non-null. An empty string updates the value but keeps any required-field
     * highlight, while a non-empty one removes the elevation (API 21+) and hides bitiantext.
     */
    public void setText(String text){
        textView1.setText(text);
        if (!text.equals("")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layout.setElevation(0);
                layout.setTranslationZ(0);
            }
            bitiantext.setVisibility(View.GONE);

        }
    }

    /**
     * Returns the id of the value view, not of the row layout.
     */
    public int getId(){
        return textView1.getId();
    }
    /**
     * Besides returning the row's top offset within its parent in pixels, this highlights the row:
     * elevation 10 and translationZ 20 on API 21+, and bitiantext becomes visible.
     */
    public int getTop(){
        int top = layout.getTop();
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

    /**
     * Receives the tag stored on the value view when an editable field is tapped.
     */
    public interface Returninter {
        void ret(String tag);
    }
}
