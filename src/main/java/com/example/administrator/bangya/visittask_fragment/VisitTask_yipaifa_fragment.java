/*
 * Shows a pull-to-refresh list of visit tasks fetched with flag=2 and displays them in reverse
 * server order. onCreateView restores the shared static CompanyService.provinceAndCity from saved
 * state, inflates the layout, and wires the list and adapter before it issues the first request.
 * onSaveInstanceState writes that static back under the same key. Each pull re-runs getwangluo and
 * closes the refresh indicator on a fixed one-second timer, not when the response arrives. A "00"
 * reply is parsed into Yipaifa, reversed by theSortion and handed to the adapter in mode 2; a "01"
 * reply runs ApplyPassphrasema and then requests again.
 */
package com.example.administrator.bangya.visittask_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.ApplyPassphrasema;
import com.example.administrator.bangya.utils.JsonTools;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.MyVolley;
import com.example.administrator.bangya.visittaskadapter.Visit_ListView_Adapter;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Vistittask_infos;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Yipaifa;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已派发
 */
public class VisitTask_yipaifa_fragment  extends Fragment {
    /**
     * Any message ends the pull-to-refresh animation; returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    Handler m_handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            listview.onRefreshComplete();
            return  false;
        }
    });

    Visit_ListView_Adapter m_vla;
    private PullToRefreshListView listview;
    MyVolley volley;
    private  LayoutInflater m_layoutInfater;
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null){
            // Restores the static shared field when the fragment is recreated; the "company" key
            // must match the one used in onSaveInstanceState.
            CompanyService. provinceAndCity =(ProvinceAndCity) savedInstanceState.getSerializable("company");
            System.out.println("2222222222222222222222222222222222222222");
        }


        m_layoutInfater=inflater;
        view=inflater.inflate(R.layout.fragment_visit_task_yipaifa_fragment,container,false);

        // initview must run first because the response callback writes into m_vla, which initview
        // creates.
        initview();
        getwangluo();

        return view;
    }

    private void initview() {
        listview= (PullToRefreshListView) view.findViewById(R.id.vist_daichuli_listView);

        /**
         * 上下拉刷新初始化
         */
        initRefreshListView(listview);

        setRefreshListViewListener(listview);
        m_vla=new Visit_ListView_Adapter(m_layoutInfater,getActivity());
        listview.setAdapter(m_vla);


    }

    /**
     * 进行网络操作
     */
    public void getwangluo() {
        // Login fields come from the LoginMessage singleton; turnPage=0 asks only for the first
        // page.
        String url = APIddress.APIBASEURL + APIddress.GETDISTRIBUTEDANDNEW +
                "VendorID="+ LoginMessage.getInstance().companyid+
                "&PassPhrase="+APIddress.PASSPHRASEMA+
                "&UserName="+ LoginMessage.getInstance().username+
                "&SupportID="+LoginMessage.getInstance().uid+
                "&flag=2&turnPage=0";

        // A new MyVolley is built on every call, and the field keeps only the latest one.
        volley = new MyVolley(url);
        volley.setM_ReturnShuJu(new MyVolley.ReturnShuJu() {
            @Override
            public void shuju(String data) {
                String[] s =data.split("\\;");
                // In this fragment a reply of exactly "100" is ignored with no message to the
                // user.
                if (data.equals("100")){
                }else {
                    if (s[1].equals("00")){
                        // Drops the first 13 characters and the last one, so the reply must be at
                        // least 14 characters long before it is parsed as JSON.
                        data=data.substring(13,data.length()-1);
                        Yipaifa visttask_list= JsonUtil.parser(data,
                                Yipaifa.class);
                        // Called here only for its side effects in mode 2; its return value is
                        // discarded.
                        JsonTools.getPersonss("system","columnInfo",data,2);
                        m_vla.info(theSortion(visttask_list),2);
                    }else if(s[1].equals("01")){
                        // Each "01" reply starts another apply round and then re-runs getwangluo
                        // from that callback.
                        ApplyPassphrasema applyPassphrasema=new ApplyPassphrasema();
                        applyPassphrasema.apply(getActivity());
                        applyPassphrasema.setRequest_returns(new ApplyPassphrasema.Request_returns() {
                            @Override
                            public void request(String data) {
                                getwangluo();
                            }
                        });
                    }
                }
            }
        });
    }



    private void setRefreshListViewListener(PullToRefreshListView lv_tools) {


        lv_tools.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getwangluo();
                m_handler.sendEmptyMessageDelayed(1,1000);
            }


        });
    }

    /**
     * 快速初始化上下拉刷新listview
     */

    public void initRefreshListView(PullToRefreshListView lv) {
        // The arguments (true, false) select only the header, so the labels apply to pulling down
        // from the top.
        ILoadingLayout proxy = lv.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在刷新");
        proxy.setReleaseLabel("放开刷新");


    }
    /**
     * 最新排序
     */
    public List<Vistittask_infos> theSortion(Yipaifa data){
        // Builds a new list from the last entry back to the first. For example, server order [A,
        // B, C] gives [C, B, A], and an empty system list gives an empty result.
        List<Vistittask_infos> reversed = new ArrayList<>();
        int bianry=data.getSystem().size();
        for (int i = bianry; i > 0 ; i--) {
            reversed.add(data.getSystem().get(i-1));
        }
        return reversed;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment's reference to the last request object.
        volley=null;
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("company", CompanyService.provinceAndCity);
    }
}
