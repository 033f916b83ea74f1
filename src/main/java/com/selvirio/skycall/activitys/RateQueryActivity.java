/*
 * Shows the rate page from Constant.BASE_URL plus a fixed path in a WebView. The title text is set
 * by a direct lookup rather than a bound field, and the back view finishes the activity.
 */
package com.selvirio.skycall.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.utils.Constant;

/**
 * 资费查询
 */
public class RateQueryActivity extends AbsBaseActivity {

    @BindView(R.id.webview_acty_rate_query)
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_layout_includ_a_title)).setText(getString(R.string.rate_query_title));
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.loadUrl(Constant.BASE_URL + "get/rate_query.html");
    }

    public void clickButton(View view) {
        // Only the back view id is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.layout_layout_includ_a_back:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rate_query;
    }
}
