/*
 * Drives the Checkout plugin's purchase and restore as the page does and matches the Cordova
 * message sent back. Google Play's billing service is answered by page.billing or, in one test,
 * cannot be bound at all. A purchase that opens Google Play's screen needs finishPurchaseScreen to
 * deliver its result before the answer appears.
 */
package com.selvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Google Play purchase and restore through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Answers are matched as Cordova encodes them. S01 means success, callback not kept, status
     * OK. It is followed by the callback id Page.exec built (Checkout1 for a page's first call)
     * and the JSON.
     */
    private static final String SOLD = "{\"status\":\"success\"}";
    private static final String CANCELLED = "{\"status\":\"cancel\"}";

    @After
    public void tearDown() throws Exception {
        Page.uninstall();
    }

    private static String purchase(Page page) throws Exception {
        String sent = page.exec("Checkout", "purchase", "[\"WP_1\"]");
        // Fails unless the purchase really started Google Play's screen. The screen's result is
        // handled on the main looper, which messages runs before collecting the answer.
        assertTrue(page.finishPurchaseScreen());
        return sent + page.messages();
    }

    @Test
    public void purchaseSucceedsWhenGooglePlaySells() throws Exception {
        Page page = new Page(true);
        // Without this call the screen's result is unpaid, which unpaidPurchaseIsCancelled expects
        // to read as cancel.
        page.billing.sellNextPurchase();
        String sent = purchase(page);
        assertTrue(sent, sent.contains("S01 Checkout1 " + SOLD));
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        Page page = new Page(true);
        String sent = purchase(page);
        assertTrue(sent, sent.contains("S01 Checkout1 " + CANCELLED));
    }

    @Test
    public void ownedProductAnswersPurchased() throws Exception {
        Page page = new Page(true);
        // Owning wp_1 makes a request for WP_1 answer purchased, so the case of the id does not
        // keep them apart.
        page.billing.own("wp_1");
        String sent = page.exec("Checkout", "purchase", "[\"WP_1\"]");
        assertTrue(sent, sent.contains("S01 Checkout1 {\"status\":\"purchased\"}"));
        // An already owned product opens no purchase screen.
        assertFalse(page.finishPurchaseScreen());
    }

    @Test
    public void withoutBillingServicePurchaseIsCancelled() throws Exception {
        Page page = new Page(false);
        String sent = page.exec("Checkout", "purchase", "[\"WP_1\"]");
        assertTrue(sent, sent.contains("S01 Checkout1 " + CANCELLED));
        // With the bind refused, billingSupported never becomes true; the plugin answers cancel
        // and shows this toast.
        assertEquals("Billing is not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreListsOwnedProducts() throws Exception {
        Page page = new Page(true);
        page.billing.own("wp_1");
        page.billing.own("wp_2");
        String sent = page.exec("Checkout", "restore", "[]");
        assertTrue(sent, sent.contains("S01 Checkout1 {\"status\":\"restore\",\"wpList\":[{\"prodId\":\"wp_1\"},{\"prodId\":\"wp_2\"}]}"));
    }
}
