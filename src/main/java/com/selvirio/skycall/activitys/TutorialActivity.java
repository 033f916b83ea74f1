/*
 * Shows a setup tutorial page in a WebView under a fixed title. init enables JavaScript and turns
 * zoom off. It picks a text-autosizing layout on KitKat and later and a normal layout otherwise.
 * It fits the page to the view width, then loads the tutorial page from the server.
 */
package com.selvirio.skycall.activitys;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.base.AbsBaseActivity;

public class TutorialActivity extends AbsBaseActivity {

	@BindView(R.id.webview_frag_homepage_aaaa)
	WebView mWebview;
	@BindView(R.id.txt_layout_includ_a_title)
	TextView mTxtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.layout_layout_includ_a_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void init() {
		mTxtTitle.setText("设置教程");
		WebSettings webSettings = mWebview.getSettings();
		/***基本设置***/
		// 设置支持Js
		webSettings.setJavaScriptEnabled(true);
		// 不支持放大缩小功能
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		// 适应WebView大小
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		// 自适应屏幕大小
		webSettings.setUseWideViewPort(true);
		// Wide viewport plus overview mode make the page zoom out to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);
		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView instead of being handed to another
				// app; returning true tells the WebView the load was handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		mWebview.loadUrl("https://app.voiceline.example/skycall_app_mysql/get/course.html");//加载教程网址
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_tutorial;
	}
}
