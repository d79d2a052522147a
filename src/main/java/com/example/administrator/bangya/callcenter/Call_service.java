/*
 * Builds one form row, made of a title label and a tappable value label, and appends it to the
 * given container. Tapping the value opens a picker screen for a result. The constructor stores
 * its arguments in fields and then calls createView. The click listener created there reads
 * options, selectGroup, companyId and companyName from those fields at tap time, so setSelect and
 * setCompanyName change what the next tap sends. The options string picks the screen and request
 * code. When fragmentActivity is not null it launches the picker, so the result returns to that
 * fragment rather than the activity.
 */
package com.example.administrator.bangya.callcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.activity.SelectTagActivity;
import com.example.administrator.bangya.company.CompanyName2;
import com.example.administrator.bangya.company.Corporateservice2;
import com.example.administrator.bangya.company.TwoCCompany2;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.Select_service;

public class Call_service {

    /**
     * Activity used to build intents and show toasts, and to start the pickers when
     * fragmentActivity is null.
     */
    Activity context;
    LinearLayout linearLayout;
    String title;
    String options;
    Fragment fragmentActivity;
    /**
     * Current selection, sent to the group picker as selectGroup and to the tag picker as
     * selectTags; setSelect replaces it.
     */
    String selectGroup;
    String call_id;
    String laiyuan;
    String companyId;
    String companyName;
    /**
     * The value label, created in createView; setText, getId and getTag all go through it, which
     * works because the constructor always runs createView.
     */
    TextView valueView;

    /**
     * isState decides whether a tap opens a picker, isRead whether the hint is copied in as the
     * value text, and isNtite whether the title gets a red asterisk; istitleColor must be a string
     * Color.parseColor accepts, such as "#333333".
     */
    public Call_service(final Activity context, LinearLayout linearLayout, String title, String hint, String tag, final boolean isState,
                        boolean isRead, boolean isNtite, String istitleColor, String options, Fragment fragmentActivity, String laiyuan, String call_id,
                        String selectGroup, String companyId) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.title = title;
        this.companyId = companyId;
        this.options = options;
        this.fragmentActivity = fragmentActivity;
        this.laiyuan = laiyuan;
        this.call_id = call_id;
        this.selectGroup = selectGroup;

        // createView runs last, so the click listener it attaches sees every field already set.
        createView(hint, tag, isState, isRead, isNtite, istitleColor);
    }

    public void setSelect(String selectGroup) {
        this.selectGroup = selectGroup;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void createView(String hintTtile, String tag, final boolean isState, boolean isRead, boolean isNtite, String istitleColor) {
        // Null title and hint become empty, so the hint equals check cannot throw and the title
        // never shows as "null".
        if (title == null) {
            title = "";
        }
        if (hintTtile == null) {
            hintTtile = "";
        }
        LinearLayout linearLayout1 = new LinearLayout(MyApplication.getContext());
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setMinimumHeight(Utils.dipToPixel(MyApplication.getContext(), 45));
        int padsding = Utils.dipToPixel(context, 12);
        linearLayout1.setPadding(padsding, 0, padsding, 0);

        TextView titleTV = new TextView(MyApplication.getContext());
        // Title and value both get width 0 and weight 1, so they split the row's free width
        // equally.
        LinearLayout.LayoutParams tiLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        tiLayoutParams.weight = 1;
        tiLayoutParams.topMargin = Utils.dipToPixel(MyApplication.getContext(), 14);
        tiLayoutParams.bottomMargin = Utils.dipToPixel(MyApplication.getContext(), 14);
        titleTV.setLayoutParams(tiLayoutParams);
        titleTV.setText(title);
        titleTV.setTextColor(Color.parseColor(istitleColor));

        titleTV.setGravity(Gravity.CENTER_VERTICAL);
        titleTV.setTextSize(14);

        valueView = new TextView(MyApplication.getContext());
        LinearLayout.LayoutParams tiLayoutParams_valueView = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        tiLayoutParams_valueView.weight = 1;
        tiLayoutParams_valueView.topMargin = Utils.dipToPixel(MyApplication.getContext(), 14);
        tiLayoutParams_valueView.bottomMargin = Utils.dipToPixel(MyApplication.getContext(), 14);
        valueView.setLayoutParams(tiLayoutParams_valueView);

        valueView.setHintTextColor(Color.parseColor("#b1b1b1"));
        valueView.setTag(tag);

        DisplayMetrics dm = MyApplication.getContext().getResources().getDisplayMetrics();
        float density = dm.density;
        double w = dm.widthPixels;
        // Caps the value label at 40% of the screen width, for example 432px on a 1080px-wide
        // screen.
        valueView.setMaxWidth((int) (w * 0.4));

        valueView.setTextColor(Color.parseColor("#333333"));
        valueView.setHint(hintTtile);
        valueView.setTextSize(14);


        linearLayout1.addView(titleTV);
        linearLayout1.addView(valueView);

        // Appends an asterisk to the title and passes the text, '*' as both delimiters and
        // Color.RED to Utils.setTVColor.
        if (isNtite) {
            titleTV.setText(title + "*");
            Utils.setTVColor(titleTV.getText().toString(), '*', '*', Color.RED, titleTV);
        }
        // When the row is not read-only, the hint string is also written as the value text.
        if (!isRead) {

            valueView.setText(hintTtile);

        }
        // An empty hint is replaced by the qingxuanze string resource; this runs after the isRead
        // branch, so in that case the value text itself stays empty and only the hint shows.
        if (hintTtile.equals("")) {
            valueView.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        }


        // Aligns the value text to the right end of its half of the row.
        valueView.setGravity(Gravity.RIGHT);
        linearLayout.addView(linearLayout1);
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both branches build the same intents and differ only in who calls
                // startActivityForResult, which decides whether the activity or the fragment
                // receives onActivityResult. Request codes: group 5, tag 6, bind_company 8,
                // bind_contact 9, anything else 4. options must not be null, since equals is
                // called on it.
                if (fragmentActivity == null) {
                    if (options.equals("group")) {
                        // When isState is false the group, tag and default options do nothing,
                        // while bind_company and bind_contact show the bukejianji toast.
                        if (isState) {
                            Intent intent = new Intent(context, CustGorp.class);
                            intent.putExtra("Unique", getTag());
                            intent.putExtra("title", title);
                            intent.putExtra("laiyuan", laiyuan);
                            intent.putExtra("callid", call_id);
                            intent.putExtra("selectGroup", selectGroup);
                            context.startActivityForResult(intent, 5);
                        }

                    } else if (options.equals("tag")) {
                        if (isState) {

                            Intent intent = new Intent(context, SelectTagActivity.class);
                            intent.putExtra("Unique", getTag());
                            intent.putExtra("laiyuan", laiyuan);
                            // The tag picker receives the same selectGroup value under the
                            // selectTags key.
                            intent.putExtra("selectTags", selectGroup);
                            context.startActivityForResult(intent, 6);
                        }
                    } else if (options.equals("bind_company")) {

                        if (isState) {

                            Intent intent = new Intent(context, CompanyName2.class);
                            intent.putExtra("orderid", 11);
                            context.startActivityForResult(intent, 8);

                        } else {
                            Toast.makeText(context, MyApplication.getContext().getString(R.string.bukejianji), Toast.LENGTH_SHORT).show();
                        }

                    } else if (options.equals("bind_contact")) {

                        if (isState) {

                            Intent intent;
                            // USER_MODE "0" opens Corporateservice2 with the company details; any
                            // other mode opens TwoCCompany2 without them.
                            if (Constant.USER_MODE.equals("0")) {
                                intent = new Intent(context, Corporateservice2.class);
                                int id = 0;
                                // orderid needs an int. For example, "123" gives 123, while a null
                                // or non-numeric companyId such as "abc" throws
                                // NumberFormatException and leaves 0. uId still carries the raw
                                // string either way.
                                try {
                                    id = Integer.parseInt(companyId);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                intent.putExtra("orderid", id);
                                intent.putExtra("uId", companyId);
                                // companyName is null unless setCompanyName was called before the
                                // tap.
                                intent.putExtra("companyName", companyName);
                                intent.putExtra("laiyuan", 3);
                            } else {
                                intent = new Intent(context, TwoCCompany2.class);
                                intent.putExtra("work", "hhh");
                            }
                            context.startActivityForResult(intent, 9);

                        } else {
                            Toast.makeText(context, MyApplication.getContext().getString(R.string.bukejianji), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isState) {

                            // Any option other than the four named ones falls through to
                            // Select_service with orderid 0.
                            Intent intent = new Intent(context, Select_service.class);
                            intent.putExtra("Unique", getTag());
                            intent.putExtra("title", title);
                            intent.putExtra("laiyuan", laiyuan);
                            intent.putExtra("orderid", 0);
                            context.startActivityForResult(intent, 4);
                        }
                    }


                } else {

                    // Same routing as the activity branch above, but started from the fragment.
                    if (options.equals("group")) {
                        if (isState) {
                            Intent intent = new Intent(context, CustGorp.class);
                            intent.putExtra("Unique", getTag());
                            intent.putExtra("title", title);
                            intent.putExtra("laiyuan", laiyuan);
                            intent.putExtra("callid", call_id);
                            intent.putExtra("selectGroup", selectGroup);
                            fragmentActivity.startActivityForResult(intent, 5);
                        }

                    } else if (options.equals("tag")) {
                        if (isState) {

                            Intent intent = new Intent(context, SelectTagActivity.class);
                            intent.putExtra("Unique", getTag());
                            intent.putExtra("laiyuan", laiyuan);
                            intent.putExtra("selectTags", selectGroup);
                            fragmentActivity.startActivityForResult(intent, 6);
                        }
                    } else if (options.equals("bind_company")) {

                        if (isState) {

                            Intent intent = new Intent(context, CompanyName2.class);
                            intent.putExtra("orderid", 11);
                            fragmentActivity.startActivityForResult(intent, 8);

                        } else {
                            Toast.makeText(context, MyApplication.getContext().getString(R.string.bukejianji), Toast.LENGTH_SHORT).show();
                        }

                    } else if (options.equals("bind_contact")) {

                        if (isState) {

                            Intent intent;
                            if (Constant.USER_MODE.equals("0")) {
                                intent = new Intent(context, Corporateservice2.class);
                                int id = 0;
                                try {
                                    id = Integer.parseInt(companyId);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                intent.putExtra("orderid", id);
                                intent.putExtra("uId", companyId);
                                intent.putExtra("companyName", companyName);
                                intent.putExtra("laiyuan", 3);
                            } else {
                                intent = new Intent(context, TwoCCompany2.class);
                                intent.putExtra("work", "hhh");
                            }
                            fragmentActivity.startActivityForResult(intent, 9);

                        } else {
                            Toast.makeText(context, MyApplication.getContext().getString(R.string.bukejianji), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isState) {
                            Intent intent = new Intent(context, Select_service.class);
                            intent.putExtra("Unique", getTag());
                            intent.putExtra("title", title);
                            intent.putExtra("laiyuan", laiyuan);
                            intent.putExtra("orderid", 0);
                            fragmentActivity.startActivityForResult(intent, 4);
                        }
                    }
                }

            }
        });
    }

    public void setText(String s) {
        valueView.setText(s);
    }


    /**
     * Returns the value label's view id; Call_service does not extend View, so this is not an
     * override.
     */
    public int getId() {
        return valueView.getId();
    }

    /**
     * The cast holds because createView stores the String tag argument on the label; a null tag
     * returns null.
     */
    public String getTag() {
        return (String) valueView.getTag();
    }
}
