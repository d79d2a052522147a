/*
 * Uploads the images selected in Bimp.tempSelectBitmap to an Alibaba Cloud OSS bucket and reports
 * through a Returntopictureurl listener. upload decrypts the access keys, builds a configured
 * OSSClient and queues one asynchronous put per image. Each object name is recorded in the static
 * aliyunURL list. The listener gets 1 once the success count equals the selection size, 2 for a
 * local client error and 3 for a service error. downloud builds a new client and a head request
 * for one object, then passes that object's content length to the same listener. down fetches an
 * object through whichever client the last upload or downloud created, so it must be called after
 * one of them.
 */
package com.example.administrator.bangya.visittask;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.utils.MyAESUtil;
import com.example.administrator.bangya.utils.Utils;
import com.king.photo.util.Bimp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadAliyun {
    /**
     * 服务器地址
     */
    private static final String endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
    /**
     * Bucket used by every put, head and get request in this class.
     */
    private static final String testBucket = "bangwo8";
    /**
     * Replaced on every upload or downloud call; down has no client of its own and uses this one.
     */
    private OSS oss;
    //已上传成功的图片数
    private int m_count = 0;
    Context m_context;
    //本次上传的对象名
    public static List<String> aliyunURL = new ArrayList<>();
    /**
     * Overwritten for each file in the loop, so after a batch it holds the name of the last file
     * queued.
     */
    public String bitmpName;
    private String KeyId;
    private String KeySecret;
    /**
     * Set by downloud and read by fetchObjectHead, so downloud must run first.
     */
    HeadObjectRequest head;
    /**
     * May be null; every callback checks it before reporting.
     */
    public Returntopictureurl returntopictureurl;
    public Returntopictureurl getReturntopictureurl() {
        return returntopictureurl;
    }
    public void setReturntopictureurl(Returntopictureurl returntopictureurl) {
        this.returntopictureurl = returntopictureurl;
    }
    public UploadAliyun(Context context) {
        m_context = context;
    }
    /**
     * If decryption throws, the stack trace is printed and the client is built with whatever KeyId
     * and KeySecret already hold.
     */
    public void upload(){
        try {
            KeyId = MyAESUtil.Decrypt("ENCRYPTED_ACCESS_KEY_ID_PLACEHOLDER", "AES_KEY_PLACEHOLDER");
            KeySecret = MyAESUtil.Decrypt("ENCRYPTED_ACCESS_KEY_SECRET_PLACEHOLDER", "AES_KEY_PLACEHOLDER");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(KeyId, KeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog(); //开启OSS日志
        // The application context is passed instead of the caller's context, so the client does
        // not hold on to the caller's context.
        oss = new OSSClient(m_context.getApplicationContext(), endpoint, credentialProvider, conf);
        asyncPutObjectFromLocalFile();
    }
    /**
     * 异步上传文件
     * <p>
     * Asynchronously put file
     */
    public void asyncPutObjectFromLocalFile() {
        // The list is static and shared by all instances. Clearing it here leaves only this
        // batch's names, in selection order.
        aliyunURL.clear();
        for (int i = 0; Bimp.tempSelectBitmap.size() > i; i++) {
            String storePath = Bimp.tempSelectBitmap.get(i).getImagePath();
            storePath.split("\\/");
            // The name is the current millisecond time plus the index in the selection, so files
            // queued in the same millisecond get distinct object names.
            String currentStatus = System.currentTimeMillis()+"_"+i+".png";
            bitmpName = currentStatus;
            // The name is recorded before its upload completes, so the list also holds the names
            // of files that are still pending or that later fail.
            aliyunURL.add(currentStatus);
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(testBucket, currentStatus ,storePath);
// 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Successes arrive in any order. With three images, 1 is reported when the
                    // third success arrives. m_count is not reset in this class, so later batches
                    // on the same instance keep counting from the earlier total.
                    m_count = m_count + 1;
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                    if (returntopictureurl != null) {
                        // The selection size is read when the callback runs, not when the file was
                        // queued.
                        if(m_count == Bimp.tempSelectBitmap.size()){
                            returntopictureurl.urls(1);
                        }
                    }
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        if (returntopictureurl != null) {
                            // Reported once for each file whose put fails with a local error such
                            // as a network problem.
                            returntopictureurl.urls(2);
                        }
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        // The toast is shown once for each file that fails with a service error.
                        Utils.showShortToast(MyApplication.getContext(),"图片上传失败请重新上传");
                        if (returntopictureurl != null) {
                            // A service error reports 3 for each failed file, so the listener
                            // can be called more than once.
                            returntopictureurl.urls(3);
                        }
                    }
                }
            });
        }
    }
    /**
     * The client here is built without a ClientConfiguration, so the timeouts and retry limits set
     * in upload do not apply.
     */
    public void downloud(String url){
         head = new HeadObjectRequest(testBucket,url);
        try {
            KeyId = MyAESUtil.Decrypt("ENCRYPTED_ACCESS_KEY_ID_PLACEHOLDER", "AES_KEY_PLACEHOLDER");
            KeySecret = MyAESUtil.Decrypt("ENCRYPTED_ACCESS_KEY_SECRET_PLACEHOLDER", "AES_KEY_PLACEHOLDER");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(KeyId, KeySecret);
        oss = new OSSClient(m_context.getApplicationContext(), endpoint, credentialProvider);
        fetchObjectHead();
    }
    private void fetchObjectHead() {
        oss.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
            @Override
            public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
         // The object size is cast to int and passed as the listener argument. For example, a
         // 2048-byte object produces urls(2048).
         final  int leng = (int) result.getMetadata().getContentLength();
                if (returntopictureurl != null) {
                    returntopictureurl.urls(leng);
                }
            }
            @Override
            public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
    /**
     * The object is read in 2048-byte chunks until end of stream, and the bytes are discarded.
     */
    public void down(String string){
        GetObjectRequest get = new GetObjectRequest(testBucket,string);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                byte[] buffer = new byte[2048];
                try {
                    // 读完下载的数据，内容不做处理
                    while (inputStream.read(buffer) != -1) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
    /**
     * The single int argument is a status code from uploads (1, 2 or 3) or a byte length from
     * downloud.
     */
    public interface Returntopictureurl {
        public void urls(int i);
    }
}
