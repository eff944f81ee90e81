/*
 * Walks the PayPal purchase path. exec starts PopUpActivity for result once the device reference
 * token has been read from app storage. The pop-up's third child opens a dialog whose WebView
 * loads PayPal's page with the token from the back end's express checkout, and the URL that page
 * finishes on decides the answer. setUp starts the shared BackEnd and writes DeviceReferenceToken
 * before any call. tearDown's uninstall clears App's static tokens, which would otherwise carry
 * over between tests.
 */
package com.selvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** PayPal purchase through the pop-up, the back end's express checkout and PayPal's page. */
@RunWith(RobolectricTestRunner.class)
public class PayPalCommTest {
    /**
     * A cancel is still encoded S01: the plugin reports it as a successful callback whose status
     * field says cancel.
     */
    private static final String CANCELLED = "S01 PayPalComm1 {\"status\":\"cancel\"}";
    private Page page;
    private Intent popUp;

    @Before
    public void setUp() throws Exception {
        Page.backEnd();
        page = new Page(true);
        // Mode 0 is Context.MODE_PRIVATE. purchase waits for App._deviceReferenceToken to hold
        // this value.
        try (FileOutputStream out = page.app.openFileOutput("DeviceReferenceToken", 0)) {
            out.write("drt-42".getBytes());
        }
    }

    @After
    public void tearDown() throws Exception {
        Page.uninstall();
    }

    private PopUpActivity purchase(String wordpackId) throws Exception {
        page.exec("PayPalComm", "purchase", "[\"" + wordpackId + "\", \"Fruit words\", \"me@example.org\"]");
        // Both steps may finish only on later looper runs, so this polls through Page.await for up
        // to 5 s instead of idling once.
        assertTrue(Page.await(() -> "drt-42".equals(App._deviceReferenceToken)
                && shadowOf(page.app).peekNextStartedActivityForResult() != null));
        popUp = shadowOf(page.app).getNextStartedActivityForResult().intent;
        // Robolectric only records the started intent, so the pop-up is built from it by hand.
        return Robolectric.buildActivity(PopUpActivity.class, popUp).setup().get();
    }

    private WebView payPalPage(String wordpackId) throws Exception {
        LinearLayout layout = purchase(wordpackId).findViewById(R.id.linearLayout);
        // The layout's third child starts the checkout. The WebView lives in the newest dialog,
        // and null stands for no dialog having opened.
        layout.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : (WebView) dialog.findViewById(R.id.WebView01);
    }

    private String finish(WebView view, String url) throws Exception {
        // The page finish is fed straight to the WebViewClient; only the URL passed decides the
        // answer.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return page.messages();
    }

    @Test
    public void purchaseThroughPayPalSucceeds() throws Exception {
        WebView view = payPalPage("1");
        Map<String, String> checkout = Page.backEnd().lastCheckout;
        assertEquals("1", checkout.get("wordpackId"));
        assertEquals("Fruit words", checkout.get("itemName"));
        assertEquals("me@example.org", checkout.get("email"));
        String url = shadowOf(view).getLastLoadedUrl();
        // The drt and token query parameters carry the device reference token and the EC- token
        // the back end returned.
        assertTrue(url, url.contains("&drt=drt-42&token=" + App._paypalToken + "&"));
        assertTrue(App._paypalToken.startsWith("EC-"));
        // On this path txId arrives as the text null.
        assertTrue(finish(view, "http://payments.example/mwb/success.jsp")
                .contains("S01 PayPalComm1 {\"status\":\"success\",\"txId\":\"null\"}"));
    }

    @Test
    public void failPageCancels() throws Exception {
        assertTrue(finish(payPalPage("1"), "http://payments.example/mwb/fail.jsp").contains(CANCELLED));
    }

    @Test
    public void checkoutWithoutTokenCancels() throws Exception {
        // With an empty wordpack id, BackEnd answers ACK Failure without a token, so no dialog
        // opens and the page gets cancel.
        assertNull(payPalPage(""));
        assertTrue(page.messages().contains(CANCELLED));
    }

    @Test
    public void cancelButtonCancels() throws Exception {
        purchase("1").findViewById(R.id.cancelButton).performClick();
        assertTrue(page.messages().contains(CANCELLED));
    }

    @Test
    public void popUpResultIsHandedOnToCordova() throws Exception {
        purchase("1");
        // A cancelled pop-up result with no data, delivered to App, also reaches Cordova as
        // cancel.
        shadowOf(page.app).receiveResult(popUp, Activity.RESULT_CANCELED, null);
        assertTrue(page.messages().contains(CANCELLED));
    }

    @Test
    public void deviceIdIsAnswered() throws Exception {
        // S11 is success with the callback kept, so the page may still get later answers on
        // PayPalComm1.
        assertTrue(page.exec("PayPalComm", "getDeviceID", "[]")
                .contains("S11 PayPalComm1 {\"deviceID\":\"YOUR_PAYPAL_APP_ID\"}"));
    }
}
