package com.example.administrator.bangya.im.activity;

/**
 * Shows the chat transcript linked from a ticket's history (extra chatUrl) in the chat's web page.
 */
public class WorkOrderChatActivity extends ChatUrlClickActivity {

    @Override
    protected String urlExtra() {
        return "chatUrl";
    }
}
