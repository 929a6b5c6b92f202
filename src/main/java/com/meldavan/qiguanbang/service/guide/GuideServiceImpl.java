/*
 * Builds the pages and page indicators of a first-run guide and ends the guide. getViewList turns
 * every image but the last into a plain cropped page and puts the last one on an inflated layout
 * with two buttons. getIndicatorList makes one dot per image, so both lists have the same length.
 * Either button opens the main screen and then calls setGuideFinish, which closes the hosting
 * screen and stores that the guide is done.
 */
package com.meldavan.qiguanbang.service.guide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selvovex.android.widget.fancybuttons.FancyButton;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.common.Config_;

import java.util.ArrayList;
import java.util.List;

public class GuideServiceImpl {

    private Context context;
    private Config_ config;
    /**
     * Array order sets page order; the last id is kept for the button page.
     */
    private int[] imageIdArray =
            {R.drawable.guide_1_img, R.drawable.guide_2_img, R.drawable.guide_3_img};
    private List<View> viewList;

    public GuideServiceImpl(Context context, Config_ config) {
        this.context = context;
        this.config = config;
    }


    public List<View> getViewList() {
        viewList = new ArrayList<View>();
        // Stops one short of the end: with three ids this adds two plain pages, and the third
        // comes from initLastGuideView, giving three pages in all.
        for (int i = 0; i < imageIdArray.length - 1; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageIdArray[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }

        View guideLastView = initLastGuideView();
        viewList.add(guideLastView);
        return viewList;

    }

    public View initLastGuideView() {
        // Inflated with no parent, so the view is only attached once the caller adds it to a
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_guide_last,null);
        ImageView guideImg = (ImageView) view.findViewById(R.id.guide_img);
        FancyButton closeBtn = (FancyButton) view.findViewById(R.id.close_btn);
        FancyButton loginBtn = (FancyButton) view.findViewById(R.id.login_btn);
        guideImg.setBackgroundResource(imageIdArray[imageIdArray.length - 1]);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity_.intent(context)
                        .start();
                setGuideFinish();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the login path starts the main screen with the guide request code; the
                // close path starts it without one.
                MainActivity_.intent(context).requestCode(MainActivity.REQUEST_CODE_GUIDE).start();
                setGuideFinish();
            }
        });
        return  view;
    }

    public void setGuideFinish(){
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity)context;
        activity.finish();
        config.edit().isFirstGuideFinished().put(true).apply();
    }


    public List<ImageView> getIndicatorList() {
        List<ImageView> indicatorList = new ArrayList<>();
        for (int i = 0; i < imageIdArray.length; i++) {
            ImageView imageView = new ImageView(context);
            // Only the first dot starts selected, matching the first page.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.guide_page_indicator_selected_bg);
            } else {
                imageView.setBackgroundResource(R.drawable.guide_page_indicator_normal_bg);
            }
            indicatorList.add(imageView);
        }

        return indicatorList;

    }
}
