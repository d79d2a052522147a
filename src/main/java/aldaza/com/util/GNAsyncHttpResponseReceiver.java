package aldaza.com.util;

import android.content.Context;

/**
 * Receives the outcome of a request made through GNAsyncHttpClient. The key is the string the
 * caller gave to the handler, so one receiver can tell its requests apart.
 */
public interface GNAsyncHttpResponseReceiver {
    //请求所属的上下文
    Context getContext();
    //请求成功，body为结果数据
    void onWebSuccess(String key, String body);
    //网页密钥无效，调用者清除密钥后重试
    void onWebKeyError(String key);
    //请求失败，网络错误或服务器返回错误码
    void onWebFail(String key, String error);
}
