package com.meldavan.qiguanbang.wdigets.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.meldavan.qiguanbang.util.DpPxHelper;

/**
 * Toast telling the member that gold was added: type 1 for the one-time register reward, 0 for the
 * daily login reward. msg is the server's message, e.g. the amount added.
 */
public class GoldAdditionToast {

    public static Toast makeGoldAdditionToast(Context context, String msg, int type) {
        String text = (type == 1 ? "注册奖励" : "每日登录奖励") + "\n" + msg;
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        TextView view = new TextView(context);
        int padding = DpPxHelper.dip2px(context, 16);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xDD333333);
        view.setTextColor(0xFFFFC107);
        view.setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
