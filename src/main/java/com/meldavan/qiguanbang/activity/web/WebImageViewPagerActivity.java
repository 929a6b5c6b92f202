/*
 * Shows the given image URLs as swipeable pages, starting at the passed page index, with an
 * "n/total" label and one dot indicator per image. initView builds the adapter, moves the pager to
 * the start page, creates the indicators and then marks the start page itself. Later page changes
 * come through the page-change listener, which calls the same setPage. setPage indexes
 * indicatorViewList by page position, so the indicators must exist before it first runs. Image
 * clicks go to imageClickListener, which takes no action here.
 */
package com.meldavan.qiguanbang.activity.web;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.util.DpPxHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web_image_view_pager)
public class WebImageViewPagerActivity extends MerchantActivity {

    /**
     * Filled by AndroidAnnotations from the launching intent's extras.
     */
    @Extra
    protected String[] imageUrls;
    /**
     * Zero-based index of the page shown first.
     */
    @Extra
    protected int page;
    @ViewById(R.id.viewPager)
    protected WebImageViewPager viewPager;
    @ViewById(R.id.indicators)
    protected LinearLayout indicatorGroup;
    @ViewById(R.id.pageValue)
    protected TextView pageValue;
    protected WebImageViewAdapter adapter;
    /**
     * Holds one dot per URL in URL order, so entry i stands for page i; setPage relies on that
     * match.
     */
    private List<ImageView> indicatorViewList = new ArrayList<>();

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private WebImageViewAdapter.OnImageClickListener imageClickListener = new WebImageViewAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(String imageUrl) {
        }
    };


    @Override
    protected void initView() {
        adapter = new WebImageViewAdapter(this, imageUrls, imageClickListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(page);
        initIndicators();
        // The page listener is attached only on the next line, so the start page is marked by this
        // direct call.
        setPage(page);
        // Selections made from here on update the label and dots through onPageSelected.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.web_image_activity_title);
    }

    private void initIndicators() {
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView indicator = new ImageView(this);
            indicator.setImageResource(R.drawable.image_page_activity_indicator_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first dot gets no left margin and every later one gets 7dp, so dots sit evenly
            // spaced with no leading gap.
            if (i == 0) {

                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(DpPxHelper.dip2px(this, 7.0F), 0, 0, 0);
            }
            indicator.setLayoutParams(params);
            indicatorGroup.addView(indicator);
            indicatorViewList.add(indicator);
        }
    }

    protected void setPage(int page) {
        // The label is one-based: page 0 of 5 URLs shows "1/5".
        pageValue.setText((page + 1) + "/" + imageUrls.length);

        // Every dot is reset on each call, so exactly one dot shows as selected.
        for (int i = 0; i < imageUrls.length; i++) {
            if (i == page) {
                indicatorViewList.get(i).setImageResource(R.drawable.image_page_activity_indicator_selected);
            } else {
                indicatorViewList.get(i).setImageResource(R.drawable.image_page_activity_indicator_normal);
            }
        }
    }
}
