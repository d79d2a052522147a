package com.example.administrator.bangya.im.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.example.administrator.bangya.utils.MyAESUtil;

/**
 * Holds the one Aliyun OSS client that uploads and reads the chat's and tickets' files (bucket
 * "bangwo8").
 */
public class OssManager {

    private static final String endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
    private static OssManager ossManager;
    private OSS oss;

    private OssManager(Context context) {
        String keyId = null;
        String keySecret = null;
        try {
            keyId = MyAESUtil.Decrypt("ENCRYPTED_ACCESS_KEY_ID_PLACEHOLDER", "AES_KEY_PLACEHOLDER");
            keySecret = MyAESUtil.Decrypt("ENCRYPTED_ACCESS_KEY_SECRET_PLACEHOLDER", "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(keyId, keySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    public static synchronized OssManager getInstance(Context context) {
        if (ossManager == null) {
            ossManager = new OssManager(context);
        }
        return ossManager;
    }

    public OSS getOss() {
        return oss;
    }
}
