/*
 * Robolectric tests of the account tab in MainActivity, each starting from a freshly started
 * activity. openAccountTab switches to the games tab and then the account tab, returning the shown
 * GoogleSignInFragment, whose name and email fields the tests read. Sign-in taps the drawn button
 * with real touch events, then answers the recorded sign-in activity with a result intent carrying
 * either an account or a failure status. Other tests set an account before the tab opens and check
 * the fields and toasts on start and after sign-out.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.game.settings.GoogleSignInFragment;

import c.d.b.b.b.a.d.d.i;
import c.d.b.b.b.a.d.d.o;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Account tab: sign in through the sign-in intent, already signed in on start, sign out. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private MainActivity main;

    @Before
    public void signedOut() {
        i.a(RuntimeEnvironment.getApplication());
        main = AppStartTest.start();
    }

    private GoogleSignInFragment openAccountTab() {
        // Switching to games first means a second call, as in the sign-out test, leaves the
        // account tab and comes back. That makes the account screen start again rather than
        // reselecting the tab already shown.
        main.navigation.setSelectedItemId(R.id.nav_games);
        shadowOf(Looper.getMainLooper()).idle();
        main.navigation.setSelectedItemId(R.id.nav_account);
        shadowOf(Looper.getMainLooper()).idle();
        return (GoogleSignInFragment) AppStartTest.shown(main);
    }

    /** Taps the sign-in button where it is drawn and answers the started sign-in intent as the account picker would. */
    private Intent signIn(GoogleSignInFragment fragment, Intent answer) {
        View button = fragment.signInButton;
        // The button must be laid out with a real size, or the touch at its centre would miss it.
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap routed through the window's
        // normal touch dispatch and hit testing.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking leaves the record in place, so the test can still take it later to read its
        // request code.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private static GoogleSignInAccount ada() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ada.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64 by 48 photo is not square, so a square drawable later shows the image was
            // cropped rather than shown as is.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new GoogleSignInAccount("ada@example.org", "Ada Lovelace", Uri.fromFile(photo));
    }

    private static void assertShows(GoogleSignInFragment fragment, String name, String email) {
        assertEquals(name, fragment.profileName.getText().toString());
        assertEquals(email, fragment.profileEmail.getText().toString());
    }

    @Test
    public void signInShowsTheAccountWithItsPhoto() throws Exception {
        GoogleSignInFragment fragment = openAccountTab();
        // Before any sign-in both fields are empty.
        assertShows(fragment, "", "");
        assertTrue(fragment.signInClient.c_4.b);
        assertEquals(main.getString(R.string.web_client_id), fragment.signInClient.c_4.c);

        Intent started = signIn(fragment, new Intent().putExtra("googleSignInAccount", ada()));
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.getAction());
        // Only the low 16 bits are compared, so any bits the hosting activity sets above them do
        // not matter.
        assertEquals(101, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);
        assertShows(fragment, "Ada Lovelace", "ada@example.org");
        // The photo arrives asynchronously. Each pass sleeps so other threads can progress, then
        // idles the looper to run what they posted, for about two seconds in all.
        for (int n = 0; n < 100 && fragment.profileImage.getDrawable() == null; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(fragment.profileImage.getDrawable());  // the 64x48 photo, circle-cropped: square
        assertEquals(fragment.profileImage.getDrawable().getIntrinsicWidth(),
                fragment.profileImage.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void failedSignInLogsTheCodeAndShowsNothing() {
        GoogleSignInFragment fragment = openAccountTab();
        // The failure status must leave both fields empty and write a log line naming the code.
        signIn(fragment, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertShows(fragment, "", "");
        assertTrue(ShadowLog.getLogsForTag("MY_LOG").stream()
                .anyMatch(log -> log.msg.equals("signInResult:failed code=12501")));
    }

    @Test
    public void alreadySignedInShowsTheAccountOnStart() throws Exception {
        o.a(main).d = ada();
        // With an account present before the tab opens, the screen fills the fields and shows a
        // toast with no tap.
        GoogleSignInFragment fragment = openAccountTab();
        assertShows(fragment, "Ada Lovelace", "ada@example.org");
        assertEquals("Already Logged In", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutClearsTheAccountAndTheNextStartShowsNone() throws Exception {
        o.a(main).d = ada();
        GoogleSignInFragment fragment = openAccountTab();
        fragment.signOutButton.performClick();
        assertShows(fragment, "", "");
        assertEquals("Logged Out", ShadowToast.getTextOfLatestToast());

        // Resetting means the null check below sees only toasts from reopening the tab. After
        // sign-out that reopening shows no account and no toast.
        ShadowToast.reset();
        fragment = openAccountTab();
        assertShows(fragment, "", "");
        assertNull(ShadowToast.getLatestToast());
    }
}
