/*
 * Shows one work-order attachment full screen in a zoomable view and lets the user save it to
 * external storage. The attachment arrives as a serialized WorkFIle in the fragment arguments and
 * is read in onViewCreated. setView then loads its uri through Glide, and a uri containing "mp4"
 * also reveals a play button that opens PlayVideo. The confirm callbacks of both SavePicture
 * (opened by a long press) and SaveVideo call setSaveVideo, which downloads the uri on an
 * AsyncTask while a progress dialog built by tintDialog shows the percentage. tintDialog sets
 * dialog, t2, digimage and digpro, and the task callbacks and m_handler read them, so the dialog
 * must be built before the task runs.
 */
package com.example.administrator.bangya.work.Fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.SavePicture;
import com.example.administrator.bangya.tintdialog_box_class.SaveVideo;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.work.Activity.PlayVideo;
import com.example.administrator.bangya.work.Activity.Workorder_fujian_image;
import com.example.administrator.bangya.work.Interface.OnBackPressedFragment;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;
import com.king.photo.zoom.PhotoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Needs the arguments Bundle that newInstance supplies, because onViewCreated reads the attachment
 * from it; getArguments returns null for an instance built only with the empty constructor.
 */
public class ImageenlargeFragment extends Fragment implements OnBackPressedFragment {

    private PhotoView photoView;
    private View view;
    private WorkFIle workFIle;
    private ProgressBar progressBar;
    private ImageView imageView;
    private SaveVideo saveVideo;
    private SavePicture savePicture;
    /**
     * Target file of the latest save, assigned in setSaveVideo and handed to the media scanner by
     * m_handler message 2.
     */
    private File file1;
    /**
     * Progress dialog and its status text, result icon and spinner, all assigned in tintDialog and
     * changed later from the AsyncTask callbacks.
     */
    private AlertDialog dialog;
    private TextView t2;
    private ImageView digimage;
    private ProgressBar digpro;

    public ImageenlargeFragment() {
    }


    /**
     * Stores the attachment as Serializable under "WorkFIle", the same key onViewCreated reads
     * back.
     */
    public static ImageenlargeFragment newInstance(WorkFIle workFIle) {

        Bundle args = new Bundle();
        args.putSerializable("WorkFIle", workFIle);
        ImageenlargeFragment fragment = new ImageenlargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_image2, container, false);

        photoView = (PhotoView) view.findViewById(R.id.image);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);


        imageView = (ImageView) view.findViewById(R.id.image4);
        // workFIle is read when the click happens, so it holds the value set in onViewCreated;
        // setView shows this button only for uris containing "mp4".
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlayVideo.class);
                intent.putExtra("url", workFIle.uri);
                intent.putExtra("name", workFIle.name);
                startActivity(intent);
            }
        });
        // Both save helpers are anchored to photoView, and both confirm callbacks (queding) start
        // the same download in setSaveVideo, whatever type the attachment is.
        savePicture = new SavePicture(getActivity(), photoView, getLayoutInflater());
        saveVideo = new SaveVideo(getActivity(), photoView, getLayoutInflater());
        saveVideo.setFujiandeleteCall(new FujiandeleteCall() {
            @Override
            public void queding() {
                setSaveVideo();
            }
        });
        savePicture.setFujiandeleteCall(new FujiandeleteCall() {
            @Override
            public void queding() {
                setSaveVideo();
            }
        });
        Workorder_fujian_image activity = new Workorder_fujian_image();
        activity.setOnBackPressedFragment(this);
        // A long press opens only the picture save dialog; returning true consumes the event so no
        // click follows.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                savePicture.start();
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must happen before setView, which dereferences workFIle.uri right away.
        workFIle = (WorkFIle) getArguments().getSerializable("WorkFIle");
        setView();
    }

    public void setView() {

        System.out.println("加载图片=======");
        // This is a substring test, so any uri with "mp4" anywhere in it takes the video branch,
        // shows the spinner and reveals the play overlay.
        if (workFIle.uri.contains("mp4")) {
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(workFIle.uri)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false leaves Glide's normal handling in place, so the view
                        // still receives the image or error result; the listener only hides the
                        // spinner.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // The image branch differs from the video branch only by loading at Priority.LOW and
            // hiding the play overlay.
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(workFIle.uri)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .priority(Priority.LOW).into(photoView);
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * Back presses routed to this fragment are ignored.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds the destination path, and either reports that the file is already saved or starts the
     * background download whose result drives the dialog.
     */
    public void setSaveVideo() {
        final String name = workFIle.name;
        // Only this last folder level is created by mkdir, and its result is not checked.
        final String path = Environment.getExternalStorageDirectory().getPath() + "/帮我吧";
        File file0 = new File(path);
        if (!file0.exists()) {
            file0.mkdir();
        }
        String paths = path + "/" + name;
        file1 = new File(paths);
        // An existing file counts as already saved: a toast appears and no dialog or download
        // starts.
        if (file1.exists()) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.yibaocun));
        } else {
            // The dialog is built before execute so t2, digimage and digpro exist when
            // onProgressUpdate and onPostExecute use them.
            tintDialog(MyApplication.getContext().getString(R.string.baocunzhong));
            new AsyncTask<String, String, Integer>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }


                @Override
                protected Integer doInBackground(String... strings) {
                    // If the connection fails, lenghtOfFile and total keep their starting zeros
                    // and the final check returns -1.
                    int count = 0, lenghtOfFile = 0;
                    long total = 0;
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    // Only the part after the last '/' is kept, so a name "dir/a.mp4" is written
                    // to path + "/a.mp4".
                    String[] split = workFIle.name.split("/");
                    String name = split[split.length - 1];
                    String paths = path + "/" + name;

                    File file1 = new File(paths);
                    // If that file already exists, 0 is returned and onPostExecute reports success
                    // without downloading.
                    if (!file1.exists()) {
                        try {
                            URL url = new URL(workFIle.uri);
                            URLConnection connection = url.openConnection();
                            connection.connect();// this will be useful so that you can show a typical 0-100% progress bar
                            // getContentLength returns -1 when the server sends no length; a
                            // read that ends without an exception then counts as success below.
                            lenghtOfFile = connection.getContentLength();

                            // download the file
                            InputStream input = new BufferedInputStream(url.openStream(), 8192);

                            // Output stream
                            file1.createNewFile();
                            // Copies in 1024-byte chunks read from a stream buffered at 8192
                            // bytes.
                            OutputStream output = new FileOutputStream(file1);

                            byte data[] = new byte[1024];

                            // Each chunk publishes total*100/length as a percent string, e.g.
                            // 512000 of 1024000 bytes gives "50"; the product is a long, and a
                            // zero length makes the division throw, which the catch turns into -1.
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // publishing the progress....
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                // writing data to file
                                output.write(data, 0, count);
                            }

                            // Flushing before close ensures the buffered bytes reach the file
                            // before the success check.
                            output.flush();

                            // closing streams
                            output.close();
                            input.close();

                        } catch (Exception e) {
                            // Any exception from opening the URL through writing yields -1, and
                            // onPostExecute then deletes whatever was written.
                            return -1;
                        }
                    } else {
                        return 0;
                    }

                    // 1 requires a non-zero length and at least that many bytes read. An
                    // exception above has already returned -1.
                    if (lenghtOfFile != 0 && total >= lenghtOfFile) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                @Override
                protected void onProgressUpdate(String... progress) {
                    super.onProgressUpdate(progress);
                    t2.setText(MyApplication.getContext().getString(R.string.baocunzhong) + progress[0] + "%");
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // On -1 the failure icon is shown, the file the download wrote is deleted
                    // and the dialog closes after 1500 ms. On 1 or 0 the gallery scan and
                    // dismissal run after 500 ms.
                    switch (result) {
                        case -1:
                            digimage.setVisibility(View.VISIBLE);
                            digpro.setVisibility(View.GONE);
                            t2.setText(MyApplication.getContext().getString(R.string.baocunshibai));
                            // Recomputes the same last-segment file name as doInBackground so the
                            // file written there is the one deleted.
                            String[] split = workFIle.name.split("/");
                            File file2 = new File(path + "/" + split[split.length - 1]);
                            file2.delete();
                            // The failure text stays on screen for 1500 ms before message 1
                            // dismisses the dialog.
                            m_handler.sendEmptyMessageDelayed(1, 1500);
                            break;
                        case 1:
                            digimage.setVisibility(View.VISIBLE);
                            digpro.setVisibility(View.GONE);
                            digimage.setImageResource(R.mipmap.chenggong);
                            t2.setText(MyApplication.getContext().getString(R.string.baocunchenggong));
                            m_handler.sendEmptyMessageDelayed(2, 500);
                            break;
                        // 0 means the file already existed when the task checked, and it is
                        // reported exactly like a finished download.
                        case 0:
                            digimage.setVisibility(View.VISIBLE);
                            digpro.setVisibility(View.GONE);
                            digimage.setImageResource(R.mipmap.chenggong);
                            t2.setText(MyApplication.getContext().getString(R.string.baocunchenggong));
                            m_handler.sendEmptyMessageDelayed(2, 500);
                            break;
                    }
                }
            }.execute();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 1 dismisses the
     * dialog, 2 scans file1 into the gallery and then dismisses, 3 only toasts; returning false
     * leaves the message to the Handler's own handleMessage.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only message 1 checks dialog for null; message 2 assumes tintDialog has already run.
            if (dialog != null && message.what == 1) {
                dialog.dismiss();
            } else if (message.what == 2) {//刷新图库
                // Uses the file1 field assigned in setSaveVideo, not the local file of the same
                // name inside doInBackground.
                Uri localUri = Uri.fromFile(file1);
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                MyApplication.getContext().sendBroadcast(localIntent);
                dialog.dismiss();
            } else if (message.what == 3) {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.baocunchenggong));
            }
            return false;
        }
    });

    /**
     * Builds and shows the save dialog from login_dialog, sets its width and background, and
     * stores its text, icon and spinner views for the task callbacks.
     */
    private void tintDialog(final String content) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(getContext())
                .setView(inflate).show();
        Window window = dialog.getWindow();


        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog is 57% of the display width, e.g. a 1080 px display gives 615.6, truncated to
        // 615.
        p.width = (int) (d.getWidth() * 0.57);
        window.setAttributes(p);
        // Neither an outside touch nor Back closes the dialog, so only m_handler dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = inflate.findViewById(R.id.text2);
        digimage = inflate.findViewById(R.id.imageto);
        digpro = inflate.findViewById(R.id.reg_req_code_gif_view);

        t2.setText(content);
    }
}
