/*
 * Purchase screen for one product id, read from the intent extra into the static strPurchaseId. A
 * successful billing setup immediately launches the purchase for that id. A failed setup shows a
 * settings dialog whose OK closes the screen. A successful purchase records the id through
 * AppPreferenceManager and finishes. A failure whose message mentions "Item Already Owned" offers
 * a restore: OK opens a success dialog whose OK records the id and finishes, and Cancel just
 * finishes. Any other failure finishes at once.
 */
package com.brabelor.simpleinappbillingv3.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

public class PurchaseMainActivity extends PurchaseActivity {

	/**
	 * Static so that PurchaseActivity.onIabPurchaseFinished can compare the returned sku against
	 * it and InApp_Main.setPurchasedStatus can record it.
	 */
	public static String strPurchaseId;
	
	AppPreferenceManager prefManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefManager=new AppPreferenceManager(this);
		
		Bundle extras = getIntent().getExtras();
		// InApp_Main.askForPurchase stores the id under this key. It has to be assigned before
		// dealWithIabSetupSuccess passes it to purchaseItem.
		strPurchaseId = extras.getString("PurchaseID");
		
		
	}

	@Override
	protected void dealWithIabSetupFailure() {

		// The dialog title is the application's label resource.
		String DialogTitle=""+getResources().getString(getApplicationContext().getApplicationInfo().labelRes);
		
		String Message="Unable to purchase, please check your Google Play Store settings.";
		
		showSttingsDialog(DialogTitle, Message);

		
	}

	public void showSttingsDialog(String DialogTitle, String Message) {
		
	
		// Wrapping this activity in the device default dialog theme styles the alert without
		// changing the activity's own theme.
		ContextThemeWrapper newContext = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog);

	       AlertDialog alertDialogHD = new AlertDialog.Builder(newContext).create();
	       alertDialogHD.setTitle(DialogTitle);
	       alertDialogHD.setMessage(Message);
	       alertDialogHD.setCancelable(false);   
	       alertDialogHD.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	                dialog.dismiss();
	                // Finishing here leaves the canceled result set in the base onCreate.
	                PurchaseMainActivity.this.finish();
	                
	            }
	           
	        });
	        
	       alertDialogHD.show();
	}
	
	@Override
	protected void dealWithIabSetupSuccess() {
		// The purchase flow starts as soon as setup succeeds, with no further user step.
		purchaseItem(strPurchaseId);	
	}


	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		super.dealWithPurchaseSuccess(result, info);
			// Prefixing "" stores the text "null" if the id is null. The base
			// onIabPurchaseFinished calls finish again after this returns.
			prefManager.setPurchaseStatus(""+strPurchaseId);
			Log.i("PurchaseMainActivitydealWithPurchaseSuccess", "in app is done for:" + strPurchaseId);
			PurchaseMainActivity.this.finish();
		
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		super.dealWithPurchaseFailed(result);
		
		// Only failures whose message contains this exact text offer a restore; every other
		// failure, including a canceled purchase flow, simply closes the screen.
		if (result.getMessage().contains("Item Already Owned")) {

			// The empty title leaves the restore prompt untitled.
			showPurchasedRestoreDialog("", "You have already purchased this. Would you like to get it again for free?");
			
		} else
		{
			PurchaseMainActivity.this.finish();
		}
		
		

	}
	
	
	public void showPurchasedRestoreDialog(String DialogTitle, String Message) {
		ContextThemeWrapper newContext = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog);

		AlertDialog alertDialogHD = new AlertDialog.Builder(newContext).create();
		alertDialogHD.setTitle(DialogTitle);
		alertDialogHD.setMessage(Message);
		alertDialogHD.setCancelable(false);
		alertDialogHD.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing is recorded at this point; the id is saved only when the success
				// dialog's OK is pressed.
				String DialogTitle = "" + getResources().getString(getApplicationContext().getApplicationInfo().labelRes);
				String Message = "You have successfully restored the product.";

				showSuccessDialog(DialogTitle, Message, PurchaseMainActivity.this);

				dialog.dismiss();
			}

		});
		alertDialogHD.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PurchaseMainActivity.this.finish();
			}
		});
		alertDialogHD.show();
	}
	
	public void showSuccessDialog(String DialogTitle, String Message, final Context context) {
		ContextThemeWrapper newContext = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog);

		AlertDialog alertDialogHD = new AlertDialog.Builder(newContext).create();
		alertDialogHD.setTitle(DialogTitle);
		alertDialogHD.setMessage(Message);
		alertDialogHD.setCancelable(false);
		alertDialogHD.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// A fresh manager is built from the passed context instead of reusing the field.
				AppPreferenceManager prefManager = new AppPreferenceManager(context);
				prefManager.setPurchaseStatus(strPurchaseId);

				dialog.dismiss();
				PurchaseMainActivity.this.finish();
			}

		});

		alertDialogHD.show();
	}
	
	@Override
	public void onBackPressed() {

		Log.i("PurchaseMainActivity", "back button is clicked");

		// Going back closes the screen without recording any purchase.
		super.onBackPressed();
	}

}
