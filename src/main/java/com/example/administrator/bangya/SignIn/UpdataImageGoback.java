/*
 * Interface with two callbacks: one receives a Workorder_Fileinfo, the other takes no arguments.
 */
package com.example.administrator.bangya.SignIn;

import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;

public interface UpdataImageGoback {
    public void goImageUpdata(Workorder_Fileinfo fileinfo);
    public void anImageUpdata();
}
