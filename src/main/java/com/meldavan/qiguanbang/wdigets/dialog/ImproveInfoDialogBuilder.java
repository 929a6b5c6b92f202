/*
 * Shows an AlertDialog whose window content is replaced with a single-button layout, then hands
 * the window to initView. initView does nothing here, so a subclass can fill in the views. The
 * three constructors differ in the host they take and in which of the stored values they keep,
 * such as a request code or two click listeners.
 */
package com.meldavan.qiguanbang.wdigets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

public class ImproveInfoDialogBuilder {

    private Activity activity;
    private Fragment fragment;
    private AlertDialog dialog;
    private int requestCode;

    private ImageView cancelBtn;
    private LinearLayout infoGroup;
    private ImageView infoSelectedImg;
    private TextView infoTxt;
    private LinearLayout phoneGroup;
    private ImageView phoneSelectedImg;
    private TextView phoneTxt;

    private boolean isPhoneBinding;
    private boolean isInfoImproved;
    private View.OnClickListener bindingListener;
    private View.OnClickListener improvedListener;

    /**
     * The fragment must already be attached, since its activity is captured now and later used by
     * show() to build the dialog.
     */
    public ImproveInfoDialogBuilder(Fragment fragment, boolean isPhoneBinding, boolean isInfoImproved) {
        activity = fragment.getActivity();
        this.isPhoneBinding = isPhoneBinding;
        this.isInfoImproved = isInfoImproved;
        this.fragment = fragment;
    }

    public ImproveInfoDialogBuilder(Activity activity, boolean isPhoneBinding, boolean isInfoImproved, int requestCode) {
        this.activity = activity;
        this.isPhoneBinding = isPhoneBinding;
        this.isInfoImproved = isInfoImproved;
        this.requestCode = requestCode;
    }

    public ImproveInfoDialogBuilder(android.app.Fragment fragment, boolean isPhoneBinding, boolean isInfoImproved, View.OnClickListener bindingListener, View.OnClickListener improvedListener) {
        activity = fragment.getActivity();
        this.isPhoneBinding = isPhoneBinding;
        this.isInfoImproved = isInfoImproved;
        this.bindingListener = bindingListener;
        this.improvedListener = improvedListener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();

        // The content view is set only after show(), because AlertDialog installs its own layout
        // when it is first shown and would replace one set earlier.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_single_btn);

        initView(window);
    }

    protected void initView(Window window) {
    }

    public interface ImproveInfoDialogBtnClickListener {
        void onClick();
    }
}
