/*
 * Shows a user's avatar as a RoundedImageView, loading remote pictures through Universal Image
 * Loader and falling back to the login drawable.
 */
package com.welrefen.hongbaoshuo.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.roundedimageview.RoundedImageView;

/** A round user avatar. */
public class AvatarView extends RoundedImageView {

    /**
     * Shared by every avatar: the login drawable stands in while loading, for an empty uri and on
     * failure, and loaded pictures are cached in memory and on disk.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.login).showImageForEmptyUri(R.drawable.login)
            .showImageOnFail(R.drawable.login).cacheInMemory(true).cacheOnDisk(true).build();

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned after super, so it overrides whatever value the superclass constructor left in
        // cornerRadius.
        cornerRadius = Float.MAX_VALUE;
    }

    /** Loads the avatar at url; an empty url or the text "null" shows the default avatar. */
    public void setAvatarUrl(String url) {
        // The text "null" is what JsonUtils.getString returns for a JSON null.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            setImageResource(R.drawable.login);
        } else {
            ImageLoader.getInstance().displayImage(url, this, OPTIONS);
        }
    }
}
