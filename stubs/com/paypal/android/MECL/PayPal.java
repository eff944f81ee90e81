/*
 * Stand-in for PayPal's mobile checkout library (payments service), with only the members the app calls.
 * It contacts nobody and makes no device reference token: its owner (com.paypal.android.a.c) hands on the
 * token that the app has stored, or reports that there is none.
 */
package com.paypal.android.MECL;

import android.content.Context;

import com.paypal.android.a.c;

public class PayPal {
    private static PayPal instance;
    private final Context parentContext;
    private final PayPalListener listener;
    private boolean initialized;

    private PayPal(Context parentContext, PayPalListener listener) {
        this.parentContext = parentContext;
        this.listener = listener;
    }

    public static PayPal getInstance() {
        return instance;
    }

    /**
     * App ID and server are ignored.
     */
    public static PayPal fetchDeviceReferenceTokenWithAppID(Context context, String appId, int server, PayPalListener listener) {
        instance = new PayPal(context, listener);
        instance.initialized = true;
        c.getOwner().a(8);
        return instance;
    }

    /** The stand-in shows no PayPal page of its own, so the language changes nothing. */
    public void setLanguage(String language) {
    }

    public boolean isLibraryInitialized() {
        return initialized;
    }

    public Context getParentContext() {
        return parentContext;
    }

    /**
     * Type and text are ignored; every button looks the same.
     */
    public CheckoutButton getCheckoutButton(Context context, int type, int text) {
        return new CheckoutButton(context);
    }

    public void receivedDeviceReferenceToken(String deviceReferenceToken) {
        listener.receivedDeviceReferenceToken(deviceReferenceToken);
    }

    public void couldNotFetchDeviceReferenceToken() {
        listener.couldNotFetchDeviceReferenceToken();
    }
}
