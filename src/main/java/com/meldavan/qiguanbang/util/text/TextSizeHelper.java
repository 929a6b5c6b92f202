/*
 * Keeps the web text zoom in the shared config and applies it to the last WebView handed to the
 * constructor.
 */
package com.meldavan.qiguanbang.util.text;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meldavan.qiguanbang.service.ServiceFactory;

/**
 * 网页正文字号（百分比，如 80、100、115、130）。构造时记下当前详情页的 WebView，
 * 之后 changeAndSaveTextSize 改变它的字号并保存到 config.htmlTextSize。
 * getTextSize 在字号窗口建立时就会调用，那时还未构造，所以 config 取自 ServiceFactory
 */
public class TextSizeHelper {

    /**
     * Static and replaced by each construction, so changeAndSaveTextSize acts on the most recent
     * WebView and needs an instance built first.
     */
    private static WebView webView;

    public TextSizeHelper(Context context, WebView webView) {
        TextSizeHelper.webView = webView;
    }

    public static void changeTextSize(WebSettings webSettings, int textZoom) {
        webSettings.setTextZoom(textZoom);
    }

    public static void changeAndSaveTextSize(int textZoom) {
        // Saved before it is applied. apply writes the preference in the background.
        ServiceFactory.getConfig().edit().htmlTextSize().put(textZoom).apply();
        changeTextSize(webView.getSettings(), textZoom);
    }

    public static int getTextSize() {
        return ServiceFactory.getConfig().htmlTextSize().get();
    }
}
