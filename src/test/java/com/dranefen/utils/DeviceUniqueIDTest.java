/*
 * Checks getDeviceUUID against the ANDROID_ID secure setting. The same ID gives the same version-3
 * (name-based) UUID, and a different ID gives another UUID. The listed ID yields Build.SERIAL, and
 * no ID yields null.
 */
package com.dranefen.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUniqueIDTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the ID into the shadowed settings right before each call, so every call reads the
     * value just given.
     */
    private String idFor(String androidId) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return DeviceUniqueID.getDeviceUUID(context);
    }

    @Test
    public void anAndroidIdGivesItsNameBasedUuidTheListedOneTheSerialAndNoneNull() {
        String id = idFor("1a2b3c4d5e6f7a8b");
        assertEquals(id, idFor("1a2b3c4d5e6f7a8b"));
        assertEquals(3, UUID.fromString(id).version());
        assertNotEquals(id, idFor("8b7a6f5e4d3c2b1a"));

        // Build.SERIAL is a static final field, so reflection sets it for this run.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SERIAL42");
        assertEquals("SERIAL42", idFor("9774d56d682e549c"));
        assertNull(idFor(null));
    }
}
