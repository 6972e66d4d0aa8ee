/*
 * Shows one in-app web page picked by an integer URL type, and the same urlType switch picks both
 * the screen title and the address. A subclass fills urlType and webView before initView runs.
 * initView then installs a client that shows a progress dialog while a page loads and dismisses it
 * when loading ends, and finally loads the address from getLoadedUrl.
 */
package com.beltevik.propelit.activities.account;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.BaseActivity;
import com.beltevik.propelit.commons.ui.views.MyProgressDialog;
import com.beltevik.propelit.commons.utils.ConfigurationsUtil;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;

/**
 *   This activity is to show different links (urls) which should be shown within the app for example: Legal....
 */

public class CommonWebViewActivity extends BaseActivity {

    /**
     * This is the only URL type both switches handle, and it is also the value urlType holds when
     * nothing sets it, since an int field starts at 0.
     */
    public static final int URL_LEGAL_URL = 0;

    /**
     * The subclass binds this from the layout, and it must be set before initView, which
     * dereferences it.
     */
    WebView webView;

    int urlType;

    @Override
    protected String getActivityTitle() {
        try {
            int titleResId = 0;
            switch (urlType) {
                case URL_LEGAL_URL:
                    titleResId = R.string.text_item_legal_screen_title;
                    break;
            }
            return ResourcesUtil.loadStringByResId(titleResId);
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>getActivityTitle", e);
            return null;
        }
    }


    @Override
    protected void initView() {
        try {
            webView.getSettings().setJavaScriptEnabled(true);

            // The client is installed before loadUrl so that the very first page start already
            // raises the progress dialog.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    //Dismissing dialog
                    MyProgressDialog.dismissDialog();
                    Logger.debug("onPageFinished");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    //Showing Dialog
                    MyProgressDialog.show(CommonWebViewActivity.this, true);
                    Logger.debug("onPageStarted");
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // An untrusted certificate is never accepted: the page is not loaded.
                    handler.cancel();
                }
            });

            //Loading Url
            webView.loadUrl(getLoadedUrl());

        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>initView", e);
        }

    }

    private String getLoadedUrl() {
        try {
            String loadedUrl = null;
            // Returns null for any urlType without a case, and a failure while reading the
            // configured address is logged and also yields null.
            switch (urlType) {
                case URL_LEGAL_URL:
                    loadedUrl = ConfigurationsUtil.getLegalUrl();
                    break;
            }
            return loadedUrl;
        } catch (Exception e) {
            Logger.error(getClass().getName() + "=>getLoadedUrl", e);
            return null;
        }
    }


}
