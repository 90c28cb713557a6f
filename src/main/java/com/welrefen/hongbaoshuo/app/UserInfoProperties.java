/*
 * Builds a Properties from a UserInfo, copying id, nickname, avatar, gender, status and mobile
 * under user.* keys. Any field that is null is skipped, and the constructor logs that user info is
 * being updated.
 */
package com.welrefen.hongbaoshuo.app;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.model.UserInfo;

import java.util.Properties;

class UserInfoProperties extends Properties {

    final AppContext appContext;

    UserInfoProperties(AppContext appContext, UserInfo info) {
        super();
        this.appContext = appContext;
        // info must be non-null; a field that is absent adds no key, so merging the result leaves
        // the stored value for that key untouched.
        if (info
                .getId() != null)
            this.setProperty("user.id", info.getId());
        if (info.getNickname() != null)
            this.setProperty("user.nickname", info.getNickname());
        if (info.getAvatar() != null)
            this.setProperty("user.avatar", info.getAvatar());
        if (info.getGender() != null)
            this.setProperty("user.gender", info.getGender());
        // Status goes through String.valueOf because setProperty takes strings.
        if (info.getStatus() != null)
            this.setProperty("user.status", String.valueOf( info.getStatus()));
        if ( info.getMobile()!= null)
            this.setProperty("user.mobile",  info.getMobile());
		Log.i("日志：","更新用户信息");
    }

}
