package com.example.administrator.bangya.im.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.example.administrator.bangya.R;

/**
 * Asks the user what to do with a certificate that MemorizingTrustManager could not verify, and
 * hands the answer back to it.
 */
public class MemorizingActivity extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private int decisionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        decisionId = intent.getIntExtra(MemorizingTrustManager.DECISION_INTENT_ID, -1);
        String cert = intent.getStringExtra(MemorizingTrustManager.DECISION_INTENT_CERT);
        new AlertDialog.Builder(this)
                .setTitle(R.string.mtm_accept_cert)
                .setMessage(cert)
                .setPositiveButton(R.string.mtm_decision_always, this)
                .setNeutralButton(R.string.mtm_decision_once, this)
                .setNegativeButton(R.string.mtm_decision_abort, this)
                .setOnCancelListener(this)
                .create()
                .show();
    }

    private void sendDecision(int decision) {
        MemorizingTrustManager.interactResult(decisionId, decision);
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int btnId) {
        dialog.dismiss();
        int decision;
        switch (btnId) {
            case DialogInterface.BUTTON_POSITIVE:
                decision = MTMDecision.DECISION_ALWAYS;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                decision = MTMDecision.DECISION_ONCE;
                break;
            default:
                decision = MTMDecision.DECISION_ABORT;
        }
        sendDecision(decision);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        sendDecision(MTMDecision.DECISION_ABORT);
    }
}
