package aldaza.com.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Turns a reply of the form "APIResult;code;payload;" into a call on the receiver: code 00 gives
 * onWebSuccess with the payload, code 02 (pass phrase refused) gives onWebKeyError, any other code
 * or a network error gives onWebFail. A null receiver ignores the reply.
 */
public class GNAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    public static final String RESULT_MARK = "APIResult;";
    public static final String CODE_SUCCESS = "00";
    public static final String CODE_KEY_ERROR = "02";

    protected GNAsyncHttpResponseReceiver mReceiver;
    protected String mKey;

    public GNAsyncHttpResponseHandler(GNAsyncHttpResponseReceiver receiver, String key) {
        super();
        mReceiver = receiver;
        mKey = key;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (mReceiver == null)
            return;
        String text = "";
        try {
            if (responseBody != null)
                text = new String(responseBody, getCharset());
        } catch (Exception e) {
            mReceiver.onWebFail(mKey, e.toString());
            return;
        }
        // 只取最后一个"APIResult;"之后的内容
        int pos = text.lastIndexOf(RESULT_MARK);
        if (pos < 0) {
            mReceiver.onWebFail(mKey, text);
            return;
        }
        text = text.substring(pos + RESULT_MARK.length());
        String code;
        String payload = "";
        int split = text.indexOf(';');
        if (split < 0) {
            code = text.trim();
        } else {
            code = text.substring(0, split);
            payload = text.substring(split + 1);
            // 去掉结尾的分号
            payload = payload.trim();
            if (payload.endsWith(";"))
                payload = payload.substring(0, payload.length() - 1);
        }
        if (CODE_SUCCESS.equals(code)) {
            mReceiver.onWebSuccess(mKey, payload);
        } else if (CODE_KEY_ERROR.equals(code)) {
            mReceiver.onWebKeyError(mKey);
        } else {
            mReceiver.onWebFail(mKey, payload.isEmpty() ? code : code + ":" + payload);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (mReceiver == null)
            return;
        String msg = (error != null) ? error.toString() : ("HTTP " + statusCode);
        mReceiver.onWebFail(mKey, msg);
    }
}
