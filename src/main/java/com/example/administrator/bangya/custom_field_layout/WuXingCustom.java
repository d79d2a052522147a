/*
 * Adds a star rating row to a LinearLayout, made of a title, a star bar with a starting mark, a
 * required marker and a highlight marker. Star changes are reported through Returninter with the
 * tag and the whole-number mark. A positive mark removes the highlight that getTop turns on.
 * Clicking the title toggles between two ellipsized lines and the full text.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.StarBar;
import com.example.administrator.bangya.utils.Utils;

/**
 * 五星自定义
 */

public class WuXingCustom {
    Context context;
    LinearLayout linearLayout;
    private ConstraintLayout layout;
    private TextView textView;
    private TextView mustfill;
    private View bitiantext;
    public Returninter returninter;
    /**
     * 监听器
     */
    public interface Returninter {
        void ret(String tag, int selected) ;
    }

    public Returninter getReturninter() {
        return returninter;
    }

    public void setReturninter(Returninter returninter) {
        this.returninter = returninter;
    }
    boolean is=false;

    /**
     * 构造
     * @param context 上下文
     * @param linearLayout 列表
     * @param nametop 名字
     * @param idtop 标签
     * @param infocount 是否可编辑
     * @param totalSum 评分
     * @param field_value 星级数
     */
    public WuXingCustom(Context context, LinearLayout linearLayout, String nametop, String idtop,
                        String pays, boolean infocount, int totalSum, int field_value,
                        LayoutInflater inflater,boolean ismustfill,String bg_color) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.tag=idtop;
        createView(nametop, idtop, infocount, totalSum, field_value, inflater,ismustfill,bg_color);
    }
    /**
     * Holds the same string as idtop; getTag returns it, and the star bar carries it as its view
     * tag.
     */
    private String tag;
    /**
     * 创建
     * @param nametop 名字
     * @param idtop 标签
     * @param infocount 是否可编辑
     * @param totalSum 评分
     * @param field_value 星级数
     * @param inflater
     */
    public void createView(String nametop,final String idtop,boolean infocount,int totalSum,
                           int field_value,LayoutInflater inflater,boolean ismustfill,String bg_color){
         layout= (ConstraintLayout) inflater.inflate(R.layout.starratingitem,null);
        textView=layout.findViewById(R.id.textview);
        // bg_color must not be null; an empty value keeps the layout's text colour.
        if (!bg_color.equals("")) {
            textView.setTextColor(Color.parseColor(bg_color));
        }
        mustfill=layout.findViewById(R.id.mustfill);
        bitiantext = layout.findViewById(R.id.bitiantext);
        int dimension = Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(dimension);//最大宽度
        textView.setText(nametop);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        final StarBar starBar;
        // Only a field_value of exactly 3 picks the sanxing bar; any other number, including 0 or
        // 10, uses the wuxing bar. Only the chosen bar is made visible here.
        if(field_value==3){//三星
            starBar=layout.findViewById(R.id.sanxing);
            starBar.setTag(idtop);
            starBar.setIntegerMark(true);//设置为显示整数评分
            // totalSum becomes the starting mark of the chosen bar and is set after
            // setIntegerMark(true).
            starBar.setStarMark(totalSum);
            starBar.setVisibility(View.VISIBLE);
        }else{//多星
            starBar=layout.findViewById(R.id.wuxing);
            starBar.setTag(idtop);
            starBar.setIntegerMark(true);
            starBar.setStarMark(totalSum);
            starBar.setVisibility(View.VISIBLE);
        }
        // When infocount is false, a click on the view with id view shows the bukejianji toast;
        // the star bar still gets its change listener below.
        if (!infocount){
            View view= layout.findViewById(R.id.view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }
            });
        }

        if (ismustfill){
            mustfill.setVisibility(View.VISIBLE);
        }else {
            mustfill.setVisibility(View.GONE);
        }

        linearLayout.addView(layout);
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // With no listener set, nothing is reported and the highlight stays. The float
                // mark is cast to int, so 3.0 gives 3, and a mark of 0 is still reported but keeps
                // the highlight.
                if (returninter != null) {
                    returninter.ret(idtop, (int) mark);
                    if (mark > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            layout.setElevation(0);
                            layout.setTranslationZ(0);
                        }
                        bitiantext.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 标签
     * @return
     */
    public String getTag() {
        return tag;
    }

    /**
     * 隐藏
     * @param hide
     */
    public void hidden(boolean hide) {
        if (hide) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提高显示
     * @return
     */
    public int getTop() {
        // The top offset is read before the row is raised. Unlike Work_xiala, the highlight marker
        // is shown on every API level, while elevation and translation change only on API 21 and
        // above.
        int top = layout.getTop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(10);
            layout.setTranslationZ(20);//将控件提高
        }
        bitiantext.setVisibility(View.VISIBLE);
        return top;
    }

    public void setVis() {
        bitiantext.setVisibility(View.VISIBLE);
    }

    /**
     * Expansion state of the title. It starts false, so the first title click shows the full text.
     */
    boolean isopen;
}
