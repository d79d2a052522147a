/*
 * Shows a work order's images in a four-column grid and lets the user select up to nine of them,
 * then save the selection to local storage or delete it. The selection lives in the
 * ImageSelecteddelt singleton, and the images come from the static WorkOrderEnclosure.workimage
 * list. Every selection change is followed by an adapter refresh and by setImage. Saving goes
 * through the selection one file at a time, with count as the cursor, and not() resets everything
 * after the last file.
 */
package com.example.administrator.bangya.work.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.WorkOrderMyRectAdapter;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Interface.onRecyclerViewItemLongClickListener;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.ImageSelecteddelt;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Choose_a_picture extends BaseActivity implements FujiandeleteCall, View.OnClickListener {


    /**
     * These fields are assigned by the generated ViewBinder during ButterKnife.bind, so they are
     * null until onCreate has bound the layout.
     */
    TextView goBack;
    RecyclerView recyclerView;
    ImageView download;
    ConstraintLayout downloadLayout;
    ImageView imagedelete;
    ConstraintLayout deleteLayout;
    ConstraintLayout bottomLayout;
    RelativeLayout title;
    TextView titletext;
    TextView selected;
    RelativeLayout statusBar;
    TextView xiazai;
    TextView shanchu;
    WorkOrderMyRectAdapter adapter;

    private TintDialog tintDialog;
    /**
     * system comes from the intent and, when true, disables deleting. isread is only passed on to
     * the adapter.
     */
    private boolean system, isread;

    /**
     * count is the 1-based position of the file currently being saved, so count - 1 is its index
     * in the selection. It goes back to 1 when a batch finishes.
     */
    private int count = 1;
    /**
     * dialog and dialogText are created by tintDialog(String) and must exist before updataImage
     * runs. Ending a batch dismisses dialog, and download progress is written to dialogText.
     */
    private AlertDialog dialog;
    private TextView dialogText;
    private TextView quanxuan;
    private CheckBox checkBox;
    /**
     * xiazai1 and shanchu1 are a second pair of save and delete controls. They are found by id in
     * init and handled in onClick, not through the ViewBinder.
     */
    private View xiazai1, shanchu1;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // setContentView must come before ButterKnife.bind, because bind looks up the fields in
        // this layout. init in turn relies on recyclerView and the other bound fields.
        setContentView(R.layout.activity_choose_a_picture);
        ButterKnife.bind(this);

        ActivityColleror.addActivitymain(this);

        SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        // Both flags default to false when the intent does not carry them.
        isread = getIntent().getBooleanExtra("isread", false);
        system = getIntent().getBooleanExtra("system", false);

        titletext.setText("图片");

        init();
    }

    private void init() {
        shanchu1 = findView(R.id.shanchu1);
        shanchu1.setOnClickListener(this);

        xiazai1 = findView(R.id.xiazai1);
        xiazai1.setOnClickListener(this);


        quanxuan = findView(R.id.quanxuan);
        checkBox = findView(R.id.check);
        checkBox.setOnClickListener(this);

        // The dialog reports a confirmed delete back through queding, using the FujiandeleteCall
        // interface this activity implements.
        tintDialog = new TintDialog(this);
        tintDialog.setFujiandeleteCall(this);
        recyclerView.setLayoutManager(new GridLayoutManager(MyApplication.getContext(), 4));
        // The adapter is given the static WorkOrderEnclosure.workimage list itself. queding
        // removes entries from that list and then passes it back to the adapter through refs.
        adapter = new WorkOrderMyRectAdapter(WorkOrderEnclosure.workimage, Choose_a_picture.this, isread, true, false, false);
        adapter.setOnItemClickListener(new onRecyclerViewItemLongClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // At the nine-image cap, the tapped image is passed to addImageToSelectList only
                // if it is already in the selection. Tapping an unselected image shows the limit
                // toast and changes nothing.
                if (ImageSelecteddelt.getInstance().getmSelectImages().size() == 9) {
                    if (ImageSelecteddelt.getInstance().getmSelectImages().contains(WorkOrderEnclosure.workimage.get(postion))) {
                        ImageSelecteddelt.getInstance().addImageToSelectList(WorkOrderEnclosure.workimage.get(postion));

                        adapter.notifyDataSetChanged();

                        // The select-all box is ticked only when every image is selected. With
                        // more than nine images, tapping alone can never tick it.
                        if (ImageSelecteddelt.getInstance().getmSelectImages().size() == WorkOrderEnclosure.workimage.size()) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }

                        quanxuan.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), ImageSelecteddelt.getInstance().getmSelectImages().size())));
                        if (ImageSelecteddelt.getInstance().getmSelectImages().size() > 0) {
                            setImage(true);

                        } else {
                            setImage(false);

                        }
                    } else {
                        Utils.showShortToastcen(MyApplication.getContext(), MyApplication.getContext().getString(R.string.zuiduojiuzhang));
                    }
                } else {
                    // Below the cap, any tapped image is passed on, selected or not. The counter
                    // text is cleared when the selection ends up empty.
                    ImageSelecteddelt.getInstance().addImageToSelectList(WorkOrderEnclosure.workimage.get(postion));

                    adapter.notifyDataSetChanged();
                    if (ImageSelecteddelt.getInstance().getmSelectImages().size() == WorkOrderEnclosure.workimage.size()) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }

                    if (ImageSelecteddelt.getInstance().getmSelectImages().size() == 0) {
                        quanxuan.setText("");
                    } else {
                        quanxuan.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), ImageSelecteddelt.getInstance().getmSelectImages().size())));
                    }
                    if (ImageSelecteddelt.getInstance().getmSelectImages().size() > 0) {
                        setImage(true);

                    } else {
                        setImage(false);

                    }
                }

            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles the four clicks wired by the ViewBinder, telling them apart by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finishAfterTransition();
                break;
            case R.id.download_layout:
                List<WorkFIle> list = ImageSelecteddelt.getInstance().getmSelectImages();
                if (list.size() > 0) {
                    // The dialog must be shown before the batch starts. For example, with 3
                    // selected and count at 1, it shows 1/3 followed by the baocunzhong string,
                    // and the first file saved is index 0.
                    tintDialog(count + "/" + list.size() + MyApplication.getContext().getString(R.string.baocunzhong));
                    updataImage(count - 1);

                }
                break;
            case R.id.delete_layout:
                // Deleting is blocked when system is true. Otherwise the confirmation opens only
                // if something is selected, and the actual removal happens in queding.
                if (!system) {
                    if (ImageSelecteddelt.getInstance().getmSelectImages().size() > 0) {
                        tintDialog.tint13("确定删除所选图片吗?", MyApplication.getContext().getString(R.string.shanchubukehuifu));
                    }
                }

                break;
            case R.id.selected:

                // The button's current label picks the mode. While it reads xuanze, a tap selects
                // all; otherwise the tap clears the selection and restores that label.
                if (selected.getText().equals(MyApplication.getContext().getString(R.string.xuanze))) {
                    // Select-all adds unselected images in list order until the selection reaches
                    // nine. For example, with 12 images and 2 already selected, the loop adds
                    // seven and leaves three unselected.
                    if (ImageSelecteddelt.getInstance().getmSelectImages().size() != 9) {
                        for (int i = 0; i < WorkOrderEnclosure.workimage.size(); i++) {
                            if (!ImageSelecteddelt.getInstance().getmSelectImages().contains(WorkOrderEnclosure.workimage.get(i))) {
                                ImageSelecteddelt.getInstance().addImageToSelectList(WorkOrderEnclosure.workimage.get(i));
                                if (ImageSelecteddelt.getInstance().getmSelectImages().size() == 9) {
                                    break;
                                }
                            }
                        }

                    }

                    // Unlike the checkbox path in onClick, this branch leaves quanxuan and
                    // checkBox unchanged.
                    adapter.notifyDataSetChanged();
                    selected.setText(MyApplication.getContext().getString(R.string.quxiaoquanxuan));


                    setImage(true);
                } else {
                    ImageSelecteddelt.getInstance().cler();
                    adapter.notifyDataSetChanged();
                    selected.setText(MyApplication.getContext().getString(R.string.xuanze));
                    setImage(false);


                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection singleton outlives this activity, so it is emptied here.
        ActivityColleror.removeActivitymain(this);
        //清除所有已选的图片
        ImageSelecteddelt.getInstance().cler();

    }

    /**
     * 批量下载图片
     */
    private void updataImage(final int i) {
        // Saves the file at index i of the selection, then continues with the next index or ends
        // the batch. URIs containing the storage host string are downloaded asynchronously by
        // setSaveVideo, which continues the batch from onPostExecute. Any other URI is copied
        // synchronously on the calling thread, and this method then recurses for the next file.
        final List<WorkFIle> list = ImageSelecteddelt.getInstance().getmSelectImages();
        if (list.get(i).uri.contains("alioss.storage.example")) {
            setSaveVideo(list.get(i));
        } else {
            // Local copies go to the ExampleApp folder under external storage, the same folder
            // setSaveVideo writes to.
            String path = Environment.getExternalStorageDirectory().getPath() + "/ExampleApp";
            String name = fileName(list.get(i).name);
            // If the copy fails, the file is skipped and the batch moves on.
            boolean copied = Utils.copyFile(list.get(i).uri, path, "/" + name);
            count++;
            if (copied) {
                // A successful copy is announced with a media scanner broadcast so the media store
                // picks up the new file.
                Uri uri = Uri.fromFile(new File(path + "/" + name));
                MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            final int a = count - 1;
            // After the increment, a equals the number of files processed. For example, with 3
            // selected, the third file gives count 4 and a 3, which ends the batch.
            if (a == list.size()) {
                dialog.dismiss();
                count = 1;
                not();
            } else {
                updataImage(count - 1);
            }
        }
    }

    /**
     * 取附件名的最后一段作为本地文件名
     */
    private static String fileName(String name) {
        // Backslashes become slashes before the last path segment is taken, so a\b\c.jpg and
        // a/b/c.jpg both give c.jpg. A null name becomes the file name null through
        // String.valueOf.
        return new File(String.valueOf(name).replace('\\', '/')).getName();
    }

    /**
     * 是否可以编辑
     *
     * @param b
     */
    public void setImage(boolean b) {
        // true highlights the save action and, unless system is set, the delete action as well.
        // false greys out both.
        if (b) {
            download.setImageResource(R.mipmap.dowanloadiconhover);
            xiazai.setTextColor(Color.parseColor("#000000"));
            if (!system) {
                imagedelete.setImageResource(R.mipmap.deleteiconhover);
                shanchu.setTextColor(Color.parseColor("#000000"));
            }

        } else {
            download.setImageResource(R.mipmap.dowan_icon_nor);
            imagedelete.setImageResource(R.mipmap.deleteicon_nor);
            xiazai.setTextColor(Color.parseColor("#BEBDBD"));
            shanchu.setTextColor(Color.parseColor("#BEBDBD"));
        }
    }

    /**
     * 下载完成后清除数据
     */
    private void not() {
        // After a batch, resets the selection, the counter text, the checkbox, the action icons
        // and the select button label. The image list itself is left untouched.
        ImageSelecteddelt.getInstance().cler();
        adapter.notifyDataSetChanged();
        quanxuan.setText("");
        checkBox.setChecked(false);
        setImage(false);
        selected.setText(MyApplication.getContext().getString(R.string.xuanze));
    }

    /**
     * 下载单个文件
     *
     * @param workFIle
     */
    public void setSaveVideo(final WorkFIle workFIle) {
        // Downloads one remote file on an AsyncTask background thread into the ExampleApp folder
        // and reports percentage progress to dialogText. Back on the main thread it then either
        // moves on to the next selected file or ends the batch.
        final String path = Environment.getExternalStorageDirectory().getPath() + "/ExampleApp";
        new AsyncTask<String, String, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();


            }

            @Override
            protected Integer doInBackground(String... integers) {
                final File files = new File(path);
                if (!files.exists()) {
                    // mkdir creates only the last directory level.
                    files.mkdir();
                }

                // onPostExecute rebuilds this same path from list.get(count - 1). That works
                // because count is not advanced until the task has finished.
                String path2 = path + "/" + fileName(workFIle.name);
                File p = new File(path2);
                int downForm = -1;
                long lastRead = 0;
                int fileLenth = 0;
                try {
                    URL url = new URL(workFIle.uri);
                    //获取网络链接
                    URLConnection conn = url.openConnection();
                    //进行网络连接
                    conn.connect();
                    //获取总长
                    fileLenth = conn.getContentLength();
                    //获取网络输入流
                    InputStream is = new BufferedInputStream(url.openStream(), 8192);
                    //在指定的路径下创建文件
                    p.createNewFile();
                    //获取文件输出流
                    OutputStream os = new FileOutputStream(p);
                    // Copies in 1024-byte chunks and publishes the share of bytes read after each
                    // chunk. For example, 512 of 2048 bytes gives 25.
                    byte[] data = new byte[1024];
                    int len = 0;

                    while ((len = is.read(data)) != -1) {

                        //获取读取长度
                        lastRead += len;
                        //发送进度百分比给UI 更新进度
                        publishProgress("" + (int) ((lastRead * 100) / fileLenth));
                        //写入文件流
                        os.write(data, 0, len);

                    }
                    os.flush();
                    os.close();
                    is.close();
                } catch (Exception e) {
                    // Any exception sets fileLenth to 0, so the check below leaves downForm at -1.
                    fileLenth = 0;
                }
                // The download counts as a success only when a positive known length was fully
                // read. An unknown length (-1) also passes once the read ends without an exception.
                if (fileLenth != 0 && lastRead >= fileLenth) {
                    downForm = 1;
                }
                return downForm;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);

                // Each progress value is shown after the baocunzhong string with a percent sign.
                dialogText.setText(MyApplication.getContext().getString(R.string.baocunzhong) + values[0] + "%");

            }

            @Override
            protected void onPostExecute(Integer s) {
                super.onPostExecute(s);
                // onDestroy has cleared the selection, so the batch cannot go on.
                if (isDestroyed()) {
                    return;
                }

                // Success broadcasts the saved file to the media scanner and advances count. It
                // then either ends the batch or shows the next position with the baocunchenggong
                // string and continues.
                switch (s) {
                    case 1:
                        final List<WorkFIle> list = ImageSelecteddelt.getInstance().getmSelectImages();
                        Uri uri = Uri.fromFile(new File(path + "/" + fileName(list.get(count - 1).name)));
                        MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                        // With 3 selected and the third file done, count goes from 3 to 4 and a
                        // becomes 3, so the dialog closes and not() resets the state.
                        count++;
                        final int a = count - 1;
                        if (a == list.size()) {
                            dialog.dismiss();
                            count = 1;
                            not();
                        } else {
                            dialogText.setText(count + "/" + list.size() + MyApplication.getContext().getString(R.string.baocunchenggong));
                            updataImage(count - 1);
                        }

                        break;
                    case 0:

                        count++;
                        final List<WorkFIle> list2 = ImageSelecteddelt.getInstance().getmSelectImages();
                        if (count - 1 == list2.size()) {
                            dialog.dismiss();
                            not();
                            count = 1;
                        } else {
                            updataImage(count - 1);
                        }
                        break;
                    case -1:

                        // A failed download still advances count, so that file is skipped and the
                        // batch carries on. The next position is shown with the baocunshibai
                        // string.
                        count++;
                        final List<WorkFIle> list1 = ImageSelecteddelt.getInstance().getmSelectImages();
                        if (count - 1 == list1.size()) {
                            dialog.dismiss();
                            count = 1;
                            not();
                        } else {
                            dialogText.setText(count + "/" + list1.size() + MyApplication.getContext().getString(R.string.baocunshibai));
                            updataImage(count - 1);
                        }

                        break;
                }
            }
        }.execute();
    }

    /**
     * 下载dialog框
     *
     * @param s 提示文字
     */
    private void tintDialog(String s) {
        // Builds the progress dialog from login_dialog and keeps its text view in dialogText for
        // later progress updates.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view2 = inflater.inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(this).setView(view2).show();
        //设置宽度

        Window window = dialog.getWindow();
        // 获取当前Activity的WindowManager
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080-pixel-wide display gives 615 pixels, because the cast drops the
        // fraction.
        lp.width = (int) (display.getWidth() * 0.57); //宽度为屏幕宽度的57%
        window.setAttributes(lp);

        // Neither touching outside nor back closes the dialog, so only the end of a batch in
        // updataImage or onPostExecute dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        dialogText = view2.findViewById(R.id.text2);


        dialogText.setText(s);


    }

    /**
     * 删除选中的图片
     */
    @Override
    public void queding() {
        // Runs once the user confirms in TintDialog. Each selected image still in the static list
        // is removed from it and posted on EventBus as a Noticenworkorder of type 19 carrying that
        // file.
        List<WorkFIle> imags = ImageSelecteddelt.getInstance().getmSelectImages();
        for (int i = 0; i < imags.size(); i++) {
            if (WorkOrderEnclosure.workimage.contains(imags.get(i))) {
                WorkOrderEnclosure.workimage.remove(imags.get(i));
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(19);
                noticenworkorder.setWorkFIle(imags.get(i));
                EventBus.getDefault().post(noticenworkorder);
            }
        }
        //清除所有已选的图片
        ImageSelecteddelt.getInstance().cler();
        // After the removals the list is handed back to the adapter, the title shows the
        // selected_image format with 0, and the static WorkOrderInfo_company.modify flag is set to
        // true.
        adapter.refs(WorkOrderEnclosure.workimage);
        titletext.setText(String.format(MyApplication.getContext().getString(R.string.selected_image), 0));
        quanxuan.setText("");
        checkBox.setChecked(false);
        WorkOrderInfo_company.modify = true;
        selected.setText(MyApplication.getContext().getString(R.string.xuanze));
        setImage(false);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {

        // The checkbox state after the tap picks the action. Checked runs the same nine-capped
        // select-all as onViewClicked and shows the count in quanxuan; unchecked clears the
        // selection.
        if (view.getId() == R.id.check) {
            if (checkBox.isChecked()) {
                if (ImageSelecteddelt.getInstance().getmSelectImages().size() != 9) {
                    for (int i = 0; i < WorkOrderEnclosure.workimage.size(); i++) {
                        if (!ImageSelecteddelt.getInstance().getmSelectImages().contains(WorkOrderEnclosure.workimage.get(i))) {
                            ImageSelecteddelt.getInstance().addImageToSelectList(WorkOrderEnclosure.workimage.get(i));
                            if (ImageSelecteddelt.getInstance().getmSelectImages().size() == 9) {
                                break;
                            }
                        }
                    }

                }
                adapter.notifyDataSetChanged();

                selected.setText(MyApplication.getContext().getString(R.string.quxiaoquanxuan));
                quanxuan.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), ImageSelecteddelt.getInstance().getmSelectImages().size())));

                setImage(true);
            } else {
                ImageSelecteddelt.getInstance().cler();
                adapter.notifyDataSetChanged();
                selected.setText(MyApplication.getContext().getString(R.string.xuanze));
                setImage(false);

                quanxuan.setText("");
            }

        } else if (view.getId() == R.id.shanchu1) {
            // shanchu1 and xiazai1 repeat the delete and save branches of onViewClicked, with the
            // same system check and empty-selection guard.
            if (!system) {
                if (ImageSelecteddelt.getInstance().getmSelectImages().size() > 0) {
                    tintDialog.tint13("确定删除所选图片吗?", MyApplication.getContext().getString(R.string.shanchubukehuifu));
                }
            }

        } else if (view.getId() == R.id.xiazai1) {

            List<WorkFIle> list = ImageSelecteddelt.getInstance().getmSelectImages();
            if (list.size() > 0) {
                tintDialog(count + "/" + list.size() + MyApplication.getContext().getString(R.string.baocunzhong));
                updataImage(count - 1);

            }

        }
    }
}
