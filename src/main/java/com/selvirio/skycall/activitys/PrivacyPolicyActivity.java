/*
 * Shows the privacy policy page, loaded from Constant.BASE_URL plus a fixed path, in a WebView
 * under a title bar whose back view closes the screen.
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
 * 隐私政策
 */
public class PrivacyPolicyActivity extends AbsBaseActivity {

    @BindView(R.id.txt_layout_includ_a_title)
    TextView mTxtTitle;
    @BindView(R.id.webview_frag_homepage_a)
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound fields are usable only after this call, because AbsBaseActivity binds them
        // once the layout is set.
        super.onCreate(savedInstanceState);
        mTxtTitle.setText(getString(R.string.privacy_policy_title));
        // With a WebViewClient set, links open inside this WebView instead of leaving the app.
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.loadUrl(Constant.BASE_URL + "set/privacy_policy.html");
    }

    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.layout_layout_includ_a_back:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy_policy;
    }
}
