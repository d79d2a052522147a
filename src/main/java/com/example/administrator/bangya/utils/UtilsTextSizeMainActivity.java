/*
 * An activity that only inflates activity_utils_text_size_main as its content; it holds no state
 * or logic of its own.
 */
package com.example.administrator.bangya.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.R;

public class UtilsTextSizeMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utils_text_size_main);
    }
}
