/*
 * Shows a privacy notice in a modal dialog that cannot be cancelled, with phrases in the text that
 * can be styled and tapped. The constructor inflates the layout, sizes the scroll area and the
 * window from the screen metrics, and wraps the content in a SpannableString. setSpannableEffect
 * then adds spans to that string, and showPrivacy puts the string into the TextView and shows the
 * dialog, so every span must be added before showPrivacy is called. The exit and enter buttons
 * dismiss the dialog first and then run the caller's listener.
 */
package com.ok.unitycore.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ok.unitycore.R;

public class PrivacyDialog extends Dialog {
	private int mDefaultSize;
	private String mContentStr;
	private SpannableString mSpannableString;
	public PrivacyDialog(Context context, String highlight, String content) {
		super(context, R.style.PrivacyThemeDialog);
		setContentView(R.layout.dialog_privacy);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		TextView tvTipInfo = findViewById(R.id.tv_privacy_tips);
		// A transparent highlight keeps a tapped link from flashing a coloured background, and
		// LinkMovementMethod is what lets a ClickableSpan receive taps at all.
		tvTipInfo.setHighlightColor(Color.TRANSPARENT);
		tvTipInfo.setMovementMethod(LinkMovementMethod.getInstance());
		final float scale = context.getResources().getDisplayMetrics().density;
		// Converts the text size from pixels to dp, rounding to nearest: 42px at density 3.0 gives
		// 14.0 + 0.5, which truncates to 14. This is the base size that setSpannableEffect adds
		// its delta to.
		mDefaultSize = (int) (tvTipInfo.getTextSize() / scale + 0.5f);
		// 获取屏幕尺寸
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// 设置内容区域高度
		ScrollView scrollView = findViewById(R.id.tv_privacy_scroll);
		ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
		// 竖屏
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait the scroll area takes half the screen height (1920px gives 960px), and
			// in landscape it takes 30% (1080px gives 324px).
			lp.height = (int)(screenHeight * 0.5);
		} else
		{
			lp.height = (int)(screenHeight * 0.3);
		}
		scrollView.setLayoutParams(lp);

		// 设置界面宽度
		WindowManager.LayoutParams windowLp = getWindow().getAttributes();
		// The window is 80% of the screen width, so a 1080px screen gives 864px.
		windowLp.width = (int) (screenWidth * 0.8);
		getWindow().setAttributes(windowLp);
		// 准备基本参数
		mContentStr = content;
		// The plain string is kept so setSpannableEffect can find phrases with indexOf, while the
		// spans go on this SpannableString.
		mSpannableString = new SpannableString(content);
	}

	@SuppressWarnings("unused")
	public void jumpOKPrivacyUrl() {
		jumpUrl("https://privacy.studio-a.example");
	}

	@SuppressWarnings("unused")
	public void jumpOKUserAgreemenUrl() {
		jumpUrl("https://user-agreement.studio-a.example");
	}

	@SuppressWarnings("unused")
	public void jumpOLPrivacyUrl() {
		jumpUrl("https://privacy.studio-b.example");
	}

	@SuppressWarnings("unused")
	public void jumpOLUserAgreemenUrl() {
		jumpUrl("https://user-agreement.studio-b.example");
	}

	/**
	 * If no app can handle ACTION_VIEW, startActivity throws ActivityNotFoundException, and
	 * nothing here catches it.
	 */
	public void jumpUrl(String url)
	{
		Intent intent = new Intent();
		intent.setData(Uri.parse(url));
		intent.setAction(Intent.ACTION_VIEW);
		getContext().startActivity(intent);
	}

	public void setCancelListener(final View.OnClickListener listener) {
		View exit = findViewById(R.id.btn_exit);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener sees it
				// already closed.
				dismiss();
				listener.onClick(v);
			}
		});
	}

	/**
	 * Only the first match of content gets the spans, and the call does nothing if there is no
	 * match. For "Read the Privacy Policy" and the phrase "Privacy Policy", start is 9 and end is
	 * 23. The size span uses dp (dip=true) set to mDefaultSize + sizeDelta, so 14 plus 2 gives
	 * 16dp.
	 */
	public void setSpannableEffect(String content, int color, int sizeDelta, ClickableSpan span) {
		int start = mContentStr.indexOf(content);
		if (start < 0)
		{
			return;
		}
		int end = start + content.length();

		// 高亮
		ForegroundColorSpan foreColor = new ForegroundColorSpan(color);
		mSpannableString.setSpan(foreColor, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// 字体
		AbsoluteSizeSpan bigSize = new AbsoluteSizeSpan(mDefaultSize + sizeDelta, true);
		mSpannableString.setSpan(bigSize, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// 跳转
		mSpannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	}

	public void setSureListener(final View.OnClickListener listener) {
		View enter = findViewById(R.id.btn_enter);
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClick(v);
			}
		});
	}
	/**
	 * The spans in place at the moment setText runs are the ones shown, so call setSpannableEffect
	 * before this.
	 */
	public void showPrivacy()
	{
		// 设置隐私权协议
		TextView tvTipInfo = findViewById(R.id.tv_privacy_tips);
		tvTipInfo.setText(mSpannableString);

		show();
	}
}
