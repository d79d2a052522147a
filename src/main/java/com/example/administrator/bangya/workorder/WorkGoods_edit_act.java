package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.JsonUtil;

/**
 * Batch edit of the selected goods rows of a ticket: the same form as FormSetings, built from the
 * "listmap" columns, plus the "confirm service" box, which is ticked when every selected row is
 * already confirmed by this user ("isqueren"). Submit returns the edited values as the JSON text
 * "frominfo".
 */
public class WorkGoods_edit_act extends FormSetings {
    private boolean isqueren;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isqueren = getIntent().getBooleanExtra("isqueren", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        checkBox = new CheckBox(this);
        checkBox.setText(MyApplication.getContext().getString(R.string.querenfuwu));
        checkBox.setChecked(isqueren);
        linearLayout.addView(checkBox);
    }

    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tijiao) {
            // Ticking confirms every row for this user; unticking rows that were all confirmed
            // by this user clears the confirmation. Otherwise the rows keep their confirmer.
            if (checkBox.isChecked()) {
                frominfo.put("sid", LoginMessage.getInstance().uid);
                frominfo.put("sname", LoginMessage.getInstance().real_name);
            } else if (isqueren) {
                frominfo.put("sid", "");
                frominfo.put("sname", "");
            }
            Intent intent = new Intent();
            intent.putExtra("frominfo", JsonUtil.objectToString(frominfo));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onViewClicked(view);
        }
    }
}
