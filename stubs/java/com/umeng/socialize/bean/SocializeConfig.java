// Stand-in for Umeng Social SDK 4.x com.umeng.socialize.bean.SocializeConfig: no SSO login and no toasts happen in the
// stand-in, so handlers are not kept; it remembers the platform of the last share.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private static final SocializeConfig CONFIG = new SocializeConfig();
    static SHARE_MEDIA selectedPlatform;

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    public static SHARE_MEDIA getSelectedPlatfrom() {
        return selectedPlatform;
    }

    public static void setSelectedPlatfrom(SHARE_MEDIA platform) {
        selectedPlatform = platform;
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void closeToast() {
    }

    /** The stand-in's postShare answers its own listener; no other listener is registered here. */
    public void fireAllListenersOnComplete(Class<?> listenerClass, SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
    }
}
