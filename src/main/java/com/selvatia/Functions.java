/*
 * Exposes a Cordova plugin whose execute method picks a branch by action name. It can end the
 * process, push the device model, OS version and display language to the page, or open an email
 * chooser through SendMail. Each recognised action that returns sends a NO_RESULT that keeps the
 * callback open. Unknown actions get INVALID_ACTION and false. The constructor records the newest
 * instance in a static field that getInstance hands out.
 */
package com.selvatia;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Functions extends CordovaPlugin {
    private static Functions instance;
    public static Functions getInstance(){
        return instance;
    }
    /**
     * Each construction overwrites the static field, so getInstance returns the latest plugin
     * object, or null before any exists.
     */
    public Functions(){instance = this;}

	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		// These empty defaults survive when sendmail receives fewer than four arguments, because
		// the catch below drops the failure and leaves the remaining fields unread.
		String message = "", subject = "", recipent = "", filepath = "";
		System.out.println(" -~- execute " + action);
		if (action.equals("exit")) {
			// System.exit ends the process, so this branch never reaches the NO_RESULT reply
			// below.
			System.exit(0);
		}
		else if(action.equals("hideSplash")){
			System.out.println(">>>>> :" + action);
			
		}else if(action.equals("removeNativeInput")){
			App.getInstance().getWebView();
			
		}
        else if (action.equals("getDeviceDetails")) {
			// Model, OS version and language of the device
			String deviceModel = Build.MODEL;
			String OSVersion = Build.VERSION.RELEASE;
			String deviceLanguage = Locale.getDefault().getDisplayLanguage();
			System.out.println("deviceModel1 ::::::::::::::: " + deviceModel
					+ "  :OSVersion  :" + OSVersion + "  :  deviceLanguage :"
					+ deviceLanguage);
			try {
				JSONObject obj = new JSONObject();
				obj.put("deviceModel", deviceModel);
				obj.put("OSVersion", OSVersion);
				obj.put("deviceLanguage", deviceLanguage);

				// The details reach the page by evaluating a call to handleDeviceDetails with the
				// JSON object as its argument, not through callbackContext.
				this.webView.sendJavascript("handleDeviceDetails("
						+ obj.toString() + ");");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			System.out.println("deviceModel ::::::::::::::: " + deviceModel
					+ "  :OSVersion  :" + OSVersion + "  :  deviceLanguage :"
					+ deviceLanguage);

		}else if (action.equals("sendmail")) {
			try {
				message = args.getString(0);
				subject = args.getString(1);
				recipent = args.getString(2);
				filepath = args.getString(3);
			} catch (final Exception e) {
			}
			System.out.println("message : " + message + " subject : " + subject
					+ " recipent + " + recipent + " filepath : " + filepath);
			SendMail(message, subject, recipent, filepath);
		}
         else {
			PluginResult result = new PluginResult(
					PluginResult.Status.INVALID_ACTION);
			callbackContext.sendPluginResult(result);
			return false;
		}
		// Keeping the callback open with NO_RESULT tells Cordova the call succeeded without
		// closing the JavaScript callback.
		PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
		r.setKeepCallback(true);
		callbackContext.sendPluginResult(r);
		return true;
	}

	public void SendMail(final String msg, final String subject,
			final String recipient, final String filepath) {
		System.out.println(">>>>>>> SendMail" + recipient);
		Intent it = new Intent(Intent.ACTION_SEND);

		// The literal text "null" marks an absent recipient, which is what getString yields for a
		// JSON null argument.
		if (!"null".equals(recipient)) {
			it.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
		}

		it.putExtra(Intent.EXTRA_TEXT, msg);
		it.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (!"null".equals(filepath)) {
			System.out.println("we got a attachment");

            it.setType("text/html");
            File bitmapFile = new File(filepath);
            Uri myUri = Uri.fromFile(bitmapFile);
			it.putExtra(Intent.EXTRA_STREAM,myUri);

		}

		// This type replaces the one set for attachments, so the intent always carries
		// message/rfc822 when the chooser opens.
		it.setType("message/rfc822");

        CacheManager.getContext().startActivity(
				Intent.createChooser(it, "Choose Email Client"));

	}

	
}
