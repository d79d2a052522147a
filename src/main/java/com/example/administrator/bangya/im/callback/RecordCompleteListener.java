package com.example.administrator.bangya.im.callback;

import android.media.MediaPlayer;

import com.example.administrator.bangya.im.bean.ChatActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the playing state of one audio message: when its sound finishes, the chat screen is told
 * (event 2) to show that message as stopped.
 */
public class RecordCompleteListener implements MediaPlayer.OnCompletionListener {

    private long messageTime;

    public RecordCompleteListener(long messageTime) {
        this.messageTime = messageTime;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ChatActivityEvent event = new ChatActivityEvent();
        event.setEventType(ChatActivityEvent.UPDATE_RECORD_PLAY_STATE);
        event.setMessageTime(messageTime);
        EventBus.getDefault().post(event);
    }
}
