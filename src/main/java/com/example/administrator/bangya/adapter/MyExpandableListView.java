/*
 * Backs an expandable list of attached files in four fixed groups, where each child is a WorkFIle
 * taken from the list at the same index in childs. Each child row checks whether its file is
 * already in the local attachment folder on external storage. If it is, the row's button opens it.
 * If not, the row shows a progress bar, fetches the file size through UploadAliyun and caches it
 * in the "workinfocount" preferences, keyed by file name. Tapping the download button streams the
 * file from its uri in an AsyncTask, moving the progress bar and switching the button to the view
 * label when it succeeds.
 */
package com.example.administrator.bangya.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.visittask.UploadAliyun;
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

public class MyExpandableListView extends BaseExpandableListAdapter {
    LayoutInflater layoutInflater;
    Context context;
    /**
     * The group index chooses both the heading and the child icon. childs needs an entry for each
     * of these four indices, because getChildrenCount reads childs.get(groupPosition).
     */
    private String[] groups = {"WORD", "PPT", "EXCEL", "PDF"};

    private List<List<WorkFIle>> childs = new ArrayList<>();

    public MyExpandableListView(LayoutInflater layoutInflater, Context context, List<List<WorkFIle>> childs) {
        this.layoutInflater = layoutInflater;
        this.context = context;
        // Keeps the caller's list itself, not a copy.
        this.childs = childs;

    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childs.get(groupPosition).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int i, int i1) {
        return childs.get(i).get(i1);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is passed in. Otherwise the old row is reused
            // and all of its text is set again.
            convertView = layoutInflater.inflate(R.layout.workorderfileyiji, null);
        }
        TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
        tv_group.setText(groups[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.workorderfileerji, null);
        }
        ImageView imageView = convertView.findViewById(R.id.imageview);
        // Group 3 gets the generic attachment icon.
        if (groupPosition == 0) {
            imageView.setImageResource(R.mipmap.word);
        } else if (groupPosition == 1) {
            imageView.setImageResource(R.mipmap.ppt);
        } else if (groupPosition == 2) {
            imageView.setImageResource(R.mipmap.excel);
        } else if (groupPosition == 3) {
            imageView.setImageResource(R.mipmap.qitafujian);
        }

        final TextView name = convertView.findViewById(R.id.name);
        TextView shijian = convertView.findViewById(R.id.shijian);
        shijian.setText(childs.get(groupPosition).get(childPosition).datetime);
        final TextView operation = convertView.findViewById(R.id.operation);

        final ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
        final TextView daxiao = convertView.findViewById(R.id.daxiao);
        final TextView baifen = convertView.findViewById(R.id.baifen);

        // The same folder is used for the existence check here and for the write in the download
        // task.
        final String path = Environment.getExternalStorageDirectory().getPath() + "/bangya/work/fujian";
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            // mkdir creates only the last folder and its result is ignored. The download task
            // later calls mkdirs for the full path.
            boolean dir = fileDir.mkdir();
        }
        // The local file name is the last segment of the uri after splitting on '/'. For example,
        // a uri ending in "/a/report.docx" maps to path + "/report.docx".
        String[] split = childs.get(groupPosition).get(childPosition).uri.split("\\/");
        final String workname = path + "/" + split[split.length - 1];
        File file = new File(workname);

        // The file is already on disk, so the button offers viewing. The size text is whatever was
        // cached for this name, or empty if nothing was cached.
        if (file.exists()) {
            operation.setText("查看");
            SharedPreferences sharedPreferences0 = MyApplication.getContext().getSharedPreferences("workinfocount", Context.MODE_PRIVATE);
            String string = sharedPreferences0.getString(childs.get(groupPosition).get(childPosition).name, "");
            daxiao.setText(string);
        } else {
            pb.setVisibility(View.VISIBLE);
            operation.setText("下载");

            // Stripping the storage host prefix from the uri leaves the object path that
            // downloud() is given.
            String razd = childs.get(groupPosition).get(childPosition).uri.replaceAll("https://oss.example/", "");
            // Each row gets its own uploader, so its size report is saved under its own name.
            final UploadAliyun rowUploader = new UploadAliyun(MyApplication.getContext());

            SharedPreferences sharedPreferences0 = MyApplication.getContext().getSharedPreferences("workinfocount", Context.MODE_PRIVATE);
            String string = sharedPreferences0.getString(childs.get(groupPosition).get(childPosition).name, "");
            // A size request is sent only when no size is cached under this file name. Once one is
            // cached, the text is shown directly.
            if (string.equals("")) {
                rowUploader.downloud(razd);
            } else {
                daxiao.setText(string);
            }

            // The Handler is built on the thread running getChildView. The size callback therefore
            // updates daxiao on that thread, whatever thread the callback itself runs on.
            final Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    SharedPreferences sharedPreferences0 = MyApplication.getContext().getSharedPreferences("workinfocount", Context.MODE_PRIVATE);
                    String string = sharedPreferences0.getString(childs.get(groupPosition).get(childPosition).name, "");
                    daxiao.setText(string);
                    return false;
                }
            });

            rowUploader.setReturntopictureurl(new UploadAliyun.Returntopictureurl() {
                @Override
                public void urls(int count) {

                    String s = " ";
                    // count is in bytes. Values above 1024 become whole kilobytes by integer
                    // division: 5000 gives "4kb" and 800 gives "800b". Exactly 1024 stays "1024b".
                    if (count > 1024) {
                        s = count / 1024 + "kb";
                    } else {
                        s = count + "b";
                    }
                    SharedPreferences.Editor edit = MyApplication.getContext().getSharedPreferences("workinfocount", Context.MODE_PRIVATE).edit();
                    edit.putString(childs.get(groupPosition).get(childPosition).name, s);
                    // commit writes synchronously, so the value is already stored when the handler
                    // reads it back.
                    edit.commit();
                    // The message carries nothing. The handler just reads the size back from
                    // preferences.
                    handler.sendEmptyMessage(1);
                }
            });
        }
        name.setText(childs.get(groupPosition).get(childPosition).name);
        operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label decides the action: the view label opens the local
                // file, and anything else starts a download.
                if (operation.getText().equals("查看")) {
                    File file = new File(workname);
                    wps(file);
                } else {
                    new AsyncTask<String, String, Integer>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Integer doInBackground(String... strings) {
                            // Result codes for onPostExecute: 0 means the file was already there,
                            // 1 means it downloaded fully, and -1 means it failed.
                            int result = 0;
                            String[] split1 = childs.get(groupPosition).get(childPosition).uri.split("\\/");
                            String name = split1[split1.length - 1];
                            File file = new File(path);
                            if (!file.exists()) {
                                boolean mkdirs = file.mkdirs();
                            }
                            File file1 = new File(path + "/" + name);
                            if (!file1.exists()) {
                                int count = -1;
                                long total = 0;
                                int lenghtOfFile = 0;
                                URL url = null;
                                try {
                                    url = new URL(childs.get(groupPosition).get(childPosition).uri);
                                    // This connection only supplies the content length. The bytes
                                    // are read through a second stream opened by url.openStream().
                                    URLConnection conn = url.openConnection();
                                    conn.connect();
                                    // this will be useful so that you can show a typical 0-100% progress bar
                                    lenghtOfFile = conn.getContentLength();
                                    // downlod the file
                                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                    boolean newFile = file1.createNewFile();
                                    OutputStream output = new FileOutputStream(file1);

                                    byte data[] = new byte[1024];

                                    while ((count = input.read(data)) != -1) {
                                        total += count;
                                        // publishing the progress....
                                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                        output.write(data, 0, count);
                                    }

                                    output.flush();
                                    output.close();
                                    input.close();
                                } catch (Exception e) {
                                    // Setting the length to 0 makes the check below treat any
                                    // exception as a failure.
                                    e.fillInStackTrace();
                                    lenghtOfFile = 0;
                                }
                                // A failed or short download deletes the partial file. That way
                                // the next existence check does not count it as downloaded, and
                                // the row keeps offering download.
                                if (lenghtOfFile == 0 || total < lenghtOfFile) {
                                    result = -1;
                                    boolean deleted = file1.delete();
                                } else if (total >= lenghtOfFile) {
                                    result = 1;
                                }

                            } else {
                                result = 0;
                            }
                            return result;
                        }

                        @Override
                        protected void onProgressUpdate(String... values) {
                            super.onProgressUpdate(values);
                            // Turns the published percent string back into an int for the bar.
                            int progress = Integer.parseInt(values[0]);
                            pb.setProgress(progress);

                        }

                        @Override
                        protected void onPostExecute(Integer integer) {
                            super.onPostExecute(integer);
                            int zhuangtai = integer.intValue();
                            switch (zhuangtai) {
                                // Code 0 (the file was already present) leaves the row unchanged.
                                case 0:
                                    break;
                                case 1:
                                    //chenggong
                                    pb.setVisibility(View.GONE);
                                    operation.setText("查看");

                                    Utils.showShortToast(MyApplication.getContext(), "下载成功");
                                    break;
                                case -1:
                                    //shibai
                                    Utils.showShortToast(MyApplication.getContext(), "下载失败");

                                    break;
                                default:
                                    break;


                            }
                        }
                    }.execute();
                }
            }
        });

        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group. Together with hasStableIds, both kinds of id
        // are simply positions.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    //打开word，ppt，excel
    public void toWps(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The explicit component means only that package's activity can handle the intent. If it
        // is absent, the ActivityNotFoundException is caught and printed, and nothing opens.
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        intent.setData(Uri.fromFile(file));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the name of every package returned by getInstalledPackages. It returns true only if
     * packageName is among them.
     */
    public boolean isAvilible(Context context, String packageName) {
        // 获得包管理器
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Opens with WPS when installed, otherwise sends the user to its store page; with no store
     * app, nothing is opened.
     */
    public void wps(File file) {

        if (isAvilible(context, "cn.wps.moffice_eng")) {
            toWps(file);
        } else {
            Intent intent = new Intent();
            // A short toast is shown before the store page is opened.
            Toast.makeText(context, "wps", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=cn.wps.moffice_eng");
            // Replaces the empty intent created above with a view intent for the store uri.
            intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }
}
