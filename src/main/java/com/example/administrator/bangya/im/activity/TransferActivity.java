/*
 * Lets the agent choose where to transfer the current visitor, in two tabs: individual services
 * and service groups. onCreate builds the tabs and registers for TransferActivityEvent. It then
 * fetches online services on HttpManager's worker and posts the outcome as event 2 with the list,
 * or event 4 on failure. The subscriber runs on the main thread and hands lists to the fragments
 * or shows a toast. Event 3, posted by SearchServiceActivity after a transfer, closes the screen;
 * event 1 returns to the main screen when the room matches the visitor. The search bar opens
 * SearchServiceActivity with a shared-element animation.
 */
package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.bean.TransferActivityEvent;
import com.example.administrator.bangya.im.bean.TransferServiceInfo;
import com.example.administrator.bangya.im.fragment.Customer_service_group_list;
import com.example.administrator.bangya.im.fragment.Customer_service_list;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.manager.HttpManager;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkorderViewpage_adapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public class TransferActivity extends ImBaseActivity implements View.OnClickListener {
    /**
     * JID of the visitor being transferred, taken from the launching intent; it is passed to the
     * server request, the fragments and the search screen.
     */
    private String currentReceiveVisitor;
    private ConstraintLayout transferContent;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager workorderpage;
    /**
     * Kept as fields so the event subscriber can push lists into the same fragment instances given
     * to the pager adapter.
     */
    private Customer_service_list customer_service_list;
    private Customer_service_group_list customer_service_group_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.activity_transfer);
        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.transfer_status_bar_view));
        // Registered before refreshTransferList runs, so the event that request posts back is not
        // missed.
        EventBus.getDefault().register(this);
        currentReceiveVisitor = getIntent().getStringExtra("currentReceiveVisitor");
        LinearLayout back = findViewById(R.id.activity_transfer_back);
        ImageView searchImage = findViewById(R.id.transfer_search_image);
        TextView searchInput = findViewById(R.id.transfer_search_input);
        transferContent = findViewById(R.id.transfer_search);
        slidingTabLayout =   findViewById(R.id.tice_tab_layout);
        workorderpage = findViewById(R.id.workorderpage);
        // Tab titles, in the same order as the fragments array: services first, groups second.
        List<String> constellationss =new ArrayList<>();
        constellationss.add(MyApplication.getContext().getString(R.string.kefu));
        constellationss.add(MyApplication.getContext().getString(R.string.kefuzu));
        customer_service_list =new Customer_service_list();
        customer_service_group_list=new Customer_service_group_list();
        Fragment[] fragments = {customer_service_list,customer_service_group_list};
        WorkorderViewpage_adapter  mpager=new WorkorderViewpage_adapter(getSupportFragmentManager(),constellationss,fragments);
        workorderpage.setAdapter(mpager);
        //将标题和viewpager关联到一起
        slidingTabLayout.setViewPager(workorderpage);
        // A limit of 1 keeps the page next to the current one alive, so with two tabs the other
        // fragment is kept alongside the visible one.
        workorderpage.setOffscreenPageLimit(1);//预加载
        workorderpage.setCurrentItem(0);
        back.setOnClickListener(this);
        transferContent.setOnClickListener(this);
        refreshTransferList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(TransferActivityEvent bean) {
        int eventType = bean.getEventType();
        // Type 2 carries the online services for the first tab, together with the visitor JID.
        if (eventType == 2) {
            ArrayList<TransferServiceInfo> serviceList = bean.getServiceInfo();
            customer_service_list.set(serviceList,currentReceiveVisitor);
        } else if (eventType == 3) {
            finish();
        } else if (eventType == 1) {
            String roomFirstJid = bean.getRoomFirstJid();
            // equals is called on roomFirstJid, so a type 1 event must carry a room JID.
            if (roomFirstJid.equals(currentReceiveVisitor)) {
                UiManager.backToMainActivityDirect(this);
            }
        } else if (eventType == 4) {
            Utils.showShortToast(MyApplication.getContext(),MyApplication.getContext().getString(R.string.network_anomalies));
        }else if (eventType==5){
            // Type 5 fills the groups tab; refreshTransferList never posts this type.
            ArrayList<TransferServiceInfo> serviceList = bean.getServiceInfo();
            customer_service_group_list.set(serviceList,currentReceiveVisitor);
        }
    }

    /**
     * Called once from onCreate. A null server result becomes event 4 and a network toast;
     * otherwise the list travels as event 2 back to the main-thread subscriber.
     */
    private void refreshTransferList() {
        HttpManager.getInstance().executeRequest(new Runnable() {
            @Override
            public void run() {
                ArrayList<TransferServiceInfo> serviceList = RequestManager.getInstance().getOnlineServiceFromPhpServer(Constant.USER_NAME, Constant.PASS_WORD, Constant.AGENT_ID, Constant.SERVICE_ID,
                        currentReceiveVisitor);
                if (serviceList == null) {
                    TransferActivityEvent bean = new TransferActivityEvent();
                    bean.setEventType(4);
                    EventBus.getDefault().post(bean);
                } else {
                    TransferActivityEvent bean = new TransferActivityEvent();
                    bean.setEventType(2);
                    bean.setServiceInfo(serviceList);
                    EventBus.getDefault().post(bean);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_transfer_back) {
            finish();
        } else if (id == R.id.transfer_search) {
            Intent intent = new Intent(this, SearchServiceActivity.class);
            intent.putExtra("currentReceiveVisitor", currentReceiveVisitor);
            // The name "searchView" matches the transition name SearchServiceActivity gives its
            // search box, which links the two views for the animation.
            ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, transferContent, "searchView").toBundle());
        }
    }


}
