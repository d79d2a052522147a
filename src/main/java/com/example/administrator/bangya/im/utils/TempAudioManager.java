/*
 * Records briefly from the microphone into an AMR file under external storage, then resets the
 * recorder at once. A lazily created singleton holds one MediaRecorder that is reused on every
 * call; the Context argument is accepted but not used by the shown code. prepareRecord configures
 * the recorder, starts it and, in every case, returns it to its initial state.
 */
package com.example.administrator.bangya.im.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import com.example.administrator.bangya.im.global.FilePath;

import java.io.File;
import java.io.IOException;

public class TempAudioManager {
    private MediaRecorder mediaRecorder;
    private static TempAudioManager audioManager;

    private TempAudioManager(Context context) {
        mediaRecorder = new MediaRecorder();
    }

    public static TempAudioManager getInstance(Context context) {
        if (audioManager == null) {
            audioManager = new TempAudioManager(context);
        }
        return audioManager;
    }

    public void prepareRecord() {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + FilePath.AUDIO_FILE_PATH;
        File parent = new File(filePath);
        if (!parent.exists()) {
            // The result of mkdirs is not checked; if the directory cannot be created, prepare
            // fails with an IOException that the catch below handles.
            parent.mkdirs();
        }
        //创建文件
        File file = new File(parent + "/testforfirstuse.amr");
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        //设置麦克风
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出文件的格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // Audio source, output format and encoder are set in the order MediaRecorder requires:
        // source, then format, then encoder.
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //准备好
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Runs whether start succeeded or not. It stops any recording immediately and returns
            // the recorder to its idle state, so the same instance can be configured again on the
            // next call.
            mediaRecorder.reset();
        }

    }
}
