/*
 * Builds one cascade-selection row from sascadelayout, appends it to linearLayout and stores
 * extraData1 in the "cascade" preferences under cascadename, all during construction. Tapping the
 * title toggles between fully expanded text and a two-line view. Tapping the value starts
 * Cascaed_activity for a result, from the fragment when one was given and otherwise from the
 * activity. setTextView and setString update the shown value and the neirong extra sent on the
 * next tap. getTop and setVis raise the bitiantext marker, which setTextView with non-empty text
 * clears again.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.widget.Cascaed_activity;

public class Cascade {
    private Activity activity;
    private Fragment workorderInfo_fragment;
    private LinearLayout linearLayout;
    private String color;
    private LayoutInflater layoutInflater;
    private ConstraintLayout layout;
    private TextView textView1;
    private TextView textView2;
    private TextView mustfill;
    private View bitiantext;
    private String str;
    /**
     * Tracks whether both texts are expanded; it starts false, so the first title tap expands
     * them.
     */
    private boolean isopen;
    private boolean isreadOnly;
    private boolean isCascade;
    private String cascadetitle;
    private String extraData1;
    private String stringBuffer;
    private String neirong;
    private String cascadename;
    private String contac;
    private String reselection;

    /**
     * Every field is assigned before createView runs, because createView reads them. stringBuffer
     * must be non-null or its isEmpty check throws.
     */
    public Cascade(Activity  activity, LinearLayout mLinearLayout,String str,String color,LayoutInflater layoutInflater,Fragment workorderInfo_fragment,
                   boolean isreadOnly, boolean isCascade, String cascadetitle, String extraData1, String stringBuffer, String neirong, String cascadename, String contac){
        this.activity=activity;
        this.linearLayout=mLinearLayout;
        this.str=str;
        this.color=color;
        this.layoutInflater=layoutInflater;
        this.workorderInfo_fragment=workorderInfo_fragment;
        this.isreadOnly=isreadOnly;
        this.isCascade=isCascade;
        this.cascadetitle=cascadetitle;
        this.extraData1=extraData1;
        this.stringBuffer=stringBuffer;
        this.neirong=neirong;
        this.cascadename=cascadename;
        this.contac=contac;
        createView();



    }
    public void createView(){
        // With a null parent, the root's layout_ attributes from the XML are not applied; the
        // addView call below gives the row the LinearLayout's default params.
        layout = (ConstraintLayout) layoutInflater.inflate(R.layout.sascadelayout,null);
        textView1 = layout.findViewById(R.id.text1);
        textView2 = layout.findViewById(R.id.text2);
        mustfill = layout.findViewById(R.id.mustfill);

        bitiantext = layout.findViewById(R.id.bitiantext);



        int maxwidth = Utils.getmaxwidth(MyApplication.getContext());

        textView1.setMaxWidth(maxwidth);

        textView1.setText((CharSequence) cascadetitle);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When expanded, both texts go back to at most two lines ending in an ellipsis.
                // When collapsed, ellipsizing is removed and multiple lines are allowed, so the
                // full text shows.
                if (isopen){
                    textView1.setMaxLines(2);
                    textView1.setEllipsize(TextUtils.TruncateAt.END);
                    textView2.setMaxLines(2);
                    textView2.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView1.setEllipsize(null); // 展开
                    textView1.setSingleLine(false);
                    textView2.setEllipsize(null); // 展开
                    textView2.setSingleLine(false);
                    isopen=true;
                }
            }
        });

        if (isCascade) {
            mustfill.setVisibility(View.VISIBLE);
        } else {
            mustfill.setVisibility(View.GONE);
        }

        // Empty means no value yet, so only the hint appears until setTextView puts text in.
        if (stringBuffer.isEmpty()) {
            textView2.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        } else {
            textView2.setText(stringBuffer);
        }
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the value always expands both texts and sets isopen, so the next title
                // tap collapses them.
                textView1.setEllipsize(null); // 展开
                textView1.setSingleLine(false);
                textView2.setEllipsize(null); // 展开
                textView2.setSingleLine(false);
                isopen=true;

                // The picker opens only when isreadOnly is true; when it is false the tap just
                // shows a toast.
                if(isreadOnly){
                    Intent intent = new Intent(activity, Cascaed_activity.class);
                    intent.putExtra("title", cascadetitle);
                    intent.putExtra("name", cascadename);
                    intent.putExtra("neinong", neirong);
                    intent.putExtra("reselection", reselection);
                    intent.putExtra("contac", contac);
                    intent.putExtra("isCascade", isCascade);
                    // Without a fragment, the result returns through the activity's
                    // onActivityResult with request code 150; with one, it returns through the
                    // fragment's with 160.
                    if (workorderInfo_fragment==null) {
                        activity.startActivityForResult(intent, 150);
                    } else {
                        workorderInfo_fragment.startActivityForResult(intent, 160);
                    }
                }else{
                    Utils.showShortToast(MyApplication.getContext(),"不可编辑");
                }

            }
        });
        // Each constructor call appends one more row here, so rows appear in the order they are
        // created.
        linearLayout.addView(layout);

        // Commit writes synchronously on the calling thread, and a
        // repeated cascadename overwrites the earlier entry.
        SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences("cascade", Context.MODE_PRIVATE).edit();
        edit.putString(cascadename, extraData1);
        edit.commit();

    }
    /**
     * text must not be null; a non-empty value clears the highlight that getTop adds and hides the
     * required-field marker.
     */
    public void setTextView(String text){
        textView2.setText(text);
        if (!text.equals("")){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                layout.setElevation(0);
                layout.setTranslationZ(0);
            }
            bitiantext.setVisibility(View.GONE);
        }
    }
    public void setString(String text){
        // Only stores the value; it is read when the value is next tapped and is sent under the
        // "neinong" extra key.
        neirong=text;
    }

    /**
     * Returns the row's top relative to its parent, which is 0 before layout. As a side effect it
     * lifts the row (elevation 10, translationZ 20 on Lollipop and later) and shows bitiantext; a
     * non-empty setTextView undoes both.
     */
    public int getTop(){
        int top = layout.getTop();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }
        bitiantext.setVisibility(View.VISIBLE);
        return top;
    }
    /**
     * Shows the marker without lifting the row, unlike getTop.
     */
    public void setVis(){
        bitiantext.setVisibility(View.VISIBLE);
    }

}
