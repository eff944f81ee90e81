/*
 * Holds app-wide constants for the PayPal app, the express-checkout endpoints and the analytics
 * key.
 */
package com.selvatia.constants;

public class Constants {

	public static final String PAYPAL_APPID = "YOUR_PAYPAL_APP_ID";
    public static final int PAYPAL_SERVER_ENV = 0;
	
    public static final String SET_EXPRESS_CHECKOUT_URL = "http://s1.wordpack-host.example/mwb/wordpacks/set-express-checkout?";
    
    /**
     * A checkout URL is built as PART_1, the drt value, PART_2, the token value, then PART_3.
     */
    public static final String PAYPAL_SERVER_URL_PART_1="https://www.sandbox.paypal.com/cgi-bin/webscr?cmd=_express-checkout-mobile&drt=";
    public static final String PAYPAL_SERVER_URL_PART_2="&token=";
    public static final String PAYPAL_SERVER_URL_PART_3= "&useraction=commit";

    /**
     * Pages on the same host as the set-express-checkout endpoint, for a successful or failed
     * checkout.
     */
    public static final String EXPRESS_CHECKOUT_SUCCESS_URL="http://s1.wordpack-host.example/mwb/success.jsp";
    public static final String EXPRESS_CHECKOUT_FAIL_URL="http://s1.wordpack-host.example/mwb/fail.jsp";
    
    
    public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

	
}
