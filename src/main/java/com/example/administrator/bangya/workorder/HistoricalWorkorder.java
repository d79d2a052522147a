/*
 * Shows a work-order history screen whose list lives in a Historicalfragment built from the ids
 * passed in the launching Intent. onCreate reads the extras, adds the fragment on first creation,
 * binds the views, registers for EventBus events and picks the title from whichever id is present.
 * The filter button dims the screen with the yinying view and opens WorkOrder_Shaixuan; onResume
 * removes the dimming, and Workshaixuan events swap the filter icon. onDestroy undoes the
 * registrations and empties the shared static maps list.
 */
package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.WorkOrder_Shaixuan;
import com.example.administrator.bangya.workorder_nav_fragment.Historicalfragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoricalWorkorder extends BaseActivity {

        /**
         * Static, so it outlives any one instance and is shared by all of them; onDestroy empties
         * it.
         */
        public static List<Map<String, Object>> maps = new ArrayList<>();
        @Bind(R.id.status_bar)
        RelativeLayout statusBar;
        @Bind(R.id.worktitlename)
        TextView worktitlename;
        @Bind(R.id.count)
        TextView count;
        @Bind(R.id.worktitle)
        RelativeLayout worktitle;
        @Bind(R.id.go)
        ImageView go;
        @Bind(R.id.returnmain)
        RelativeLayout returnmain;
        @Bind(R.id.title)
        RelativeLayout title;
        @Bind(R.id.shaixuan)
        ImageView shaixuan;
        @Bind(R.id.fragment)
        FrameLayout fragment;
        @Bind(R.id.yinying)
        RelativeLayout yinying;

        private String companyid;

        private Historicalfragment reaplyFragment;

        private String conid;
        private String tab_id;
    private boolean company;
        private String formauthaccount;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                StatusBarUtil.transparencyBar(this);
                StatusBarUtil.StatusBarLightMode(this);
                setContentView(R.layout.activity_historical_workorder);
                companyid=getIntent().getStringExtra("companyid");
                conid=getIntent().getStringExtra("conid");
                tab_id=getIntent().getStringExtra("tab_id");
                formauthaccount=getIntent().getStringExtra("formauthaccount");
                company=getIntent().getBooleanExtra("company",false);
                // Runs only on a fresh start, because after recreation the fragment manager
                // restores the existing fragment and adding another would stack two; it must
                // follow the extras above since initChildFragment reads tab_id, formauthaccount
                // and company from fields.
                if (savedInstanceState==null) initChildFragment(companyid,conid);
                // Views are null until this bind, so statusBar and worktitlename are used only
                // after it.
                ButterKnife.bind(this);
                SetActivityHeight.setbarHeight(MyApplication.getContext(),statusBar);
                ActivityColleror.addActivitymain(this);
                EventBus.getDefault().register(this);
                // companyid wins over conid: with both set the company history title is shown, and
                // with neither the fixed form history text is used.
                if (companyid!=null){
                        worktitlename.setText(MyApplication.getContext().getString(R.string.gongsilishigondan));

                }else if (conid!=null){
                        worktitlename.setText(MyApplication.getContext().getString(R.string.lianxirenlishi));
                }else {
                        worktitlename.setText("表单历史工单");
                }
        }

        @Override
        protected void initView() {

        }
        private void initChildFragment(String companyid, String conid) {
                FragmentManager childFm = getSupportFragmentManager();
                FragmentTransaction childtransaction = childFm.beginTransaction();
                reaplyFragment=new Historicalfragment();
                reaplyFragment=Historicalfragment.newInstance(companyid,conid,tab_id,formauthaccount,company);
                childtransaction.add(R.id.fragment,reaplyFragment);
                // commitAllowingStateLoss does not throw if state was already saved, accepting
                // that this add may be lost on restore.
                childtransaction.commitAllowingStateLoss();
        }
        @OnClick({ R.id.returnmain, R.id.shaixuan})
        public void onViewClicked(View view) {
                switch (view.getId()) {
                        case R.id.returnmain:
                                Utils.finish(this);
                                break;
                        case R.id.shaixuan:
                                // The dimming overlay stays up while the filter screen opens and
                                // is hidden again by onResume when this screen returns to front.
                                yinying.setVisibility(View.VISIBLE);
                                Intent intent2=new Intent(HistoricalWorkorder.this,WorkOrder_Shaixuan.class);
                                intent2.putExtra("companyid",companyid);
                                intent2.putExtra("conid",conid);
                                intent2.putExtra("isHistor",true);
                                startActivity(intent2);
                                overridePendingTransition(R.anim.push_left_in,R.anim.work);
                                break;
                }

        }
        @Override
        public void onResume() {
                if (yinying.getVisibility()==View.VISIBLE){
                        yinying.setVisibility(View.GONE);
                }
                super.onResume();
        }
        /**
         * Delivered on the main thread, so the icon can be changed directly; isIdtrue true selects
         * the shaixuan image, false the huishaixuan image.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveMessage(Workshaixuan workshaixuan){
                if (workshaixuan.isIdtrue()){
                        shaixuan.setImageResource(R.mipmap.shaixuan);
                }else {
                        shaixuan.setImageResource(R.mipmap.huishaixuan);
                }
        }
        @Override
        protected void onDestroy() {
                super.onDestroy();
                ActivityColleror.removeActivitymain(this);
                // Unregisters to match the register in onCreate so the bus no longer delivers to a
                // destroyed screen.
                EventBus.getDefault().unregister(this);
                maps.clear();
        }
}
