package com.example.administrator.bangya.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.StatusBarUtil;

/**
 * 引导页（关于页打开），看完或跳过后关闭。首次启动的 SplashActivity 用同样的页面。
 */
public class Welcome extends AppCompatActivity implements View.OnClickListener {
    private static final String[] PAGES = {
            "工单\n\n随时随地创建、处理和跟踪工单",
            "在线客服\n\n手机上接待访客，转接与邀请同事",
            "外勤\n\n签到、上门服务和备件管理"
    };
    private View start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_guide);
        ActivityColleror.addActivitymain(this);
        ViewPager pager = findViewById(R.id.guide_pager);
        start = findViewById(R.id.guide_start);
        start.setOnClickListener(this);
        findViewById(R.id.guide_skip).setOnClickListener(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(Welcome.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(18);
                page.setTextColor(Color.parseColor("#101F2C"));
                page.setText(PAGES[position]);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        onGuideEnd();
    }

    /**
     * 看完引导
     */
    protected void onGuideEnd() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
