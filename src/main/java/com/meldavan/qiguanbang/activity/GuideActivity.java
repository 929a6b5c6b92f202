/*
 * Shows a swipeable series of guide pages with a row of indicator images beneath them that follows
 * the current page. onCreate gets the page views and the indicator images from GuideServiceImpl
 * and wraps the pages in a GuideAdapter. initView then attaches that adapter and places the
 * indicators, and initListener recolours them whenever the page changes. The two lists are read by
 * the same index, so the indicator at position i stands for page i.
 */
package com.meldavan.qiguanbang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvovex.android.widget.swipebackhelper.SwipeBackHelper;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.service.guide.GuideServiceImpl;
import com.meldavan.qiguanbang.util.DpPxHelper;
import com.meldavan.qiguanbang.wdigets.adapter.GuideAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends MerchantActivity {
    @ViewById(R.id.guide_view_pager)
    protected ViewPager guideViewPager;

    @ViewById(R.id.indicators_ll)
    protected LinearLayout indicatorsLl;

    protected GuideServiceImpl guideService;

    protected List<View> viewList;

    protected List<ImageView> indicatorList;

    protected GuideAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back closing is disabled for this screen, which leaves horizontal swipes to the
        // pager.
        setNeedWeakUpAddGold(false);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        guideService = new GuideServiceImpl(this, config);
        viewList = guideService.getViewList();
        indicatorList = guideService.getIndicatorList();
        adapter = new GuideAdapter(viewList);
    }

    @Override
    protected void initView() {
        guideViewPager.setAdapter(adapter);
        for (int i = 0; i < indicatorList.size(); i++) {
            // Each indicator is a square 10 dp wide, converted to pixels for this screen, while
            // its 15 left and right margins are set in raw pixels.
            int btnW = DpPxHelper.dip2px(this, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(btnW, btnW));
            layoutParams.leftMargin = 15;
            layoutParams.rightMargin = 15;
            indicatorsLl.addView(indicatorList.get(i), layoutParams);
        }
        // Page 0 is selected explicitly, but indicator backgrounds change only in onPageSelected,
        // so the dots start with whatever backgrounds GuideServiceImpl gave them.
        guideViewPager.setCurrentItem(0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every indicator is repainted on each selection. With three pages and position 1,
                // the middle dot gets the selected drawable and the other two get the normal one.
                for (int i = 0; i < indicatorList.size(); i++) {
                    if (i == position) {
                        indicatorList.get(i).setBackgroundResource(R.drawable.guide_page_indicator_selected_bg);
                    } else {
                        indicatorList.get(i).setBackgroundResource(R.drawable.guide_page_indicator_normal_bg);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
