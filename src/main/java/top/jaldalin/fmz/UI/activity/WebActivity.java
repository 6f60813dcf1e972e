/*
 * Opens the URL from the "url" extra inside a WebView that fills this screen and sets no title.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.R;

public class WebActivity extends AppActivity {
    @BindView(R.id.wv)
    WebView wv;

    @Override
    protected void init() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(url);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    public String getTitleStr() {
        return null;
    }
}
