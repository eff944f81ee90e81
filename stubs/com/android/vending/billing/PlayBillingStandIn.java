/*
 * Stand-in for Google Play's in-app billing service (a billing host), which answers unpaid:
 * billing is supported, nothing is owned and every purchase comes back cancelled. Only a test's own
 * call (sellNextPurchase, own) makes a purchase go through or marks a product owned.
 * The host's part (binding, the purchase screen) is played through Robolectric by the start and the tests.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
    public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";
    private final Context context;
    private final ArrayList<String> owned = new ArrayList<String>();
    private boolean sellNext;

    public PlayBillingStandIn(Context context) {
        this.context = context;
    }

    public void own(String sku) {
        owned.add(sku);
    }

    public void sellNextPurchase() {
        sellNext = true;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Always 0 here, whatever the version or type; the real service can refuse.
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (owned.contains(sku)) {
            bundle.putInt("RESPONSE_CODE", 7);
            return bundle;
        }
        Intent screen = new Intent(PURCHASE_SCREEN).putExtra("sku", sku);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** What the purchase screen of the buy intent gives back to the app. */
    public ActivityResult purchaseScreenResult(Intent screen) throws JSONException {
        Intent data = new Intent();
        if (!sellNext) {
            data.putExtra("RESPONSE_CODE", 1);
            return new ActivityResult(Activity.RESULT_CANCELED, data);
        }
        sellNext = false;
        String sku = screen.getStringExtra("sku");
        owned.add(sku);
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("productId", sku).put("purchaseState", 0).toString());
        return new ActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        // Only SKUs are listed; the real service also sends purchase data and signatures.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
        return bundle;
    }
}
