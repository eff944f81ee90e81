/*
 * Sends Functions and SoftKeyBoard calls through Page.exec and checks what comes back. Device
 * details arrive as a script call rather than a callback result, sendmail starts a chooser
 * wrapping an ACTION_SEND intent, and unknown actions fail. setUp builds a fresh Page for each
 * test, so callback ids count from 1 again.
 */
package com.selvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device details, mail and soft keyboard, as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private Page page;

    @Before
    public void setUp() throws Exception {
        page = new Page(true);
    }

    @After
    public void tearDown() throws Exception {
        Page.uninstall();
    }

    @Test
    public void deviceDetailsReachThePageScript() throws Exception {
        String sent = page.exec("Functions", "getDeviceDetails", "[]");
        // Cordova sends script to run as a message starting with J. The JSON argument is cut out
        // between the opening parenthesis and the first ); after it.
        int start = sent.indexOf("JhandleDeviceDetails(");
        assertTrue(sent, start >= 0);
        String json = sent.substring(start + "JhandleDeviceDetails(".length(), sent.indexOf(");", start));
        JSONObject details = new JSONObject(json);
        assertEquals(Build.MODEL, details.getString("deviceModel"));
        assertEquals(Build.VERSION.RELEASE, details.getString("OSVersion"));
        assertEquals(Locale.getDefault().getDisplayLanguage(), details.getString("deviceLanguage"));
        assertFalse(sent, sent.contains("Invalid action"));
    }

    @Test
    public void sendmailOpensTheChooserAndNullSkipsRecipientAndAttachment() throws Exception {
        String sent = page.exec("Functions", "sendmail", "[\"words\", \"My words\", \"a@b.example\", \"/sdcard/w.html\"]");
        assertFalse(sent, sent.contains("Invalid action"));
        // The started activity is the chooser, and the mail intent sits in its EXTRA_INTENT extra.
        Intent mail = shadowOf(page.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("words", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("My words", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[] {"a@b.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The attachment path becomes a file URI.
        assertEquals(Uri.parse("file:///sdcard/w.html"), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // The four-letter string null, not a JSON null, is what makes sendmail leave out the
        // recipient and the attachment.
        page.exec("Functions", "sendmail", "[\"words\", \"My words\", \"null\", \"null\"]");
        mail = shadowOf(page.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void softKeyboardAnswersShowAndHide() throws Exception {
        // One counter serves all services, so show, hide and toggle get SoftKeyBoard1, 2 and 3.
        // sdone is the string done, hide's payload is left unchecked, and F07 is a failure with
        // status 7, invalid action.
        assertTrue(page.exec("SoftKeyBoard", "show", "[]").contains("S01 SoftKeyBoard1 sdone"));
        assertTrue(page.exec("SoftKeyBoard", "hide", "[]").contains("S01 SoftKeyBoard2 "));
        assertTrue(page.exec("SoftKeyBoard", "toggle", "[]").contains("F07 SoftKeyBoard3 "));
    }

    @Test
    public void unknownFunctionsActionIsInvalid() throws Exception {
        // An unknown action gets F07, the same invalid-action failure as toggle.
        assertTrue(page.exec("Functions", "fly", "[]").contains("F07 Functions1 "));
    }
}
