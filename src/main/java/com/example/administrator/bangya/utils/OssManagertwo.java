package com.example.administrator.bangya.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

/**
 * 上传头像用的阿里云 OSS 客户端（bucket "bangwo8"），与 visittask/UploadAliyun 同一 endpoint 与设置
 */
public class OssManagertwo {

    private static final String endpoint = "http://oss-cn-shenzhen.aliyuncs.com";
    private static OssManagertwo ossManager;
    private OSS oss;

    private OssManagertwo(Context context) {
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
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    public static synchronized OssManagertwo getInstance(Context context) {
        if (ossManager == null) {
            ossManager = new OssManagertwo(context);
        }
        return ossManager;
    }

    public OSS getOss() {
        return oss;
    }
}
