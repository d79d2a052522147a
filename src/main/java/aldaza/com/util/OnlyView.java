package aldaza.com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * A container that shows only one of its children at a time; the others are gone.
 */
public class OnlyView extends FrameLayout {

    public OnlyView(Context context) {
        super(context);
    }

    public OnlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the given child and hides every other child.
     */
    public void setChildView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same as setChildView, with the shown child growing and fading in.
     */
    public void setChildViewWithAnimal(View view) {
        setChildView(view);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(200);
        view.startAnimation(set);
    }
}
