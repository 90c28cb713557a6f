/*
 * Copies feedbackEdit's text into activity.content on every change and shows a toast while it is
 * longer than 100 characters; the text itself is not cut.
 */
package com.welrefen.hongbaoshuo.app.ui;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.util.SimpleTextWatcher;
import com.welrefen.hongbaoshuo.app.util.StringUtils;

//负责“意见反馈”部分中“文本内容”的记录与错误提示
class FeedBackTextWatcher extends SimpleTextWatcher {
	final FeedBackActivity activity;
	FeedBackTextWatcher(FeedBackActivity feedBackActivity) {
		super();
		activity = feedBackActivity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.content = activity.feedbackEdit.getText().toString();
		// The toast repeats for each change past the limit, for example at 101 and again at 102
		// characters.
		if (!StringUtils.isEmpty(activity.content)
				&& activity.content.length() > 100) {
			AppContext.showToast("最多输入100个字符");
		}
	}
}
