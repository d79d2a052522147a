/*
 * Builds a location form row and appends it to the given LinearLayout. The row has a title, a
 * read-only value text, an optional EditText, a required marker, a pick icon and a navigation
 * icon. The pick icon checks location permissions and GPS, then starts LocationDemo for a result,
 * through the fragment when one is given. setText updates the shown value, the value sent on the
 * next pick and the navigation target. initMap runs before createView so the map popup exists when
 * the navigation handlers are bound, and getTop and setVis mark the row until a non-empty setText
 * clears the mark.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.Initiallize_map;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workMap.LocationDemo;

/**
 * 点击显示详情
 */
public class LocationMap {
    private TextView textView,valueText;
    private LinearLayout linearLayout;
    /**
     * Holds the current value. The pick handler sends it as the location extra at tap time, and
     * setText replaces it.
     */
    public String loc;
    private ImageView image;
    private TextView mustfill;
    private View bitiantext,daohang;
    /**
     * Chooses request code 61 instead of 60 for the pick screen; it must be set through setCompany
     * before the icon is tapped.
     */
    private boolean isCompany;
    private Activity context;
    private ConstraintLayout layout;
    private String type;
    private String tag;
    private View viewpop;
    private PopupWindow mappop =null;
    private LinearLayout ll_map;
    private String currentLocation;
    /**
     * Sent as the name extra; it stays null unless setName is called.
     */
    private String name;
    private LayoutInflater layoutInflater;
    /**
     * Shared by the title and value click handlers, so a tap on either one toggles both views. It
     * starts false, so the first tap expands them.
     */
    private boolean isopen;
    private EditText editText;
    private Fragment workorderInfo_fragment;

    public LocationMap(Activity context, LinearLayout linearLayout, String title, boolean must, String optionStr, LayoutInflater layoutInflater, final boolean hasBorder, String value, String locationname, Fragment workorderInfo_fragment, String currentLocation, String type) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.layoutInflater=layoutInflater;
        // May be null; in that case the pick screen is started from the activity.
        this.workorderInfo_fragment=workorderInfo_fragment;
        this.currentLocation=currentLocation;
        this.tag=locationname;
        this.type=type;
        initMap();
        createView(title, must, hasBorder, value, locationname, optionStr);
    }

    /**
     * Creates the popup with the application context and inflates its content with the activity's
     * inflater. ll_map is the part that is animated when the map is shown.
     */
    private void initMap() {
        mappop = new PopupWindow(MyApplication.getContext());
        viewpop=context.getLayoutInflater().inflate(R.layout.map_popupwindows,null);
        ll_map= (LinearLayout) viewpop.findViewById(R.id.ll_map);
    }
    public void setCompany(boolean isCompany){
        this.isCompany=isCompany;
    }
    /**
     * type and optionStr must not be null. When type is "2" the EditText is shown too, and it is
     * made unfocusable if hasBorder is false.
     */
    public void createView(String title, final boolean must, final boolean hasBorder, String value, final String locationname, String optionStr){
        if (title == null){
            title ="";
        }
        loc=value;
        layout = (ConstraintLayout) layoutInflater.inflate(R.layout.locationmapitem,null);
        editText=layout.findViewById(R.id.edit);
        textView= (TextView) layout.findViewById(R.id.texttitle);
        if (type.equals("2")){
            editText.setVisibility(View.VISIBLE);
            if (!hasBorder) {
                editText.setFocusable(false);
            }
        }
        // An empty colour or #333333 keeps the layout's own title colour; any other string goes to
        // Color.parseColor.
        if (!optionStr.equals("")&&!optionStr.equals("#333333")) {
            textView.setTextColor(Color.parseColor(optionStr));
        }
        int ret = Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(ret);
        mustfill= (TextView) layout.findViewById(R.id.mustfill);
        bitiantext=layout.findViewById(R.id.bitiantext);
        textView.setText(title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing limits both views to two lines with an end ellipsis, and expanding
                // removes the ellipsis and single-line mode. valueText is assigned further down,
                // before any tap can happen.
                if (isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    valueText.setMaxLines(2);
                    valueText.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    valueText.setEllipsize(null);
                    valueText.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        image=layout.findViewById(R.id.image);
        daohang=layout.findViewById(R.id.daohang);
        // With a value, the navigation icon keeps its layout visibility and opens the map for the
        // part before the first comma, using the ASCII comma if present, otherwise the full-width
        // one. With no value the icon is hidden until setText supplies one.
        if (loc!=null && !loc.equals("")) {
            final String[] split1;
            if (loc.contains(",")){
                split1=loc.split(",");
            }else{
                split1=loc.split("，");
            }
            if (split1.length > 0) {
                daohang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Initiallize_map initiallize_map = new Initiallize_map(mappop, ll_map, viewpop, context, split1[0], "");
                        initiallize_map.initMap();
                        ll_map.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
                        mappop.showAtLocation(linearLayout, Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        }else{
            daohang.setVisibility(View.GONE);
        }
        if (must) {
            mustfill.setVisibility(View.VISIBLE);
        }else{
            mustfill.setVisibility(View.GONE);
        }
        valueText = (TextView) layout.findViewById(R.id.text);
        valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    valueText.setMaxLines(2);
                    valueText.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    valueText.setEllipsize(null);
                    valueText.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        // The {{ticket.currentLocation}} placeholder is shown as currentLocation, which must then
        // be non-null, or as the weizhihuoquzhong string while currentLocation is empty. In that
        // case the EditText stays empty and loc keeps the placeholder; any other value goes into
        // both views.
        if (loc!=null && !loc.equals("")){
            if (loc.equals("{{ticket.currentLocation}}")) {
                if (!currentLocation.equals("")) {
                    valueText.setText(currentLocation);
                }else {
                    valueText.setText(MyApplication.getContext().getString(R.string.weizhihuoquzhong));
                }
            }else {
                valueText.setText(loc);
                editText.setText(loc);
            }
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: permissions, then hasBorder, then the GPS provider. A
                // missing permission triggers a request and a fixed toast, so the user must tap
                // again once permission is granted.
                if (showContacts()){
                    if (hasBorder){
                        LocationManager locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                        if(!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
                            final TintDialog tintDialog = new TintDialog(context);
                            tintDialog.tint2(MyApplication.getContext().getString(R.string.gpsmeikai));
                        }else {
                            Intent intent = new Intent(context, LocationDemo.class);
                            intent.putExtra("locationname", locationname);
                            intent.putExtra("location", loc);
                            intent.putExtra("name", name);
                            intent.putExtra("type", type);
                            // Starting through the fragment, when there is one, makes the result
                            // arrive at that fragment instead of the activity. Code 61 is used
                            // when isCompany is set, 60 otherwise.
                            if (workorderInfo_fragment != null) {
                                if (isCompany) {
                                    workorderInfo_fragment.startActivityForResult(intent, 61);
                                } else {
                                    workorderInfo_fragment.startActivityForResult(intent, 60);
                                }
                            } else {
                                if (isCompany) {
                                    context.startActivityForResult(intent, 61);
                                } else {
                                    context.startActivityForResult(intent, 60);
                                }
                            }
                        }
                    }else{
                        Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.bukejianji));
                    }
                }else{
                    Utils.showShortToast(MyApplication.getContext(),"请授权地理位置权限");
                }
            }
        });

        linearLayout.addView(layout);
    }
    /**
     * Returns true only when both coarse and fine location are granted. Otherwise it requests both
     * with code 10000 and returns false at once, because the answer arrives later at the activity.
     */
    public boolean showContacts() {
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            ActivityCompat.requestPermissions(context, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, 10000);
            return false;
        }
    }
    /**
     * text must not be null. A non-empty value removes the raised look and the bitiantext mark
     * that getTop adds, and expands the value text. isopen is left unchanged.
     */
    public void setText(String text){
        loc=text;
        if (!text.equals("")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 取消高亮时的浮起效果
                layout.setElevation(0);
                layout.setTranslationZ(0);
            }
            bitiantext.setVisibility(View.GONE);
        }
        valueText.setText(text);
        editText.setText(text);
        if (text.equals("")){
            daohang.setVisibility(View.GONE);
        }else{
            valueText.setEllipsize(null);
            valueText.setSingleLine(false);
            daohang.setVisibility(View.VISIBLE);
            // Unlike createView, this split uses only the ASCII comma; for "A,B" the map gets "A".
            final String[] split = text.split(",");
            if (split.length>0){
                daohang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Initiallize_map initiallize_map = new Initiallize_map(mappop, ll_map, viewpop, context, split[0], "");
                        initiallize_map.initMap();
                        ll_map.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
                        mappop.showAtLocation(linearLayout, Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        }
    }

    public void setName(String s){
        name=s;
    }
    public String getTag() {
        return tag;
    }

    /**
     * true hides the whole row with GONE so it takes no space; false shows it again.
     */
    public void hidden(boolean b) {
        if (b)
            layout.setVisibility(View.GONE);
        else
            layout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the row's top offset in its parent before raising it. It then sets elevation 10 and
     * translation Z 20 on API 21 and above, and shows bitiantext. The mark stays until setText
     * receives non-empty text.
     */
    public int getTop() {
        int bottom = layout.getTop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 浮起该项以提示必填
            layout.setElevation(10);
            layout.setTranslationZ(20);
        }
        bitiantext.setVisibility(View.VISIBLE);
        return bottom;
    }

    /**
     * Shows the bitiantext mark without raising the row or returning a position.
     */
    public void setVis() {
        bitiantext.setVisibility(View.VISIBLE);
    }
}
