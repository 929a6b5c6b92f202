/*
 * Offers camera and album choices in a popup and forwards each tap to the registered
 * OnItemClickListener. The root view and the cancel button are passed to the base class's
 * setExternalViewCanDismiss. The camera and album taps only call the listener.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.meldavan.qiguanbang.R;

public class SelectImgChannelWindow extends BasePopupWindow {
    private Button cameraBtn;
    private Button albumBtn;
    private Button cancelBtn;
    private OnItemClickListener listener;

    public SelectImgChannelWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popup_window_select_img_channel;
    }

    @Override
    protected void initComponent() {
    }

    @Override
    protected void initView() {
        cameraBtn = (Button) windowView.findViewById(R.id.camera_btn);
        albumBtn = (Button) windowView.findViewById(R.id.album_btn);
        cancelBtn = (Button) windowView.findViewById(R.id.cancel_btn);
    }

    @Override
    protected void initData() {

        setExternalViewCanDismiss(windowView);
        setExternalViewCanDismiss(cancelBtn);

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener is optional; with none set, the tap does nothing.
                if (null != listener) {
                    listener.onCameraBtnClick();
                }
            }
        });

        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onAlbumBtnClick();
                }
            }
        });
    }

    @Override
    protected void initListener() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives one call for each camera or album button tap.
     */
    public interface OnItemClickListener {

        void onCameraBtnClick();

        void onAlbumBtnClick();
    }
}
