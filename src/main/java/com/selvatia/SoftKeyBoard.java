/*
 * Answers show and hide actions from the page with OK results without touching the keyboard
 * itself; show carries the message "done", and other actions get INVALID_ACTION.
 */
package com.selvatia;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class SoftKeyBoard extends CordovaPlugin{
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
		// Whatever result the overload builds is sent, and true is returned even for
		// INVALID_ACTION.
		callbackContext.sendPluginResult(execute(action, data, callbackContext.getCallbackId()));
		return true;
	}

	public PluginResult execute(String action, JSONArray data,String Callback) {
		System.out.println(" HideKeypad " + "------ execute " + " keypadhandler");
		PluginResult result = null;
		

		if (action.equals("show")) {
			System.out.println("HideKeypad " + "------ execute " + " show");
			result = new PluginResult(PluginResult.Status.OK,"done");
		} else if (action.equals("hide")) {
			System.out.println("HideKeypad " + "------ execute "+ " hideeeeeeee");
			result = new PluginResult(PluginResult.Status.OK);
		} else {
			result = new PluginResult(PluginResult.Status.INVALID_ACTION);
		}
		
		
		return result;
	}
	
}
