/*
 * Downloads a file over HTTP into a local file with OkHttp, resuming from a byte offset and
 * reporting progress to one shared listener. getInstance creates a single instance on first use,
 * holding one client and the listener, and setFileDownloadProgressListener must be called before
 * any download, since the download loops call the listener without a null check. Each download
 * stores its Call in Variable.downloadThreadMap under its key so cancelFileDownload can stop it.
 * getContentLength supplies the total that the downloads use for their percentages.
 */
package com.example.administrator.bangya.im.manager;

import com.example.administrator.bangya.im.callback.FileDownloadProgressListener;
import com.example.administrator.bangya.im.global.Variable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressOkManager {
    private OkHttpClient okHttpClient;
    private static ProgressOkManager progressManager;
    private FileDownloadProgressListener progressListener;

    private ProgressOkManager() {
        okHttpClient = new OkHttpClient.Builder()
                .build();
    }

    /**
     * Built on the first call and returned unchanged afterwards, so every caller shares one client
     * and one listener.
     */
    public static ProgressOkManager getInstance() {
        if (progressManager == null)
            progressManager = new ProgressOkManager();
        return progressManager;
    }

    public void setFileDownloadProgressListener(FileDownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Blocks the calling thread until the whole body is read, because execute is synchronous. A
     * URL without an http or https scheme returns with no callback at all.
     */
    public void downloadFileByUrl(String url, String destination, long total, long curreSize, long key) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return;
        // Asks only for the missing bytes, e.g. curreSize 4096 and total 10000 send
        // "bytes=4096-10000".
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + curreSize + "-" + total)
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        // Registered before execute so that a cancel arriving while the call is still connecting
        // reaches it; a later download with the same key replaces this entry.
        Variable.downloadThreadMap.put(key, call);
        InputStream inputStream;
        File file = new File(destination);
        try (Response response = call.execute();
             RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            // An error reply (a file no longer kept, say) is a failed download, not the file.
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response.code());
            inputStream = response.body().byteStream();
            int len = 0;
            byte[] b = new byte[2 * 1024];
            // Mode "rw" keeps what is already on disk, and the seek places the resumed bytes right
            // after it.
            randomAccessFile.seek(curreSize);
            while ((len = inputStream.read(b)) != -1) {
                curreSize = curreSize + len;
                randomAccessFile.write(b, 0, len);
                // Float division, then truncation: 5000 of 10000 gives 50, and 9999 of 10000 gives
                // 99, so success fires only once the byte count reaches the total.
                int pents = ((int) ((curreSize / (float) total) * 100));
                progressListener.fileDownloadProgress(key,curreSize,pents);
                if (pents == 100)
                    progressListener.fileDownloadSuccess(key,destination);
            }
        } catch (IOException e) {
            // A cancel through cancelFileDownload also lands here as an IOException, and the
            // isCanceled check keeps it from being reported as a failure.
            e.printStackTrace();
            // A video shows the failed mark (10), whose tap clears it for a new download.
            if (!call.isCanceled())
                progressListener.fileDownloadFailed(key, 10);
        }
    }

    /**
     * Same steps as downloadFileByUrl, but it reports the fixed value -102 where that method
     * passes the byte count, and it calls fileDownloadSuccess2.
     */
    public void downloadFileByUrl2(String url, String destination, long total, long curreSize, long key) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return;
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + curreSize + "-" + total)
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        Variable.downloadThreadMap.put(key, call);
        InputStream inputStream;
        File file = new File(destination);
        try (Response response = call.execute();
             RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            // An error reply (a file no longer kept, say) is a failed download, not the file.
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response.code());
            inputStream = response.body().byteStream();
            int len = 0;
            byte[] b = new byte[2 * 1024];
            randomAccessFile.seek(curreSize);
            while ((len = inputStream.read(b)) != -1) {
                curreSize = curreSize + len;
                randomAccessFile.write(b, 0, len);
                int pents = ((int) ((curreSize / (float) total) * 100));
                progressListener.fileDownloadProgress(key,-102,pents);
                if (pents == 100)
                    progressListener.fileDownloadSuccess2(key,destination);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A file goes back to not downloaded (150), whose button starts it again.
            if (!call.isCanceled())
                progressListener.fileDownloadFailed(key, 150);
        }
    }

    /**
     * Sends a full GET and reads only the length header; the try closes the response without
     * reading the body. Both 0 and OkHttp's -1, which it gives for a length the server leaves
     * unknown, mean no usable length.
     */
    public long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        Call call = okHttpClient.newCall(request);
        try (Response response = call.execute()) {
            ResponseBody responseBody = response.body();
            // An error reply's length is not the file's, which stays unknown (0).
            if (responseBody != null && response.isSuccessful())
                return responseBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void cancelFileDownload(long key){
        // No call is kept for a download from before the app restarted, nor yet while a new one
        // fetches its length.
        Call call = Variable.downloadThreadMap.get(key);
        // The entry stays in the map after the cancel. The running download then fails with an
        // IOException, and because the call is cancelled it reports no failure.
        if (call != null)
            call.cancel();
    }
}
