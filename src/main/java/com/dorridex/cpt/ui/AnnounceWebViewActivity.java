/*
 * Shows a focus item or an announcement in an in-app WebView. onCreate removes the title bar and
 * sets the layout, then initialize wires the back and feedback buttons. initialize also keeps link
 * clicks inside the WebView, enables JavaScript and zoom, and loads the link from the Serializable
 * extra the launching intent carries. The back key walks WebView history first, and a shared click
 * listener either closes the screen or opens feedback.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dorridex.cpt.R;
import com.dorridex.cpt.bean.TbAnnounce;
import com.dorridex.cpt.bean.TbFocus;
import com.dorridex.cpt.logic.IdeaCodeActivity;

/**
 * * WebView初始化
 */

public class AnnounceWebViewActivity extends IdeaCodeActivity {
	private static final String TAG = "AnnounceWebViewActivity";
	private View view;
	private Button back_btn;
	private Button feedback_bt;
	private TextView title_tv;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.announcewebview, null);
		setContentView(view);

		// Runs after setContentView, because every findViewById in initialize needs the inflated
		// layout.
		initialize();

	}

	private void initialize() {

		back_btn = (Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		feedback_bt = (Button) findViewById(R.id.title_bt_right);
		// The right title button is reused as the feedback button by changing its label here.
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);

		title_tv = (TextView) findViewById(R.id.textView);

		mWebView = (WebView) findViewById(R.id.wv);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}

		});

		WebSettings webSettings = mWebView.getSettings();
		// 让webview支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);

		//focusFileNameTag为首页里焦点新闻专用标签
		if (getIntent().getSerializableExtra("focusFileNameTag") != null) {
			// The extra must be a TbFocus; any other Serializable stored under this key throws
			// ClassCastException.
			TbFocus tbFocus = (TbFocus) getIntent().getSerializableExtra(
					"focusFileNameTag");
			// Focus items get a fixed title from resources, while announcements use their own
			// title.
			title_tv.setText(R.string.focustitle);
			mWebView.loadUrl(tbFocus.getFocusLink());
		}

		//fileNameTag为所有公告进入的标签
		if (getIntent().getSerializableExtra("fileNameTag") != null) {
			TbAnnounce tbAnnounce = (TbAnnounce) getIntent()
					.getSerializableExtra("fileNameTag");
			title_tv.setText(tbAnnounce.getAnnounceTitle());
			mWebView.loadUrl(tbAnnounce.getAnnounceLink());
		}

	}

	/**
	 * * 作用：点击事件监听
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.title_bt_left:
				AnnounceWebViewActivity.this.finish();
				;
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.title_bt_right:
				// An explicit intent to FeedBackActivity; it slides in from the left, mirroring
				// the right-side slide used when closing.
				Intent feedbackintent = new Intent();
				feedbackintent.setClass(AnnounceWebViewActivity.this,
						FeedBackActivity.class);
				startActivity(feedbackintent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}

		}

	};

	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back is consumed only while the WebView has history to return to. For every other key,
		// and for back with no history, false is returned to report the key as not handled.
		if (mWebView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Empty hooks declared by IdeaCodeActivity; all setup happens in onCreate and initialize.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
