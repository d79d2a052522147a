/*
 * Builds one collapsible form section inside a scrolling container, showing a header template and
 * its filled-in rows for a work order. The constructor inflates the row view, first fills the list
 * from cached JSON strings, then starts a background fetch that stores fresh template and row data
 * in the local cache and posts message 1 so the UI thread refreshes the adapter. Deleting a row
 * goes from the adapter's callback, through a confirm dialog and a background request, to the
 * handler, which removes the row at the index saved in positions. Tapping the detail area or the
 * "more" bar opens a detail screen for a result.
 */
package com.example.administrator.bangya.custom_field_layout;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Zichanadapter;
import com.example.administrator.bangya.database.ZichanData;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog2;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.AddWorkFormInfo;
import com.example.administrator.bangya.workorder.GoodsInfo;
import com.example.administrator.bangya.workorder.NewWorkFrom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Normalform {
    /**
     * Local cache; each record is keyed by tid followed by columnName, so tid 12 with column "abc"
     * uses the key "12abc".
     */
    private ZichanData instance;
    private TextView texttitle;
    /**
     * scrollview的容器
     */
    private LinearLayout linearLayout;

    /**
     * 查看选项层
     */
    private RelativeLayout recyclerViewlayout;
    private RelativeLayout gengduoview;

    /**
     * 查看选项
     */
    private ImageView lookSpare;

    /**
     * 添加配件的按钮
     */
    private View addlook;

    /**
     * 资产展示
     */
    private RecyclerView zichangrec;
    private LinearLayoutManager linearLayoutManager;
    private AlertDialog dialog;

    /**
     * MD加载进度条
     */
    private ProgressBar regReqCodeGifView;
    /**
     * dialog
     */
    private TintDialog2 tintDialog;

    /**
     * 资产模板的搜索名字
     */
    private String columnName;
    /**
     * Host activity, used to start screens, read the display size and build dialogs.
     */
    private Activity context;

    /**
     * 资产参数
     * listmap存的是表头数据
     * infomap存的是表单填写的数据
     */
    public List<Map<String, Object>> infomap = new ArrayList<>();
    /**
     * 工单ID项目ID
     */
    private int tid;

    /**
     * 是否是只读,是否是数据源
     */
    private boolean isreadOnly, source;

    /**
     * 标题
     */
    private String title;
    private LayoutInflater layoutInflater;

    /**
     * 在选定的title里面会有一个小区域是能点击的
     * 并且这个内部布局需要根据f返回键返回值面进行其他操作
     */
    private View xiangqing;
    private Zichanadapter zichanadapter;
    private RelativeLayout layout;
    /**
     * Whether the title is shown in full; it starts false, so the first tap expands it.
     */
    private boolean isopen;
    /**
     * When non-null, detail screens are started through this fragment with request code 210
     * instead of through the activity with 180.
     */
    Fragment fragmentActivity;
    /**
     * Header template rows; replaced by the cached template and again by the network fetch.
     */
    public List<Map<String, String>> listmap = new ArrayList<>();

    /**
     * Cached template and row JSON, parsed in createView so rows can show before the network fetch
     * returns.
     */
    private String temp, info;

    /**
     * Fields are stored before createView runs because its click handlers and getTemplate read
     * them; the handler field is set up even earlier by its initializer, so the fetch started at
     * the end of construction always has a handler to post to.
     */
    public Normalform(Activity context, LinearLayout linearLayout, String title, String columnName,
                      boolean isreadOnly, LayoutInflater layoutInflater, int tid, boolean source, Fragment fragmentActivity,
                      String temp, String info, ZichanData instance, String color) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.tid = tid;
        this.title = title;
        this.columnName = columnName;
        this.isreadOnly = isreadOnly;
        this.source = source;
        this.layoutInflater = layoutInflater;
        this.fragmentActivity = fragmentActivity;
        this.temp = temp;
        this.info = info;
        this.instance = instance;
        createView(color);
    }

    /**
     * Must run once per instance: it inflates the row, wires every listener, adds the row to
     * linearLayout and starts the first fetch. Calling it again would add a second row.
     */
    public void createView(String color) {
        //资产展示的一个自定义展示条目
        layout = (RelativeLayout) layoutInflater.inflate(R.layout.spareformitem, null);
        texttitle = (TextView) layout.findViewById(R.id.textTitle);
        // An empty color string keeps the layout's default title color; any other value must be a
        // color string that Color.parseColor accepts.
        if (!color.equals("")) {
            texttitle.setTextColor(Color.parseColor(color));
        }
        int getmaxwidth = Utils.getmaxwidth(MyApplication.getContext());
        texttitle.setMaxWidth(getmaxwidth);

        // Toggles between a two-line ellipsized title and a full multi-line title.
        texttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen){
                    texttitle.setMaxLines(2);
                    texttitle.setEllipsize(TextUtils.TruncateAt.END);
                    isopen=false;
                }else {
                    texttitle.setEllipsize(null);
                    texttitle.setSingleLine(false);
                    isopen=true;
                }
            }
        });

        xiangqing = layout.findViewById(R.id.xiangqinglay);
        texttitle.setText(title);
        recyclerViewlayout = (RelativeLayout) layout.findViewById(R.id.recyclerViewlayout);
        lookSpare = (ImageView) layout.findViewById(R.id.lookSpare);
        addlook = layout.findViewById(R.id.addlooklay);
        // The add button stays invisible until cached data parses or the first fetch finishes.
        addlook.setVisibility(View.INVISIBLE);
        regReqCodeGifView = (ProgressBar) layout.findViewById(R.id.reg_req_code_gif_view);
        gengduoview = (RelativeLayout) layout.findViewById(R.id.gengduoview);
        zichangrec = (RecyclerView) layout.findViewById(R.id.zichangrec);
        linearLayoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        zichangrec.setLayoutManager(linearLayoutManager);
        zichangrec.setNestedScrollingEnabled(false);
        zichangrec.setFocusable(false);
        //设置Adapter

        List list = JsonUtil.parser(temp, listmap.getClass());
        List list1 = JsonUtil.parser(info, infomap.getClass());
        // Cached data is used only when both the template and the rows parse; otherwise the
        // adapter starts with the empty field lists and waits for message 1.
        if (list != null && list1 != null) {
            addlook.setVisibility(View.VISIBLE);
            listmap = list;
            infomap = list1;
            zichanadapter = new Zichanadapter(context, list, list1, "", columnName, isreadOnly,
                    "", false, tid, true, false,"","");
        } else {
            zichanadapter = new Zichanadapter(context, listmap, infomap, "", columnName, isreadOnly,
                    "", false, tid, true, false,"","");
        }
        //设置分隔线
        DividerItemDecoration decoration =
                new DividerItemDecoration(context, linearLayoutManager.getOrientation());
        //设置分隔线的样式
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.dividingline));
        //添加分隔线
        zichangrec.addItemDecoration(decoration);
        zichangrec.setAdapter(zichanadapter);
        // The adapter reports a delete tap with the row id and its index; the index is saved
        // before the dialog opens because the success message removes that index.
        zichanadapter.setButreturn(new Zichanadapter.Butreturn() {
            @Override
            public void back(String id, int position, boolean textistrue, boolean spinneristrue) {
                positions = position;
                List<String> list = new ArrayList<>();
                list.add(id);
                tint2(list);
            }
        });
        tintDialog = new TintDialog2(context);
        //添加配件框的点击事件
        addlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add screen opens only when isreadOnly is true; when it is false a toast is
                // shown instead. The template is passed along so the new entry can be built from
                // it.
                if (isreadOnly) {
                    Intent intent = new Intent();
                    intent.setClass(MyApplication.getContext(), AddWorkFormInfo.class);
                    intent.putExtra("columnName", columnName);
                    intent.putExtra("laiyuan", "work");
                    intent.putExtra("tid", tid);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listmap", (Serializable) listmap);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.bukejianji));
                }
            }
        });

        // Data-source sections open GoodsInfo with only the column details, while other sections
        // open NewWorkFrom and also pass the current rows.
        xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("columnName", columnName);
                intent.putExtra("columnTitle", title);
                intent.putExtra("isread", isreadOnly);
                intent.putExtra("tid", tid);
                if (source) {
                    intent.setClass(context, GoodsInfo.class);
                } else {
                    intent.setClass(context, NewWorkFrom.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) infomap);
                    intent.putExtras(bundle);
                }
                // Request code 210 goes through the fragment and 180 through the activity, so the
                // caller can tell in its result handling which path returned.
                if (fragmentActivity != null) {
                    fragmentActivity.startActivityForResult(intent, 210);
                } else {
                    context.startActivityForResult(intent, 180);
                }
                context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Same navigation as the detail area; this bar is visible only when there are more than
        // five rows.
        gengduoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("columnName", columnName);
                intent.putExtra("columnTitle", title);
                intent.putExtra("isread", isreadOnly);
                intent.putExtra("tid", tid);
                if (source) {
                    intent.setClass(context, GoodsInfo.class);
                } else {
                    intent.setClass(context, NewWorkFrom.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) infomap);
                    intent.putExtras(bundle);
                }
                if (fragmentActivity != null) {
                    fragmentActivity.startActivityForResult(intent, 210);
                } else {
                    context.startActivityForResult(intent, 180);
                }
                context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        lookSpare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses or expands the row list and swaps the arrow icon to match.
                if (recyclerViewlayout
                        .getVisibility() == View.VISIBLE) {
                    lookSpare
                            .setImageResource(R.mipmap.zhankai);
                    recyclerViewlayout
                            .setVisibility(View.GONE);
                } else {
                    lookSpare
                            .setImageResource(R.mipmap.shouqi);
                    recyclerViewlayout
                            .setVisibility(View.VISIBLE);
                }
            }
        });
        // The row is added to the container before the fetch starts, so the progress bar shows
        // while data loads.
        linearLayout.addView(layout);
        getTemplate();
    }


    /**
     * Runs on a new thread: it fetches the template and then the rows, upserts each one into the
     * cache separately, and leaves all view work to message 1 on the handler's thread.
     */
    public void getTemplate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                //得到设置好的模板
                listmap = getNetWork.getputongTemplate(columnName);
                // An existing record is updated in place; a new one is inserted with the row data
                // left empty, which the second upsert below then fills in.
                if (instance.selectid(tid + columnName)) {
                    instance.updatatemp(JsonUtil.objectToString(listmap), tid + columnName);
                } else {
                    instance.addworkcontacts(tid + columnName, JsonUtil.objectToString(listmap), "");
                }
                //得到表头底下填好的数据
                infomap = getNetWork.getputongTemplateifo(columnName, tid + "");
                // Saves the rows under the same key, so reopening the form can render from temp
                // and info before the network answers.
                if (instance.selectid(tid + columnName)) {
                    instance.updatainfo(JsonUtil.objectToString(infomap), tid + columnName);
                } else {
                    instance.addworkcontacts(tid + columnName, "", JsonUtil.objectToString(infomap));
                }
                // listmap and infomap are both set before this message, so the handler hands a
                // matching pair to the adapter.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * 弹框
     */
    public void tint2(final List<String> list) {
        // Confirmation dialog for deleting the ids in list; the actual request is sent only from
        // the confirm button.
        final View tinview = LayoutInflater.from(context).inflate(R.layout.tishikuangda, null);
        dialog = new AlertDialog.Builder(context).setView(tinview).show();
        Window dialogWindow = dialog.getWindow();
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 77% of the screen, for example 1080 px gives (int) 831.6 = 831 px.
        p.width = (int) (d.getWidth() * 0.77); // 宽度设置为屏幕的0.77
        dialogWindow.setAttributes(p);
        // Outside taps are ignored, so the dialog closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        TextView yes = (TextView) tinview.findViewById(R.id.queding);
        TextView title = (TextView) tinview.findViewById(R.id.text2);
        title.setText("确定删除所选表单吗?");
        TextView content = (TextView) tinview.findViewById(R.id.text3);
        content.setText("删除后不可恢复,请谨慎操作!");
        TextView no = (TextView) tinview.findViewById(R.id.quxiao);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Dismisses the dialog, shows a deleting progress box, then sends the request on a
        // background thread with a body of the form {"id":[...]}.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tintDialog.tintDialog(MyApplication.getContext().getString(R.string.shanchuzhong));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetNetWork getNetWork = new GetNetWork();
                        // The ids go under the single key "id" as a list, even though the adapter
                        // callback supplies one id.
                        Map<String, List<String>> map = new HashMap();
                        map.put("id", list);
                        String json = JsonUtil.objectToString(map);
                        String result = getNetWork.delteputongtSpare(json, columnName, tid);
                        // "true" posts 3 (success); the other two matched strings post 4 and 6,
                        // which the handler treats alike as failure. Any other result posts no
                        // message.
                        if (result.equals("true")) {
                            handler.sendEmptyMessage(3);
                        } else if (result.equals("flase")) {
                            handler.sendEmptyMessage(4);
                        } else if (result.equals("")) {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Index of the row pending deletion, written by the adapter callback and read by message 3.
     */
    private int positions = 0;

    /**
     * 返回一个当前选中的columnName
     */
    public String getTag() {
        return columnName;
    }

    /**
     * Replaces the row list without telling the adapter; the change shows only after the next
     * message 1 or adapter call.
     */
    public void setlist(List<Map<String, Object>> infomap) {
        this.infomap = infomap;
    }

    /**
     * Forwarded to the adapter, which is created in createView, so this works only after
     * construction has finished.
     */
    public void modify(Map<String, Object> map, int positions) {
        zichanadapter.modify(map, positions);
    }

    public void add(Map<String, Object> map) {
        zichanadapter.add(map);
    }

    /**
     * Refetches only the row data and keeps the current template, then refreshes through message
     * 1, for example after a detail screen returns.
     */
    public void set() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNetWork getNetWork = new GetNetWork();
                infomap = getNetWork.getputongTemplateifo(columnName, tid + "");
                if (instance.selectid(tid + columnName)) {
                    instance.updatainfo(JsonUtil.objectToString(infomap), tid + columnName);
                } else {
                    instance.addworkcontacts(tid + columnName, "", JsonUtil.objectToString(infomap));
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * Hides or shows the whole section, header included.
     */
    public void hidden(boolean isHidden) {
        if (isHidden) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built without an explicit Looper, so it uses the Looper of the thread that constructs this
     * object; construction must therefore happen on the UI thread for the view updates below to
     * run there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 ends loading: it hides the spinner, shows the add button and pushes both
            // lists into the adapter.
            if (msg.what == 1) {
                if (regReqCodeGifView != null) {
                    regReqCodeGifView.setVisibility(View.GONE);
                }
                addlook.setVisibility(View.VISIBLE);
                zichanadapter.sdd(listmap, infomap);
                // The "more" bar appears only above five rows, for example six rows show it and
                // five hide it.
                if (infomap.size() > 5) {
                    if (gengduoview != null)
                        gengduoview.setVisibility(View.VISIBLE);
                } else {
                    if (gengduoview != null)
                        gengduoview.setVisibility(View.GONE);
                }
            } else if (msg.what == 3) {
                // Shows success, then schedules message 5 to close the box one second later.
                tintDialog.setInfoSuccess(MyApplication.getContext().getString(R.string.shanchuchenggong));
                handler.sendEmptyMessageDelayed(5, 1000);
                // Removes the saved index and refreshes only the rows from there down; with eight
                // rows and index 2 deleted, seven remain and rows 2 to 6 are rebound.
                infomap.remove(positions);
                zichanadapter.notifyItemRemoved(positions);
                zichanadapter.notifyItemRangeChanged(positions, infomap.size() - positions);
                // When exactly six rows remain after the delete, the whole section is reloaded
                // from the server.
                if (infomap.size() == 6) {
                    getTemplate();
                }
                // At five rows or fewer the "more" bar is hidden right away.
                if (infomap.size() <= 5) {
                    gengduoview.setVisibility(View.GONE);
                }
            } else if (msg.what == 4 || msg.what == 6) {
                // Both failure codes show the same failure text and close after one second.
                tintDialog.setInfo(MyApplication.getContext().getString(R.string.shanchushibai));
                handler.sendEmptyMessageDelayed(5, 1000);
            } else if (msg.what == 5) {
                // Message 5 closes the progress box once the delayed message arrives.
                tintDialog.diss();
            }
            // Returning false lets the Handler's own handleMessage run as well, and a plain
            // Handler does nothing there.
            return false;
        }
    });
}
