/*
 * Shows images whose upload failed, in a three-column grid, and lets the user select some to
 * delete or retry. The file paths come from the "files" extra, and each becomes a WorkFIle named
 * after its last path segment. Selections live in the ImageSelecteddelt singleton, which item taps
 * add to. Delete asks for confirmation through TintDialog, and queding then removes the selected
 * files and their grid entries. Upload returns the selected list as the Serializable extra
 * "ImageBeans" with RESULT_OK. The singleton selection is cleared after a delete and when the
 * screen is destroyed, because it outlives this activity.
 */
package com.example.administrator.bangya.work.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkOrderMyRectAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Interface.onRecyclerViewItemLongClickListener;
import com.example.modlue.visittask_modlue.visittask.ImageSelecteddelt;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TicketUploadFailedImageList extends BaseActivity implements FujiandeleteCall, View.OnClickListener {

    private RecyclerView recyclerView;
    private WorkOrderMyRectAdapter adapter;
    private List<WorkFIle> products = new ArrayList<>();
    private TintDialog tintDialog;
    private ArrayList<String> allDataFileName;
    private View go_back;
    private View delete_layout;
    private View update_layout;
    private RelativeLayout statusBar;

    @Override
    public void queding() {
        // The loop removes items from products, not from the selection, so indexing the selection
        // stays valid throughout; the items selected at tap time are the same objects held in
        // products.
        for (int i = 0; i < ImageSelecteddelt.getInstance().getmSelectImages().size(); i++) {
            ImageUtil.removeFotoUpdateFile(ImageSelecteddelt.getInstance().getmSelectImages().get(i).uri);
            products.remove(ImageSelecteddelt.getInstance().getmSelectImages().get(i));
        }
        // Cleared only after the loop, because the loop reads the selection by index.
        ImageSelecteddelt.getInstance().cler();
        adapter.notifyDataSetChanged();
        Utils.showShortToastcen(TicketUploadFailedImageList.this, "删除成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_ticket_upload_failed_image_list);
        ButterKnife.bind(this);
        ActivityColleror.addActivitymain(this);
        statusBar = findViewById(R.id.status_bar);
        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        recyclerView = findView(R.id.recyclerView);
        Intent intent = getIntent();
        // The "files" extra must be present, because the loop below calls size on it.
        allDataFileName = intent.getStringArrayListExtra("files");
        go_back = findView(R.id.go_back);
        go_back.setOnClickListener(this);
        delete_layout = findView(R.id.delete_layout);
        update_layout = findView(R.id.update_layout);
        delete_layout.setOnClickListener(this);
        update_layout.setOnClickListener(this);
        for (int i = 0; i < allDataFileName.size(); i++) {
            String uri = allDataFileName.get(i);
            WorkFIle ms = new WorkFIle();
            // For example, "/sdcard/a/b.jpg" splits into "", "sdcard", "a", "b.jpg" and is named
            // "b.jpg"; a path with no slash keeps the whole string, and "a/b/" gives "b" because
            // split drops trailing empty strings.
            String[] s = uri.split("/");
            String s1 = s[s.length - 1];
            ms.uri = uri;
            ms.name = s1;
            products.add(ms);
        }
        init();

    }

    private void init() {
        tintDialog = new TintDialog(this);
        tintDialog.setFujiandeleteCall(this);
        recyclerView.setLayoutManager(new GridLayoutManager(MyApplication.getContext(), 3));
        adapter = new WorkOrderMyRectAdapter(products, this, true,
                true, false, true);
        // Taps add the tapped product to the shared selection and redraw every cell; long presses
        // do nothing.
        adapter.setOnItemClickListener(new onRecyclerViewItemLongClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageSelecteddelt.getInstance().addImageToSelectList(products.get(position));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // Clearing on destroy means a later screen that uses the singleton does not start with
        // this screen's selection.
        ImageSelecteddelt.getInstance().cler();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.delete_layout:
                if (ImageSelecteddelt.getInstance().getmSelectImages().size() > 0) {
                    // The dialog was given this activity as its FujiandeleteCall in init, and
                    // queding carries out the deletion.
                    tintDialog.tint6("确定要删除么");
                } else {
                    Utils.showShortToastcen(TicketUploadFailedImageList.this, "请选择要删除的图片");
                }
                break;
            case R.id.update_layout:
                List<WorkFIle> workFIles = ImageSelecteddelt.getInstance().getmSelectImages();
                if (workFIles.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast needs the singleton's list to be a serializable List
                    // implementation; otherwise it throws here.
                    bundle.putSerializable("ImageBeans", (Serializable) workFIles);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Utils.showShortToastcen(TicketUploadFailedImageList.this, "请选择要上传的图片");
                }
                break;
        }
    }
}
