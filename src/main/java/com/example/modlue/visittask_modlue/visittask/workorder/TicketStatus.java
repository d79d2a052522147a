/*
 * A ticket id with a status flag; tid has accessors even though it is public.
 */
package com.example.modlue.visittask_modlue.visittask.workorder;

public class TicketStatus {
	public boolean status;
    public int tid;
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}   
}
