/*
 * Receives PayPal device-reference-token callbacks and stores the token in
 * App._deviceReferenceToken, writing null when fetching fails so readers can tell the two cases
 * apart.
 */
package com.selvatia;

import com.paypal.android.MECL.PayPalListener;

import java.io.Serializable;

public class ResultDelegate implements PayPalListener, Serializable {

	private static final long serialVersionUID = 1L;

	public void couldNotFetchDeviceReferenceToken() {
		App._deviceReferenceToken = null;
	}
	public void receivedDeviceReferenceToken(String deviceReferenceToken) {
		App._deviceReferenceToken = deviceReferenceToken;
	}
}
