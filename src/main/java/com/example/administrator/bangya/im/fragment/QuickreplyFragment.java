/*
 * Shows quick-reply phrases in an expandable list with two tabs: the gonggong tab shows the common
 * list of a KujieHUfu and the geren tab shows its person list. onCreateView wires the views and
 * the adapter, then calls getInfo. getInfo fetches both lists on a new thread and parses the
 * response's "data" field into the shared kujieHUfu field. The worker then sends message 1 to the
 * handler, which loads the common list into the adapter. Tab clicks later switch the adapter
 * between the two lists held in that same field, and the meiyouneirong view is shown whenever the
 * chosen list is null or empty.
 */
package com.example.administrator.bangya.im.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.R.id;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.adapter.MyExpandableListView;
import com.example.administrator.bangya.im.bean.KujieHUfu;
import com.example.administrator.bangya.im.callback.OnFastTalkItemClickListener;
import com.example.administrator.bangya.im.widgets.BaseFragment;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickreplyFragment extends BaseFragment implements View.OnClickListener {


    private View gonggong, geren, gonggongxiahua, gerenxiahua;
    private TextView gonggongtext, gerentext;
    private View meiyouneirong;
    private ExpandableListView expandableListView;
    /**
     * Starts as an empty instance in onCreateView, so tab clicks made before the fetch finishes
     * still find an object. On success the worker thread replaces it as a whole; on any failure
     * the empty instance stays.
     */
    private KujieHUfu kujieHUfu;
    private MyExpandableListView myExpandableListView;
    private OnFastTalkItemClickListener listener;
    private View rootView;

    public void setListener(OnFastTalkItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quickreply, container, false);
        meiyouneirong = rootView.findViewById(id.meiyouneirong);
        gonggong = rootView.findViewById(id.gonggong);
        geren = rootView.findViewById(id.geren);
        gonggongxiahua = rootView.findViewById(id.gonggongxiahua);
        gerenxiahua = rootView.findViewById(id.gerenxiahua);
        gonggong.setOnClickListener(this);
        geren.setOnClickListener(this);
        gonggongtext = rootView.findViewById(id.gonggongtext);
        gerentext = rootView.findViewById(id.gerentext);
        expandableListView = rootView.findViewById(id.expandableListView);
        kujieHUfu = new KujieHUfu();
        myExpandableListView = new MyExpandableListView(getLayoutInflater(), getContext());
        myExpandableListView.setListener(listener);
        expandableListView.setAdapter(myExpandableListView);
        // Returning false reports the child click as not handled. The listener is given the same
        // fixed string whichever group or child was tapped.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                if (listener != null) {
                    listener.OnFastTalkItemClick2("sdsdfsdf");
                }
                return false;
            }
        });
        getInfo();
        return rootView;
    }

    private void getInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The company id goes in as aId and the uid as sId, appended straight after the
                // base address and the path.
                String url = APIddress.APIBASEURL + APIddress.KAIJIEHUIFU + "aId=" + LoginMessage.getInstance().companyid + "&sId=" + LoginMessage.getInstance().uid;
                String khf = RequsetManagerApp.getInstance().get(url);
                // An empty response skips parsing and sends no message, so the adapter keeps
                // whatever it was given in onCreateView.
                if (!khf.equals("")) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(khf);
                        String data1 = jsonObject1.getString("data");
                        kujieHUfu = JsonUtil.parser(data1, KujieHUfu.class);
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    /**
     * Handler(Callback) with no looper argument binds to the looper of the thread that runs this
     * field initializer, which is the thread constructing the fragment. That is how the result
     * from the worker thread reaches the views on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Message 1 always loads the common list, the same as a gonggong tab click does.
                myExpandableListView.reset(kujieHUfu.common);
                if (kujieHUfu.common != null && kujieHUfu.common.size() > 0) {
                    meiyouneirong.setVisibility(View.GONE);
                } else {
                    meiyouneirong.setVisibility(View.VISIBLE);
                }

            }


            return false;
        }
    });


    @Override
    protected View onInitializeView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // Marks the chosen tab: its text turns #3c9efa and its underline view shows, while the
        // other tab's text turns #000000 and its underline is hidden. The adapter then swaps to
        // that tab's list.
        if (vid == id.geren) {
            gerentext.setTextColor(Color.parseColor("#3c9efa"));
            gonggongtext.setTextColor(Color.parseColor("#000000"));
            gerenxiahua.setVisibility(View.VISIBLE);
            gonggongxiahua.setVisibility(View.GONE);
            myExpandableListView.reset(kujieHUfu.person);
            if (kujieHUfu.person != null && kujieHUfu.person.size() > 0) {
                meiyouneirong.setVisibility(View.GONE);
            } else {
                meiyouneirong.setVisibility(View.VISIBLE);
            }

        } else if (vid == id.gonggong) {
            gerentext.setTextColor(Color.parseColor("#000000"));
            gonggongtext.setTextColor(Color.parseColor("#3c9efa"));
            gonggongxiahua.setVisibility(View.VISIBLE);
            gerenxiahua.setVisibility(View.GONE);

            myExpandableListView.reset(kujieHUfu.common);
            if (kujieHUfu.common != null && kujieHUfu.common.size() > 0) {
                meiyouneirong.setVisibility(View.GONE);
            } else {
                meiyouneirong.setVisibility(View.VISIBLE);
            }
        }
    }
}
