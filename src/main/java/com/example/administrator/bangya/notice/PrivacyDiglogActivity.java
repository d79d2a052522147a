/*
 * Shows a privacy prompt whose body mixes plain text with two tappable links, each opening a web
 * page through an ACTION_VIEW intent. ButterKnife fills the text views after the layout is set,
 * and both buttons lead into onViewClicked. Declining just closes the screen, while accepting
 * stores a boolean flag and returns RESULT_OK to the caller.
 */
package com.example.administrator.bangya.notice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.StatusBarUtil;

public class PrivacyDiglogActivity extends AppCompatActivity {
    TextView title;
    TextView content;
    TextView button1;
    TextView button2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_privacy_diglog);
        ActivityColleror.addActivitymain(this);
        // Must follow setContentView, because binding looks the four views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // A tap outside the window does not close it, so the user has to pick one of the two
        // buttons.
        setFinishOnTouchOutside(false);

        SpannableString ss1 = new SpannableString(getString(R.string.bangwofuwu));
        // The span runs from 0 to the string's length, so the whole bangwofuwu text is one link.
        ss1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.helpdesk.example/clause.php"));
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link look first, and the two lines after it replace
                // its colour and remove its underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3c9efa"));    //设置文字颜色
                ds.setUnderlineText(false);      //不显示下划线
            }
        }, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss2 = new SpannableString(getString(R.string.yinsizhengce));
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.helpdesk.example/page/privacy/index.html"));
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3c9efa"));    //设置文字颜色
                ds.setUnderlineText(false);      //不显示下划线
            }
        }, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appended spans keep their click handlers, so content reads xieyineirong, link ss1, he,
        // link ss2, liaojie in that order.
        content.append(getString(R.string.xieyineirong));
        content.append(ss1);
        content.append(getString(R.string.he));
        content.append(ss2);
        content.append(getString(R.string.liaojie));
        // Without LinkMovementMethod the TextView would draw the spans but never pass taps to
        // their onClick.
        content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button1:
                // No result is set, so the caller receives RESULT_CANCELED and the flag stays
                // unwritten.
                finish();
                break;
            case R.id.button2:
                SharedPreferences.Editor editor = getSharedPreferences("Privacypolicy", MODE_PRIVATE).edit();
                editor.putBoolean("isok", true);
                // commit writes synchronously, so isok is stored in Privacypolicy before finish
                // runs.
                editor.commit();
                Intent intent2 = new Intent();
                setResult(RESULT_OK, intent2);
                finish();
                break;
        }
    }
}
