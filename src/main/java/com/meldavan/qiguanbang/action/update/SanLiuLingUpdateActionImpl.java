/*
 * Checks for a new version through the qihoo appstore UpdateManager, then prompts with this app's
 * own dialogs. autoUpdate and manualUpdate both go through checkUpdate and differ only in whether
 * toasts report "no new version" or "check failed". The library decides whether a newer version
 * exists, and the MerchantUpdateInfo decides whether the prompt is forced and supplies its text.
 * Confirming the prompt hands the library's AppInfo to UpdateManager.doUpdate.
 */
package com.meldavan.qiguanbang.action.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.meldavan.qiguanbang.BuildConfig;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.MerchantUpdateInfo;
import com.meldavan.qiguanbang.util.ToastHelper;
import com.meldavan.qiguanbang.wdigets.dialog.MerchantDialog;
import com.meldavan.qiguanbang.wdigets.dialog.SingleBtnDialog;

public class SanLiuLingUpdateActionImpl {


    /**
     * Silent check: the user sees something only when a new version exists.
     */
    public static void autoUpdate(final Context context, final MerchantUpdateInfo updateInfo) {
        checkUpdate(context, updateInfo, false);
    }

    /**
     * Manual check: the user also gets a toast when there is nothing to install or the check
     * fails.
     */
    public static void manualUpdate(final Context context, final MerchantUpdateInfo updateInfo) {
        checkUpdate(context, updateInfo, true);
    }

    /**
     * A manual check also tells the user when no newer version is found or the check failed.
     */
    private static void checkUpdate(final Context context, final MerchantUpdateInfo updateInfo, final boolean isManual) {
        //调试版设置当前环境为测试环境，发布版用正式环境
        UpdateManager.setTestMode(BuildConfig.DEBUG ? 1 : 0);
        // A prompt appears only when the check succeeds and the returned AppInfo reports a new
        // version; every other outcome stays silent unless the check is manual.
        UpdateManager.checkUpdate(context, new UpdateManager.CheckUpdateListener() {
            @Override
            public void onResult(boolean isSuccess, final Bundle result) {
                if (isSuccess) {
                    // The library's result Bundle carries the AppInfo as a Parcelable under the
                    // key "UpdateInfo".
                    final AppInfo appInfo = result.getParcelable(
                        "UpdateInfo");
                    if (appInfo.isNewVersion) {
                        // Precondition: context must be an Activity, or this cast throws a
                        // ClassCastException. The dialog is posted through runOnUiThread so it is
                        // built on the UI thread, whichever thread delivers onResult.
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Whether the prompt is forced comes from the merchant info, not
                                // from the library's AppInfo.
                                if (updateInfo.isNeedForceUpdate()) {
                                    showForceUpdateDialog(context, updateInfo, appInfo);
                                } else {
                                    showUpdateDialog(context, updateInfo, appInfo);
                                }
                            }
                        });

                    } else if (isManual) {
                        // The check succeeded but reported no newer version.
                        ToastHelper.show(R.string.more_activity_check_version_newest_hint);
                    }
                } else if (isManual) {
                    // Every failed check, whatever its cause, shows the timeout hint.
                    ToastHelper.show(R.string.more_activity_check_version_timeout_hint);
                }
            }
        });
    }


    /**
     * Optional prompt. The update button starts the download, and the cancel button has a label
     * but no listener here.
     */
    private static void showUpdateDialog(final Context context, final MerchantUpdateInfo updateInfo, final AppInfo appInfo) {
        final MerchantDialog dialog = new MerchantDialog.Builder(context)
            .setTitle(R.string.update_dialog_title)
            .setContent(updateInfo.getContent())
            .setPositiveBtnTxt(R.string.update_dialog_update_btn)
            .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doUpdate(context, appInfo);
                }
            })
            .setNegativeBtnTxt(R.string.update_dialog_cancel_btn)
            .create();
        dialog.show();
    }

    /**
     * Forced prompt with only a confirm button.
     */
    private static void showForceUpdateDialog(final Context context, final MerchantUpdateInfo updateInfo, final AppInfo appInfo) {
        final SingleBtnDialog dialog = new SingleBtnDialog.Builder(context)
            .setTitle(R.string.update_dialog_title)
            .setContent(updateInfo.getContent())
            .setConfirmTxt(R.string.update_dialog_update_btn)
            .setCancelBtnVisibility(false)
            .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doUpdate(context, appInfo);
                }
            })
            .setDialogDismissOnPositiveBtnClick(false)
            .create();
        // Back key and outside taps cannot dismiss the forced prompt.
        dialog.setCancelable(false);
        dialog.show();
    }


    private static void doUpdate(final Context context, AppInfo appInfo) {
        UpdateManager.doUpdate(context, appInfo, true, true, new UpdateManager.DownloadListener() {
            @Override
            public void onDownloadStart(final AppInfo appInfo) {
                // The only feedback during the download: it says the package is downloading and
                // that progress appears in the notification bar.
                ToastHelper.show("安装包下载中，可在通知栏中查看下载进度");
            }

            @Override
            public void onDownloadProgress(AppInfo info, long currentSize, long totalSize) {
            }

            // Completion is left empty, so this class starts no install step after the download.
            @Override
            public void onDownloadCompleted(AppInfo appInfo, boolean exists,
                                            Bundle data) {
            }
        });

    }
}
