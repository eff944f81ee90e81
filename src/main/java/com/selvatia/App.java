/*
 * Runs the Cordova activity that prepares a local database file on launch, loads the bundled web
 * page behind a timed splash overlay, and links two payment flows to JavaScript. onCreate either
 * copies a bundled database asset or moves an older database file into place, records "first" or
 * "regular" in ext, and launchWeb turns that into JavaScript flags. In the PayPal flow, purchase
 * stores the callback id, plugin and item details and initializes the library on a background
 * thread. hRefresh then opens PopUpActivity or cancels, and launchWebForMExpressCL fetches a token
 * over HTTP and shows a dialog WebView. The finished pages, the back key and the dialog cancel
 * each report a status object through the stored plugin, while the Google checkout methods report
 * through the Checkout passed to setgcCallback.
 */
package com.selvatia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import billing.services.plugin.BillingHelper;

import com.flurry.android.FlurryAgent;
import com.selvatia.constants.Constants;
import com.selvatia.util.IabHelper;
import com.paypal.android.MECL.PayPal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogInterface.OnCancelListener so that cancelling the checkout dialog reaches
 * onCancel(DialogInterface) below.
 */
public class App extends CordovaActivity implements DialogInterface.OnCancelListener {
	
	
	/**
	 * Assigned in onCreate and null before that; other classes reach this activity through
	 * getInstance.
	 */
	private static App instance;
	public LinearLayout mContent;
	/**
	 * Empty until onCreate sets it to the literal "first" or "regular", which launchWeb then
	 * checks.
	 */
	public String ext = "";

	
	/* Paypal Changes */
	public static String _deviceReferenceToken;
	/**
	 * Callback id passed with every status object that paypalPn.callJSMethod sends back to the
	 * page.
	 */
	private String jsCallbackId;
	private PayPalComm paypalPn;
	/**
	 * Stays null until a TOKEN is parsed in launchWebForMExpressCL; onKeyDown and
	 * onCancel(DialogInterface) only report a cancel once it is set, and nothing in this class
	 * clears it afterwards.
	 */
	public static String _paypalToken = null;
	/**
	 * Used to start PopUpActivity; onKeyDown treats a non-null value as a sign that a purchase has
	 * begun.
	 */
	private CordovaInterface phoneGapActivitycontext;
	/**
	 * Non-null, together with _dialog, only while the checkout dialog exists; every result handler
	 * sets both back to null.
	 */
	private WebView _webView = null;
	public static String paykey ;
	/**
	 * Message codes posted by the initialization thread in purchase and read by hRefresh.
	 */
	protected static final int INITIALIZE_SUCCESS = 0;
    protected static final int INITIALIZE_FAILURE = 1;
    /**
     * wpId, itemName and email are filled by extractItemDetails and sent as query parameters in
     * launchWebForMExpressCL.
     */
    private String wpId = null;
    private String itemName = null;
    private Dialog _dialog = null;
    private String email=null;
    /* Paypal Changes Ends */
    private String gcCallbackId;
    /**
     * Set by setgcCallback; every Google checkout result method sends through it, so it must be
     * set before they run.
     */
    private Checkout gcheckout;
	public static App getInstance() {
		return instance;
	}
	
	public static String path;
	/**
	 * Filled by checkDir with the absolute path of the external assets directory.
	 */
	public static String AppPath;

	/**
	 * Uses mkdirs, so missing parent directories are created too; AppPath is recorded even when
	 * creation fails.
	 */
	public void checkDir(){
		 File f = new File(Environment.getExternalStorageDirectory(), ".MyWordBook/assets");
		 AppPath = f.getAbsolutePath();
		  if(!f.exists())
		  {
		    f.mkdirs();
		  }
	}
	
	@Override
	public void onStop() {
		super.onStop();
        // Ends the analytics session that onCreate starts.
        FlurryAgent.onEndSession(this);
	}
	
	
	/**
	 * Copies the bundled asset www/db/<src> to target + file, so target must end with a separator;
	 * mkdir only creates the last directory level. For example, copy("MWB", ".../app_database/",
	 * "MWB") writes .../app_database/MWB.
	 */
	void copy(String src, String target,String file) throws IOException {
        File CheckDirectory = new File(target); 
        if(!CheckDirectory.exists()){  
           CheckDirectory.mkdir(); 
        } 
        System.out.println("src : "+  src + " : tar : "+ target + "  : file : "+file);
        InputStream in = getApplicationContext().getAssets().open("www/db/"+src);
        OutputStream out = new FileOutputStream(target + file);
        byte[] buf = new byte[1024];
        int len;
        try {
        // read returns -1 at end of stream and fills up to 1024 bytes per pass; only the bytes
        // actually read are written.
        while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
        }
        } finally {
        in.close();
        out.close();
        }
	}
	/**
	 * Moves a file out of app_database/file__0/ into target + file by copying it and then deleting
	 * the source.
	 */
	void update(String src, String target,String file) throws IOException {
        File CheckDirectory = new File(target); 
        if(!CheckDirectory.exists()){  
           CheckDirectory.mkdir(); 
        }
        try{
        InputStream in = new FileInputStream("/data/data/"
				+ getClass().getPackage().getName() + "/app_database/file__0/" +src);
        OutputStream out = new FileOutputStream(target + file);
        System.out.println("alex-updating old db to new in process");
        byte[] buf = new byte[1024];
        int len;
        try {
        while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
        }
        } finally {
        in.close();
        out.close();
        }
        File df = new File("/data/data/"
				+ getClass().getPackage().getName() + "/app_database/file__0/" +src);
        // The source is deleted only after a full copy, so a failure leaves the old file in place.
        df.delete();
        }catch(Exception e){
        	System.out.println("alex-old db update not succesful"+e);
        	// Any failure removes the partly written target, so the next launch still sees MWB
        	// missing and tries the move again.
        	new File(target + file).delete();
        }
}
	
/*Purchase Changes Starts */
/**************************/
	
	private IabHelper iabHelper;
	private void setUpInAppBillingHelper(Activity activity) {		
		// The helper stored here is consulted in onActivityResult and disposed in onDestroy.
		iabHelper = BillingHelper.instantiateHelper(activity);
	}
	/* Purchase Changes Ends */
    /**************************/
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)	{
   	 
    	 FlurryAgent.init(this, Constants.FLURRY_ID);
    	 super.onCreate(savedInstanceState);
    	 System.out.println("oncreate....");
    	 // Gives CacheManager this activity so that code without its own Context can get one.
    	 CacheManager.setContext(this);
    	 setUpInAppBillingHelper(this);
    	 String DBfile1 = "Databases.db";
    	 String DBfile2 = "0000000000000001.db";
    	 String DBfile3 = "MWB";
    	 // Built from the package name: for com.selvatia this is
    	 // /data/data/com.selvatia/app_database/, and the file names are appended directly.
    	 String target = "/data/data/"
    				+ getClass().getPackage().getName() + "/app_database/";
    	 File f = new File(target+DBfile1);
    	 File n = new File(target+DBfile3);
    	 // First launch is when neither Databases.db nor MWB exists; only then is the bundled MWB
    	 // asset copied in and ext set to "first".
    	 if(!f.exists() && !n.exists()){
    		 ext = "first";
    		 Log.v("~","populateDB@-"+ target);
    		    try { 
    		      Log.v("~","populateDB--dont copy anything"); 
    		     copy(DBfile3,target,DBfile3);     
    		    } catch (IOException e) {
    		           Log.v("~","populateDB:ERROR");
    		           e.printStackTrace();
    		           // Removes a partly copied MWB so the next launch takes the first-launch
    		           // path again.
    		           n.delete();
    		}
    		 
    		 
    	 }
    	 else{
    		 // At least one database file exists; if MWB is still missing, the older
    		 // 0000000000000001.db is moved into MWB. For example, with only Databases.db present,
    		 // ext becomes "regular" and update runs.
    		 ext="regular";
        	 if(!n.exists()){
   			    try { 
    		    	System.out.println("alex-updating old db to new");
   			     update(DBfile2,target,DBfile3);    
   			    } catch (IOException e) {
   			    Log.v("~","populateDB:ERROR");
   			    e.printStackTrace();
   			}
    		 
    	 }
    	 }
    	 
        FlurryAgent.onStartSession(this);
        System.out.println("on create");
        // Must be set before launchWeb, which reads ext through getInstance and would otherwise
        // fail on a null instance.
        instance = this;
        launchWeb();
        checkDir();
     }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    Log.d(TAG, "onActivityResult");  
	     // The billing helper gets the first look at the result; only results it does not handle
	     // go on to CordovaActivity.
	     if (!iabHelper.handleActivityResult(requestCode, resultCode, intent)) { 
	         super.onActivityResult(requestCode, resultCode, intent);
	     }
	}
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
        if (iabHelper != null) 
        {
            // Disposed and cleared so the helper is not used after the activity is gone.
            iabHelper.dispose();
            iabHelper = null;
        }
    }
    
    /**
     * Loads the bundled index page, lays the splash over it, then sets DB.isDBCreated and
     * DBServices.firstLaunch in the page: both true when onCreate copied the asset, both false
     * otherwise.
     */
    public void launchWeb(){
         super.loadUrl("file:///android_asset/www/index.html");
         showSplash();
         if(getInstance().ext == "first"){
        	 appView.sendJavascript("DB.isDBCreated = true;" +
  			"DBServices.firstLaunch = true;");
         }
         else{
        	 appView.sendJavascript("DB.isDBCreated = false;" +
  			"DBServices.firstLaunch = false;");
        	 }
    }
    
    public CordovaWebView getWebView(){
          // Returns the web view of the stored instance rather than of the receiver.
          return  getInstance().appView;
    }
    //****************************************Paypal Methods********************************************************************************************************
    
    /*Extract details*/
    private void extractItemDetails(JSONArray itemArgs){
    	try{ 
    	wpId = itemArgs.getString(0);
    	itemName = itemArgs.getString(1);
    	email = itemArgs.getString(2);
    	System.out.println("Item Details are wordpackId= "+ wpId);
    	System.out.println("Item Details are itemName= "+itemName);
    	System.out.println("Item Details are Email = "+ this.email);
    	}
    	catch(Exception e){
    		System.out.println("In error while retreving details");
    	}
    }
    /* Show Splash*/
    public void showSplash(){
        System.out.println("showSplash ");
		   // A full-screen layout added over the web view acts as the splash.
		   mContent = new LinearLayout(super.getBaseContext());
		   mContent.setOrientation(LinearLayout.VERTICAL);
		   mContent.setBackgroundResource(R.drawable.splashbc);
		   super.addContentView(mContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		   Handler handler = new Handler();
		   // After 2000 ms the background switches and hideSplash waits another 2000 ms before
		   // hiding, so the overlay shows for about four seconds in all.
		   handler.postDelayed(new Runnable() {
		                                public void run() {
		                                	   mContent.setBackgroundResource(R.drawable.splashcup);
                                               hideSplash();
		                                }}, 2000);		    	
		 }
    /* Hide Splash*/
     public void hideSplash(){
		 System.out.println(">>>>>>>::::: hide");
	     Handler hide = new Handler();
	     hide.postDelayed(new Runnable() {
	                                  public void run() {
	                                	  // GONE removes the overlay from layout, so the web view
	                                	  // underneath receives touches again.
	                                	  mContent.setVisibility(View.GONE);	                                                                     
	                                  }}, 2000);
	 }
  /*Purchase starts here*/
     public void purchase(JSONArray itemArgs, CordovaInterface ctx, PayPalComm pn, String callbackId){
    	 System.out.println("In method purchase of index class");
    	 this.jsCallbackId = callbackId;
    	 this.paypalPn = pn;
    	 this.phoneGapActivitycontext = ctx;
    	 //get item details
    	 extractItemDetails(itemArgs);
    	 Thread libraryInitializationThread = new Thread() {
    	       @Override public void run() {
    	    	   initLibrary();
    	          // Checked right after initLibrary returns; the outcome is posted as
    	          // INITIALIZE_SUCCESS or INITIALIZE_FAILURE.
    	          if (PayPal.getInstance().isLibraryInitialized()) {
    	        	  hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
    	          } else {
    	        	  hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
    	          }
    	       }
    	    };
    	    libraryInitializationThread.start();

     }
     
     
     /*Init Lib*/
     private void initLibrary() {
     // The result of the token fetch is delivered to a new ResultDelegate.
     PayPal.fetchDeviceReferenceTokenWithAppID(this, Constants.PAYPAL_APPID, Constants.PAYPAL_SERVER_ENV, new ResultDelegate());
     PayPal.getInstance().setLanguage("en_US"); // Sets the language for in-context checkout.
     }
     
     /*After init lib*/
     private void showPaypalButton() {
     	System.out.println("In Method showPaypalButton() starts");	
     	System.out.println("In Method showPaypalButton() ends");
    	Intent menuIntent = new Intent(App.getInstance(), PopUpActivity.class );
    	phoneGapActivitycontext.startActivityForResult(paypalPn, menuIntent, 1);
     }
     
  
     
     /**
      * Created with the activity, so its messages run on that activity's thread and not on the
      * initialization thread. Success opens the popup, failure reports a cancel, and any other
      * code is ignored.
      */
     Handler hRefresh = new Handler() { 
     	public void handleMessage(Message msg) {
     		switch (msg.what) {
     			case INITIALIZE_SUCCESS:
     				showPaypalButton();
     			break;
     			case INITIALIZE_FAILURE:
     				onCancel();
     		}
     	}
     };
     

    /**
     * Closes the popup, asks the payment server for an express checkout token, then shows the
     * token's checkout page in a dialog.
     */
    public void launchWebForMExpressCL(){
    	 
    	 /*Check for token and Drt*/  
    	 System.out.println("Launching launchWebForMExpressCL ::::::::: ");
    	 
    	 getInstance().finishActivity(1);
    	 StringBuilder builder = null;
    	 BufferedReader reader = null;
         try {
 
        	 List<NameValuePair> params = new LinkedList<NameValuePair>();
             params.add(new BasicNameValuePair("wordpackId", wpId));
             params.add(new BasicNameValuePair("itemName", itemName));
             params.add(new BasicNameValuePair("email", email));
             // Parameters are form-encoded; for example itemName "Pack A" becomes itemName=Pack+A.
             String paramString = URLEncodedUtils.format(params, "UTF-8");
             System.out.println("paramString = " +paramString);
            
             
        	 HttpClient httpclient = new DefaultHttpClient();
        	 String url =  "http://payments.example/mwb/wordpacks/set-express-checkout?"+paramString; 
        	 System.out.println("SET_EXPRESS_CHECKOUT_URL= http://payments.example/mwb/wordpacks/set-express-checkout?"+paramString);
        	 HttpGet httpGet = new HttpGet(url);
        	 // Execute HTTP Get Request
        	 HttpResponse response = httpclient.execute(httpGet);
        	 reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        	 builder = new StringBuilder();
        	 // Joins the response lines without separators, so the JSON body must not depend on
        	 // line breaks.
        	 for (String line = null; (line = reader.readLine()) != null;) {
        	 		 builder.append(line);
             }
        	 reader.close();
         } catch(Exception e) {
        	 	e.printStackTrace();
    		 System.out.println("Exception e "+e.getMessage());
    		 // Any network or read failure reports a cancel and stops here, so builder is non-null
    		 // beyond this block.
    		 onCancel();
    		 return;
        }
         /*Getting Token info*/ 
        try{
        	 JSONObject o2 = new JSONObject(builder.toString());
        	 // A body that is not JSON, or lacks TOKEN, throws JSONException and is reported as a
        	 // cancel.
        	 _paypalToken = o2.getString("TOKEN");
       	 	 
           }catch(JSONException e){
        	   System.out.println("Exception _paypalToken = "+_paypalToken);
        	   onCancel();
        	   return;
        	   
           }
        
         System.out.println("builder = "+builder.toString());
         System.out.println("_paypalToken = "+_paypalToken);
         System.out.println("_deviceReferenceToken = "+_deviceReferenceToken);
         /*Binding Web view*/
        
    	 System.out.println(" Before //Construct the WebView");
		 //Construct the WebView
		 _dialog = new Dialog(App.getInstance());
		 LayoutInflater inflater = getLayoutInflater();
		 View vi = inflater.inflate(R.layout.link_popup, null);
		 _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 _dialog.setContentView(vi);
		 // A cancelable dialog with this as its listener sends a back press or outside touch to
		 // onCancel(DialogInterface).
		 _dialog.setCancelable(true);
		 _dialog.setOnCancelListener(this);
		 _webView = vi.findViewById(R.id.WebView01);
		 System.out.println(" After //Construct the WebView");
		 _webView.getSettings().setJavaScriptEnabled(true);
		 _webView.setWebChromeClient(new WebChromeClient() {
		
				// onCloseWindow is overridden with an empty body.
				public void onCloseWindow(WebView window) {
				}
		 }
		 );
		 // Only two exact page URLs are acted on, success and failure; a URL with a query string
		 // or any other page is ignored while the dialog stays open.
		 _webView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
				System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!On page finished loading "+ url);
				if (url.equals("http://payments.example/mwb/success.jsp")) {
					//Handle Success
					System.out.println("!!In finished Success ");
					_dialog.dismiss();
					onSuccess();
					  
					
				} else if (url.equals("http://payments.example/mwb/fail.jsp")) {
					//Handle Failure
					System.out.println("!!In finished fail ");
					_dialog.dismiss();
					try{
			            _webView = null;
			            _dialog = null;
			            JSONObject o = new JSONObject();
			            o.put("status","cancel");
			            // Same cancel report as onCancel(), but without finishActivity(1) since
			            // the popup is already closed.
			            paypalPn.callJSMethod(jsCallbackId,o);
					}catch(Exception e){
			        	System.out.println("On cancel exception");
			        }
					  
				}
			}
		 });
		        
		// The device reference token and the express token are inserted between three constant
		// parts of the checkout URL.
		String checkoutUrl = Constants.PAYPAL_SERVER_URL_PART_1+_deviceReferenceToken+Constants.PAYPAL_SERVER_URL_PART_2+_paypalToken+Constants.PAYPAL_SERVER_URL_PART_3;
		System.out.println("buf= https://www.sandbox.paypal/cgi-bin/webscr?cmd=_express-checkout-mobile"+"&drt="+_deviceReferenceToken+"&token="+_paypalToken+"&useraction=commit");
		_webView.loadUrl(checkoutUrl);
		_webView.requestFocus(View.FOCUS_DOWN);
		_dialog.show();
		
			
    }
    /*On Cancel*/
    public void onCancel(){
    	try{
            _webView = null;
            _dialog = null;
            getInstance().finishActivity(1);
            JSONObject o = new JSONObject();
            o.put("status","cancel");
            paypalPn.callJSMethod(jsCallbackId,o);
	}catch(Exception e){
    	System.out.println("On cancel exception");
    }
	  
    }
    /*On Success*/
    public void onSuccess(){
    	try{
    	     _webView = null;
             _dialog = null;
            JSONObject o = new JSONObject();
            o.put("status","success");
            // txId is sent as the string "null", not as a JSON null.
            o.put("txId","null");
            paypalPn.callJSMethod(jsCallbackId,o);
		}catch(Exception e){
        	System.out.println("On cancel exception");
        }
    } 
    /*On Going Back*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	System.out.println("In onKeyDown Back");
        // Back is intercepted only after a token has been fetched: an open dialog is dismissed and
        // a cancel is reported; otherwise, once a purchase has begun, the popup is closed and a
        // cancel is reported; in the remaining cases default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (_paypalToken != null)) {
        	try{
       			if(_webView != null && _dialog != null){
       			_dialog.dismiss();
       			_webView = null;
       			_dialog = null;
       			System.out.println("On Going Back Not finishActivity ");
       			JSONObject o = new JSONObject();
       			o.put("status","cancel");
       			paypalPn.callJSMethod(jsCallbackId,o);
       			}else{
       				System.out.println("On Going Back finishActivity ");
       				if(phoneGapActivitycontext != null){
       				getInstance().finishActivity(1);
                    JSONObject o = new JSONObject();                     
                    o.put("status","cancel");
                    paypalPn.callJSMethod(jsCallbackId,o);
       				}
       				else{
       				return super.onKeyDown(keyCode,event);
       				}
       			}	
        	}catch(Exception e){
        		System.out.println("On Going Back exception");
           		// An exception falls back to default back handling after any cancel report that
           		// already went out.
           		return super.onKeyDown(keyCode,event); 		
        	}
       }else{
    	   return super.onKeyDown(keyCode,event);   
       }
       // Reaching here means a cancel was reported, so the key event is consumed.
       return true;
    }
    /*On Back Press*/
    public void onCancel(DialogInterface dialog) {
    	System.out.println("In Back Press of dialog listener");
    	if(_paypalToken != null){
        try{
            JSONObject o = new JSONObject();                     
            o.put("status","cancel");
            paypalPn.callJSMethod(jsCallbackId,o);
        		}catch(Exception e)
        		{
        			System.out.println("Exception In onCancel(DialogInterface dialog) ");
        		}
    	}
	}
    
   //****************************************Paypal Methods End******************************************************************************************************
	
    // Google checkout start
    public void setgcCallback(String Callback, Checkout gc)
    {
    	// The callback id is only logged; results go through gc.callGCMethod, which uses that
    	// plugin's own callback context.
    	this.gcCallbackId = Callback;
    	gcheckout = gc;
    	Log.i("index", "Setgc callback is:" + gcCallbackId);
    	Log.i("index", "Setgc gc is:" + gcheckout);
    }
    
    
    public void googleCheckOutOnSuccess()
    {
    	System.out.println("....GOOGLE CHECKOUT SUCCESS IS CALLED.." + gcCallbackId);
       	try{                    
            JSONObject o = new JSONObject();
            o.put("status","success");
            gcheckout.callGCMethod(o);
    	}catch(Exception e){
            System.out.println("On GC Sucess exception" + e);
        }
        
    }
    
    public void alreadyPurchased()
    {
    	System.out.println("....GOOGLE CHECKOUT alreadyPurchased IS CALLED.." + gcCallbackId);
       	try{                    
            JSONObject o = new JSONObject();
            o.put("status","purchased");
            gcheckout.callGCMethod(o);
                          
    	}catch(Exception e){
            System.out.println("On GC Sucess exception" + e);
        }
        
    }
    
    public void googleCheckOutOnFailure()
    {
    	System.out.println("....GOOGLE CHECKOUT FAILURE IS CALLED..");
    	try{
            JSONObject o = new JSONObject();                     
            o.put("status","cancel");
            gcheckout.callGCMethod(o);
    	}catch(Exception e){
            System.out.println("On GC cancel exception" + e);
        }
        
    }
    
    public void googleCheckOutOnRestore(String[] orders)
    {
    	System.out.println("....GOOGLE CHECKOUT RESTORE IS CALLED..");
     	try{
     	// Builds one {"prodId": id} object per order, in order; for {"a","b"} the page gets
     	// {"status":"restore","wpList":[{"prodId":"a"},{"prodId":"b"}]}. A null id leaves an empty
     	// object, since putOpt skips null values.
     	JSONArray jOrders = new JSONArray();
     	for (int i=0; i<orders.length; i++)
     	{
         JSONObject restoredOrder = new JSONObject();
         restoredOrder.putOpt("prodId",orders[i]);
         jOrders.put(i, restoredOrder);
     	}
         JSONObject o = new JSONObject();  
         o.put("status","restore");
         o.put("wpList",jOrders);
         gcheckout.callGCMethod(o);
         
    	}
     catch(Exception e)
     {
         System.out.println("On GC cancel exception" + e);
     }
     
    }
    public void revertOnFailCallback(){
    	Log.i("CHECKOUT", "CALL BACK WAS NULL");
    	// Runs GcCallbackFail() in the page when Checkout had no callback id.
    	appView.sendJavascript("GcCallbackFail();");
    }
    // google checkout end
    
}
