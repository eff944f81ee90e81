/* Stand-in for PayPal's mobile checkout library (payments service): its checkout button, a plain button with a word. */
package com.paypal.android.MECL;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {
    public CheckoutButton(Context context) {
        super(context);
        setText("Pay with PayPal");
    }
}
