/*
 * Builds an identifier for the device from its Android ID, falling back to the hardware serial
 * number.
 */
package com.dranefen.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUniqueID {

    /**
     * SERIAL is read by reflection, so any failure to find or read the field returns null instead
     * of throwing.
     */
    private static String getDeviceSerialNumber() {
        try {
            return (String) Build.class.getField("SERIAL").get(null);
        }
        catch (Exception ignored) {
            return null;
        }
    }

    public static String getDeviceUUID(Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try
        {
            // When the Android ID equals this fixed value, the serial number is returned raw
            // rather than as a UUID.
            if (!"9774d56d682e549c".equals(androidId))
            {
                // The same Android ID always gives the same name-based UUID. A null ID throws
                // here, and the catch below turns that into a null result.
                return UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            }
            else
            {
                return getDeviceSerialNumber();
            }
        }
        catch (Exception e)
        {
            return null;
        }

    }
}
