// Stand-in for HMS's OnCompleteListener: told when a Task has finished.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
