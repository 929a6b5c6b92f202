package com.meldavan.qiguanbang.wdigets.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.meldavan.qiguanbang.activity.member.edit.EditMerchantInfoActivity_;

/**
 * Asks the member to complete the profile; the button opens the merchant-info form, which
 * posts "SEND_MSG" after a submit.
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
                        EditMerchantInfoActivity_.intent(context).requestCode(0x1A).start();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
