// Stand-in for the XMarqueeView library: written for this project. A ViewFlipper that slides its
// items upwards every 3 seconds.
package com.stx.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class XMarqueeView extends ViewFlipper {
    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_MS = 500;

    public XMarqueeView(Context context) {
        super(context);
    }

    /**
     * Custom layout attributes are not read in this stub, so the flip interval and animation
     * length stay fixed, while the library takes them from its attributes.
     */
    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(XMarqueeViewAdapter adapter) {
        stopFlipping();
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View view = adapter.onCreateView(this);
            adapter.onBindView(this, view, i);
            addView(view);
        }
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setFlipInterval(INTERVAL_MS);
        if (adapter.getItemCount() > 1) startFlipping();
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_MS);
        return anim;
    }
}
