/*
 * Hands out random 64-bit restore nonces from one shared SecureRandom.
 */
package billing.services.plugin;

import java.security.SecureRandom;

public class BillingSecurity {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static long generateRestoreNonce() {
		return RANDOM.nextLong();
	}
}
