/*
 * Builds a multi-select field row from advancedcheckitem, appends it to the given LinearLayout,
 * and launches AdvancedCheckBoxActivity with request code 70 when the selected-name text is
 * tapped. The chosen names and ids come back through setTextname, which also undoes the raised
 * elevation and visible bitiantext that getTop turns on (setVis only shows bitiantext). ids goes
 * both ways: it is sent to the picker as a string ArrayList and replaced by setTextname. Whether
 * the "kehufenzu" extra is added depends on settype, and the fragment, if any, decides who
 * receives the result; both are read when the tap happens.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.administrator.bangya.workorder.AdvancedCheckBoxActivity;

import java.util.ArrayList;
import java.util.List;

public class AdvancedCheckbox {
    private TextView textView, mustfill, textname;
    private ConstraintLayout layout;
    /**
     * Holds advancedname and is returned by getTag.
     */
    private String tag;
    private boolean isopen;
    /**
     * Title colour string; it must be non-null, and an empty value or "#101F2C" keeps the layout's
     * own colour.
     */
    private String colro;

    private LinearLayout linearLayout;
    private LayoutInflater layoutInflater;
    private View bitiantext;
    private Activity context;
    private String options;
    /**
     * Must be an ArrayList when the tap happens, because the click handler casts it for
     * putStringArrayListExtra.
     */
    private List<String> ids = new ArrayList<>();
    private String laiyuan;
    /**
     * Only nullness matters: any non-null value adds the "kehufenzu" extra to the picker intent.
     */
    private String type;
    private Fragment workorderInfo_fragment;

    /**
     * Every field createView and its listeners read is assigned before createView runs, since the
     * row is built and attached inside the constructor.
     */
    public AdvancedCheckbox(Activity context, LinearLayout view, String str, boolean bitian, String colro, LayoutInflater layoutInflater,
                            boolean isread, String name, String advancedname, Fragment workorderInfo_fragment, String options, List<String> ids,
                            String laiyuan) {
        this.colro = colro;
        this.context = context;
        linearLayout = view;
        this.layoutInflater = layoutInflater;
        this.workorderInfo_fragment = workorderInfo_fragment;
        this.options = options;
        this.ids = ids;
        this.laiyuan = laiyuan;
        this.tag = advancedname;
        createView(str, bitian, isread, name, advancedname);
    }

    public void createView(String str, boolean bitian, boolean isread, String name, String advancedname) {
        layout = (ConstraintLayout) layoutInflater.inflate(R.layout.advancedcheckitem, null);
        textView = (TextView) layout.findViewById(R.id.textTitle);

        int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(getmaxwidth);
        // Other values go to Color.parseColor, which throws IllegalArgumentException for a string
        // it cannot parse.
        if (!colro.equals("") && !colro.equals("#101F2C")) {
            textView.setTextColor(Color.parseColor(colro));
        }
        mustfill = (TextView) layout.findViewById(R.id.mustfill);
        bitiantext = layout.findViewById(R.id.bitiantext);
        textname = (TextView) layout.findViewById(R.id.textname);

        textView.setText(str);
        textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Toggles the title and the selected-name text together, so both collapse to two
                // ellipsized lines or both expand.
                if(isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textname.setMaxLines(2);
                    textname.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else {
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    textname.setEllipsize(null);
                    textname.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        // The required marker is set only here; nothing else in this class changes mustfill.
        if (bitian) {
            mustfill.setVisibility(View.VISIBLE);
        } else {
            mustfill.setVisibility(View.GONE);
        }
        textname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap on the value expands both texts first, even when editing is refused
                // below.
                textView.setEllipsize(null);
                textView.setSingleLine(false);
                textname.setEllipsize(null);
                textname.setSingleLine(false);
                isopen=true;
                // When isread is true the picker opens; when false only the not-editable toast is
                // shown.
                if (isread) {
                    Intent intent = new Intent(context, AdvancedCheckBoxActivity.class);
                    intent.putExtra("advancedname", advancedname);
                    intent.putExtra("title", str);
                    intent.putExtra("options", options);
                    if(type!=null){
                        intent.putExtra("kehufenzu", "kehufenzu");
                    }

                    intent.putStringArrayListExtra("string", (ArrayList<String>) ids);
                    intent.putExtra("laiyuan", laiyuan);
                    // Without a fragment the activity receives request code 70; with one, the
                    // fragment does.
                    if (workorderInfo_fragment == null) {
                        context.startActivityForResult(intent, 70);
                    } else {

                        workorderInfo_fragment.startActivityForResult(intent,70);
                    }
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });
        textname.setText(name);
        linearLayout.addView(layout);
    }

    /**
     * samename must be non-null. An empty name still updates the text and ids but leaves elevation
     * and bitiantext as they were; a non-empty name drops elevation and translationZ to 0 and
     * hides bitiantext.
     */
    public void setTextname(String samename, List<String> newids) {
        textname.setText(samename);
        ids = newids;
        if (!samename.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layout.setElevation(0);
                layout.setTranslationZ(0);
            }
            bitiantext.setVisibility(View.GONE);
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * GONE removes the row from layout, so the rows below it move up.
     */
    public void hidden(boolean isHidden) {
        if (isHidden) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the top before changing anything; as a side effect it lifts the row (elevation 10,
     * translationZ 20 on API 21+) and shows bitiantext until setTextname gets a non-empty name.
     */
    public int getTop() {
        int top = layout.getTop();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }

        bitiantext.setVisibility(View.VISIBLE);

        return top;
    }

    /**
     * Shows bitiantext without the elevation change that getTop applies.
     */
    public void setVis() {

        bitiantext.setVisibility(View.VISIBLE);
    }

    public void settype(String str) {
        type = str;
    }
}
