// Stand-in for the youth Banner library: written for this project. An auto-advancing image carousel:
// a ViewPager built in code plus a row of indicator dots.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /**
     * The delay is fixed in this stub, while the library lets setDelayTime or its layout
     * attributes change it.
     */
    private static final long DELAY_MS = 3000;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface loader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageListener;
    private int style = 1;
    private int indicatorGravity = 6;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() < 2) return;
            // Going from the last page back to the first scrolls back across every page in this
            // stub, while the library pads its pager with extra pages so the loop keeps moving
            // forward.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            handler.postDelayed(this, DELAY_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoaderInterface loader) {
        this.loader = loader;
        return this;
    }

    /** 0 hides the indicator; any other style shows the dots. */
    public Banner setBannerStyle(int style) {
        // The library's number and title styles get the same dots in this stub, and no titles are
        // drawn.
        this.style = style;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images.clear();
        if (images != null) this.images.addAll(images);
        return this;
    }

    /** 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = listener;
        if (listener != null) pager.addOnPageChangeListener(listener);
        return this;
    }

    public Banner start() {
        stopAutoPlay();
        pages.clear();
        Context context = getContext();
        for (int i = 0; i < images.size(); i++) {
            View page = createPage(loader, context, images.get(i));
            final int position = i;
            page.setOnClickListener(v -> {
                if (bannerListener != null) bannerListener.OnBannerClick(position);
            });
            pages.add(page);
        }
        pager.setAdapter(new PagesAdapter(new ArrayList<>(pages)));
        int h = indicatorGravity == 5 ? Gravity.LEFT : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | h;
        dots.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        dots.setVisibility(style == 0 || pages.size() < 2 ? GONE : VISIBLE);
        dots.requestLayout();
        updateDots(0);
        if (isAttachedToWindow()) startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(advance);
        if (pages.size() > 1) handler.postDelayed(advance, DELAY_MS);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(advance);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!pages.isEmpty()) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unchecked")
    private static View createPage(ImageLoaderInterface loader, Context context, Object path) {
        if (loader == null) return new View(context);
        View view = loader.createImageView(context);
        loader.displayImage(context, path, view);
        return view;
    }

    private void updateDots(int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private static final class PagesAdapter extends PagerAdapter {
        private final List<View> views;

        PagesAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
