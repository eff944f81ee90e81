/*
 * Static glue between App and one shared IabHelper: instantiateHelper creates it and starts the
 * bind, requests go through it, and Google Play's response codes come back as one of three App
 * callbacks. requestPurchase and restoreTransactionInformation need instantiateHelper to have run
 * first.
 */
package billing.services.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.selvatia.App;
import com.selvatia.util.IabHelper;

public class BillingHelper {
	private static final String TAG = "BillingHelper";
	private static IabHelper helper;

	public static IabHelper instantiateHelper(Activity activity) {
		helper = new IabHelper(activity);
		helper.startSetup();
		return helper;
	}

	public static boolean isBillingSupported() {
		return helper != null && helper.isBillingSupported();
	}

	public static void requestPurchase(Context activityContext, String productId) {
		Log.i(TAG, "purchase of " + productId);
		helper.launchPurchaseFlow((Activity) activityContext, productId);
	}

	/** Google Play's answer to a purchase, handed on to the page through App. */
	public static void purchaseFinished(int response) {
		// Only 0 counts as a sale and only 7 as already owned; cancel (1), error (6) and every
		// other code end in the failure callback.
		if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) {
			App.getInstance().googleCheckOutOnSuccess();
		} else if (response == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
			App.getInstance().alreadyPurchased();
		} else {
			App.getInstance().googleCheckOutOnFailure();
		}
	}

	public static void restoreTransactionInformation(long nonce) {
		Log.i(TAG, "restore of owned products, nonce " + nonce);
		// The nonce is only logged. A listing that answers something other than OK also arrives
		// here as a RemoteException.
		try {
			App.getInstance().googleCheckOutOnRestore(helper.queryOwnedProducts());
		} catch (RemoteException e) {
			Log.e(TAG, "restore failed", e);
			App.getInstance().googleCheckOutOnFailure();
		}
	}
}
