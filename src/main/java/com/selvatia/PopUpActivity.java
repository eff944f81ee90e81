/*
 * Shows a title-less popup that spans the screen width and holds a cancel button and a PayPal
 * checkout button. The cancel path calls App.onCancel, and the checkout button calls
 * App.launchWebForMExpressCL.
 */
package com.selvatia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.paypal.android.MECL.CheckoutButton;
import com.paypal.android.MECL.PayPal;

public class PopUpActivity extends Activity implements View.OnClickListener{
	  @Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.popup);
	  getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	  ImageButton cancel = findViewById(R.id.cancelButton);
	  cancel.setOnClickListener(this);
	  
	  
	  LinearLayout linearLayout = findViewById(R.id.linearLayout);
	  
	  final CheckoutButton paypalCheckOutButton = PayPal.getInstance().getCheckoutButton(this, 0 , 0);
	  paypalCheckOutButton.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	    	  System.out.println("= App.getInstance().launchWebForMExpressCL() before =");
	    	  App.getInstance().launchWebForMExpressCL();
	    	  System.out.println("= App.getInstance().launchWebForMExpressCL() after =");
	      }
	  });
	  
	  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	  params.topMargin = 10;
	  params.gravity = Gravity.CENTER_HORIZONTAL;
 	  params.weight = 1;
 	  // Inserting at index 2 places the checkout button after the first two children of the
 	  // layout, which must already hold at least two views.
 	  linearLayout.addView(paypalCheckOutButton, 2, params);
 	 
	 }
	 public void onClick(View v) {
	  switch (v.getId()) {
	  // Only the cancel button is registered with this listener, so any other id falls through the
	  // switch.
	  case R.id.cancelButton: navigateMainMenu(v); break;
	 
	  }
	 }
	 public void navigateMainMenu(View view){
	  try {
		  System.out.println("============ Cancel pressed ===============");
			  // Any exception from onCancel is caught and dropped here.
			  App.getInstance().onCancel();
	  } catch (Exception e) {
	  }
	 }
	}
