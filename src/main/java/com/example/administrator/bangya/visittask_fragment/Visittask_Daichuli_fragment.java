/*
 * Loads pending visit tasks (flag=1) on every onResume and shows them sorted by numeric id,
 * highest first. Each reply is parsed into a Visttask_list plus a column-info list that matches it
 * index for index. Entries without an id are removed from both lists together, so they stay
 * aligned. The static CompanyService.zidingyi is then rebuilt in the same order as the displayed
 * list. Two per-user SharedPreferences files record which ids have been seen and keep a running
 * count of ids seen for the first time. The handler, pull listener and saved-state handling work
 * the same way as in the dispatched-task fragment.
 */
package com.example.administrator.bangya.visittask_fragment;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.ApplyPassphrasema;
import com.example.administrator.bangya.utils.JsonTools;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.MyVolley;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittaskadapter.Visit_ListView_Adapter;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Vistittask_infos;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Visttask_list;
import com.example.modlue.visittask_modlue.visittask.visittask_ban.Zidingyi;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Visittask_Daichuli_fragment extends Fragment {

    Handler m_handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            listview.onRefreshComplete();
            return  false;
        }
    });

     Visit_ListView_Adapter m_vla;
    private PullToRefreshListView listview;

    private  LayoutInflater m_layoutInfater;
    private View view;

    /**
     * Holds the most recently parsed reply; the matching loops below read its list in server
     * order.
     */
    Visttask_list visttask_list1;
    List<Vistittask_infos> system=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null){
            CompanyService. provinceAndCity =(ProvinceAndCity) savedInstanceState.getSerializable("company");
        }
        m_layoutInfater=inflater;
        view=inflater.inflate(R.layout.fragment_visittask__daichuli_fragment,container,false);
        // No request is made here, because onResume runs after creation and fetches the data.
        initview();
        return view;
    }

    /**
     * 初始化
     */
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
    private MyVolley volley;
    /**
     * 进行网络操作
     */
    public void getwangluo() {
        String url = APIddress.APIBASEURL + APIddress.GETDISTRIBUTEDANDNEW +
                "VendorID="+ LoginMessage.getInstance().companyid+
                "&PassPhrase="+APIddress.PASSPHRASEMA+
                "&UserName="+ LoginMessage.getInstance().username+
                "&SupportID="+LoginMessage.getInstance().uid+
                "&flag=1&turnPage=0";

           volley = new MyVolley(url);
        volley.setM_ReturnShuJu(new MyVolley.ReturnShuJu() {
            @Override
            public void shuju(String data) {
                String[] s =data.split("\\;");

                if (data.equals("100")){
                    // Unlike the dispatched-task fragment, a "100" reply shows a short
                    // network-error toast.
                    Utils.showShortToast(MyApplication.getContext(),"网络异常");//连接网络异常
                }else{
                   if (s[1].equals("00")){
                        data=data.substring(13,data.length()-1);
                        visttask_list1= JsonUtil.parser(data,
                                Visttask_list.class);

                        // Entry i of this list belongs to entry i of visttask_list1.getSystem(),
                        // and the removal loop below relies on that.
                        List<Map<String, Zidingyi>>  list = JsonTools.getPersonss("system","columnInfo",data,1);

                       // After a removal, i is stepped back so the entry that moved into slot i is
                       // checked too. For example, ids [null, null, 7] remove index 0 twice and
                       // then keep 7.
                       for(int i=0;i<visttask_list1.getSystem().size();i++){
                           if ( visttask_list1.getSystem().get(i).getId()==null)
                           {
                               visttask_list1.getSystem().remove(i);
                               list.remove(i);
                               i--;
                           }


                       }



                       // the() sorts a copy ascending by id and returns it reversed. The list in
                       // visttask_list1 keeps the server order, so it stays aligned with list.
                       List<Vistittask_infos> systemsay= the(new ArrayList<>(visttask_list1.getSystem()));//快速排序

                       // The static list is cleared first so it holds only this reply's column
                       // maps.
                       CompanyService.zidingyi.clear();

                       // For each sorted entry, this appends the column map of every server entry
                       // with the same id. For example, server ids [3, 9, 5] sort to [9, 5, 3], so
                       // zidingyi gets list[1], list[2] and list[0]. A repeated id adds one map
                       // for each match.
                       for (int j = 0; j < systemsay.size(); j++) {
                           for (int i = 0; i < visttask_list1.getSystem().size(); i++) {
                               if (systemsay.get(j).getId().getValue().equals(visttask_list1.getSystem().get(i).getId().getValue())){
                                   CompanyService.zidingyi.add(list.get(i));
                               }
                           }
                       }
                       // The per-user file named username+"count" stores the running total under
                       // "counts".
                       SharedPreferences sharedPreferences = MyApplication.getContext().
                               getSharedPreferences(LoginMessage.getInstance().username+"count", Context.MODE_PRIVATE);
                      SharedPreferences.Editor mEditor= sharedPreferences.edit();

                       // The starting total comes from the per-user "counts" entry and defaults to
                       // 0.
                       int  count=sharedPreferences.getInt("counts",0);
                       //从本地存货获取count
                        SharedPreferences sharedPreferences1 = MyApplication.getContext().
                                getSharedPreferences(LoginMessage.getInstance().username+"dingdan", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor1= sharedPreferences1.edit();


                            // An id is counted only when the username+"dingdan" file has no entry
                            // for it and returns the default "5"; the id is then stored as "1" so
                            // later refreshes skip it. For example, counts 2 with ids 4 (already
                            // stored) and 6 (new) saves 3.
                            for (int i=0;i<visttask_list1.getSystem().size();i++){

                                    if (visttask_list1.getSystem().get(i).getId()!=null){
                                        String s1 =sharedPreferences1.getString(visttask_list1.getSystem().get(i).getId().getValue().toString(),"5");
                                        if (s1.equals("5")){
                                            count=count+1;
                                            mEditor1.putString(visttask_list1.getSystem().get(i).getId().getValue().toString(),"1");
                                        }
                                    }




                            }



                        // commit() writes both files synchronously on the calling thread, after
                        // the whole loop has finished.
                        mEditor.putInt("counts",count);
                       mEditor.commit();
                        mEditor1.commit();

                        // The adapter gets the id-sorted list in mode 1, which matches the order
                        // of CompanyService.zidingyi.
                        m_vla.info(systemsay,1);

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

    /**
     * 设置上下拉刷新的监听器
     * @param lv_tools
     */
    private void setRefreshListViewListener(PullToRefreshListView lv_tools) {
        lv_tools.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getwangluo();
                // The indicator closes 1000 ms after the pull, whether or not the reply has
                // arrived.
                m_handler.sendEmptyMessageDelayed(1,1000);
            }
        });
    }
    /**
     * 快速初始化上下拉刷新listview
     */

    public void initRefreshListView(PullToRefreshListView lv) {
        // The arguments (true, false) set labels only for the pull-down header.
        ILoadingLayout proxy = lv.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新");
        proxy.setRefreshingLabel("正在刷新");
        proxy.setReleaseLabel("放开刷新");

    }
    /**
     * 初始化 ，刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Fetching here means that every return to the screen reloads the list, rebuilds zidingyi
        // and updates the seen-id count.
        getwangluo();


    }


    /**
     * 最新排序
     */
    public List<Vistittask_infos> theSortion(List<Vistittask_infos> data){
        // Returns a new list in reverse order; an empty input gives an empty list.
        List<Vistittask_infos> reversed = new ArrayList<>();
        int bianry=data.size();
        for (int i = bianry; i > 0 ; i--) {
            reversed.add(data.get(i-1));
        }
        return reversed;
    }


    /**
     * Sorts the given list in place, ascending by the id parsed as an integer, then returns
     * theSortion's reversed copy, so the result is descending. Ids must be decimal integer
     * strings. For example, "12", "3" and "40" give 40, 12, 3, which is numeric order rather than
     * string order. A pair where either id is null compares as 0.
     */
    public List<Vistittask_infos> the(List<Vistittask_infos> system){


        Collections.sort(system, new Comparator<Vistittask_infos>() {
            @Override
            public int compare(Vistittask_infos s1, Vistittask_infos s2) {
                if (s1.getId()==null||s2.getId()==null){

                }else {
                    if ( Integer.parseInt(s1.getId().getValue())> Integer.parseInt(s2.getId().getValue()))
                        return 1;
                    else
                        return -1;}
                return 0;
            }
        });
        return theSortion(system);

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
        // Saves the shared static under "company" so onCreateView can restore it.
        outState.putSerializable("company", CompanyService.provinceAndCity);
    }
}
