/*
 * Checks whether a product id is recorded as purchased and, if not, opens PurchaseMainActivity
 * with that id in the "PurchaseID" extra. The static activity and BASE_64_KEY are shared state.
 * The key has to be set before the purchase screen opens, because PurchaseActivity.onCreate hands
 * it to IabHelper. setPurchasedStatus uses PurchaseMainActivity.strPurchaseId, which holds the id
 * of the purchase screen created most recently.
 */
package com.brabelor.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

public class InApp_Main {
	/**
	 * Each constructor call overwrites this static, so the most recently constructed instance
	 * decides which activity launches the purchase screen.
	 */
	public static Activity activity;
	AppPreferenceManager prefManager;
	Button btnPurchase, btnStart;
	/**
	 * Read by PurchaseActivity.onCreate when it builds the billing helper.
	 */
	public static String BASE_64_KEY;

	public String getBASE_64_KEY() {
		return BASE_64_KEY;
	}

	public void setBASE_64_KEY(String sBASE_64_key) {
		BASE_64_KEY = sBASE_64_key;
	}

	public InApp_Main(Activity mactivity) {
		activity = mactivity;
		prefManager = new AppPreferenceManager(mactivity);
	}

	/**
	 * This method is used to navigate to purchase page
	 */
	public void askForPurchase(String strProductId) {

		// An id already recorded as purchased launches nothing and shows no message.
		if (!is_inApp_done(strProductId)) {
			
			Intent intent = new Intent(activity,PurchaseMainActivity.class);
			// Concatenation turns a null id into the text "null" rather than a null extra.
			intent.putExtra("PurchaseID", ""+strProductId);
			activity.startActivity(intent);
		}

	}

	/**
	 * This method checks whether the purchase for the given id is done
	 */
	public boolean is_inApp_done(String strProductId) {

		boolean bInAppdone=true;
		
		// The stored status is compared, ignoring case, against the manager's done marker; any
		// other value counts as not purchased.
		if (prefManager.getPurchaseStatus(strProductId).equalsIgnoreCase(prefManager.strPurchaseDone)) 
		{

			bInAppdone= true;
			
			Log.i("is_inApp_done", "in app is done for:" + strProductId);
			
		} else {

			bInAppdone =false;
			Log.i("is_inApp_done", "in app is not done for:" + strProductId);
		
		}
		return bInAppdone;
	}

	/**
	 * This method marks the current purchase id as done and shows an already purchased dialog
	 */
	public void setPurchasedStatus() {

		// The id comes from the static field set in PurchaseMainActivity.onCreate, not from a
		// parameter, so it reflects the last purchase screen opened.
		prefManager.setPurchaseStatus(PurchaseMainActivity.strPurchaseId);
		
		
		
		// The title is the application's label resource.
		String DialogTitle=""+activity.getResources().getString(activity.getApplicationContext().getApplicationInfo().labelRes);
		String Message="Already purchased";
		
		showPurchasedDialog(DialogTitle, Message, activity);

	}
	
	/**
	 * This Method shows a Dialog
	 */
	public void showPurchasedDialog(String DialogTitle, String Message,Context context) {
	  
		
	       AlertDialog alertDialogHD = new AlertDialog.Builder(context).create();
	       alertDialogHD.setTitle(DialogTitle);
	       alertDialogHD.setMessage(Message);
	       // Not cancelable, so only the OK button closes it.
	       alertDialogHD.setCancelable(false);   
	       alertDialogHD.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	                dialog.dismiss();
	                
	            }
	           
	        });
	        
	       alertDialogHD.show();
	}
	

	
	

}
