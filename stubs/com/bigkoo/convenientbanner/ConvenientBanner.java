// Stand-in for the bigkoo ConvenientBanner library's banner: a support ViewPager of holder-made
// pages, a row of indicator dots below it, and auto-turning through a Handler.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class ConvenientBanner extends RelativeLayout {

    public enum Transformer {
        DepthPageTransformer
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorGroup;
    private CBPageAdapter adapter;
    private int[] indicatorIds;
    private final Handler handler = new Handler();
    private long turningTime;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(indicatorGroup, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator<?> holderCreator, List<?> data) {
        adapter = new CBPageAdapter(holderCreator, data);
        viewPager.setAdapter(adapter);
        buildIndicator();
        return this;
    }

    /** Two drawables: a page's dot, and the current page's dot. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        indicatorIds = pageIndicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1 || position > 1) {
                    page.setAlpha(0);
                } else if (position <= 0) {
                    page.setAlpha(1);
                    page.setTranslationX(0);
                    page.setScaleX(1);
                    page.setScaleY(1);
                } else {
                    // The page to the right fades and shrinks behind the one sliding over it.
                    float scale = 0.75f + 0.25f * (1 - position);
                    page.setAlpha(1 - position);
                    page.setTranslationX(page.getWidth() * -position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            }
        });
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        turningTime = autoTurningTime;
        turning = true;
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, turningTime);
        return this;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        buildIndicator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, turningTime);
        }
    }

    // Turning pauses while the banner is off the window; startTurning's choice is kept.
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicatorGroup.removeAllViews();
        if (indicatorIds == null || adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            indicatorGroup.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorIds == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
            ((ImageView) indicatorGroup.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
