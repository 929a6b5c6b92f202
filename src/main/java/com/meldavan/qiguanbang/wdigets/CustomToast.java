package com.meldavan.qiguanbang.wdigets;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.meldavan.qiguanbang.util.DpPxHelper;

/**
 * The app's toasts. makeText gives a plain toast; makeAnimToast a dark rounded one in the middle
 * of the screen that fades in.
 */
public class CustomToast {

    public static Toast makeText(Context context, String msg, int duration) {
        return Toast.makeText(context, msg, duration);
    }

    public static Toast makeText(Context context, int msgRes, int duration) {
        return makeText(context, context.getString(msgRes), duration);
    }

    public static Toast makeAnimToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        TextView view = new TextView(context);
        int padding = DpPxHelper.dip2px(context, 12);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setBackgroundColor(0xCC333333);
        view.setTextColor(0xFFFFFFFF);
        view.setText(msg);
        // Starts on the view's first frame, i.e. when the toast appears.
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast makeAnimToast(Context context, int msgRes, int duration) {
        return makeAnimToast(context, context.getString(msgRes), duration);
    }
}
