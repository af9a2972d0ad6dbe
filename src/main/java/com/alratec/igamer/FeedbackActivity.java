/*
 * Lets the user send written feedback to a remote endpoint together with device details and this
 * process's recent log output. onCreate wires the toolbar's up arrow, builds a privacy notice with
 * one tappable span, and installs the submit handler. On submit, the handler checks for text,
 * reads the stored user id from InitApplication, gathers device info and the log captured by
 * getLog, and packs them into a string map. The map goes to a NonceHttpClient that is sent on a
 * separate NetworkRequestThread. FeedbackSendListener receives the submit button and progress bar.
 */
package com.alratec.igamer;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.alratec.igamer.utils.AppUtils;

import app.igamer.core.FeedbackSendListener;
import app.igamer.core.PrivacyClickSpan;
import app.monitor.data.NetworkRequestThread;
import app.monitor.data.NonceHttpClient;

import com.alratec.igamer.utils.GbUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate. The submit lambda uses it for the toast and for
     * AppUtils.getDeviceInfo.
     */
    public Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        context = this;

        // =======================================
        // __ UI ITEMS
        Toolbar toolbar = findViewById(R.id.feedback_toolbar);
        TextView privacyNoticeText = findViewById(R.id.privacy_notice_txt);
        TextView submitButton = findViewById(R.id.submit_btn);
        EditText feedbackText = findViewById(R.id.feedback_text);  // __ feedback writer

        // __ PROGRESS BAR
        ProgressBar prgBar = findViewById(R.id.send_feedback_prgbar);

        // __ SHOW BACK BUTTON
        setSupportActionBar(toolbar);
        // When the action bar exists, taps on its up arrow reach onOptionsItemSelected as
        // android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        // =======================================
        // __ CREATE PRIVACY NOTICE LINK SPANNABLE - START
        // __ Build spannable privacy notice message with in-line ClickSpan.
        final String privacyPart1 = loadString(R.string.privacy_part1);
        final String privacySpan = loadString(R.string.privacy_span);
        final String privacyPart2 = loadString(R.string.privacy_part2);


        // __ Build link span using a custom ClickSpan class.
        int spanStart;
        int spanEnd;
        int spanFlags = 0;
        SpannableStringBuilder mySpannableStringBuilder = new SpannableStringBuilder();
        mySpannableStringBuilder
                .append(privacyPart1)
                .append(" ");

        // __ The span starts right after the first part, so it covers the separating space too.
        spanStart = privacyPart1.length();
        mySpannableStringBuilder.append(privacySpan);
        // Worked example: if privacyPart1 has 8 characters, the space sits at index 8. If
        // privacySpan has 6 characters, spanEnd is 15, so the span covers indexes 8 to 14, which
        // is the space plus the link text.
        spanEnd = mySpannableStringBuilder.length();

        // __ Define the span click listener.
        PrivacyClickSpan myClickSpan1 = new PrivacyClickSpan(this);
        mySpannableStringBuilder.setSpan(myClickSpan1, spanStart, spanEnd, spanFlags);

        // The trailing space and second part are appended after setSpan, so they fall outside the
        // span's end and are not clickable.
        mySpannableStringBuilder
                .append(" ")
                .append(privacyPart2);
        

        // __ Set the spannable text in text view wdg
        privacyNoticeText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyNoticeText.setText(mySpannableStringBuilder, TextView.BufferType.SPANNABLE);
        // __ CREATE PRIVACY NOTICE LINK SPANNABLE - END
        // =======================================



        submitButton.setOnClickListener(view -> {

            // __ check if there is no text
            if (feedbackText.length() == 0) {
                GbUtils.showCustomToast(context, R.string.write_feedback_first);
                return;
            }


            // _____________________________________
            // __ PREPARE DATA
            HashMap<String, String> data = new HashMap<>();
            // The id is read from the InitApplication instance, which loads or generates it in its
            // onCreate.
            data.put("user_id", InitApplication.getInstance().getUniqueUserId());
            data.put("feedback_msg", feedbackText.getText().toString());
            data.put("device_info", AppUtils.getDeviceInfo(context, false));


            // getLog runs synchronously here inside the click handler, before the network thread
            // starts, so the click does not return until the logcat output has been read and the
            // buffer cleared.
            String logcat = getLog();
            StringBuilder log = new StringBuilder();
            log.append("\n\n ==== SYSTEM-LOG ===\n\n").append(logcat);

            data.put("system_log", log.toString());



            // _____________________________________
            // __ Connect to server to send the feedback.
            NonceHttpClient client = new NonceHttpClient();
            client.listener = new FeedbackSendListener(this, submitButton, prgBar);

            // _____________________________________
            // __ Create separated thread to manage networks request tasks.
            String cmpltUrl = "https://feedback.example/igamerApi/v1/Api.php?apicall=create_feedback";


            // The URL, the data map and the client with its listener all go to the thread. The
            // request runs only after start() is called.
            NetworkRequestThread nrt = new NetworkRequestThread(client, this, cmpltUrl, data);

            nrt.start();

        });

    } // __ end - onCreate method



    /**
     * Resolves a string resource of this activity's resources, using the current locale.
     */
    public final String loadString(int id) {
        return getResources().getString(id);
    }





    /**
     * Returns true for every item, not only the home item, so the framework treats every menu
     * selection as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();


        return true;
    }




    // __ Collects the log lines of this process, then clears the logcat buffer.
    private String getLog() {
        // With -d, logcat dumps the current buffer and exits, so the read loop below reaches end
        // of stream. The threadtime format puts the process id on each line.
        String cmd = "logcat -d -v threadtime *:*";
        int pid = android.os.Process.myPid();

        Process process;
        BufferedReader bufferedReader;


        StringBuilder log = new StringBuilder();
        try {
            // String.format with no arguments returns the command text unchanged because it has no
            // format specifiers.
            process = Runtime.getRuntime().exec(String.format(cmd));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Keeps any line whose text contains the pid's digits, wherever they appear on the
                // line. Each kept line gets a newline appended.
                if (line.contains(String.valueOf(pid))) {
                    log.append(line);
                    log.append("\n");
                }
            }
            // If reading throws an IOException, the lines gathered so far are still returned. In
            // that case the reader is not closed and the process is not destroyed.
            bufferedReader.close();
            process.destroy();
        } catch (IOException e) {
        }

        try {
            // The buffer is cleared after it is read, and waitFor blocks until that finishes, so a
            // later feedback only carries lines logged after this call. Failures here are ignored
            // and do not affect the returned text.
            Runtime.getRuntime().exec("logcat -c").waitFor();
        } catch (IOException | InterruptedException e) {
        }

        return log.toString();
    }
}
