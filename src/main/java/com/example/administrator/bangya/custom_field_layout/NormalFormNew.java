/*
 * Builds one collapsible form section, adds it to the given LinearLayout, and keeps its rows in
 * sync with the host activity. Two JSON strings are parsed into a template list (listmap) and an
 * entry list (infomap), and both are handed to a Zichanadapter. A background thread then reloads
 * the template by column name and posts message 1 to the handler, which refreshes the adapter on
 * the handler's thread. Deleting a row goes through a confirm dialog, then message 3 removes it
 * and message 5 closes the progress dialog a second later. The add and detail buttons start
 * activities with request codes 220 and 180, and the host returns results through setlist, modify
 * and add.
 */
package com.example.administrator.bangya.custom_field_layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Zichanadapter;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.AddWorkFormInfo;
import com.example.administrator.bangya.workorder.NewWorkFrom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 普通表单
 */
public class NormalFormNew {

    private Activity context;

    private AlertDialog dialog;

    private LinearLayout linearLayout;

    private TextView texttitle;

    private String title;

    private boolean source;

    private String columnName;

    private boolean isreadOnly;

    private View xiangqinglay;

    private ImageView lookSpare;

    private View addlooklay;

    private LayoutInflater layoutInflater;

    private RelativeLayout recyclerViewlayout;

    private RecyclerView zichangrec;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Entry rows shown by the adapter; replaced when the info JSON parses and again in setlist,
     * and shrunk by deletions.
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();

    /**
     * Template rows; replaced on a successful parse and again by the background thread in
     * getTemplate.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();

    private Zichanadapter zichanadapter;

    private String temp;

    private String info;

    private RelativeLayout layout;

    private TintDialog2 tintDialog;

    private ProgressBar regReqCodeGifView;

    private RelativeLayout gengduoview;
    /**
     * Whether the title is currently expanded; starts false, so the first tap expands it.
     */
    private boolean isopen;
    /**
     * Adapter position of the row picked for deletion, stored by the adapter callback and read
     * later when message 3 removes the row.
     */
    private int positions;

    /**
     * Builds and attaches the view at once, so the section appears in linearLayout as soon as it
     * is constructed; textColor must not be null because createView calls equals on it.
     */
    public NormalFormNew(Activity context, LinearLayout linearLayout, String title, String columnName, boolean
            isreadOnly, LayoutInflater layoutInflater, boolean source, String temp, String info, String textColor) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.title = title;
        this.columnName = columnName;
        this.isreadOnly = isreadOnly;
        this.source = source;
        this.layoutInflater = layoutInflater;
        this.temp = temp;
        this.info = info;
        createView(textColor);
    }

    @SuppressLint("NewApi")
    public void createView(String textColor) {
        layout = (RelativeLayout) layoutInflater.inflate(R.layout.spareformitem, null);
        texttitle = layout.findViewById(R.id.textTitle);
        // An empty colour keeps the layout's own text colour; Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        if (!textColor.equals("")) {
            texttitle.setTextColor(Color.parseColor(textColor));
        }
        int maxwidth = Utils.getmaxwidth(MyApplication.getContext());
        texttitle.setMaxWidth(maxwidth);
        // Tapping the title switches between a two-line ellipsized title and the full multi-line
        // title.
        texttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isopen) {
                    texttitle.setMaxLines(2);
                    texttitle.setEllipsize(TextUtils.TruncateAt.END);
                    isopen = false;
                } else {
                    texttitle.setEllipsize(null);
                    texttitle.setSingleLine(false);
                    isopen = true;
                }
            }
        });
        xiangqinglay = layout.findViewById(R.id.xiangqinglay);
        texttitle.setText(title);
        recyclerViewlayout = layout.findViewById(R.id.recyclerViewlayout);
        lookSpare = layout.findViewById(R.id.lookSpare);
        addlooklay = layout.findViewById(R.id.addlooklay);
        // The add button stays hidden until a parse succeeds or message 1 arrives after the
        // template load.
        addlooklay.setVisibility(View.INVISIBLE);
        regReqCodeGifView = layout.findViewById(R.id.reg_req_code_gif_view);
        regReqCodeGifView.setVisibility(View.GONE);
        gengduoview = layout.findViewById(R.id.gengduoview);
        zichangrec = layout.findViewById(R.id.zichangrec);
        linearLayoutManager = new LinearLayoutManager(context);
        zichangrec.setLayoutManager(linearLayoutManager);
        zichangrec.setNestedScrollingEnabled(false);
        zichangrec.setFocusable(false);
        // temp and info are parsed with the runtime class of the current lists (ArrayList). The
        // parsed lists go to the adapter only when both parse to non-null, and then also become
        // listmap and infomap.
        List<Map<String, String>> listmap2 = JsonUtil.parser(temp, listmap.getClass());
        List<Map<String, Object>> listinfo = JsonUtil.parser(info, infomap.getClass());
        if (listmap2 != null && listinfo != null) {
            addlooklay.setVisibility(View.VISIBLE);
            listmap = listmap2;
            infomap = listinfo;
            zichanadapter = new Zichanadapter(context, listmap2, listinfo, "", columnName, isreadOnly, "", false, 0,
                    false, false, "", "");
        } else {
            zichanadapter = new Zichanadapter(context, listmap, infomap, "", columnName, isreadOnly, "", false, 0,
                    false, false, "", "");
        }
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(context, linearLayoutManager
                .getOrientation());
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.dividingline));
        zichangrec.addItemDecoration(mDividerItemDecoration);
        zichangrec.setAdapter(zichanadapter);
        // The callback saves the position first because the confirm dialog's handler has no other
        // way to learn which row to remove.
        zichanadapter.setButreturn(new Zichanadapter.Butreturn() {
            @Override
            public void back(String modeld, int position, boolean isread, boolean isOpensource) {
                positions = position;
                List<String> list = new ArrayList<>();
                list.add(modeld);
                tint2(list);
            }
        });
        tintDialog = new TintDialog2(context);
        addlooklay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens only when isreadOnly is true; otherwise a toast is shown.
                // The cast needs listmap to be Serializable at click time, or it throws
                // ClassCastException.
                if (isreadOnly) {
                    Intent intent = new Intent();
                    intent.setClass(MyApplication.getContext(), AddWorkFormInfo.class);
                    intent.putExtra("columnName", columnName);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listmap", (Serializable) listmap);
                    intent.putExtras(bundle);
                    // Request code 220 lets the host's onActivityResult tell this result apart
                    // from the detail screen's 180.
                    context.startActivityForResult(intent, 220);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string
                            .bukejianji));
                }
            }
        });
        xiangqinglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("columnName", columnName);
                intent.putExtra("columnTitle", title);
                intent.putExtra("isread", isreadOnly);
                intent.setClass(context, NewWorkFrom.class);
                Bundle bundle = new Bundle();
                // The same Serializable cast applies to infomap, which is passed whole to the
                // detail screen.
                bundle.putSerializable("list", (Serializable) infomap);
                intent.putExtras(bundle);
                context.startActivityForResult(intent, 180);
                context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        lookSpare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the row list and swaps the icon so it matches the new state.
                if (recyclerViewlayout.getVisibility() == View.VISIBLE) {
                    lookSpare.setImageResource(R.mipmap.zhankai);
                    recyclerViewlayout.setVisibility(View.GONE);
                } else {
                    lookSpare.setImageResource(R.mipmap.shouqi);
                    recyclerViewlayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The section is attached before the template fetch starts, so it first shows whatever the
        // constructor's JSON produced.
        linearLayout.addView(layout);
        getTemplate();
    }

    /**
     * The fetch runs off the main thread because Android forbids network calls there. listmap is
     * assigned on the worker thread, and the adapter is touched only after message 1 reaches the
     * handler.
     */
    public void getTemplate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                listmap = getNetWork.getputongTemplate(columnName);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs this object;
     * construct on the main thread, or view updates in the messages will fail. Message 1 means the
     * template loaded, 3 a confirmed delete, 4 a failed delete, and 5 closes the progress dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (regReqCodeGifView != null) {
                    regReqCodeGifView.setVisibility(View.GONE);
                }
                addlooklay.setVisibility(View.VISIBLE);
                zichanadapter.sdd(listmap, infomap);
                // More than five entries shows the "more" view; for example 6 rows show it and 5
                // rows hide it.
                if (infomap.size() > 5 && gengduoview != null) {
                    gengduoview.setVisibility(View.VISIBLE);
                } else if (gengduoview != null) {
                    gengduoview.setVisibility(View.GONE);
                }
            } else if (msg.what == 3) {
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                // The success text stays up for 1000 ms before message 5 dismisses the dialog.
                handler.sendEmptyMessageDelayed(5, 1000);
                infomap.remove(positions);
                zichanadapter.notifyItemRemoved(positions);
                // Rebinds the rows after the removed one so their positions stay correct. For
                // example, with 8 rows and position 2 deleted, the size becomes 7 and the range is
                // (2, 5), covering the five rows that moved up.
                zichanadapter.notifyItemRangeChanged(positions, infomap.size() - positions);
                int a = infomap.size();
                // Unlike message 1, this branch does not null-check gengduoview.
                if (infomap.size() <= 5) {
                    gengduoview.setVisibility(View.GONE);
                }
            } else if (msg.what == 4) {
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.shanchushibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 5) {
                tintDialog.diss();
            }
            return false;
        }
    });

    /**
     * Shows a delete confirmation sized to 77% of the display width, truncated to an int; for
     * example, a 1080 px display gives 831 px.
     */
    public void tint2(final List<String> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.tishikuangda, null);
        dialog = new AlertDialog.Builder(context).setView(view).show();
        Window window = dialog.getWindow();
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.77);
        window.setAttributes(p);
        // Outside taps are disabled, so only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView textView = (TextView) view.findViewById(R.id.queding);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        text2.setText("确定删除所选表单吗?");
        TextView text3 = (TextView) view.findViewById(R.id.text3);
        text3.setText("删除后不可恢复,请谨慎操作!");
        TextView textView2 = (TextView) view.findViewById(R.id.quxiao);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming shows the "deleting" progress dialog and then posts message 3, which
                // performs the removal.
                dialog.dismiss();
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.shanchuzhong));
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Replaces the entry list, for example with a result returned from a started screen, and
     * re-feeds the adapter with the current template. The "more" view is not re-evaluated here.
     */
    public void setlist(List<Map<String, Object>> list) {
        infomap = list;
        zichanadapter.sdd(listmap, list);
    }

    /**
     * Delegates to the adapter and returns its list; the infomap field is not reassigned here.
     */
    public List<Map<String, Object>> modify(Map<String, Object> map, int position) {
        return zichanadapter.modify(map, position);
    }

    public List<Map<String, Object>> add(Map<String, Object> map) {
        return zichanadapter.add(map);
    }

    /**
     * The column name serves as the section's identifier when the host looks sections up.
     */
    public String getTag() {
        return columnName;
    }

    /**
     * GONE also frees the section's space in the parent layout, unlike INVISIBLE.
     */
    public void hidden(boolean ishidden) {
        if (ishidden) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
