/*
 * Posted to the UI thread when a favorite request fails with the login-required code; it only
 * shows a log-in-first prompt and never reads the stored handler.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import com.welrefen.hongbaoshuo.app.AppContext;

/**
 * 请求失败后的提示运行窗
 *
 */
class LoginPromptRunnable implements Runnable {
    final FavoriteResponseHandler favoriteResponseHandler;

    LoginPromptRunnable(FavoriteResponseHandler favoriteResponseHandler) {
        this.favoriteResponseHandler = favoriteResponseHandler;
    }

    @Override
    public void run() {
        AppContext.showToast("亲，请先登录再收藏模板哦~");
    }
}
