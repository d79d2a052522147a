package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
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

/**
 * 其他附件: the attachments that are not pictures or videos, one row each with a type icon, the
 * name and time. A tap on 下载 fetches the file into bangya/work/fujian, 查看 opens it. With
 * isdelete the row has a delete icon (reported through delete); in selection mode every row has a
 * check box (reported through back).
 */
public class QITaAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<WorkFIle> list = new ArrayList<>();
    private Activity activity;
    private boolean isdelete;
    /**
     * Kind of host as the callers pass it: 1 for a form inside a fragment, 2 otherwise.
     */
    private int type;
    private boolean isselected;
    /**
     * Positions checked in selection mode.
     */
    private List<Integer> checkedList = new ArrayList<>();
    private OnClickChecke onClickChecke;
    private final String path = Environment.getExternalStorageDirectory().getPath() + "/bangya/work/fujian";

    /**
     * Download results: what 1 is a finished file, 2 a failure; the list is redrawn so the row
     * shows 查看 or 下载 again.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Utils.showShortToast(MyApplication.getContext(), "下载成功");
            } else if (msg.what == 2) {
                Utils.showShortToast(MyApplication.getContext(), "下载失败");
            }
            downloading.remove(msg.obj);
            notifyDataSetChanged();
            return false;
        }
    });
    private List<String> downloading = new ArrayList<>();

    public QITaAdapter(LayoutInflater layoutInflater, List<WorkFIle> list, Activity activity, boolean isdelete, int type) {
        this.layoutInflater = layoutInflater;
        this.list = list;
        this.activity = activity;
        this.isdelete = isdelete;
        this.type = type;
    }

    public void setOnClickChecke(OnClickChecke onClickChecke) {
        this.onClickChecke = onClickChecke;
    }

    /**
     * Turns selection mode on or off; either way no row stays checked.
     */
    public void selected(boolean isselected) {
        this.isselected = isselected;
        checkedList.clear();
        notifyDataSetChanged();
    }

    public void ref(List<WorkFIle> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void add(List<WorkFIle> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the first row with the same uri.
     */
    public void remove(WorkFIle workFIle) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uri.equals(workFIle.uri)) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Checks every row, adds the files not yet selected to FileSelecteddelt, and returns all
     * positions.
     */
    public List<Integer> quanxuan() {
        checkedList.clear();
        for (int i = 0; i < list.size(); i++) {
            checkedList.add(i);
            if (!FileSelecteddelt.getInstance().isImageSelect(list.get(i))) {
                FileSelecteddelt.getInstance().addImageToSelectList(list.get(i));
            }
        }
        notifyDataSetChanged();
        return new ArrayList<>(checkedList);
    }

    /**
     * Unchecks every row and empties FileSelecteddelt.
     */
    public void quxiaoquanxuan() {
        checkedList.clear();
        FileSelecteddelt.getInstance().cler();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.workorderfileerji, parent, false);
        }
        final WorkFIle file = list.get(position);
        ImageView imageView = convertView.findViewById(R.id.imageview);
        TextView name = convertView.findViewById(R.id.name);
        TextView shijian = convertView.findViewById(R.id.shijian);
        final TextView operation = convertView.findViewById(R.id.operation);
        ProgressBar progressBar = convertView.findViewById(R.id.progressBar);
        ImageView delete = convertView.findViewById(R.id.delete);
        CheckBox checkBox = convertView.findViewById(R.id.checkBox);

        String suffix = getSuffix(file.uri);
        if (suffix.equals("doc") || suffix.equals("docx")) {
            imageView.setImageResource(R.mipmap.word);
        } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
            imageView.setImageResource(R.mipmap.ppt);
        } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
            imageView.setImageResource(R.mipmap.excel);
        } else {
            imageView.setImageResource(R.mipmap.qitafujian);
        }
        name.setText(file.name);
        shijian.setText(file.datetime);

        final File localFile = getLocalFile(file);
        if (downloading.contains(file.uri)) {
            progressBar.setVisibility(View.VISIBLE);
            operation.setText("下载中");
        } else {
            progressBar.setVisibility(View.GONE);
            operation.setText(localFile.exists() ? "查看" : "下载");
        }
        operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localFile.exists()) {
                    open(localFile);
                } else if (!downloading.contains(file.uri)) {
                    download(file, localFile);
                }
            }
        });

        delete.setVisibility(isdelete && !isselected ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickChecke != null) {
                    onClickChecke.delete(position);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(isselected ? View.VISIBLE : View.GONE);
        checkBox.setChecked(checkedList.contains(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedList.add(position);
                } else {
                    checkedList.remove(Integer.valueOf(position));
                }
                if (onClickChecke != null) {
                    onClickChecke.back(position, isChecked);
                }
            }
        });
        return convertView;
    }

    private String getSuffix(String uri) {
        String[] split = uri.split("\\.");
        return split[split.length - 1].toLowerCase();
    }

    /**
     * A file not uploaded yet is its own local path; an uploaded one is kept under its last path
     * segment in bangya/work/fujian.
     */
    private File getLocalFile(WorkFIle file) {
        if (!file.uri.startsWith("http")) {
            return new File(file.uri);
        }
        String[] split = file.uri.split("\\/");
        return new File(path + "/" + split[split.length - 1]);
    }

    private void download(final WorkFIle file, final File localFile) {
        downloading.add(file.uri);
        notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.obj = file.uri;
                msg.what = 2;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    URLConnection conn = new URL(file.uri).openConnection();
                    conn.connect();
                    InputStream input = new BufferedInputStream(conn.getInputStream(), 8192);
                    OutputStream output = new FileOutputStream(localFile);
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial file would show as downloaded, so it is removed.
                    localFile.delete();
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void open(File file) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getSuffix(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showShortToast(MyApplication.getContext(), "没有可以打开此文件的应用");
        }
    }

    public interface OnClickChecke {
        void back(int position, boolean isChecked);

        void delete(int position);
    }
}
