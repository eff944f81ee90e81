/*
 * Bridges PayPal checkout between the page and the native App object. execute stores the latest
 * callback context and answers getDeviceID at once with the configured PayPal app id. For purchase
 * it saves the callback id and hands the arguments to App.purchase. When the checkout activity
 * returns, onActivityResult builds a status object, and callJSMethod delivers it on the stored
 * context while clearing App._paypalToken.
 */
package com.selvatia;

import android.app.Activity;
import android.content.Intent;

import com.selvatia.constants.Constants;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPalComm extends CordovaPlugin {
    private static PayPalComm instance;
    public static PayPalComm getInstance(){
        return instance;
    }
    public PayPalComm(){instance = this;}

    private CallbackContext callbackContext;
	private String jsCallbackId;
	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		// Stored on every call, so activity results are delivered to the context of the most
		// recent execute, whatever action it carried.
		this.callbackContext = callbackContext;
		System.out.println("execute " + action);
		try {

			if (action.equals("getDeviceID")) {
				JSONObject r = new JSONObject();
				r.put("deviceID", Constants.PAYPAL_APPID);
				PluginResult result = new PluginResult(PluginResult.Status.OK,
						r);
				result.setKeepCallback(true);

				callbackContext.sendPluginResult(result);

			} else {
				
				if (action.equals("purchase")) {
					System.out.println("purchase " + args.toString());
					jsCallbackId = this.callbackContext.getCallbackId();
					App.getInstance().purchase(args, cordova, this, jsCallbackId);
				} else if (action.equals("download")) {
					System.out.println("download ");
				}
				PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
				r.setKeepCallback(true);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;

		}

		// Any action that gets here without a JSONException returns true, including names not
		// matched above.
		return true;
	}

    @Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		System.err.println("on activity result " + resultCode);

		JSONObject o = new JSONObject();
		switch (resultCode) {
		case Activity.RESULT_OK:
			System.out.println("result ok ----- ");
			try {
				o.put("status", "success");
				// A successful checkout reports the pay key held in App.paykey as the transaction
				// id.
				o.put("txId", App.paykey);
				callJSMethod(jsCallbackId, o);
			} catch (JSONException e) {
				System.out.println("error " + e);

			}
			break;

		case Activity.RESULT_CANCELED:
			System.out.println("result not final  ----- ");
			try {
				// A cancel is reported only while no PayPal token is held; with a token set, this
				// result sends nothing.
				if (App._paypalToken == null) {
					System.out.println("In index._paypalToken == null ");

					o.put("status", "cancel");
					callJSMethod(jsCallbackId, o);
				}
			} catch (Exception e) {
				System.out.println(" Exception result not final error " + e);
			}
			break;
		default:
			try {
				System.out.println("deafult case ----- ");

			} catch (Exception e) {
				System.out.println("error " + e);
			}
			break;

		}

	}

	public void callJSMethod(final String callbackId, final JSONObject o) {
		System.out.println("call js method .... " + callbackId + o);
		System.out.println("token  " + App._paypalToken);

		// Clearing the token here means a later RESULT_CANCELED will be reported as a cancel.
		App._paypalToken = null;

		// The callbackId argument is only logged; the result goes to the stored context and,
		// without keepCallback, closes that JavaScript callback.
		PluginResult result = new PluginResult(PluginResult.Status.OK, o);
		callbackContext.sendPluginResult(result);
	}
	
}
