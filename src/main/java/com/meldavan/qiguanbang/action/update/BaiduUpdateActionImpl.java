/*
 * Runs update checks through BDAutoUpdateSDK. Both public entry points hand the whole check to
 * uiUpdateAction with an empty completion callback and do not read the MerchantUpdateInfo
 * argument. The private helpers form a separate flow. One dialog shows the merchant content,
 * optional or forced according to the helper, and its update button calls doUpdate. doUpdate
 * downloads the package described by the SDK's AppUpdateInfo and installs it when the download
 * completes.
 */
package com.meldavan.qiguanbang.action.update;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.MerchantUpdateInfo;
import com.meldavan.qiguanbang.wdigets.dialog.MerchantDialog;
import com.meldavan.qiguanbang.wdigets.dialog.SingleBtnDialog;

public class BaiduUpdateActionImpl {


    /**
     * The check and any prompt come from BDAutoUpdateSDK.uiUpdateAction, and onCheckComplete does
     * nothing, so merchantUpdateInfo has no effect here.
     */
    public static void autoUpdate(final Context context, final MerchantUpdateInfo merchantUpdateInfo) {
        BDAutoUpdateSDK.uiUpdateAction(context, new UICheckUpdateCallback() {
            @Override
            public void onCheckComplete() {
            }
        });
    }


    /**
     * Makes the same call as autoUpdate, so a manual check gets no feedback from this class beyond
     * what the SDK itself shows.
     */
    public static void manualUpdate(final Context context, final MerchantUpdateInfo merchantUpdateInfo) {
        BDAutoUpdateSDK.uiUpdateAction(context, new UICheckUpdateCallback() {
            @Override
            public void onCheckComplete() {
            }
        });
    }


    /**
     * Optional prompt whose text comes from the merchant info, not from the SDK's AppUpdateInfo.
     * The update button starts the download, and the cancel button has only a label, with no
     * listener attached here.
     */
    private static void showUpdateDialog(final Context context, final MerchantUpdateInfo merchantUpdateInfo, final AppUpdateInfo baiduUpdateInfo) {
        final MerchantDialog dialog = new MerchantDialog.Builder(context)
            .setTitle(R.string.update_dialog_title)
            .setContent(merchantUpdateInfo.getContent())
            .setPositiveBtnTxt(R.string.update_dialog_update_btn)
            .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doUpdate(context, baiduUpdateInfo);
                }
            })
            .setNegativeBtnTxt(R.string.update_dialog_cancel_btn)
            .create();
        dialog.show();
    }

    /**
     * Forced prompt with a single confirm button and no cancel button.
     */
    private static void showForceUpdateDialog(final Context context, final MerchantUpdateInfo merchantUpdateInfo, final AppUpdateInfo baiduUpdateInfo) {
        final SingleBtnDialog dialog = new SingleBtnDialog.Builder(context)
            .setTitle(R.string.update_dialog_title)
            .setContent(merchantUpdateInfo.getContent())
            .setConfirmTxt(R.string.update_dialog_update_btn)
            .setCancelBtnVisibility(false)
            .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doUpdate(context, baiduUpdateInfo);
                }
            })
            .setDialogDismissOnPositiveBtnClick(false)
            .create();
        // Stops the back key and outside taps from dismissing the forced prompt.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Only onDownloadComplete acts. Start, progress, failure and stop are empty, so a failed or
     * stopped download gives the user no message.
     */
    private static void doUpdate(final Context context, AppUpdateInfo baiduUpdateInfo) {
        BDAutoUpdateSDK.cpUpdateDownload(context, baiduUpdateInfo, new CPUpdateDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPercent(int percent, long rcvLen, long fileSize) {
            }

            @Override
            public void onDownloadComplete(String apkPath) {
                // Installs the file from the path the SDK reports for the finished download.
                BDAutoUpdateSDK.cpUpdateInstall(context, apkPath);
            }

            @Override
            public void onFail(Throwable throwable, String response) {

            }

            @Override
            public void onStop() {

            }
        });
    }
}
