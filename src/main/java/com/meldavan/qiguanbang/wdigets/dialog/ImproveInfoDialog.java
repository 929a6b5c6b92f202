package com.meldavan.qiguanbang.wdigets.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.meldavan.qiguanbang.activity.member.MyInfoActivity_;

/**
 * Asks the member to complete the profile; the button opens the profile screen.
 */
public class ImproveInfoDialog {

    public static SingleBtnDialog buildDialog(final Context context) {
        SingleBtnDialog dialog = new SingleBtnDialog.Builder(context)
                .setTitle("完善资料")
                .setContent("请先完善您的个人资料，再与其他会员交流")
                .setConfirmTxt("去完善")
                .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyInfoActivity_.intent(context).start();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
