/*
 * Shows the work order's "qita" attachment list, held in the static WorkOrderEnclosure.qita, and
 * lets the user delete one entry or long-press into a batch mode where entries are checked and
 * then deleted or saved to external storage together. Checked entries are tracked twice: as
 * adapter positions in the local list, which drives the select-all box and the count label, and as
 * WorkFIle objects in the FileSelecteddelt singleton, which the delete and save actions read.
 * Deletions are confirmed through TintDialog, which calls back into queding or delete, and every
 * removed file is reported to the host activity through GoBackFileinfo. Saving walks the selected
 * files one at a time with the count field as a 1-based cursor, copying local files and
 * downloading remote ones, while EventBus Fujiantongzhi messages keep batch mode in step with
 * other listeners.
 */
package com.example.administrator.bangya.work.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.QITaAdapter;
import com.example.administrator.bangya.tintdialog_box_class.DangeDelete;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.TintDialog;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.WorkOrderEnclosure;
import com.example.administrator.bangya.work.bean.Fujiantongzhi;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.FileSelecteddelt;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherFragment extends Fragment implements View.OnClickListener,FujiandeleteCall,DangeDelete {
    /**
     * Host activity, cast in onAttach and told of each file removed here; a host that does not
     * implement GoBackFileinfo makes onAttach throw ClassCastException.
     */
    private GoBackFileinfo goBackinfo;
    private View view;
    private LayoutInflater layoutinflater;
    private ListView listview;
    private QITaAdapter qiTaAdapter;
    private View piliangxiugai;
    private CheckBox checkBox;
    private TextView quanxuan;
    /**
     * Adapter positions currently checked in batch mode; its size drives the select-all box and
     * the selected-count label. Entries are removed with Integer.valueOf so that remove(Object) is
     * called rather than remove(int index).
     */
    private List<Integer> list = new ArrayList<>();
    private TintDialog tintDialog;
    private boolean isread;
    /**
     * When true, both the single and the batch delete paths stop before the confirmation dialog,
     * so nothing can be deleted; saving still works.
     */
    private boolean system;
    /**
     * Index into WorkOrderEnclosure.qita of the entry awaiting single-delete confirmation; it is
     * set before tint14 opens the dialog and read by delete().
     */
    public int pos;
    private AlertDialog dialog;
    private TextView dialogText;
    private TextView shanchu;
    private TextView xiazai;
    /**
     * 1-based cursor of the file being saved; count-1 indexes the selected list. It starts at 1
     * and is reset to 1 after the last file. Example: with 3 files selected, indices 0, 1 and 2
     * are saved, count reaches 4, and 4-1 == 3 ends the batch.
     */
    private int count = 1;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("LeftFragment--->onAttach");
        //interface passing through activity
        goBackinfo = (GoBackFileinfo) activity;
    }
    /**
     * system is checked at click time, so this can be called before or after the view is built and
     * still takes effect.
     */
    public void setread(boolean is,boolean system){
        isread = is;
        this.system = system;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutinflater = inflater;
        view = inflater.inflate(R.layout.fragment_other, container, false);
        // initView looks up children of view, so inflation has to happen first.
        initView();
        // Registered here and unregistered in onDestroy, so events may still arrive after the view
        // is gone. A rebuilt view finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initView() {
        tintDialog = new TintDialog(getActivity());
        tintDialog.setFujiandeleteCall(this);
        tintDialog.setDangeDelete(this);
        shanchu = (TextView) view.findViewById(R.id.shanchu);
        shanchu.setOnClickListener(this);
        xiazai = (TextView) view.findViewById(R.id.xiazai);
        xiazai.setOnClickListener(this);
        checkBox = (CheckBox) view.findViewById(R.id.check);
        checkBox.setOnClickListener(this);
        quanxuan = (TextView) view.findViewById(R.id.quanxuan);
        piliangxiugai = view.findViewById(R.id.piliangxiugai);
        listview = (ListView) view.findViewById(R.id.qitalistview);
        // The adapter gets the shared static qita list, so removals made through
        // WorkOrderEnclosure.qita are what a later ref redraws.
        qiTaAdapter = new QITaAdapter(layoutinflater, WorkOrderEnclosure.qita, getActivity(), false,2);
        qiTaAdapter.setOnClickChecke(new QITaAdapter.OnClickChecke() {
            @Override
            public void back(int position, boolean isChecked) {
                // Checking a row records its position and adds the file to the singleton; once
                // every row is checked the select-all box ticks. Example: with 3 files, checking
                // the third makes the list size 3 and ticks the box.
                if (isChecked) {
                    list.add(position);
                    FileSelecteddelt.getInstance().addImageToSelectList(WorkOrderEnclosure.qita.get(position));
                    if (list.size() == WorkOrderEnclosure.qita.size()) {
                        checkBox.setChecked(true);
                    }
                    quanxuan.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
                } else {
                    list.remove(Integer.valueOf(position));
                    FileSelecteddelt.getInstance().addImageToSelectList(WorkOrderEnclosure.qita.get(position));
                    // The select-all box and the label are reset only when no row is left checked.
                    if (list.size() == 0) {
                        checkBox.setChecked(false);
                        quanxuan.setText("");
                    }
                }
            }
            //call delete from adapter
            @Override
            public void delete(int pos) {
                // Only opens the confirmation; the removal itself happens in delete() when the
                // dialog calls back, using the pos stored here.
                if (!system){
                    OtherFragment.this.pos = pos;
                    tintDialog.tint14("确定删除所选附件吗?", MyApplication.getContext().getString(R.string.shanchubukehuifu));
                }
            }
        });
        listview.setAdapter(qiTaAdapter);
        listview.setDivider(null);
        //long click enters batch selection mode
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches the adapter to checkbox mode, shows the batch bar and posts XUANZE so
                // other listeners can switch too; returning false leaves the long press
                // unconsumed.
                qiTaAdapter.selected(true);
                piliangxiugai.setVisibility(View.VISIBLE);
                Fujiantongzhi fujiantongzhi = new Fujiantongzhi();
                fujiantongzhi.setType(Fujiantongzhi.XUANZE);
                EventBus.getDefault().post(fujiantongzhi);
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(Fujiantongzhi fujiantongzhi) {
        // Runs on the main thread; QUXIAO leaves batch mode and empties the position list.
        if (fujiantongzhi.getType() == Fujiantongzhi.QUXIAO) {
            qiTaAdapter.selected(false);
            piliangxiugai.setVisibility(View.GONE);
            checkBox.setChecked(false);
            quanxuan.setText("");
            list.clear();
        }
    }
    /**
     * Passes new file data straight to the adapter; the checked-position list here is not
     * adjusted.
     */
    public void ref(List<WorkFIle> list){
        qiTaAdapter.ref(list);
    }
    public void add(List<WorkFIle> list){
        qiTaAdapter.add(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check) {
            // Select-all replaces the position list with whatever the adapter's quanxuan returns;
            // unticking empties it and asks the adapter to uncheck every row.
            if (checkBox.isChecked()) {
                list.clear();
                list.addAll(qiTaAdapter.quanxuan());
                quanxuan.setText(Html.fromHtml(String.format(MyApplication.getContext().getString(R.string.gongdanyixuan), list.size())));
            } else {
                list.clear();
                qiTaAdapter.quxiaoquanxuan();
                quanxuan.setText("");
            }
        } else if (v.getId() == R.id.shanchu) {
            if (!system){
                // Batch delete reads the singleton selection, not the position list, and does
                // nothing when it is empty; confirming leads to queding.
                List<WorkFIle> list = FileSelecteddelt.getInstance().getmSelectImages();
                if(list.size()>0){
                    tintDialog.tint13("确定删除所选附件吗?", MyApplication.getContext().getString(R.string.shanchubukehuifu));
                }
            }
        } else if (v.getId() == R.id.xiazai) {
            List<WorkFIle> list = FileSelecteddelt.getInstance().getmSelectImages();
            if(list.size()>0){
                // Starts at the current count, normally 1, so the dialog first reads 1/N;
                // updataImage then moves on one file at a time until the last one.
                tintDialog(count+"/"+list.size()+MyApplication.getContext().getString(R.string.baocunzhong));
                updataImage(count-1);
            }
        }
    }

    /**
     * Builds a dialog that can't be cancelled by back or outside touch, 57% of the screen width;
     * it stays up until the save loop dismisses it. Example: a 1080 px wide display gives a 615 px
     * dialog.
     */
    private void tintDialog(String text){
        View tint = LayoutInflater.from(getActivity()).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).setView(tint).show();
        Window window = dialog.getWindow();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.57); // 设置宽度
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(false); //设置点击屏幕Dialog不消失
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);// 设置对话框背景
        dialogText = (TextView) tint.findViewById(R.id.text2);
        dialogText.setText(text);
    }

    //delete all files which is selected
    @Override
    public void queding() {
        // Removes each selected file still found in qita, where WorkFIle equality decides the
        // match, and reports it to the host. It then clears the selection, marks the work order
        // modified, leaves batch mode and posts SHANCHU for other listeners.
        List<WorkFIle> list = FileSelecteddelt.getInstance().getmSelectImages();
        for(int i = 0;i<list.size();i++){
            if(WorkOrderEnclosure.qita.contains(list.get(i))){
                WorkOrderEnclosure.qita.remove(list.get(i));
                goBackinfo.filedele(list.get(i));
            }
        }
        FileSelecteddelt.getInstance().cler();
        WorkOrderInfo_company.modify = true;
        qiTaAdapter.ref(WorkOrderEnclosure.qita);
        qiTaAdapter.selected(false);
        piliangxiugai.setVisibility(View.GONE);
        checkBox.setChecked(false);
        quanxuan.setText("");
        this.list.clear();
        Fujiantongzhi fujiantongzhi = new Fujiantongzhi();
        fujiantongzhi.setType(Fujiantongzhi.SHANCHU);
        EventBus.getDefault().post(fujiantongzhi);
    }

    //dele items from qita
    @Override
    public void delete() {
        // The host is told before the removal because pos must still point at the entry; removing
        // it shifts later entries down by one.
        goBackinfo.filedele(WorkOrderEnclosure.qita.get(pos));
        WorkOrderEnclosure.qita.remove(pos);
        WorkOrderInfo_company.modify = true;
        qiTaAdapter.ref(WorkOrderEnclosure.qita);
    }

    /**
     * saves the selected file at index i, downloading it when remote
     * @param i
     */
    private void updataImage(int i) {
        List<WorkFIle> list = FileSelecteddelt.getInstance().getmSelectImages();
        // A uri containing "http" is treated as remote and downloaded asynchronously, with the
        // loop resuming from onPostExecute; otherwise the copy happens here and the next file is
        // handled by calling this method again.
        if(list.get(i).uri.contains("http")){
            setSaveVideo(list.get(i));
        } else {
            String path=Environment.getExternalStorageDirectory().getPath() +"/bangya/work/fujian";
            // If the copy fails, the file is skipped and the batch moves on.
            boolean copied = Utils.copyFile(list.get(i).uri, path, "/" + list.get(i).name);
            // count moves on whether or not the copy succeeded.
            count++;
            if (copied){
                // The media scan broadcast makes the saved copy visible to gallery apps.
                Uri uri = Uri.fromFile(new File(path +"/"+list.get(i).name));
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            //after saving all files dismiss the dialog
            if(count-1 == list.size()){
                dialog.dismiss();
                count = 1;
                not();
            } else {
                updataImage(count-1);
            }
        }
    }

    /**
     * Downloads a remote attachment into the same folder as local copies, then continues the save
     * loop from onPostExecute on the main thread. The background step yields 1 for a complete
     * download and -1 for an exception or short read.
     */
    public void setSaveVideo(final WorkFIle updataImageBean) {
        final String savepath = Environment.getExternalStorageDirectory().getPath() + "/bangya/work/fujian";
        new AsyncTask<String, String, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(String... params) {
                //
                // 1为成功
                // 0 为取消
                // -1为异常
                //
                int result = 0;
                //创建保存路径的文件夹
                File fileTemp = new File(savepath);
                if (!fileTemp.exists()) {
                    fileTemp.mkdir();
                }
                String suffix = "";
                String[] temps1 = updataImageBean.uri.split("\\/");
                // The saved name is the uri's last path segment, e.g. ".../files/a.pdf" is saved
                // as "a.pdf".
                suffix = temps1[temps1.length - 1];
                String filePath = savepath + "/" + suffix;
                File file = new File(filePath);
                InputStream is = null;
                OutputStream os = null;
                int total = 0;
                long curr = 0;
                try {
                    URL url = new URL(updataImageBean.uri);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    // total is the length the server reports; it is used for the percentage and
                    // for checking that the whole file arrived.
                    total = conn.getContentLength();
                    is = new BufferedInputStream(url.openStream(), 8192);
                    file.createNewFile();
                    os = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    int count;

                    while ((count = is.read(data)) != -1) {
                        curr = curr + count;
                        // Percentage so far, e.g. 512000 of 1024000 bytes gives 50; curr is a
                        // long, so curr*100 does not overflow for large files.
                        publishProgress("" + (int) ((curr * 100) / total));
                        os.write(data, 0, count);
                    }
                    //文件下载完备
                    os.flush();
                    os.close();
                    is.close();
                } catch (Exception e) {
                    // Any exception sets total to 0, so the check below reports failure.
                    total = 0;
                }
                // A length of 0, or fewer bytes than announced, counts as a failed download.
                if (total == 0 || curr < total) {
                    //文件大小异常 源文件头没有文件大小数据;或者文件不完备（文件大小小于源文件）
                    result = -1;
                } else {
                    result = 1;
                }
                return result;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Runs on the main thread with the percentage string passed to publishProgress.
                dialogText.setText(MyApplication.getContext().getString(R.string.baocunzhong) + values[0] + "%");
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                switch (result) {
                    case 0: {
                        //取消下载
                        count++;
                        List<WorkFIle> selected = FileSelecteddelt.getInstance().getmSelectImages();
                        if (count - 1 == selected.size()) {
                            dialog.dismiss();
                            not();
                            count = 1;
                        } else {
                            updataImage(count - 1);
                        }
                        break;
                    }
                    case -1: {
                        //下载异常
                        count++;
                        List<WorkFIle> list = FileSelecteddelt.getInstance().getmSelectImages();
                        if (count - 1 == list.size()) {
                            dialog.dismiss();
                            count = 1;
                            not();
                        } else {
                            dialogText.setText(count + "/" + list.size() + MyApplication.getContext().getString(R.string.baocunshibai));
                            updataImage(count - 1);
                        }
                        break;
                    }
                    case 1: {
                        List<WorkFIle> updataImageBeen = FileSelecteddelt.getInstance().getmSelectImages();
                        // count-1 still indexes the file just downloaded, because count is only
                        // advanced after this lookup.
                        Uri uri = Uri.fromFile(new File(savepath +"/"+updataImageBeen.get(count-1).name));
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));//更新相册
                        count++;
                        if(count-1 == updataImageBeen.size()){
                            dialog.dismiss();
                            count = 1;
                            not();
                        } else{
                            dialogText.setText(count+"/"+updataImageBeen.size()+MyApplication.getContext().getString(R.string.baocunchenggong));
                            updataImage(count-1);
                        }
                        break;
                    }
                }
            }
        }
                .execute();
    }
    /**
     * Ends a save batch: clears the singleton selection, leaves batch mode and posts SHANCHU, the
     * same reset queding performs after deleting.
     */
    private void not() {
        FileSelecteddelt.getInstance().cler();
        qiTaAdapter.selected(false);
        piliangxiugai.setVisibility(View.GONE);
        checkBox.setChecked(false);
        quanxuan.setText("");
        list.clear();
        Fujiantongzhi fujiantongzhi = new Fujiantongzhi();
        fujiantongzhi.setType(Fujiantongzhi.SHANCHU);
        EventBus.getDefault().post(fujiantongzhi);
    }

    //dele some file
    public interface GoBackFileinfo {
        /**
         * Implemented by the host activity and called once for each attachment removed by this
         * fragment.
         */
        void filedele(WorkFIle file);
    }
}
