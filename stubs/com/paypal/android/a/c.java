/*
 * Stand-in for PayPal's mobile checkout library (payments service): the owner whose state the
 * DeviceReferenceTokenThread polls. It runs that thread as a daemon and contacts nobody.
 */
package com.paypal.android.a;

import com.paypal.android.MECL.PayPal;

public final class c {
    private static c owner;
    public volatile int d = -1;

    private c() {
        Thread thread = new DeviceReferenceTokenThread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized c getOwner() {
        if (owner == null) {
            owner = new c();
        }
        return owner;
    }

    public void a(int state) {
        d = state;
    }

    /** Whether the app's private file DeviceReferenceToken is stored. */
    public boolean e() {
        return PayPal.getInstance().getParentContext().getFileStreamPath("DeviceReferenceToken").exists();
    }

    /** A fresh token would come from PayPal's server, which the stand-in does not reach. */
    public void f() {
        PayPal.getInstance().couldNotFetchDeviceReferenceToken();
    }
}
