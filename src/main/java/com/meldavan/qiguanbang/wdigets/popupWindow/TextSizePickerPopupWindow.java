/*
 * Lets the user pick one of four text sizes on a slide bar and stores the choice through
 * TextSizeHelper. Positions 0 to 3 map to the values 80, 100, 115 and 130. initSlideBar reads the
 * stored value to preset the bar, and onPositionSelected maps it back, so the two switches must
 * keep the same pairs.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.util.text.TextSizeHelper;
import com.meldavan.qiguanbang.wdigets.adapter.TextSizeSlideAdapter;

import so.orion.slidebar.GBSlideBar;
import so.orion.slidebar.GBSlideBarListener;

public class TextSizePickerPopupWindow extends BasePopupWindow {

    private GBSlideBar gbSlideBar;
    private View externalView;
    private TextSizeSlideAdapter mAdapter;

    public TextSizePickerPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popup_window_text_size_picker;
    }

    @Override
    protected void initComponent() {
        // One drawable per stop; the four entries must match the four positions the switches
        // handle.
        mAdapter = new TextSizeSlideAdapter(
                context.getResources(),
                new int[]{R.drawable.text_size_radion_btn_selector,
                        R.drawable.text_size_radion_btn_selector,
                        R.drawable.text_size_radion_btn_selector,
                        R.drawable.text_size_radion_btn_selector});
        mAdapter.setTextColor(new int[]{Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK});
    }

    @Override
    protected void initView() {

        externalView = windowView.findViewById(R.id.external_view);
        gbSlideBar = (GBSlideBar) windowView.findViewById(R.id.gb_slide_bar);

        gbSlideBar.setAdapter(mAdapter);

        // Must run after setAdapter, because it moves the bar to one of the adapter's stops.
        initSlideBar();

    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        setExternalViewCanDismiss(externalView);

        gbSlideBar.setOnGbSlideBarListener(new GBSlideBarListener() {

            @Override
            public void onPositionSelected(int position) {
                // For example, position 2 stores 115, and the next initSlideBar reads 115 back and
                // calls setPosition(2).
                switch (position) {
                    case 0:
                        TextSizeHelper.changeAndSaveTextSize(80);
                        break;
                    case 1:
                        TextSizeHelper.changeAndSaveTextSize(100);
                        break;
                    case 2:
                        TextSizeHelper.changeAndSaveTextSize(115);
                        break;
                    case 3:
                        TextSizeHelper.changeAndSaveTextSize(130);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void initSlideBar() {
        // A stored value other than the four listed leaves the bar at whatever position it starts
        // at.
        int textSize = TextSizeHelper.getTextSize();
        switch (textSize) {
            case 80:
                gbSlideBar.setPosition(0);
                break;
            case 100:
                gbSlideBar.setPosition(1);
                break;
            case 115:
                gbSlideBar.setPosition(2);
                break;
            case 130:
                gbSlideBar.setPosition(3);
                break;
            default:
                break;
        }
    }

}
