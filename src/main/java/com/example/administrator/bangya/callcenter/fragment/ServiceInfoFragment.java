package com.example.administrator.bangya.callcenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.callcenter.bean.ServiceInfoItem;
import com.example.administrator.bangya.request_network.GetNetWork;
import com.example.administrator.bangya.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's service records under the customer info of a call, five a page. The parent
 * CustomerInfoFragment refreshes it after a commit and hands its load-more gesture to
 * loadMoreData; the parent's load-more indicator is closed here when a page arrives.
 */
public class ServiceInfoFragment extends Fragment {

    private static final int GET_SERVICE_INFO_SUCCESS = 1;
    private static final int GET_SERVICE_INFO_FAILED = 2;

    private ArrayList<ServiceInfoItem> serviceInfoList = new ArrayList<>();
    private ServiceInfoAdapter adapter;
    private TextView emptyText;
    /**
     * The last page that loaded; a load-more asks for the one after it.
     */
    private int page = 1;

    /**
     * Messages come from the request threads: arg1 is the page asked for, obj the rows of that
     * page.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == GET_SERVICE_INFO_SUCCESS) {
                ArrayList<ServiceInfoItem> items = (ArrayList<ServiceInfoItem>) msg.obj;
                // Page 1 replaces the list; later pages are appended.
                if (msg.arg1 == 1) {
                    serviceInfoList.clear();
                }
                serviceInfoList.addAll(items);
                if (items.size() > 0) {
                    page = msg.arg1;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(serviceInfoList.size() > 0 ? View.GONE : View.VISIBLE);
                }
            } else if (msg.what == GET_SERVICE_INFO_FAILED) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
            }
            loadMoreComplete();
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_info_layout, container, false);
        emptyText = view.findViewById(R.id.service_info_empty);
        RecyclerView recyclerView = view.findViewById(R.id.service_info_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list sits inside the parent's scroll view, which does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ServiceInfoAdapter(inflater);
        recyclerView.setAdapter(adapter);
        refreshData();
        return view;
    }

    /**
     * Loads page 1 again. The parent calls this from its worker thread too, so it only starts a
     * request.
     */
    public void refreshData() {
        getServiceInfo(1);
    }

    public void loadMoreData() {
        getServiceInfo(page + 1);
    }

    private void getServiceInfo(final int requestPage) {
        final Bundle data = getArguments();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new GetNetWork().getCallCenterServiceInfo(data.getString("callId"), data.getString("phone"),
                        data.getString("cid"), data.getString("uid"), requestPage);
                Message msg = Message.obtain();
                msg.what = GET_SERVICE_INFO_FAILED;
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            ArrayList<ServiceInfoItem> items = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ServiceInfoItem item = new ServiceInfoItem();
                                item.setServiceName(object.optString("serviceName"));
                                item.setServiceTime(object.optString("serviceTime"));
                                item.setCallSummary(object.optString("callSummary"));
                                item.setTemplateData(object.optString("templateData"));
                                items.add(item);
                            }
                            msg.what = GET_SERVICE_INFO_SUCCESS;
                            msg.arg1 = requestPage;
                            msg.obj = items;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The load-more gesture belongs to the parent's PullRefreshLayout, so it is closed there.
     */
    private void loadMoreComplete() {
        Fragment parent = getParentFragment();
        if (parent instanceof CustomerInfoFragment && ((CustomerInfoFragment) parent).refresh != null) {
            ((CustomerInfoFragment) parent).refresh.loadMoreComplete();
        }
    }

    class ServiceInfoAdapter extends RecyclerView.Adapter<ServiceInfoHolder> {
        private LayoutInflater inflater;

        ServiceInfoAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public ServiceInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.holder_service_info_layout, parent, false);
            return new ServiceInfoHolder(view);
        }

        @Override
        public void onBindViewHolder(ServiceInfoHolder holder, int position) {
            ServiceInfoItem item = serviceInfoList.get(position);
            holder.serviceName.setText(item.getServiceName());
            holder.serviceTime.setText(item.getServiceTime());
            holder.callSummary.setText(item.getCallSummary());
            holder.templateData.setText(item.getTemplateData());
        }

        @Override
        public int getItemCount() {
            return serviceInfoList.size();
        }
    }

    class ServiceInfoHolder extends RecyclerView.ViewHolder {
        private final TextView serviceName;
        private final TextView serviceTime;
        private final TextView callSummary;
        private final TextView templateData;

        ServiceInfoHolder(View itemView) {
            super(itemView);
            serviceName = itemView.findViewById(R.id.service_name_textview);
            serviceTime = itemView.findViewById(R.id.service_time_textview);
            callSummary = itemView.findViewById(R.id.call_summary_textview);
            templateData = itemView.findViewById(R.id.template_data_textview);
        }
    }
}
