/*
 * Reaches FeedbackActivity through the main menu and sends feedback to a local StandInServer built
 * with GbUtils' key. The server keeps each received body, which the test reads back as JSON.
 * Sending runs on a real background thread, so await sleeps in real time and drains the main
 * looper between checks. The toast count then tells each result apart: empty text, sent, and a
 * network error once the server is stopped. The second test follows the privacy notice's span to
 * the shipped privacy page.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.igamer.core.PrivacyClickSpan;

import com.alratec.igamer.utils.GbUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Feedback, reached from the main menu, sent encrypted to the stand-in feedback.example server; privacy notice. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Launches the app, chooses the feedback menu action, and builds FeedbackActivity from the
     * intent MainActivity started. The test fails if any other activity was started.
     */
    public static FeedbackActivity open() {
        MainActivity main = AppStartTest.start();
        MainMenuTest.choose(main, R.id.action_feedback);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
    }

    /**
     * Sleeps 50 ms and then drains the main looper, repeating up to 400 times, roughly 20 seconds
     * of real time. This lets a network request on another thread finish and its result post back
     * to the UI.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The app's toasts use a custom view, and the text is read from its custom_toast_txt view.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.custom_toast_txt)).getText().toString();
    }

    /**
     * Starting the server is retried once a second while the port is still bound. The 60th retry
     * fails with its BindException, after 61 attempts in all.
     */
    public static void startServer(StandInServer server) throws Exception {
        for (int i = 0; ; i++) {
            try {
                server.start();
                return;
            } catch (java.net.BindException e) {
                if (i == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @Test
    public void feedbackIsSentEncryptedAndItsResultShown() throws Exception {
        FeedbackActivity feedback = open();
        EditText text = feedback.findViewById(R.id.feedback_text);
        View submit = feedback.findViewById(R.id.submit_btn);
        View progress = feedback.findViewById(R.id.send_feedback_prgbar);
        // The server gets the same key the app encrypts with, so it can read what the app sends.
        StandInServer server = new StandInServer(GbUtils.getKey());
        startServer(server);
        try {
            submit.performClick();
            // With the text empty, no request is expected, so a short real sleep and one drain are
            // enough for the validation toast.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(feedback.getString(R.string.write_feedback_first), toast());
            assertEquals(View.GONE, progress.getVisibility());
            // Exactly one toast so far, so the awaits below can count the next results by the
            // toast count.
            assertEquals(1, ShadowToast.shownToastCount());

            text.setText("Great app");
            submit.performClick();
            await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(feedback.getString(R.string.feedback_sent), toast());
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(1, server.feedback.size());
            // The server keeps each received body as a JSON string, holding the message, the app's
            // unique user id and the device info.
            JSONObject sent = new JSONObject(server.feedback.get(0));
            assertEquals("Great app", sent.getString("feedback_msg"));
            assertEquals(InitApplication.getInstance().getUniqueUserId(), sent.getString("user_id"));
            assertTrue(sent.getString("device_info").startsWith("App version: 1.0\n"));
        } finally {
            // The server is stopped in finally, so its port is freed even when a check fails.
            server.stop();
        }

        // The server is now stopped, so the same submit must end in the network error toast.
        submit.performClick();
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(feedback.getString(R.string.feedback_network_error), toast());

        Toolbar toolbar = feedback.findViewById(R.id.feedback_toolbar);
        // Passing null for tabs checks only the toolbar: its one title must read iGamer at a
        // contrast of at least 3:1.
        assertTrue(AppStartTest.lowestContrast(toolbar, null) >= 3);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is an ImageButton, and clicking it must finish the
            // activity.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void privacyLinkOpensTheShippedPrivacyPage() throws Exception {
        FeedbackActivity feedback = open();
        TextView notice = feedback.findViewById(R.id.privacy_notice_txt);
        Spanned text = (Spanned) notice.getText();
        // The notice's text is a Spanned carrying a PrivacyClickSpan, and the span must cover the
        // privacy_span string.
        PrivacyClickSpan[] spans = text.getSpans(0, text.length(), PrivacyClickSpan.class);
        // Both sides are trimmed, so spaces around the span or in the string resource do not
        // matter.
        assertEquals(feedback.getString(R.string.privacy_span).trim(),
                text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString().trim());
        spans[0].onClick(notice);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = feedback.findViewById(R.id.dialog_webview);
        // Clicking the span opens a dialog whose WebView loads privacy_policy.html from the app's
        // assets.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws an IOException if the page is not packaged with the app.
        feedback.getAssets().open("privacy_policy.html").close();
    }
}
