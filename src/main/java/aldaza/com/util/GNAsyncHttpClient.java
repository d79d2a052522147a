package aldaza.com.util;

import android.content.Context;

import com.aldaza.global.Internet2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import aldaza.com.GNApplication;

import java.net.URLEncoder;

import org.apache.http.Header;

/**
 * HTTP client of the remote-assistance module, over loopj's AsyncHttpClient. Paths are relative to
 * the service host. Every request carries VendorID, SupportID, UserName and PassPhrase; the pass
 * phrase (the "web key") is md5(rand + password) with rand from getrand.php, fetched once and kept
 * until a caller clears it after a key error.
 */
public class GNAsyncHttpClient {

    private static final String RAND_PATH = "/osp2016/gnapi/getrand.php";
    private static final String CHAT_PATH = "/osp2016/gnapi/putChatMes.php";

    private GNApplication mApp;
    private AsyncHttpClient mClient;
    private String mBaseUrl;
    private String mVendorID = "";
    private String mUserID = "";
    private String mWebKey = "";

    public GNAsyncHttpClient(GNApplication app) {
        mApp = app;
        mBaseUrl = Internet2.CHAT_MAIN_IP;
        mClient = new AsyncHttpClient();
        mClient.setTimeout(15000);
        // The callers encode their query values themselves, in GB2312 where they carry text;
        // loopj's own encoding would decode them as UTF-8 first and spoil them.
        mClient.setURLEncodingEnabled(false);
    }

    public void setClientInfo(String vendorID, String userID) {
        mVendorID = (vendorID == null) ? "" : vendorID;
        mUserID = (userID == null) ? "" : userID;
    }

    /**
     * Forgets the pass phrase, so the next request fetches a new random number first.
     */
    public synchronized void clearWebKey() {
        mWebKey = "";
    }

    public void get(final Context context, final String path, final GNAsyncHttpResponseHandler handler) {
        if (!getWebKey().isEmpty()) {
            mClient.get(context, mBaseUrl + path + authQuery(path), handler);
            return;
        }
        requestWebKey(context, new Runnable() {
            @Override
            public void run() {
                mClient.get(context, mBaseUrl + path + authQuery(path), handler);
            }
        }, handler);
    }

    public void post(final String path, final RequestParams params, final GNAsyncHttpResponseHandler handler) {
        if (!getWebKey().isEmpty()) {
            mClient.post(mBaseUrl + path, authParams(params), handler);
            return;
        }
        requestWebKey(null, new Runnable() {
            @Override
            public void run() {
                mClient.post(mBaseUrl + path, authParams(params), handler);
            }
        }, handler);
    }

    /**
     * Uploads one chat line. time and text arrive already Base64- and URL-encoded; dir is 1 for a
     * received line and 2 for a sent one. The reply is not looked at.
     */
    public void putChatMes(String remoteID, String time, String text, int dir) {
        String path = CHAT_PATH + "?ClientID=" + remoteID + "&ChatTime=" + time
                + "&ChatContent=" + text + "&ChatType=" + dir;
        get(mApp, path, new GNAsyncHttpResponseHandler(null, "ChatMes"));
    }

    public void cancelRequest(Context context) {
        mClient.cancelRequests(context, true);
    }

    private synchronized String getWebKey() {
        return mWebKey;
    }

    private synchronized void setWebKey(String key) {
        mWebKey = key;
    }

    /**
     * Fetches a random number, makes the pass phrase from it and the password, then runs the
     * request. A failed fetch is reported to the request's own handler.
     */
    private void requestWebKey(Context context, final Runnable request, final GNAsyncHttpResponseHandler handler) {
        mClient.get(context, mBaseUrl + RAND_PATH, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                String rand = "";
                if (body != null) {
                    String[] parts = body.split(";");
                    if (parts.length > 1)
                        rand = parts[1].trim();
                }
                if (rand.isEmpty()) {
                    handler.onFailure(statusCode, headers, null, new Exception("getrand:" + body));
                    return;
                }
                String password = mApp.getClient().getPassword();
                try {
                    setWebKey(MD5.getMD5(rand + (password == null ? "" : password)));
                } catch (Exception e) {
                    handler.onFailure(statusCode, headers, null, e);
                    return;
                }
                request.run();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                handler.onFailure(statusCode, headers, null, error);
            }
        });
    }

    private String authQuery(String path) {
        String userName = mApp.getClient().getUserName();
        String query = (path.indexOf('?') < 0) ? "?" : "&";
        query += "VendorID=" + mVendorID + "&SupportID=" + mUserID
                + "&UserName=" + URLEncoder.encode(userName == null ? "" : userName) + "&PassPhrase=" + getWebKey();
        return query;
    }

    private RequestParams authParams(RequestParams params) {
        String userName = mApp.getClient().getUserName();
        params.put("VendorID", mVendorID);
        params.put("SupportID", mUserID);
        params.put("UserName", userName == null ? "" : userName);
        params.put("PassPhrase", getWebKey());
        return params;
    }
}
