package com.example.administrator.bangya.utils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.administrator.bangya.custom_field_layout.PlayMent;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkPlay;

/**
 * 金额输入：只允许数字和一个小数点，小数最多 digits 位；每次改动把金额写进 WorkPlay 并回调
 */
public class MoneyTextWatcher implements TextWatcher {

    private EditText editText;
    private int digits = 2;
    private PlayMent.Returninter returninter;
    private WorkPlay workPlay;
    private PlayMent playMent;

    public MoneyTextWatcher(EditText et) {
        editText = et;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public MoneyTextWatcher setDigits(int d) {
        digits = d;
        return this;
    }

    public void setReturninter(PlayMent.Returninter returninter, WorkPlay workPlay, PlayMent playMent) {
        this.returninter = returninter;
        this.workPlay = workPlay;
        this.playMent = playMent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // 小数位超出时截掉
        if (str.contains(".")) {
            if (str.length() - 1 - str.indexOf(".") > digits) {
                str = str.substring(0, str.indexOf(".") + digits + 1);
                editText.setText(str);
                editText.setSelection(str.length());
                return;
            }
        }
        // 以小数点开头时前面补 0
        if (str.startsWith(".")) {
            str = "0" + str;
            editText.setText(str);
            editText.setSelection(2);
            return;
        }
        // 以 0 开头时后面只能跟小数点
        if (str.startsWith("0") && str.length() > 1) {
            if (!str.substring(1, 2).equals(".")) {
                editText.setText(str.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (returninter == null) {
            return;
        }
        // The field's own text: a cut made in onTextChanged has replaced s by then.
        String money = editText.getText().toString();
        if (workPlay == null) {
            workPlay = new WorkPlay();
        }
        workPlay.money = money;
        returninter.ret(String.valueOf(editText.getTag()), money, workPlay);
        if (playMent != null && !money.equals("")) {
            playMent.setGone();
        }
    }
}
