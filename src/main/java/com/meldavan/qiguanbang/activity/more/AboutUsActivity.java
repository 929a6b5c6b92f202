/*
 * Shows the about screen: a title, a version label and three rows that start a phone call, open
 * the official-account screen, or load the official website in the in-app web view.
 */
package com.meldavan.qiguanbang.activity.more;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.util.TelHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends MerchantActivity {

    @ViewById(R.id.wechat_ll)
    protected LinearLayout weChatLl;

    @ViewById(R.id.web_ll)
    protected LinearLayout webLl;

    @ViewById(R.id.tel_ll)
    protected LinearLayout telLl;

    @ViewById(R.id.version_tv)
    protected TextView versionTv;

    @Override
    protected void initData() {
        titleTv.setText(R.string.about_us_activity_title);
        // Appends the version string to whatever text the layout already gives version_tv, so that
        // text acts as the label's prefix.
        versionTv.setText(versionTv.getText() + "1.0.1");
    }

    @Click({R.id.tel_ll})
    protected void onTelTxtClick() {
        TelHelper.call(this);
    }

    @Click({R.id.wechat_ll})
    protected void onWeChatTxtClick() {

        AttentionWeChatActivity_.intent(this).start();
    }

    @Click({R.id.web_ll})
    protected void onWebTxtClick() {

        // The app name becomes the web view's title and the official_website string resource its
        // URL.
        String title = getString(R.string.app_name);
        String link = getString(R.string.official_website);

        WebViewActivity_.intent(this).title(title).url(link).start();
    }


}
