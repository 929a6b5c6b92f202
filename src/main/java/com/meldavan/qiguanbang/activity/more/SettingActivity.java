/*
 * Settings screen that toggles push notifications, shows and clears cached data, checks for
 * updates, and links to the store page, the about and feedback screens and a phone call. The
 * displayed cache size is computed by getCacheSize from two folders, the fixed external-storage
 * folder and the image loader's disk cache, while clearCache also empties the app's cache
 * directory and the WebView databases and folders. After clearing, the size label is recomputed
 * from the same two folders.
 */
package com.meldavan.qiguanbang.activity.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.update.AutoUpdateActionImpl;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.util.TelHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends MerchantActivity {

    @ViewById(R.id.push_btn)
    protected ToggleButton pushBtn;

    @ViewById(R.id.cache_size_tv)
    protected TextView cacheSizeTv;

    private AutoUpdateActionImpl autoUpdateAction;

    private File merchantCacheFile;
    private File imageLoaderCacheFile;

    private static final String APP_CACHE_DIRNAME = "/webcache";
    /**
     * Built once when the class loads, from the external storage root.
     */
    private static String merchantCacheFileFolder = Environment
            .getExternalStorageDirectory() + "/Android/com/selvovex/android/cache";

    private PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        merchantCacheFile = new File(merchantCacheFileFolder);
        // Fetched once in onCreate and used only for measuring the cache size.
        imageLoaderCacheFile = ImageLoader.getInstance().getDiskCache().getDirectory();
        mPushAgent = PushAgent.getInstance(this);

        autoUpdateAction = new AutoUpdateActionImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // Shows the push agent's current state rather than the stored isPushEnable preference.
        pushBtn.setChecked(mPushAgent.isEnabled());
    }

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText(R.string.setting_activity_title);
        cacheSizeTv.setText(getCacheSize() + "M");
    }

    @Click({R.id.clear_cache_group})
    protected void onClearCacheGroupClick() {

        clearCache();
        makeToast(R.string.more_activity_clear_cache_succeed_hint);
        //刷新缓存大小
        cacheSizeTv.setText(getCacheSize() + "M");

    }

    @Click(R.id.push_btn)
    protected void onPushBtnClick() {
        // By the time the click handler runs the toggle has already flipped, so isChecked is the
        // state the user asked for; the choice is also stored in the isPushEnable preference.
        if (pushBtn.isChecked()) {
            mPushAgent.enable();
            makeToast("已开启推送通知");

            config.edit().isPushEnable().put(true).apply();
        } else {
            mPushAgent.disable();
            makeToast("已关闭推送通知");

            config.edit().isPushEnable().put(false).apply();
        }
    }

    @Click(R.id.check_version_group)
    protected void onCheckVersionGroup() {
        MobclickAgent.onEvent(this, "more_update_click");

        setUmengUpdate();
    }

    @Click(R.id.score_support_group)
    protected void openAppStore() {
        MobclickAgent.onEvent(this, "more_support_click");

        // The market: link needs a store app to handle it; without one startActivity throws
        // ActivityNotFoundException and the web page is opened instead.
        try {
            Uri uri = Uri.parse("market://details?id=com.meldavan.qiguanbang");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    uri);
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.meldavan.qiguanbang");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.about_developer_group)
    protected void onAboutDeveloperGroup() {
        MobclickAgent.onEvent(this, "more_about_click");

        AboutUsActivity_.intent(this).start();
    }

    @Click(R.id.feedback_group)
    protected void onFeedbackGroup() {
        MobclickAgent.onEvent(this, "more_recomm_click");

        FeedbackActivity_.intent(this).start();
    }

    @Click(R.id.tel_btn)
    protected void onTelGroup() {
        TelHelper.call(this);
    }

    protected void clearCache() {
        // Only the folder's direct entries are deleted, and a subfolder goes only if it is already
        // empty.
        if (merchantCacheFile != null && merchantCacheFile.exists() && merchantCacheFile.isDirectory()) {
            for (File item : merchantCacheFile.listFiles()) {
                item.delete();
            }
        }

        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();

        // Using the current time as the cutoff means every entry last modified before this call
        // qualifies.
        clearWebViewCacheFolder(this.getCacheDir(), System.currentTimeMillis());

        deleteWebViewDB();
    }

    //清除缓存目录
    private int clearWebViewCacheFolder(File dir, long cutoffTime) {
        // Walks the tree depth first: a child folder is emptied by the recursive call before its
        // own delete is tried, since a non-empty folder cannot be deleted. The count adds the
        // deletions from each level; with one file and one subfolder holding two files, all older
        // than the cutoff, it returns 4.
        int deletedFiles = 0;

        if (dir == null || !dir.isDirectory()) {
            return deletedFiles;
        }

        try {

            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    deletedFiles += clearWebViewCacheFolder(child, cutoffTime);
                }
                if (child.lastModified() < cutoffTime) {
                    if (child.delete()) {
                        deletedFiles++;
                    }
                }
            }

        } catch (Exception e) {
            // An exception ends the walk of this folder and returns the count reached so far.
            e.printStackTrace();
        }

        return deletedFiles;
    }

    /**
     * 清除WebView缓存
     */
    protected void deleteWebViewDB() {
        // 清除WebView中的缓存

        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");

        } catch (Exception e) {

            e.printStackTrace();
        }
        // APP_CACHE_DIRNAME already starts with a slash, so it is appended straight to the files
        // directory path.
        File appCacheDir = new File(getFilesDir().getAbsolutePath()
                + APP_CACHE_DIRNAME);

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");

        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {

            deleteFile(webviewCacheDir);

        }
        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {

            deleteFile(appCacheDir);

        }

    }

    public void deleteFile(File file) {

        // Deletes children first and then the entry itself, so a directory is empty by the time
        // its own delete runs.
        if (file.exists()) {

            if (file.isFile()) {

                file.delete();

            } else if (file.isDirectory()) {

                File files[] = file.listFiles();

                for (int i = 0; i < files.length; i++) {

                    deleteFile(files[i]);

                }
            }

            file.delete();

        }
    }

    /**
     * Counts only the direct files of the two folders (the second is the image loader's disk
     * cache). The WebView caches cleared above are not included.
     */
    protected float getCacheSize() {
        float cacheSize = 0f;

        if (merchantCacheFile != null && merchantCacheFile.exists() && merchantCacheFile.isDirectory()) {
            for (File item : merchantCacheFile.listFiles()) {
                cacheSize += item.length();
            }
        }

        if (imageLoaderCacheFile != null && imageLoaderCacheFile.exists() && imageLoaderCacheFile.isDirectory()) {
            for (File item : imageLoaderCacheFile.listFiles()) {
                cacheSize += item.length();
            }
        }

        // Converts bytes to megabytes rounded to two places: 1,234,567 bytes is about 1.177 MB,
        // times 100 is about 117.7, which rounds to 118, and dividing by 100 gives 1.18.
        return (float) Math.round(cacheSize / 1024 / 1024 * 100) / 100f;
    }

    /**
     * 检查更新
     */
    protected void setUmengUpdate() {
        autoUpdateAction.manualUpdate();
    }
}
