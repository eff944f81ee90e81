/*
 * Runs an endless background loop that reads its c owner's field d every 100 ms and acts on codes
 * 12 and 8. For 8, it reads the app-private file DeviceReferenceToken and passes its text to the
 * PayPal singleton, or reports a failed fetch.
 */
package com.paypal.android.a;

import com.paypal.android.MECL.PayPal;

import java.io.FileInputStream;

final class DeviceReferenceTokenThread extends Thread {

	private c owner;

	DeviceReferenceTokenThread(c owner) {
		super();
		this.owner = owner;
	}

	// Polls the owner's state every 100 ms and handles pending requests
	public final void run() {
		while (true) {
			// Any other value of d does nothing this pass.
			switch (this.owner.d) {
			case 12:
				this.owner.a(-1);
				this.owner.f();
				break;
			case 8:
				this.owner.a(-1);
				if (this.owner.e() == true) {
					try {
						// Any exception while opening or reading the file is reported as a failed
						// fetch instead of ending the thread.
						FileInputStream fis = PayPal.getInstance().getParentContext().openFileInput("DeviceReferenceToken");
						byte bytes[] = new byte[fis.available()];
						fis.read(bytes);
						fis.close();
						String deviceReferenceToken = new String(bytes);
						PayPal.getInstance().receivedDeviceReferenceToken(deviceReferenceToken);
					} catch (Throwable e) {
						PayPal.getInstance().couldNotFetchDeviceReferenceToken();
						e.printStackTrace();
					}
				} else {
					PayPal.getInstance().couldNotFetchDeviceReferenceToken();

				}
				break;
			default:
				break;
			}

			// An interrupted sleep is only logged, and polling continues.
			try {
				Thread.sleep(100);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}
	
}
