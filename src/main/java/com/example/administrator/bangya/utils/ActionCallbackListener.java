package com.example.administrator.bangya.utils;

// 结果回调接口
public interface ActionCallbackListener<T> {
    // 若请求成功，调用此方法，并回调结果
    void onSuccess(T data);

    // 若请求出错，调用此方法，并回调异常
    void onFailure(String errorEvent, String message);
}
