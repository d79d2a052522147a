/*
 * Shows the ticket templates fetched on a background thread, lets the user pick one and creates a
 * ticket from it, returning the new ticket id to the caller as the activity result. onCreate reads
 * the caller's extras and starts the template fetch. Results come back through a main-thread
 * Handler, which fills the shared customer list and refreshes the adapter. The selection lives in
 * templateId and lastSelectPosition, seeded from the template saved for the user and changed by
 * onItemClick. Confirming saves the choice, shows a progress dialog and runs the ticket creation,
 * whose request depends on the module extra.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.adapter.ChoiceTicketAdapter;
import com.example.administrator.bangya.callcenter.bean.TemplateItem;
import com.example.administrator.bangya.callcenter.http.OkHttpHelper;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Values of Message.what posted by the worker threads to handler; each one picks a branch in
     * handleMessage.
     */
    private static final int REQUEST_ERROR = 0;
    private static final int GET_TEMPLATE_SUCCESS = 1;
    private static final int CREATE_ORDER_SUCCESS = 2;
    // Bound by TicketTemplateActivity$$ViewBinder
    public RelativeLayout statusBar;
    public RelativeLayout goback;
    public ListView listview;
    public TextView confirmSelect;
    public ProgressBar progressBar;
    /**
     * Rows shown in the list view, handed to ChoiceTicketAdapter in onCreate. They are filled only
     * in the GET_TEMPLATE_SUCCESS branch, which then calls notifyDataSetChanged, and onItemClick
     * indexes them by position.
     */
    private List<TemplateItem> customer=new ArrayList<>();
    private ChoiceTicketAdapter choiceWorkTempAdapter;
    private AlertDialog alertDialog;
    /**
     * Id of the chosen template. The empty string means nothing is chosen, and confirm_select
     * rejects that with a toast. It is written both from the fetch thread and from onItemClick.
     */
    private String templateId="";
    /**
     * Index in customer of the row marked selected, or -1 for none; onItemClick uses it to clear
     * the previous row.
     */
    private int lastSelectPosition=-1;
    /**
     * These hold extras from the launching Intent and are passed on to the ticket-creation
     * request; which of them are sent depends on module.
     */
    private String phone;
    private String summary;
    private String cid;
    private String chatId;
    private String roomId;
    private String module;
    private String callId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(TicketTemplateActivity.this);
        StatusBarUtil.StatusBarLightMode(TicketTemplateActivity.this);
        super.onCreate(savedInstanceState);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_order_template);
        // Must follow setContentView so the binder can find the views; every bound view field is
        // null before this call.
        ButterKnife.bind(this);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(),statusBar);
        choiceWorkTempAdapter = new ChoiceTicketAdapter(customer,getLayoutInflater());
        listview.setAdapter(choiceWorkTempAdapter);
        listview.setDivider(getResources().getDrawable(R.drawable.list_view_divider));
        listview.setOnItemClickListener(this);
        // module selects the create request: "im" sends chatId and roomId, and any other value
        // sends callId and phone.
        module=getIntent().getStringExtra("module");
        chatId = getIntent().getStringExtra("chatId");
        roomId = getIntent().getStringExtra("roomId");
        phone = getIntent().getStringExtra("phone");
        callId = getIntent().getStringExtra("callId");
        cid = getIntent().getStringExtra("cid");
        summary = getIntent().getStringExtra("summary");
        // The fetch starts only after the adapter is attached, because its success branch notifies
        // that adapter.
        getOrderTemplate();
    }

    /**
     * Shared click handler for goback and confirm_select, reached through the binder's listeners
     * and dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.confirm_select:
                // Empty means no row was tapped and no saved template matched a fetched row.
                if (templateId.equals("")){
                    Toast.makeText(MyApplication.getContext(),MyApplication.getContext().getString(R.string.xuanzegongdanmoban),Toast.LENGTH_SHORT).show();
                }else {
                    // The choice is saved under Constant.USER_NAME before the request is sent, so
                    // the next opening pre-selects it even if creation fails.
                    SpHelper.getInstance(this).putSelectTicketTemplate(Constant.USER_NAME,templateId);
                    showDialog();
                    createWorkOrder();
                }
                break;
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * Built while the activity is constructed on the main thread, so it uses the main Looper.
     * Worker threads post here, which keeps all view and list changes on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Both requests share this branch, so it hides the progress bar and also the
                // dialog; hideDialog does nothing if the dialog was never built.
                case REQUEST_ERROR:
                    progressBar.setVisibility(View.GONE);
                    hideDialog();
                    Toast.makeText(TicketTemplateActivity.this, MyApplication.getContext().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                    break;
                case GET_TEMPLATE_SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    // Appends rather than replaces. The fetch runs once from onCreate, so the list
                    // starts empty and the indices match those set on the fetch thread.
                    customer.addAll((List<TemplateItem>) message.obj);
                    choiceWorkTempAdapter.notifyDataSetChanged();
                    break;
                case CREATE_ORDER_SUCCESS:
                    hideDialog();
                    // obj is the non-null string from the create call; it goes back to the caller
                    // as the "ticketId" extra with RESULT_OK.
                    String ticketId = (String) message.obj;
                    Intent intent = new Intent();
                    intent.putExtra("ticketId",ticketId);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });

    /**
     * Builds the dialog on the first confirm and reuses it after that. Touches outside it don't
     * close it; only hideDialog does.
     */
    private void showDialog(){
        if (alertDialog==null){
            View dialogView = LayoutInflater.from(this).inflate(R.layout.commit_dialog_layout, null);
            TextView dialogText = dialogView.findViewById(R.id.dialog_commit_text);
            dialogText.setText(MyApplication.getContext().getString(R.string.zhengzaichuagnjiangongdan));
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AudioDialog);
            builder.setView(dialogView);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        alertDialog.show();
    }

    private void hideDialog(){
        if (alertDialog!=null){
            alertDialog.dismiss();
        }
    }

    /**
     * Runs the blocking template request off the main thread; a null list from the helper is
     * reported as REQUEST_ERROR.
     */
    private  void getOrderTemplate(){
        new Thread(){
            @Override
            public void run() {
                ArrayList<TemplateItem> workOrderTemplate = OkHttpHelper.getInstance().getWorkOrderTemplate2(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID);
                if (workOrderTemplate != null) {
                    // Restores the template saved for this user and marks its row, so
                    // lastSelectPosition matches the index the item will have in customer.
                    // Example: saved id found at index 2 gives item 2 select=true and
                    // lastSelectPosition 2.
                    templateId = SpHelper.getInstance(TicketTemplateActivity.this).getSelectTicketTemplate(Constant.USER_NAME);
                    if (!templateId.equals("")){
                        for (int i=0;i<workOrderTemplate.size();i++){
                            TemplateItem item = workOrderTemplate.get(i);
                            if (item.getId().equals(templateId)){
                                item.setSelect(true);
                                lastSelectPosition = i;
                                // Stops at the first id that matches, so at most one row is
                                // marked.
                                break;
                            }
                        }
                    }
                    // The list is handed to the main thread, which fills it and announces it in
                    // one step so the adapter never sees it change unannounced.
                    handler.sendMessage(handler.obtainMessage(GET_TEMPLATE_SUCCESS, workOrderTemplate));
                } else {
                    handler.sendEmptyMessage(REQUEST_ERROR);
                }
            }
        }.start();
    }

    /**
     * Sends the create request with the current templateId on a worker thread. A null result goes
     * to REQUEST_ERROR, which dismisses the dialog and leaves the activity open so the user can
     * confirm again.
     */
    private void createWorkOrder(){
        new Thread(){
            @Override
            public void run() {
                String result;
                if (module.equals("im")) {
                    result = OkHttpHelper.getInstance().createWorkOrderForIm(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID, cid, templateId, chatId, roomId,summary);
                } else {
                    result = OkHttpHelper.getInstance().createWorkOrderForCall(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID,callId,cid, phone, templateId,summary);
                }
                if (result != null) {
                    Message message = Message.obtain();
                    message.obj = result;
                    message.what = CREATE_ORDER_SUCCESS;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(REQUEST_ERROR);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from the collection it joined in onCreate.
        ActivityColleror.removeActivitymain(this);
    }

    /**
     * Single selection. Tapping the row already selected does nothing; any other tap marks the new
     * row, clears the old one and redraws. Example: lastSelectPosition 1, tap row 3 gives
     * templateId from row 3, row 1 cleared and lastSelectPosition 3.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (lastSelectPosition!=position){
            TemplateItem item = customer.get(position);
            templateId = item.getId();
            item.setSelect(true);
            if (lastSelectPosition!=-1){
                customer.get(lastSelectPosition).setSelect(false);
            }
            lastSelectPosition = position;
            choiceWorkTempAdapter.notifyDataSetChanged();
        }
    }

}
