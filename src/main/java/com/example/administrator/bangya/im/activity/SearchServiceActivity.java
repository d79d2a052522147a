/*
 * Lets an agent type a name or group, filter the online services, pick one and transfer the
 * current visitor to it with remarks. onCreate puts an adapter over serviceList. onStart fetches
 * the service list on HttpManager's worker. Each text change rebuilds the adapter's data from
 * serviceList by substring match. Tapping a row stores its position and opens a remarks dialog.
 * Confirming reads the row at that position, sends the transfer request in the background, posts a
 * type 3 event that closes TransferActivity, and finishes. A type 39 event for the same visitor's
 * room returns the user to the main screen.
 */
package com.example.administrator.bangya.im.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.TransferAdapter;
import com.example.administrator.bangya.im.bean.ChatActivityEvent;
import com.example.administrator.bangya.im.bean.MessageFragmentEvent;
import com.example.administrator.bangya.im.bean.SearchActivityEvent;
import com.example.administrator.bangya.im.bean.TransferActivityEvent;
import com.example.administrator.bangya.im.bean.TransferInfo;
import com.example.administrator.bangya.im.bean.TransferServiceInfo;
import com.example.administrator.bangya.im.callback.OnTransferClickListener;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import aldaza.remote.RecyclerDivider3;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public class SearchServiceActivity extends ImBaseActivity implements View.OnClickListener, TextWatcher, OnTransferClickListener {
    /**
     * Source for filtering: updateListByScreenCondition builds a new list from it, so a search
     * never shrinks this list.
     */
    private ArrayList<TransferServiceInfo> serviceList;
    /**
     * editContent is set only by showRemarksDialog; the yes branch of onClick reads it, so it must
     * not run before a dialog has been shown.
     */
    private EditText searchContent, editContent;
    private TransferAdapter searchAdapter;
    /**
     * JID of the visitor being transferred, taken from the launching intent; it is sent when
     * listing services, sent as the visitor in the transfer request, and compared with incoming
     * room JIDs.
     */
    private String currentReceiveVisitor;
    /**
     * Index into the adapter's data; onClick reads the row at this index from whatever data the
     * adapter holds when the user confirms.
     */
    private int currentPosition;
    /**
     * Replaced each time a row is tapped; the yes and no buttons dismiss the most recent dialog.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service);
        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.service_status_bar_view));
        ActivityColleror.addActivitymain(this);
        // Registered before any request starts, so the type 39 subscription is live for the whole
        // screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ImageView searchBack = findViewById(R.id.search_service_image);
        searchContent = findViewById(R.id.search_service_input);
        RecyclerView searchResult = findViewById(R.id.search_service_list);
        searchResult.addItemDecoration(new RecyclerDivider3(this, 1, 1, Color.parseColor("#f5f5f5")));
        searchResult.setLayoutManager(new LinearLayoutManager(this));
        serviceList = new ArrayList<>();
        searchAdapter = new TransferAdapter(this, serviceList);
        searchResult.setAdapter(searchAdapter);
        ConstraintLayout mSearchView = findViewById(R.id.search_service_content);
        searchBack.setOnClickListener(this);
        searchAdapter.setOnTransferClickListener(this);
        searchContent.addTextChangedListener(this);
        currentReceiveVisitor = getIntent().getStringExtra("currentReceiveVisitor");
        // TransferActivity passes the same name when it starts this screen, so the search box
        // animates from that screen's search bar.
        ViewCompat.setTransitionName(mSearchView, "searchView");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen fetches the list again.
        refreshTransferList();
    }

    /**
     * Fetches online services on HttpManager's worker. A null result keeps the old list. A
     * non-null result replaces the field without touching the adapter, so it shows up at the next
     * text change.
     */
    private void refreshTransferList() {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                ArrayList<TransferServiceInfo> serviceList = RequestManager.getInstance().getOnlineServiceFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID,
                        currentReceiveVisitor);
                if (serviceList != null) {
                    SearchServiceActivity.this.serviceList = serviceList;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_service_image) {
            String searchValue = searchContent.getText().toString();
        } else if (id == R.id.yes) {
            // Looks up the service by the saved position in the adapter's current data and sends
            // its getServicePpName value as the target JID.
            String toServiceJid = searchAdapter.getData().get(currentPosition).getServicePpName();
            String transferRemarks = editContent.getText().toString();
            // The request runs asynchronously while the screen closes at once; the outcome reaches
            // other screens only through the events or toast in requestTransferTo.
            requestTransferTo(toServiceJid, currentReceiveVisitor, transferRemarks);
            alertDialog.dismiss();
            // TransferActivity finishes on a type 3 event, so both screens close together.
            notifyFinishTransferActivity();
            finish();
        } else if (id == R.id.no) {
            alertDialog.dismiss();
        }
    }

    private void notifyFinishTransferActivity() {
        TransferActivityEvent event = new TransferActivityEvent();
        event.setEventType(3);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(SearchActivityEvent bean) {
        int eventType = bean.getEventType();
        // Only type 39 is handled; if it names the room of the visitor being transferred, the user
        // goes straight back to the main screen, and other rooms are ignored.
        if (eventType == 39) {
            String roomFirstJid = bean.getRoomFirstJid();
            if (roomFirstJid.equals(currentReceiveVisitor)) {
                UiManager.backToMainActivityDirect(this);
            }
        }
    }

    /**
     * Sends the transfer in "single" mode on HttpManager's worker. A non-null server result goes
     * out unchanged in two events: a ChatActivityEvent of type 11, and a MessageFragmentEvent of
     * type 22 whose TransferInfo also carries the visitor JID.
     */
    private void requestTransferTo(final String toServiceJid, final String transferVisitorJid, final String transferRemarks) {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                String result = RequestManager.getInstance().requestTransfer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID,
                        Constant.SERVICE_ID, toServiceJid, transferVisitorJid, transferRemarks, "single");
                // A null result counts as failure: no event is posted and the user is told.
                if (result == null) {
                    // Toasts must be shown on the UI thread, so the failure message is posted back
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the application context because onClick has already called
                            // finish on this activity by the time the request returns.
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.zhuanjieshibai));
                        }
                    });
                    return;
                }
                ChatActivityEvent chatActivityEvent = new ChatActivityEvent();
                chatActivityEvent.setEventType(11);
                chatActivityEvent.setTransferResult(result);
                EventBus.getDefault().post(chatActivityEvent);

                MessageFragmentEvent messageFragmentEvent = new MessageFragmentEvent();
                messageFragmentEvent.setEventType(22);
                TransferInfo transferInfo = new TransferInfo();
                transferInfo.setTransferResult(result);
                transferInfo.setTransferUserName(transferVisitorJid);
                messageFragmentEvent.setTransferInfo(transferInfo);
                EventBus.getDefault().post(messageFragmentEvent);

            }
        });

    }


    /**
     * Rebuilds the shown list from serviceList. A service is kept when its real name, or failing
     * that its group, contains the text, with case counted. Empty text keeps nothing, so clearing
     * the box empties the list. Example: "Sa" keeps "Sam" in group "B" and "Tom" in group "Sales",
     * but not "Tom" in group "B".
     */
    private void updateListByScreenCondition(String screenCondition) {
        ArrayList<TransferServiceInfo> resultServices = new ArrayList<>();
        for (TransferServiceInfo service : serviceList) {
            String servicePpName = service.getServiceRealName();
            String serviceGroup = service.getServiceGroup();
            if (!screenCondition.equals("")) {
                if (servicePpName.contains(screenCondition)) {
                    resultServices.add(service);
                } else {
                    if (serviceGroup.contains(screenCondition)) {
                        resultServices.add(service);
                    }
                }
            }
        }
        // The adapter gets a fresh list each time, so later searches still start from the full
        // serviceList.
        searchAdapter.setData(resultServices);
        searchAdapter.notifyDataSetChanged();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filtering runs after every edit against the full list, so deleting characters widens the
        // result again.
        updateListByScreenCondition(s.toString());
    }

    @Override
    public void transferClick(int which) {
        // The position must be saved before the dialog opens, because the dialog's buttons come
        // back through onClick, which needs it.
        currentPosition = which;
        showRemarksDialog();
    }

    private void showRemarksDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.transfer_remarks_dialog, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.MyDialog);
        alertBuilder.setView(view);
        alertDialog = alertBuilder.create();
        // editContent now points at the new dialog's field, so onClick reads the remarks from the
        // dialog just shown.
        editContent = (EditText) view.findViewById(R.id.transfer_edit);
        Button yes = (Button) view.findViewById(R.id.yes);
        Button no = (Button) view.findViewById(R.id.no);
        // Both buttons go to this activity's onClick, which tells them apart by view id.
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        Window alertDialogWindow = alertDialog.getWindow();
        // getWindow can return null, so the bottom animation is set only when a window exists.
        if (alertDialogWindow != null) {
            alertDialogWindow.setWindowAnimations(R.style.DialogBottom);
        }
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityColleror.removeActivitymain(this);
    }
}
