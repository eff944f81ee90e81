/*
 * A Cordova plugin that takes purchase, restore and getPurchaseType calls from JavaScript and
 * answers them through a single kept callback. execute records the callback context and the
 * lower-cased first argument, registers itself with App, and posts a message to
 * mTransactionHandler. That handler starts purchaseSelector's checkout or restore, or asks the
 * page to run its failure callback. Results from App's Google checkout methods and from
 * onActivityResult all end in callGCMethod, which sends an OK result on the last callback context
 * stored.
 */
package com.selvatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout extends CordovaPlugin {

	/**
	 * Set by each constructor call, so getInstance returns the most recently created plugin.
	 */
	private static Checkout instance;
	
	private CallbackContext callbackContext;
    private String gcCallbackId;
    
    /**
     * Message codes that execute posts and mTransactionHandler compares against.
     */
    private int CALL_GOOGLE_CHECKOUT=0;
    private int CALL_GOOGLE_RESTORE=1;
    private int CALL_CALLBACK_FAILURE=2;
    /**
     * Lower-cased product id from the first argument; it keeps its earlier value when an execute
     * call has no first argument.
     */
    String qpID=""; 
    
    
    public Checkout()
    {
    	instance = this;
    }
    
    public static Checkout getInstance()
	{
		return instance;
	}
    
	 /**
	  * A missing first argument is caught and logged, and the action still runs with the previous
	  * qpID. A null callback id turns purchase or restore into a CALL_CALLBACK_FAILURE message,
	  * and an unknown action returns false without sending anything.
	  */
	 public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

	        this.callbackContext = callbackContext;
	        try
	    	 {
	    		 gcCallbackId = callbackContext.getCallbackId();
	    		 qpID = args.getString(0).toLowerCase();
	    		 }
	    	 catch (JSONException e1)
	    	 {
	    		 e1.printStackTrace();
	    		 }
	    	 System.out.println(">>>>>>>>> qpID " + qpID);
	        System.out.println(" -- execute " + action + "args" + args.toString());
	        if (action.equals("purchase")) {
	        	System.out.println("here in checkout system");
	        	
	        	try{
	        		if(gcCallbackId != null)
	        		{
	        		mTransactionHandler.sendEmptyMessage(CALL_GOOGLE_CHECKOUT);
	        		// Registers this plugin with App so that App's result methods answer on this
	        		// callback.
	        		App.getInstance().setgcCallback(gcCallbackId , this);
	        		}
	        		else
	        		{
	        			mTransactionHandler.sendEmptyMessage(CALL_CALLBACK_FAILURE);
	        		}
	        	}
	        	catch(Exception e)
	        	{
	        		System.out.println(e);
	        	}
	        	System.out.println("here in checkout system 2");
	        }
	        else if (action.equals("restore")) {
	        	System.out.println("here in checkout restore system callback is:" + gcCallbackId);
	        	try{
	        		if(gcCallbackId != null)
	        		{
	        		mTransactionHandler.sendEmptyMessage(CALL_GOOGLE_RESTORE);
	        		App.getInstance().setgcCallback(gcCallbackId , this);
	        		}
	        		else
	        		{
	        			System.out.println(">>>>>>>>>>in fails");
	        			mTransactionHandler.sendEmptyMessage(CALL_CALLBACK_FAILURE);
	        		}
	        	}
	        	catch(Exception e)
	        	{
	        		System.out.println(e);
	        	}
	        	System.out.println("here in checkout restore system 2");
	        	
	        }
	        else if(action.equals("getPurchaseType"))
	        {	        	
	        	 App.getInstance().setgcCallback(gcCallbackId , this);
	        }
	        else{
	            return false;
	        }
	        
	        // NO_RESULT with keepCallback keeps the JavaScript callback open, so callGCMethod can
	        // answer it later.
	        PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
	        r.setKeepCallback(true);
	        callbackContext.sendPluginResult(r);
	        return true;
	    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.err.println("on activity result "+resultCode);
		JSONObject o = new JSONObject();
        // RESULT_OK reports success and RESULT_CANCELED reports cancel; any other result code is
        // only logged, and the page gets no answer.
        switch (resultCode)
       {
        case Activity.RESULT_OK: 
               System.out.println("GC result ok ----- ");
               try {
                     o.put("status", "success");
                     callGCMethod(o);
               }
               catch(JSONException e) 
               {
                     System.out.println("error " + e);
               }
               break;
        case Activity.RESULT_CANCELED:
                     System.out.println(" GC result not final  ----- ");
              try{
                     o.put("status","cancel");
                     callGCMethod(o);
              }
              catch(Exception e)                 
              {
                     System.out.println(" Exception result not final error " + e);

              }
              break;
        default:
               try {
            	   System.out.println("deafult case ----- " );

                                             
                       }
                        catch(Exception e)
                        {
                       	 System.out.println("error " + e);

                        }
               }
	}
	
   public void callGCMethod(JSONObject o)
    {
    	System.out.println("call GC method .... " + gcCallbackId + o);
    	// Sent without setting keepCallback, unlike the NO_RESULT sent from execute.
    	PluginResult result = new PluginResult(PluginResult.Status.OK, o);
		callbackContext.sendPluginResult(result);
   }
    public Handler mTransactionHandler = new Handler() 
    { 
        @Override public void handleMessage(Message msg) 
        { 
            if( msg.what == CALL_GOOGLE_CHECKOUT )
            {
            	// Passes the lower-cased product id recorded by the latest execute call.
            	purchaseSelector.googleCheckoutProcess( qpID );
            }
            else if(msg.what == CALL_GOOGLE_RESTORE)
            {
            	purchaseSelector.googleCheckoutRestoreTranscations();
            }
            else if(msg.what == CALL_CALLBACK_FAILURE)
            {
            	App.getInstance().revertOnFailCallback();
            }
        } 
    };
   
  }
