/*
 * Fills the feedback form and presses send, then checks the validation toasts, the connection
 * check and a real network send. A FeedbackServer on port 443 appends each feedback it receives to
 * a temporary file as one line. The send finishes off the main thread, so sendAndWait polls until
 * the progress dialog closes.
 */
package com.selmevel.relaxingnaturesounds.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.selmevel.relaxingnaturesounds.R;

import feedback.FeedbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;

    private void fill(String name, String email, String description) {
        // Each call builds a fresh, resumed activity and overwrites the field.
        activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.editText_feedback_name)).setText(name);
        ((EditText) activity.findViewById(R.id.editText_feedback_email)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_feedback_description)).setText(description);
    }

    private void sendAndWait() throws InterruptedException {
        activity.findViewById(R.id.textView_feedback_send).performClick();
        // Sleeps 50 ms and then runs posted main-thread work, for up to 200 rounds, or about ten
        // seconds, while the progress dialog shows.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void validSendReachesTheServerAndCloses() throws Exception {
        Path store = Files.createTempFile("feedback", ".jsonl");
        // The line in the store file appears only if the app's request reaches this server.
        FeedbackServer server = new FeedbackServer(443, store);
        server.start();
        try {
            fill("Ali", "ali@example.com", "More rain sounds");
            sendAndWait();
        } finally {
            // Stopping in finally frees the port even when the send fails.
            server.stop();
        }
        assertTrue(activity.isFinishing());
        List<String> received = Files.readAllLines(store);
        assertEquals(1, received.size());
        // The line itself is the failure message. "Suggestion" is the type the form sends when the
        // test picks none.
        assertTrue(received.get(0), received.get(0).contains("\"name\":\"Ali\"")
                && received.get(0).contains("\"type\":\"Suggestion\"")
                && received.get(0).contains("\"description\":\"More rain sounds\""));

        // A new form starts with the name and email of the last successful send.
        activity = Robolectric.setupActivity(FeedbackActivity.class);
        assertEquals("Ali", ((EditText) activity.findViewById(R.id.editText_feedback_name)).getText().toString());
        assertEquals("ali@example.com", ((EditText) activity.findViewById(R.id.editText_feedback_email)).getText().toString());
    }

    @Test
    public void failedSendKeepsTheFormAndSaysSo() throws Exception {
        // No server is running here, so the request fails and the form keeps its input.
        fill("Ali", "ali@example.com", "More rain sounds");
        sendAndWait();
        assertEquals("Unable to send feedback, Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("More rain sounds", ((EditText) activity.findViewById(R.id.editText_feedback_description)).getText().toString());
    }

    @Test
    public void invalidFieldsAreNamedAndNothingIsSent() {
        // Each case holds name, email, description and the expected toast. "Al" fails where "Ali"
        // passes, a name with a space fails, and a blank description fails.
        String[][] cases = {{"Al", "ali@example.com", "text", "Please enter valid name"},
                {"Ann Lee", "ali@example.com", "text", "Please enter valid name"},
                {"Ali", "ali@", "text", "Please enter valid email"},
                {"Ali", "ali@example.com", "  ", "Please enter valid description"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            activity.findViewById(R.id.textView_feedback_send).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // No progress dialog means the send never started.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void noConnectionSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill("Ali", "ali@example.com", "More rain sounds");
        activity.findViewById(R.id.textView_feedback_send).performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
