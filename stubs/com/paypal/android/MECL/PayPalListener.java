/* Stand-in for PayPal's mobile checkout library (payments service): the listener that the app implements. */
package com.paypal.android.MECL;

public interface PayPalListener {
    void couldNotFetchDeviceReferenceToken();

    void receivedDeviceReferenceToken(String deviceReferenceToken);
}
