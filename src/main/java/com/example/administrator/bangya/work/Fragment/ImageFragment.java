/*
 * Shows the images held in the static WorkOrderEnclosure.workimage list in a four-column grid,
 * with the tishi placeholder visible while that list is empty. The host activity must implement
 * GoBackinfo, and each removed file is reported through showMessage. Files are removed in two
 * ways: queding, called back by TintDialog, drops the files selected in ImageSelecteddelt, and a
 * Noticenworkorder event of type 9 drops the file with a matching uri. setread must be called
 * before the view is created, because initView hands its flags to the adapter once.
 */
package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkOrderMyRectAdapter;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.work.Activity.Choose_a_picture;
import com.example.administrator.bangya.work.Activity.WorkOrderEnclosure;
import com.example.administrator.bangya.work.Interface.onRecyclerViewItemLongClickListener;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.ImageSelecteddelt;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.king.photo.util.Bimp;
import com.king.photo.util.Res;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageFragment extends Fragment implements FujiandeleteCall {

    private View view;
    WorkOrderMyRectAdapter adapter;
    private TextView tipView;
    private TintDialog tintDialog;
    private AlertDialog dialog;
    private List<Bitmap> bits = new ArrayList<>();
    private int count = 1;
    private RecyclerView recyclerView;
    private View deletelay;
    private GoBackinfo goBackinfo;
    private boolean system, isread;
    private View dowanlond, bottom;
    private int position;
    private View tishi;

    @Override
    public void queding() {

        List<WorkFIle> url1 = ImageSelecteddelt.getInstance().getmSelectImages();

        for (int i = 0; i < url1.size(); i++) {

            if (WorkOrderEnclosure.workimage.contains(url1.get(i))) {

                WorkOrderEnclosure.workimage.remove(url1.get(i));
                goBackinfo.showMessage(url1.get(i));
            }
        }
        ImageSelecteddelt.getInstance().cler();
        adapter.refs(WorkOrderEnclosure.workimage);
        WorkOrderInfo_company.modify = true;            //工单修改
        getTishi();
    }

    //接口回调
    public interface GoBackinfo {
        void showMessage(WorkFIle workFIle);
    }

    // 当Fragment与Activity发生关联时调用
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("LeftFragment--->onAttach");
        // An activity that does not implement GoBackinfo makes this cast throw ClassCastException
        // while the fragment attaches.
        goBackinfo = (ImageFragment.GoBackinfo) activity;         //获得Activty中转换的实例
    }

    //创建Fragment的视图时调用
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Res.init(getContext());
        view = inflater.inflate(R.layout.fragment_image, container, false);
        tintDialog = new TintDialog(getActivity());

        tintDialog.setFujiandeleteCall(this);           //删除回调监听

        // onCreateView can run again for the same instance when its view is rebuilt, and EventBus
        // throws if a subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

        return view;
    }

    private void initView() {

        tishi = view.findViewById(R.id.tishi);


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));


        bottom = view.findViewById(R.id.bottom_layout);           //底部显示
        deletelay = view.findViewById(R.id.delete_layout);
        dowanlond = view.findViewById(R.id.download_layout);


        // The isread and system flags are read only here, so a later setread call does not reach
        // this adapter.
        adapter = new WorkOrderMyRectAdapter(WorkOrderEnclosure.workimage, getActivity(), isread, false, system, false);

        adapter.setOnItemClickListener(new onRecyclerViewItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), Choose_a_picture.class);
                intent.putExtra("isread", isread);
                intent.putExtra("system", system);
                // The grid is the shared element under the name shareNames, so the opened screen
                // can animate from it.
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), recyclerView, "shareNames").toBundle());
            }

            @Override
            public void onItemClick(View view, int position) {


            }

        });

        recyclerView.setAdapter(adapter);

        getTishi();
    }

    /**
     * The null check covers calls that arrive before initView has built the adapter; the
     * placeholder is updated afterwards either way.
     */
    public void ref(List<WorkFIle> files) {

        if (adapter != null) {

            adapter.ref(files);
        }
        getTishi();
    }

    public void setread(boolean isread, boolean system) {

        this.isread = isread;
        this.system = system;
    }

    /**
     * Must run after initView, which assigns tishi. It reads the static list rather than the
     * adapter, so callers change workimage first.
     */
    public void getTishi() {

        if (WorkOrderEnclosure.workimage.size() > 0) {

            tishi.setVisibility(View.GONE);
        } else {

            tishi.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Noticenworkorder noticenworkorder) {

        int type = noticenworkorder.getType();

        // Type 9 removes only the first file whose uri matches and then stops. Type 19 reports the
        // file to the activity and redraws the grid without removing anything.
        if (type == 9) {

            for (int i = 0; i < WorkOrderEnclosure.workimage.size(); i++) {

                if (noticenworkorder.getWorkFIle().uri.equals(WorkOrderEnclosure.workimage.get(i).uri)) {

                    WorkOrderEnclosure.workimage.remove(i);
                    adapter.refs(WorkOrderEnclosure.workimage);
                    goBackinfo.showMessage(noticenworkorder.getWorkFIle());
                    break;
                }
            }
        } else if (type == 19) {

            goBackinfo.showMessage(noticenworkorder.getWorkFIle());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared Bimp.tempSelectBitmap selection and unregisters, so events posted
        // after destruction no longer reach this fragment.
        Bimp.tempSelectBitmap.clear();
        EventBus.getDefault().unregister(this);
    }

}
