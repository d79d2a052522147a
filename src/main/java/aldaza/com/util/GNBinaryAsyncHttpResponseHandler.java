package aldaza.com.util;

/**
 * Handler for file uploads; besides the result it passes the upload progress to the receiver.
 */
public class GNBinaryAsyncHttpResponseHandler extends GNAsyncHttpResponseHandler {

    private GNBinaryAsyncHttpResponseReceiver mBinaryReceiver;

    public GNBinaryAsyncHttpResponseHandler(GNBinaryAsyncHttpResponseReceiver receiver, String key) {
        super(receiver, key);
        mBinaryReceiver = receiver;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        if (mBinaryReceiver != null)
            mBinaryReceiver.onProgress(bytesWritten, totalSize);
    }
}
