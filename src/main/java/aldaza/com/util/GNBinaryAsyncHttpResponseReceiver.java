package aldaza.com.util;

/**
 * Receiver for uploads: it also hears how many bytes have been sent so far.
 */
public interface GNBinaryAsyncHttpResponseReceiver extends GNAsyncHttpResponseReceiver {
    //上传进度
    void onProgress(long bytesWritten, long totalSize);
}
