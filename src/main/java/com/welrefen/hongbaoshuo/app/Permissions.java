/*
 * Holds the permission name used for the Getui push service of this app package.
 */
package com.welrefen.hongbaoshuo.app;

public final class Permissions {

    public final static class GetuiPermission {

        public final static String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.welrefen.hongbaoshuo.app";
    }
}
