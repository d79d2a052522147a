/*
 * Shows a list of tags fetched from the server and lets the user filter them by typed text, tick
 * rows for deletion and drag rows into a new order. Network calls run on HttpManager's executor
 * and report back as numbered messages to handler, which runs on the UI thread and refreshes the
 * adapter, shows toasts and closes the progress dialog. Ticked ids collect in idlist, and
 * confirming the TintDialog prompt sends them for deletion through queding. Once the adapter
 * reports a drag, pressing back first uploads the order of tagslist and only then closes the
 * screen.
 */
package com.example.administrator.bangya.SignIn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.SignIn.signin_adapter.LabeAdapter;
import com.example.administrator.bangya.SignIn.signin_adapter.SingLabelSimpleItemTouchHelperCallback;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelSettings extends BaseActivity implements View.OnClickListener, FujiandeleteCall {
    private View userinfoStatusBarView, go_back, bottom_layout;
    private RecyclerView labelRecycler;
    private LabeAdapter appAdapter;
    /**
     * Full tag list shown when the search box is empty; query swaps in a new list object on a
     * background thread, so the adapter only sees it when message 1 passes it through refs.
     */
    private List<Map<String, String>> tagslist = new ArrayList<>();
    /**
     * Filtered subset of tagslist; when the adapter reports istags false, positions index into
     * this list instead.
     */
    private List<Map<String, String>> suosuo = new ArrayList<>();

    private TextView textView;
    private AlertDialog alertDialog;

    private TintDialog tintDialog;

    private TextView delete;

    private EditText shousuo;

    /**
     * Request body for deletion, holding idlist under the key "id"; it is reused for every delete.
     */
    private Map<String, List<String>> map = new HashMap<>();
    /**
     * Ids of ticked rows, in tick order; add does not check for duplicates and remove drops only
     * the first match.
     */
    private List<String> idlist = new ArrayList<>();

    /**
     * Set by the adapter's onsort callback and never cleared, so every later back press uploads
     * the order.
     */
    private boolean issort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_label_settings);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ActivityColleror.addactivityList(this);
        ActivityColleror.addActivitymain(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        go_back = findView(R.id.go_back);
        go_back.setOnClickListener(this);
        delete = findView(R.id.delete);
        delete.setOnClickListener(this);
        bottom_layout = findView(R.id.bottom_layout);
        userinfoStatusBarView = findView(R.id.userinfo_status_bar_view);
        SetActivityHeight.setbarHeight3(this, userinfoStatusBarView);
        labelRecycler = findView(R.id.labelRecycler);
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
        labelRecycler.setLayoutManager(linearLayoutManage);
        labelRecycler.setNestedScrollingEnabled(false);
        appAdapter = new LabeAdapter(this, tagslist);
        labelRecycler.setAdapter(appAdapter);

        // The adapter reports a row being ticked or unticked; istags says whether position refers
        // to tagslist or to the filtered suosuo.
        appAdapter.setOnclickCheck(new LabeAdapter.OnclickCheck() {
            @Override
            public void onChekc(boolean isadd, int position, boolean istags) {
                if (isadd) {
                    if (istags) {
                        idlist.add(tagslist.get(position).get("_id"));
                    } else {
                        idlist.add(suosuo.get(position).get("_id"));
                    }
                } else {
                    if (istags) {
                        idlist.remove(tagslist.get(position).get("_id"));
                    } else {
                        idlist.remove(suosuo.get(position).get("_id"));
                    }
                }

                // The bottom bar stays visible only while at least one id is selected.
                if (idlist.size() > 0) {
                    bottom_layout.setVisibility(View.VISIBLE);
                } else {
                    bottom_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onsort() {
                issort = true;
            }
        });

        //先new Callback的对象，再创建ItemTouchHelper对象。
        ItemTouchHelper.Callback callback = new SingLabelSimpleItemTouchHelperCallback(appAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        //调用ItemTouchHelper的attachToRecyclerView(RecyclerView)方法建立关联
        itemTouchHelper.attachToRecyclerView(labelRecycler);

        shousuo = findView(R.id.shousuo);
        shousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds the filter from scratch and drops the selection, since the
                // row positions change. For tags "abc", "xbz" and "q", typing "b" leaves "abc" and
                // "xbz"; the match is a case-sensitive substring test. Clearing the box shows
                // tagslist again with istags true.
                suosuo.clear();
                idlist.clear();
                if (!s.toString().equals("")) {
                    for (int i = 0; i < tagslist.size(); i++) {
                        if (tagslist.get(i).get("tag_name").contains(s.toString())) {
                            suosuo.add(tagslist.get(i));
                        }
                    }
                    appAdapter.refs(suosuo, false);
                } else {
                    appAdapter.refs(tagslist, true);
                }
            }
        });

        query();

        tintDialog = new TintDialog(this);
        tintDialog.setFujiandeleteCall(this);
    }

    /**
     * Fetches the tags in the background. An empty response or a non-zero code is ignored, so the
     * list stays as it was; on code "0" the data array replaces tagslist and message 1 redraws it.
     */
    public void query() {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                String response = RequestManager.getInstance().postSingIntagsquery();
                if (!response.equals("")) {
                    try {
                        JSONObject data = new JSONObject(response);
                        if (data.get("code").toString().equals("0")) {
                            tagslist = JsonUtil.parser(data.get("data").toString(), tagslist.getClass());
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Message codes: 1 redraw list, 2 delete got no response, 3 delete succeeded, 4 server error
     * text, 5 unparsable delete reply, 6 sort saved and screen closes, 7 sort failed, then a toast
     * and the screen closes.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                appAdapter.refs(tagslist, true);
            } else if (msg.what == 2) {
                hideDialog();
                Utils.showShortToast(MyApplication.getContext(), "网络异常");
            } else if (msg.what == 3) {
                query();
                Utils.showShortToast(MyApplication.getContext(), "删除成功");
                // Clearing the search box fires afterTextChanged, which empties idlist and shows
                // the full list while the new query is in flight.
                shousuo.setText("");
                hideDialog();
            } else if (msg.what == 4) {
                hideDialog();
                String message_ = msg.getData().getString("message");
                Utils.showShortToast(MyApplication.getContext(), message_);
            } else if (msg.what == 5) {
                hideDialog();
                Utils.showShortToast(MyApplication.getContext(), "数据异常");
            } else if (msg.what == 6) {
                hideDialog();
                finish();
            } else if (msg.what == 7) {
                Utils.showShortToast(MyApplication.getContext(), "排序更新失败");
                hideDialog();
                finish();
            }
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // With a pending sort, the order sent is the current order of tagslist, and the screen
        // closes from message 6 or 7 once the upload ends. For tags a, b and c the body is
        // {"sorts":[{"id":a,"order":"0"},{"id":b,"order":"1"},{"id":c,"order":"2"}]}, with each
        // order as a string index.
        if (id == R.id.go_back) {
            if (issort) {
                showDialog("排序上传中");
                Map<String, Object> map = new HashMap<>();
                List<Map<String, String>> list = new ArrayList<>();
                for (int i = 0; i < tagslist.size(); i++) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("id", tagslist.get(i).get("_id"));
                    map1.put("order", i + "");
                    list.add(map1);
                }
                map.put("sorts", list);
                sort(JsonUtil.objectToString(map));
            } else {
                finish();
            }
        } else if (id == R.id.delete) {
            // Deleting needs at least one ticked tag; otherwise only a toast is shown and no
            // prompt appears.
            if (idlist.size() > 0) {
                tintDialog.tint15("确定删除所选标签吗?", MyApplication.getContext().getString(R.string.shanchubukehuifu));
            } else {
                Utils.showShortToast(MyApplication.getContext(), "请先选择标签");
            }
        }

    }

    /**
     * Builds the dialog once and reuses it; the text view is captured at build time, so later
     * calls only change the label before showing it again.
     */
    private void showDialog(String text) {
        if (alertDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.commit_dialog_layout, null);
            textView = view.findViewById(R.id.dialog_commit_text);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AudioDialog);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        textView.setText(text);
        alertDialog.show();
    }

    private void hideDialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }


    /**
     * Sends the delete request in the background and maps the outcome to a handler message: no
     * response gives 2, code "0" gives 3, another code gives 4 with the server's message text, and
     * a JSON error gives 5.
     */
    public void delete(String josn) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                String response = RequestManager.getInstance().postSingIntags("delete", josn);
                if (response.equals("")) {
                    handler.sendEmptyMessage(2);
                } else {
                    try {
                        JSONObject data = new JSONObject(response);
                        if (data.get("code").toString().equals("0")) {
                            // Message 3 waits one second before it re-queries the list and clears
                            // the search box.
                            handler.sendEmptyMessageDelayed(3, 1000);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", data.getString("message").toString());
                            Message message = new Message();
                            message.setData(bundle);
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(5);
                    }
                }
            }
        });
    }

    /**
     * Uploads the new order in the background; every outcome leads to finish, through message 6 on
     * success and 7 on an empty response, a non-zero code or unparsable JSON.
     */
    public void sort(String josn) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                String response = RequestManager.getInstance().postSingIntags("sort", josn);
                if (response.equals("")) {
                    handler.sendEmptyMessage(7);
                } else {
                    try {
                        JSONObject data = new JSONObject(response);
                        // A non-zero code is treated like a failed sort: a toast, then the screen
                        // closes.
                        if (data.get("code").toString().equals("0")) {
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(7);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(7);
                    }
                }
            }
        });
    }

    /**
     * TintDialog calls this once the user confirms the prompt; the body sent is {"id":[...ticked
     * ids...]}.
     */
    @Override
    public void queding() {
        showDialog("正在删除");
        map.put("id", idlist);
        delete(JsonUtil.objectToString(map));
    }
}
