/*
 * Shows a three-page gesture guide in a portrait-only, swipeable pager. A close icon ends the
 * screen, and a text button steps through the pages and ends it on the last one. The field count
 * holds the index of the page on screen. Both the button taps and the page-change listener write
 * count, so swiping and tapping stay in step, and the label switches to the finish text on the
 * last page.
 */
package aldaza.com;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import aldaza.com.util.PageBaseAdapter;
import com.example.administrator.bangya.utils.StatusBarUtil;
import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.List;

public class Gesture_Instruction extends AppCompatActivity {
    private LayoutInflater m_inflater;
    private ViewPager viewPager;  //对应的viewPager
    private List<View> pageItem = new ArrayList<View>();
    /**
     * Index of the page on screen, from 0 to 2; it starts at 0, which matches the pager's first
     * page.
     */
    int count;
    private TextView textview;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        StatusBarUtil.transparencyBar(this);
        m_inflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_gesture__instruction);

        viewPager = (ViewPager) this.findViewById(R.id.gesture_viewpager);
        textview=(TextView)findViewById(R.id.textview);
        close=(ImageView)findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the third page (index 2) a tap closes the screen instead of advancing.
                if (count==2) {
                    finish();

                }
                else {
                    count++;
                    // The pager jumps without a scroll animation; for example, with count 1 a tap
                    // moves to index 2 and changes the label to the finish text.
                    viewPager.setCurrentItem(count, false);
                    if (count == 2) {
                        textview.setText("完成");
                    }
                }
            }
        });
        // The pages are added in loop order, so the order of this list is the order the pages are
        // shown.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                pageItem.add(m_inflater.inflate(R.layout.gesture_page1, null));
            } else if (i == 1) {
                pageItem.add(m_inflater.inflate(R.layout.gesture_page2, null));
            } else if (i == 2){
                pageItem.add(m_inflater.inflate(R.layout.gesture_page3, null));
            }
        }
        viewPager.setAdapter(new PageBaseAdapter(pageItem));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping keeps count in sync, so the next tap advances from the page actually
                // shown; swiping back off the last page restores the next-page label.
                count = i;
                if (count != 2) {
                    textview.setText("下一页");
                }
                else textview.setText("完成");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
