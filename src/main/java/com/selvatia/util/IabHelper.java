/*
 * Binds to Google Play's billing service, records whether in-app billing at API version 3 is
 * supported, and runs purchase and owned-product queries through the bound service. startSetup
 * only requests the bind; the connection callbacks later set service and billingSupported, and
 * clear them on disconnect. A purchase either starts Google Play's screen for result, whose answer
 * returns through handleActivityResult, or reports its response at once; both paths end in
 * BillingHelper.purchaseFinished. dispose unbinds only if bindService had returned true, then
 * resets all state.
 */
package com.selvatia.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import billing.services.plugin.BillingHelper;

import com.android.vending.billing.IInAppBillingService;

/** The app's client of Google Play's in-app billing service (API version 3, in-app products). */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	/**
	 * Request code for the purchase screen; handleActivityResult returns false for results
	 * carrying any other code, leaving them to the caller.
	 */
	public static final int PURCHASE_REQUEST_CODE = 10001;
	private static final String TAG = "IabHelper";
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context context;
	private IInAppBillingService service;
	private boolean bound;
	private boolean billingSupported;

	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IInAppBillingService.Stub.asInterface(binder);
			try {
				// A null binder, a RemoteException or any answer other than 0 leaves billing
				// unsupported.
				billingSupported = service != null && service.isBillingSupported(3, context.getPackageName(),
						ITEM_TYPE_INAPP) == BILLING_RESPONSE_RESULT_OK;
			} catch (RemoteException e) {
				billingSupported = false;
			}
			Log.i(TAG, "billing service connected, supported: " + billingSupported);
		}

		public void onServiceDisconnected(ComponentName name) {
			service = null;
			billingSupported = false;
		}
	};

	public IabHelper(Context context) {
		this.context = context;
	}

	public void startSetup() {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public boolean isBillingSupported() {
		return billingSupported;
	}

	public void launchPurchaseFlow(Activity activity, String sku) {
		int response;
		try {
			// Any failure here, including service still being null before the connection arrives,
			// is caught below and reported as error 6.
			Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			response = buy.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pending = buy.getParcelable("BUY_INTENT");
				activity.startIntentSenderForResult(pending.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			Log.e(TAG, "purchase of " + sku + " failed", e);
			response = BILLING_RESPONSE_RESULT_ERROR;
		}
		BillingHelper.purchaseFinished(response);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return false;
		}
		// Missing data reads as error, while data without a RESPONSE_CODE extra defaults to OK. A
		// screen that closed with RESULT_CANCELED but still says OK becomes user-cancelled, so
		// response 0 turns into 1.
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
				: data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			response = BILLING_RESPONSE_RESULT_USER_CANCELED;
		}
		Log.i(TAG, "purchase result " + resultCode + ", response " + response);
		BillingHelper.purchaseFinished(response);
		return true;
	}

	public String[] queryOwnedProducts() throws RemoteException {
		Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
		if (owned.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK) {
			throw new RemoteException("owned products not listed: " + owned.getInt("RESPONSE_CODE"));
		}
		// Yields the service's item list as an array of product ids, in the order the service
		// gives them.
		return owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").toArray(new String[0]);
	}

	public void dispose() {
		if (bound) {
			context.unbindService(connection);
		}
		bound = false;
		service = null;
		billingSupported = false;
	}
}
