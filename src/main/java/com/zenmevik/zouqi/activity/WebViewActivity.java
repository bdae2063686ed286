/*
 * Shows a web page whose address comes from the EXTRA_URL intent extra. initView finds the WebView
 * and progress bar. setListener feeds load progress into the bar and the page title into the top
 * title. initValue enables JavaScript and DOM storage and loads the URL.
 */
package com.zenmevik.zouqi.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenmevik.zouqi.R;

/**
 * 网页：显示 jumpToWebViewActivity 传来的 url
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected int inflateMainLayoutId() {
		return R.layout.activity_web_view;
	}

	@Override
	protected void initView(View rootView) {
		webView = (WebView) rootView.findViewById(R.id.webView);
		progressBar = (ProgressBar) rootView.findViewById(R.id.zbase_act_progressBar);
	}

	@Override
	protected void setListener() {
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides once progress reaches 100 and shows again when a new load reports
				// less.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTopTitle(title);
			}
		});
	}

	@Override
	protected void initValue() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		String url = getIntent().getStringExtra(EXTRA_URL);
		// Without the extra the WebView stays empty.
		if (url != null) webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and closes the activity only when there is
		// none.
		if (webView.canGoBack()) webView.goBack();
		else super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
