/*
 * Returns a device identifier by handing the context straight to DeviceIdUtils.getDeviceId.
 */
package com.dallavex;

import android.content.Context;

import com.sdk.device.util.DeviceIdUtils;

public class DeviceIdentifier {
	public static String getIdentifier(Context context) {
		return DeviceIdUtils.getDeviceId(context);
	}
}
