/*
 * Checks for updates through UmengUpdateAgent and prompts with this app's own dialogs in place of
 * the agent's popup. Each entry point follows the same order. It first configures the agent,
 * turning off auto popup and registering a download listener that installs the finished file. It
 * then sets a result listener and calls forceUpdate to run the check. manualUpdate reacts to every
 * status, while autoUpdate reacts only to status 0. Confirming a dialog starts
 * UmengUpdateAgent.startDownload, and the download listener set in initUmengUpdateAgent completes
 * the install.
 */
package com.meldavan.qiguanbang.action.update;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.MerchantUpdateInfo;
import com.meldavan.qiguanbang.wdigets.dialog.MerchantDialog;
import com.meldavan.qiguanbang.wdigets.dialog.SingleBtnDialog;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UmengUpdateActionImpl {

    public static void manualUpdate(final Context context, final MerchantUpdateInfo merchantUpdateInfo) {
        // Configuration runs before the check starts, so the popup is already off and the install
        // listener already registered when results and downloads arrive.
        initUmengUpdateAgent(context);
        // Registered before forceUpdate is called, so the result of that check reaches this
        // listener.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        parserUpdateInfo(context, updateInfo, merchantUpdateInfo);
                        break;
                    case 1: // has no update
                        // Codes 1 to 3 each show a different hint and no dialog.
                        Toast.makeText(context, context.getString(R.string.more_activity_check_version_newest_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(context, context.getString(R.string.more_activity_check_version_no_wifi_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(context, context.getString(R.string.more_activity_check_version_timeout_hint), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        //无论是新版本还是强制更新 自己做提示处理
                        parserUpdateInfo(context, updateInfo, merchantUpdateInfo);
                        break;
                }
            }
        });
        // Starts the check. Whether the prompt is forced is decided later from merchantUpdateInfo,
        // not by this call.
        UmengUpdateAgent.forceUpdate(context);
    }

    public static void autoUpdate(final Context context, final MerchantUpdateInfo merchantUpdateInfo) {
        initUmengUpdateAgent(context);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only code 0 prompts; no update, no wifi and timeout all stay silent for an
                // automatic check.
                switch (updateStatus) {
                    case 0: // has update
                        parserUpdateInfo(context, updateInfo, merchantUpdateInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        UmengUpdateAgent.forceUpdate(context);
    }

    private static void parserUpdateInfo(final Context context, final UpdateResponse updateInfo, final MerchantUpdateInfo merchantUpdateInfo) {
        // The forced or optional choice comes from the merchant info, not from the response.
        if (merchantUpdateInfo.isNeedForceUpdate()) {
            showForceUpdateDialog(context, updateInfo, merchantUpdateInfo);
        } else {
            showUpdateDialog(context, updateInfo, merchantUpdateInfo);
        }
    }

    /**
     * Optional prompt whose text comes from the merchant info. The update button starts the
     * download described by the response, and the cancel button has no listener here.
     */
    private static void showUpdateDialog(final Context context, final UpdateResponse updateInfo, final MerchantUpdateInfo mUpdateInfo) {
        final MerchantDialog dialog = new MerchantDialog.Builder(context)
            .setTitle(R.string.update_dialog_title)
            .setContent(mUpdateInfo.getContent())
            .setPositiveBtnTxt(R.string.update_dialog_update_btn)
            .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UmengUpdateAgent.startDownload(context, updateInfo);
                }
            })
            .setNegativeBtnTxt(R.string.update_dialog_cancel_btn)
            .create();
        dialog.show();
    }

    /**
     * Forced prompt with a single confirm button and no cancel button.
     */
    private static void showForceUpdateDialog(final Context context, final UpdateResponse updateInfo, final MerchantUpdateInfo mUpdateInfo) {
        final SingleBtnDialog dialog = new SingleBtnDialog.Builder(context)
            .setTitle(R.string.update_dialog_title)
            .setContent(mUpdateInfo.getContent())
            .setConfirmTxt(R.string.update_dialog_update_btn)
            .setCancelBtnVisibility(false)
            .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UmengUpdateAgent.startDownload(context, updateInfo);
                }
            })
            .setDialogDismissOnPositiveBtnClick(false)
            .create();
        // Back key and outside taps cannot dismiss the forced prompt.
        dialog.setCancelable(false);
        dialog.show();
    }


    private static void initUmengUpdateAgent(final Context context) {
        // Turns off the agent's own prompt, so only the dialogs in this class ask the user to
        // update.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        //初始化更新下载进度监听
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

            @Override
            public void OnDownloadStart() {

            }

            @Override
            public void OnDownloadUpdate(int progress) {

            }

            @Override
            public void OnDownloadEnd(int result, String file) {
                // install file when download finished
                if (result == 1) {
                    UmengUpdateAgent.startInstall(context, new File(file));
                }
            }
        });
    }


}
