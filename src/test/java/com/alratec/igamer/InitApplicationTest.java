/*
 * Checks the state that application start-up, run by Robolectric before the test, leaves behind:
 * the singleton, an opened object store in a folder under the files directory, and a
 * crash-reporting kit. It then starts a second application on the same base context and checks
 * that it keeps the user id and night mode while replacing the object store with a new one.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import com.alratec.igamer.utils.AppUtils;
import com.crashlytics.android.Crashlytics;
import c.h.h0;
import io.fabric.sdk.android.Fabric;
import io.objectbox.BoxStore;
import java.io.File;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitApplicationTest {

    @Test
    public void startOpensTheStoreAndKeepsTheUserId() throws Exception {
        InitApplication app = (InitApplication) RuntimeEnvironment.getApplication();
        assertSame(app, InitApplication.instance);
        BoxStore store = AppUtils.boxStore;
        assertNotNull(store);
        assertTrue(new File(app.getFilesDir(), "objectbox").isDirectory());
        assertEquals("00000000-0000-0000-0000-000000000000", h0.appId);
        assertTrue(Fabric.singleton.kits[0] instanceof Crashlytics);
        String userId = app.USER_ID;
        assertNotNull(userId);
        app.setNightMode(true);

        // attachBaseContext is protected, so reflection attaches the second instance to the first
        // one's base context; onCreate can then read what the first instance saved.
        InitApplication second = new InitApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(second, app.getBaseContext());
        second.onCreate();
        assertEquals(userId, second.USER_ID);
        assertTrue(second.isNightMode);
        assertNotSame(store, AppUtils.boxStore);
    }
}
