/*
 * Starts Google billing purchases and restores through BillingHelper. When billing is unsupported,
 * it shows a long toast and calls App.googleCheckOutOnFailure instead.
 */
package com.selvatia;

import android.util.Log;
import android.widget.Toast;

import billing.services.plugin.BillingHelper;
import billing.services.plugin.BillingSecurity;

public class purchaseSelector {
	private static final String TAG = "BillingGCstart";

	public static void googleCheckoutProcess(String qpID){
		
		Log.i(TAG, ".....CHECKOUT TRANSCATIONS IS CALLED...");
        
        	if (BillingHelper.isBillingSupported()) {
        		Log.i(TAG, "...Billing is supported...");
        		 BillingHelper.requestPurchase(App.getInstance(), qpID);
        	} else {
        		Log.i(TAG, "....Billing not supported....");
        		Toast.makeText(App.getInstance(), "Billing is not supported", Toast.LENGTH_LONG).show();
        		// Toast.show returns at once, so App is told of the failure without waiting for
        		// the toast to finish.
        		App.getInstance().googleCheckOutOnFailure();
        	}
        
	}
	
	//Restore Transactions
	public static void googleCheckoutRestoreTranscations(){
	       
        Log.i(TAG, ".....RESTORE TRANSCATIONS IS CALLED...");
       
        if (BillingHelper.isBillingSupported()) {
        	// Each restore request carries a nonce generated by BillingSecurity at the time of the
        	// call.
        	BillingHelper.restoreTransactionInformation(BillingSecurity.generateRestoreNonce());
        } else {
        	Log.i(TAG, "....Billing not supported....");
        	Toast.makeText(App.getInstance(), "Billing is not supported", Toast.LENGTH_LONG).show();
        	App.getInstance().googleCheckOutOnFailure();
        }
	}
	
}
