package com.example.administrator.bangya.im.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.im.activity.Invitation;
import com.example.administrator.bangya.im.activity.TransferActivity;
import com.example.administrator.bangya.im.adapter.ToolBoxAdapter;
import com.example.administrator.bangya.im.bean.ToolBoxItem;
import com.example.administrator.bangya.im.callback.OnChatBoxShowListener;
import com.example.administrator.bangya.im.callback.OnFastTalkItemClickListener;
import com.example.administrator.bangya.im.callback.OnGifImageClickListener;
import com.example.administrator.bangya.im.callback.OnToolBoxItemClickListener;
import com.example.administrator.bangya.im.fragment.QuickreplyFragment;
import com.example.administrator.bangya.im.global.FilePath;
import com.example.administrator.bangya.im.imagepicker.ImagePicker;
import com.example.administrator.bangya.im.imagepicker.data.ImageBean;
import com.example.administrator.bangya.im.imagepicker.data.ImagePickType;
import com.example.administrator.bangya.im.imagepicker.utils.GlideImagePickerDisplayer;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.im.utils.FileUtil;
import com.example.administrator.bangya.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The input bar of the chat screen: text with a send button, press-and-hold voice recording,
 * and a box under it with the tools (pictures, camera, file, transfer, invite) or the quick
 * replies. What the agent sends goes to the InputChatListener (the chat screen).
 */
public class ChatInputFragment extends Fragment implements View.OnClickListener, OnToolBoxItemClickListener,
        OnFastTalkItemClickListener {

    public interface InputChatListener {
        void onSendMessage(String textMessage);

        void onSendVoiceMessage(float voiceDuration, String voicePath);

        void onPickPhotoMessage(String photoMessage);

        void onTakePhotoMessage(String takePhotoMessage);

        void onVideocallMessage(String sessionid, String callId);

        void onRecordVideoMessage(String videoImagePath, String videoPath);

        void onPickFileMessage(String pickFileMessage);
    }

    private static final int REQUEST_PICK_PHOTO = 201;
    private static final int REQUEST_CAMERA = 202;
    private static final int REQUEST_PICK_FILE = 203;
    private static final int REQUEST_RECORD_AUDIO = 204;
    private static final int MAX_PICK_PHOTO = 9;

    private InputChatListener inputChatListener;
    private OnChatBoxShowListener onChatBoxShowListener;
    private OnGifImageClickListener onGifImageClickListener;
    private String visitorJid;
    private int isFinish = 19;
    private int transferState = 134;
    private String invitation = "";
    private boolean enableTransfer = true;
    private boolean sendEnabled = true;

    private EditText inputEdit;
    private TextView sendButton;
    private TextView recordButton;
    private ImageView voiceButton;
    private ImageView quickButton;
    private ImageView moreButton;
    private View box;
    private RecyclerView toolBox;
    private View quickReplyContainer;
    private ToolBoxAdapter toolBoxAdapter;
    private final ArrayList<ToolBoxItem> toolBoxItems = new ArrayList<>();
    private QuickreplyFragment quickreplyFragment;
    private int keyboardHeight;

    private MediaRecorder mediaRecorder;
    private String recordPath;
    private long recordStartTime;

    public void setInputChatListener(InputChatListener inputChatListener) {
        this.inputChatListener = inputChatListener;
    }

    public void setOnChatBoxShowListener(OnChatBoxShowListener onChatBoxShowListener) {
        this.onChatBoxShowListener = onChatBoxShowListener;
    }

    public void setOnGifImageClickListener(OnGifImageClickListener onGifImageClickListener) {
        this.onGifImageClickListener = onGifImageClickListener;
    }

    public void setVisitorJid(String visitorJid) {
        this.visitorJid = visitorJid;
    }

    /**
     * 18 is an ended session: nothing can be sent.
     */
    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * 134 is no transfer going on; while one is, the transfer tool is off.
     */
    public void setTransferState(int transferState) {
        this.transferState = transferState;
        enableTransfer = transferState == 134;
    }

    public void setInviation(String invitation) {
        this.invitation = invitation == null ? "" : invitation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_input_fragment_layout, container, false);
        inputEdit = view.findViewById(R.id.chat_input_edit);
        sendButton = view.findViewById(R.id.chat_input_send);
        recordButton = view.findViewById(R.id.chat_input_record);
        voiceButton = view.findViewById(R.id.chat_input_voice);
        quickButton = view.findViewById(R.id.chat_input_quick);
        moreButton = view.findViewById(R.id.chat_input_more);
        box = view.findViewById(R.id.chat_input_box);
        toolBox = view.findViewById(R.id.chat_input_toolbox);
        quickReplyContainer = view.findViewById(R.id.chat_input_quick_container);

        sendButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        quickButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.toString().trim().length() > 0;
                sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
                moreButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
            }
        });
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRecordTouch(event);
            }
        });

        initToolBox();
        toolBox.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        toolBoxAdapter = new ToolBoxAdapter(toolBoxItems, getActivity());
        toolBoxAdapter.setOnToolBoxItemClickListener(this);
        toolBox.setAdapter(toolBoxAdapter);

        if (isFinish == 18) {
            sendEnabled = false;
        }
        setSendViewsEnabled(sendEnabled);
        return view;
    }

    private void initToolBox() {
        toolBoxItems.clear();
        addTool(android.R.drawable.ic_menu_gallery, MyApplication.getContext().getString(R.string.im_tool_picture));
        addTool(android.R.drawable.ic_menu_camera, MyApplication.getContext().getString(R.string.im_tool_camera));
        addTool(android.R.drawable.ic_menu_upload, MyApplication.getContext().getString(R.string.im_tool_file));
        // the tool's name is what ToolBoxAdapter checks to switch it off during a transfer
        addTool(android.R.drawable.ic_menu_share, "转接");
        addTool(android.R.drawable.ic_menu_add, MyApplication.getContext().getString(R.string.im_tool_invite));
    }

    private void addTool(int drawableId, String name) {
        ToolBoxItem item = new ToolBoxItem();
        item.setDrawableId(drawableId);
        item.setFunctionName(name);
        item.setEnableTransfer(enableTransfer && invitation.equals(""));
        toolBoxItems.add(item);
    }

    public void enableTransfer() {
        enableTransfer = true;
        updateTransferItem();
    }

    public void disableTransfer() {
        enableTransfer = false;
        updateTransferItem();
    }

    private void updateTransferItem() {
        for (ToolBoxItem item : toolBoxItems) {
            item.setEnableTransfer(enableTransfer && invitation.equals(""));
        }
        if (toolBoxAdapter != null) {
            toolBoxAdapter.notifyDataSetChanged();
        }
    }

    public void enableAllSend3() {
        sendEnabled = true;
        setSendViewsEnabled(true);
    }

    public void disableAllSend3() {
        sendEnabled = false;
        hideAll();
        setSendViewsEnabled(false);
    }

    private void setSendViewsEnabled(boolean enabled) {
        if (inputEdit == null) {
            return;
        }
        inputEdit.setEnabled(enabled);
        sendButton.setEnabled(enabled);
        recordButton.setEnabled(enabled);
        voiceButton.setEnabled(enabled);
        quickButton.setEnabled(enabled);
        moreButton.setEnabled(enabled);
        inputEdit.setHint(enabled ? "" : MyApplication.getContext().getString(R.string.huihuayijieshu));
    }

    public boolean isBoxShow() {
        return box != null && box.getVisibility() == View.VISIBLE;
    }

    public void hideAll() {
        if (box != null) {
            box.setVisibility(View.GONE);
        }
        hideKeyboard();
    }

    public void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    /**
     * The box takes the keyboard's height, so opening it in place of the keyboard keeps the list
     * where it was.
     */
    public void onKeyboardShow(int height) {
        keyboardHeight = height;
        if (box != null) {
            box.setVisibility(View.GONE);
        }
        if (onChatBoxShowListener != null) {
            onChatBoxShowListener.chatBoxShow();
        }
    }

    public void onKeyboardDismiss() {
        if (inputEdit != null) {
            inputEdit.clearFocus();
        }
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null || inputEdit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    private void showKeyboard() {
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    private void showBox(boolean showTools) {
        hideKeyboard();
        if (keyboardHeight > 0) {
            ViewGroup.LayoutParams params = box.getLayoutParams();
            params.height = keyboardHeight;
            box.setLayoutParams(params);
        }
        toolBox.setVisibility(showTools ? View.VISIBLE : View.GONE);
        quickReplyContainer.setVisibility(showTools ? View.GONE : View.VISIBLE);
        if (!showTools && quickreplyFragment == null) {
            quickreplyFragment = new QuickreplyFragment();
            quickreplyFragment.setListener(this);
            getChildFragmentManager().beginTransaction().replace(R.id.chat_input_quick_container, quickreplyFragment).commit();
        }
        box.setVisibility(View.VISIBLE);
        if (onChatBoxShowListener != null) {
            onChatBoxShowListener.chatBoxShow();
        }
    }

    @Override
    public void onClick(View v) {
        if (!sendEnabled) {
            return;
        }
        int id = v.getId();
        if (id == R.id.chat_input_send) {
            String text = inputEdit.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            if (inputChatListener != null) {
                inputChatListener.onSendMessage(text);
            }
            inputEdit.setText("");
        } else if (id == R.id.chat_input_voice) {
            boolean toVoice = recordButton.getVisibility() != View.VISIBLE;
            recordButton.setVisibility(toVoice ? View.VISIBLE : View.GONE);
            inputEdit.setVisibility(toVoice ? View.GONE : View.VISIBLE);
            box.setVisibility(View.GONE);
            if (toVoice) {
                hideKeyboard();
            } else {
                showKeyboard();
            }
        } else if (id == R.id.chat_input_more) {
            if (isBoxShow() && toolBox.getVisibility() == View.VISIBLE) {
                box.setVisibility(View.GONE);
            } else {
                showBox(true);
            }
        } else if (id == R.id.chat_input_quick) {
            if (isBoxShow() && quickReplyContainer.getVisibility() == View.VISIBLE) {
                box.setVisibility(View.GONE);
            } else {
                showBox(false);
            }
        } else if (id == R.id.chat_input_edit) {
            box.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToolBoxItemClick(int position) {
        if (!sendEnabled || position < 0 || position >= toolBoxItems.size()) {
            return;
        }
        Activity activity = getActivity();
        switch (position) {
            case 0: {
                new ImagePicker().pickType(ImagePickType.MULTI)
                        .maxNum(MAX_PICK_PHOTO)
                        .needCamera(false)
                        .displayer(new GlideImagePickerDisplayer())
                        .start(this, REQUEST_PICK_PHOTO);
                break;
            }
            case 1: {
                if (!hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    break;
                }
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("cameraVideoPath", "bangya/im/video");
                intent.putExtra("cameraImagePath", "bangya/im/image");
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            }
            case 2: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_PICK_FILE);
                break;
            }
            case 3: {
                if (!enableTransfer || !invitation.equals("")) {
                    break;
                }
                Intent intent = new Intent(activity, TransferActivity.class);
                intent.putExtra("currentReceiveVisitor", visitorJid);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            }
            case 4: {
                Intent intent = new Intent(activity, Invitation.class);
                intent.putExtra("currentReceiveVisitor", visitorJid);
                intent.putExtra("invitation", invitation);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (inputChatListener == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && data != null) {
            if (resultCode == 11) {
                String imagePath = data.getStringExtra("imagePath");
                if (imagePath != null) {
                    inputChatListener.onTakePhotoMessage(imagePath);
                }
            } else if (resultCode == 12) {
                String videoPath = data.getStringExtra("videoPath");
                if (videoPath != null) {
                    String videoImagePath = UiManager.getLocalVideoFirstFrameImagePath(videoPath);
                    if (videoImagePath != null) {
                        inputChatListener.onRecordVideoMessage(videoImagePath, videoPath);
                    }
                }
            }
        } else if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = FileUtil.getImagePathFromUriAfter19(getActivity(), data.getData());
            if (path != null && new File(path).exists()) {
                inputChatListener.onPickFileMessage(path);
            } else {
                Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.im_file_unreadable));
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            onPickPhotoResult(data);
        }
        box.setVisibility(View.GONE);
    }

    private void onPickPhotoResult(Intent data) {
        ArrayList<ImageBean> list = data.getParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA);
        if (list == null) {
            return;
        }
        for (ImageBean bean : list) {
            inputChatListener.onPickPhotoMessage(bean.getImagePath());
        }
    }

    private boolean hasPermissions(String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(getActivity(), missing.toArray(new String[0]), REQUEST_RECORD_AUDIO);
        return false;
    }

    private boolean onRecordTouch(MotionEvent event) {
        if (!sendEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hasPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startRecord();
                }
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord(event.getY() >= 0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                recordButton.setText(event.getY() < 0 ? R.string.im_record_cancel : R.string.im_record_release);
                return true;
        }
        return false;
    }

    private void startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FilePath.AUDIO_FILE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recordPath = new File(dir, "voice" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordStartTime = System.currentTimeMillis();
            recordButton.setText(R.string.im_record_release);
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * A recording under one second is dropped, as is one whose finger left the button.
     */
    private void stopRecord(boolean send) {
        recordButton.setText(R.string.im_record_hold);
        if (mediaRecorder == null) {
            return;
        }
        float duration = (System.currentTimeMillis() - recordStartTime) / 1000f;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (send && duration < 1) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.im_record_too_short));
            send = false;
        }
        if (send && inputChatListener != null) {
            inputChatListener.onSendVoiceMessage(duration, recordPath);
        } else {
            new File(recordPath).delete();
        }
    }

    @Override
    public void OnFastTalkItemClick(View view, int amount) {
    }

    @Override
    public void OnFastTalkItemClick2(String content) {
        inputEdit.setText(content);
        inputEdit.setSelection(inputEdit.getText().length());
        box.setVisibility(View.GONE);
        showKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
