/*
 * Adds a selectable field row to a LinearLayout, made of a title, a value text and markers for
 * required input. Tapping the value either opens a TicketXialaPop popup, whose choice is forwarded
 * to XialaBack, or starts the WorkSpinner screen for a result, depending on setTanchuan. setText
 * writes the chosen value back and clears the required highlight that getTop turns on. istan, id
 * and workState are read at tap time, so their setters may be called after construction.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.tintdialog_box_class.TicketXialaPop;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkSpinner;

/**
 * 创建下拉控件
 */

public class Work_xiala {
    private TextView textView;//标题
    /**
     * Shows the selected value and carries the field tag, which getTag reads back.
     */
    TextView textView1;
    public XialaBack xialaBack;//监听器
    String title;//标题
    private ConstraintLayout layout;//别的布局需要变化
    private TextView mustfill;//必填图片
    /**
     * When the value is tapped, true selects the popup and false selects the WorkSpinner screen.
     */
    private boolean istan;//是否蹦出是监听器
    Activity context;
    LinearLayout linearLayout;
    String options;//选项
    Fragment fragmentActivity;
    String laiyuan;
    /**
     * Passed to WorkSpinner as the workState extra; once setWorkState has run, it stays true.
     */
    private boolean workState = false;
    /**
     * Passed to the popup's start and as the id extra to WorkSpinner; it defaults to an empty
     * string.
     */
    private String id="";
   /**
    * Shared expansion state of both text views; false limits each of them to two ellipsized lines.
    */
   boolean isopen;

    public void setXialaBack(XialaBack xialaBack) {
        this.xialaBack = xialaBack;
    }

    /**
     * 是否是这个蹦出式
     *
     * @param istan
     */
    public void setTanchuan(boolean istan) {
        this.istan = istan;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWorkState() {
        workState = true;
    }

    /**
     * 蹦出式的东西
     */
    private TicketXialaPop ticketXialaPop;

    /**
     * 监听返回的值
     */
    public interface XialaBack {
        void back(String value, String tag, String id);
    }

    /**
     * 构造
     *
     * @param context        上下文
     * @param linearLayout   列表布局
     * @param title          标题
     * @param value          值
     * @param tag            获取值的标签
     * @param isState        是否可编辑
     * @param isopenCapture  为true时不显示值
     * @param isAlbum        是否必填
     * @param options        选项
     * @param fragmentActivity 在fragment点击选项需要使用
     */
    public Work_xiala(Activity context, LinearLayout linearLayout, String title, String value, String tag
            , boolean isState, boolean isopenCapture, boolean isAlbum, String bg_color, String options, Fragment fragmentActivity,String laiyuan) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.title = title;
        this.options = options;
        this.fragmentActivity = fragmentActivity;
        this.laiyuan=laiyuan;
        createView(value, tag, isState, isopenCapture, isAlbum, bg_color);
    }

    /**
     * 创建
     *
     * @param value
     * @param tag
     * @param isState
     * @param isopenCapture
     * @param isAlbum
     */
    public void createView(String value, String tag, boolean isState, boolean isopenCapture, boolean isAlbum, String bg_color) {
        // A null title or value is replaced by an empty string. bg_color must not be null, since
        // equals is called on it.
        if (title == null) {
            title = "";
        }
        if (value == null) {
            value = "";
        }
        // The popup is created at once with title, options and tag, even when the screen form ends
        // up being used. Its choice reaches xialaBack only if a listener is set when the choice is
        // made.
        ticketXialaPop = new TicketXialaPop(context, context.getLayoutInflater(), title, options, tag);
        ticketXialaPop.setGoback(new TicketXialaPop.Goback() {
            @Override
            public void back(String value, String tag, String id) {
                if (xialaBack != null) {
                    xialaBack.back(value, tag, id);
                }
            }
        });
        layout = (ConstraintLayout) context.getLayoutInflater().inflate(R.layout.xiala_item, null);
        textView = layout.findViewById(R.id.textview);
        mustfill = layout.findViewById(R.id.mustfill);

        bitiantext = layout.findViewById(R.id.bitiantext);
        textView.setText(title);
        // An empty bg_color keeps the layout's text colour; any other value must be a string that
        // Color.parseColor accepts, such as "#ff0000".
        if (!bg_color.equals("")){
            textView.setTextColor(Color.parseColor(bg_color));
        }
        int dimension =  Utils.getmaxwidth(MyApplication.getContext());
        textView.setMaxWidth(dimension);//最大宽度
        // textView1 is assigned further down, but this listener runs only on a click after
        // createView returns, so both views exist by then.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isopen){
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView1.setMaxLines(2);
                    textView1.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else{
                    textView.setEllipsize(null);
                    textView.setSingleLine(false);
                    textView1.setEllipsize(null);
                    textView1.setSingleLine(false);
                    isopen=true;
                }
            }
        });
        textView1 = layout.findViewById(R.id.textview1);
        textView1.setTag(tag);
        if (isAlbum) {
            mustfill.setVisibility(View.VISIBLE);
        } else {
            mustfill.setVisibility(View.GONE);
        }
        // With isopenCapture true the value is not shown, though an empty value still gets the
        // qingxuanze hint.
        if (isopenCapture == false) {
            textView1.setText(value);
        }
        if (value.equals("")) {
            textView1.setHint(MyApplication.getContext().getString(R.string.qingxuanze));
        }

        // isopen is false on a fresh object, so a new row starts with both texts limited to two
        // lines.
        if (isopen){
            textView.setEllipsize(null);
            textView.setSingleLine(false);
            textView1.setEllipsize(null);
            textView1.setSingleLine(false);
        }else{
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView1.setMaxLines(2);
            textView1.setEllipsize(TextUtils.TruncateAt.END);
        }
        linearLayout.addView(layout);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //                点击弹出选项对因的选项
                textView.setEllipsize(null);
                textView.setSingleLine(false);
                textView1.setEllipsize(null);
                textView1.setSingleLine(false);
                isopen=true;
                // The texts are expanded on every tap, even when editing is refused below.
                if (isState) {
                    if (istan) {
                        ticketXialaPop.start(id);
                    } else {
                        Intent intent = new Intent(context, WorkSpinner.class);
                        intent.putExtra("Unique",getTag());
                        intent.putExtra("title", title);
                        intent.putExtra("options", options);
                        intent.putExtra("laiyuan",laiyuan);
                        intent.putExtra("workState", workState);
                        intent.putExtra("id",id);
                        // Request code 80 goes to the Activity and 130 to the Fragment, so the
                        // result reaches the onActivityResult of whichever host started the
                        // screen.
                        if (fragmentActivity == null) {
                            context.startActivityForResult(intent, 80);

                        } else {

                            fragmentActivity.startActivityForResult(intent, 130);
                        }
                    }

                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });
    }


    /**
     * 设置值
     *
     * @param s
     */
    public void setText(String s) {
        textView1.setText(s);
        if (!s.equals("")) {
            bitiantext.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layout.setElevation(0);
                layout.setTranslationZ(0);
            }
        }
    }

    private View bitiantext;

    /**
     * Returns the Android view id of the value view, not the id string set through setId.
     */
    public int getId() {
        return textView1.getId();
    }

    /**
     * 拿到标签
     *
     * @return
     */
    public String getTag() {
        return (String) textView1.getTag();
    }

    /**
     * 隐藏
     *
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
     * 设置提高显示
     *
     * @return
     */
    public int getTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(10);
            layout.setTranslationZ(20);//将控件提高
            bitiantext.setVisibility(View.VISIBLE);
        }
        return layout.getTop();
    }

    /**
     * Shows the required marker on any API level without changing the elevation.
     */
    public void setVis() {
        bitiantext.setVisibility(View.VISIBLE);
    }
}
