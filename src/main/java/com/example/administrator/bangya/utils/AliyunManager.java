/*
 * Uploads a local file to Alibaba Cloud OSS in the background and reports the outcome through an
 * UpdataImageGoback callback. sendFileHereToOss builds a put request whose object key is the
 * company id, a slash and the file name, and marks the object as a binary attachment. On success
 * it hands the callback a Workorder_Fileinfo holding that key and the local path.
 */
package com.example.administrator.bangya.utils;

import android.app.Activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.administrator.bangya.SignIn.UpdataImageGoback;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

import java.io.File;

/**
 * Description  : 阿里云的上传新文件
 */
public class AliyunManager {
    private Activity activity;
    /**
     * Optional. When null, both the success and the failure results are dropped without notice.
     */
    public UpdataImageGoback updataImageGoback;

    public void setUpdataImageGoback(UpdataImageGoback updataImageGoback) {
        this.updataImageGoback = updataImageGoback;
    }
    public  AliyunManager(Activity activity){
        this.activity=activity;
    }
    public void sendFileHereToOss(File fileh, final String filename) {
        final String path = fileh.getPath();
        OSS oss = OssManager.getInstance(activity).getOss();
        // Key example: company id 42 and file name a.jpg give 42/a.jpg in the bangwo8 bucket.
        PutObjectRequest put = new PutObjectRequest("bangwo8", LoginMessage.getInstance().companyid + "/" + filename,path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        // The attachment disposition makes browsers save the object under the given file name
        // instead of showing it inline.
        metadata.setHeader("Content-Disposition", "attachment;filename=" + filename);

        put.setMetadata(metadata);

        // Progress is not reported, because the callback body is empty.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // The call returns at once, and the result arrives later in one of the two callbacks
        // below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Workorder_Fileinfo fileinfo = new Workorder_Fileinfo();
                fileinfo.name = LoginMessage.getInstance().companyid+ "/" + filename;
                fileinfo.path = path;
                if (updataImageGoback != null) {
                    updataImageGoback.goImageUpdata(fileinfo);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (updataImageGoback != null) {
                    updataImageGoback.anImageUpdata();
                }
            }
        });
    }
}
