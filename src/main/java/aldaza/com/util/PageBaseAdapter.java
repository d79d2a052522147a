/*
 * ViewPager adapter over a fixed list of prebuilt views. The list passed in is kept, not copied;
 * each page's view is added to the container when instantiated, serves as its own key, and is
 * removed when destroyed.
 */
package aldaza.com.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageBaseAdapter  extends PagerAdapter {
	
	List<View> list = new ArrayList<View>();
	public PageBaseAdapter(List<View> list_){
		list = list_;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Keys are the views themselves, so an identity comparison is enough.
		return arg0 == arg1;
	}

	//删除页卡
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	//这个方法用来实例化页卡 初始化item
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

}
