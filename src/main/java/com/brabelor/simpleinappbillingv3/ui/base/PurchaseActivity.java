/*
 * Base billing activity that ties an IabHelper to the activity lifecycle. onCreate marks the
 * result as canceled, builds the helper with InApp_Main.BASE_64_KEY and starts setup. The setup
 * outcome goes to overridable hooks. A subclass calls purchaseItem once setup succeeds. The
 * purchase result comes back through onActivityResult, which forwards it to the helper. The helper
 * then calls onIabPurchaseFinished, which dispatches to the failure or success hook. The helper is
 * disposed in onDestroy.
 */
package com.brabelor.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

/**
 * 
 * This class is the base class for purchase(Other custom purchase classes can extend this base class). It provides a layer of
 * some basic purchase setup and the corresponding listeners.
 * 
 */

public class PurchaseActivity extends Activity implements IabHelper.OnIabSetupFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {

	private IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller sees a canceled result unless something later replaces it; nothing in this
		// class does.
		setResult(Activity.RESULT_CANCELED);
		billingHelper = new IabHelper(this, InApp_Main.BASE_64_KEY);
		billingHelper.startSetup(this);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			Log.d("In-app Billing set up", "" + result);
			dealWithIabSetupSuccess();
		} else {
			Log.d("Problem setting up In-app Billing: ", "" + result);
			dealWithIabSetupFailure();
		}
	}

	protected void dealWithIabSetupSuccess() {
		// Do nothing.
	}

	protected void dealWithIabSetupFailure() {
		// Do nothing.
	}

	protected void purchaseItem(final String itemSku) {
		// The helper's handleActivityResult matches the purchase result against this request code,
		// 123.
		billingHelper.launchPurchaseFlow(this, itemSku, 123, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the helper never receives the purchase flow result, and
		// onIabPurchaseFinished is not called.
		billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		// A successful purchase whose sku differs from PurchaseMainActivity.strPurchaseId reaches
		// neither branch, so the activity stays open.
		if (result.isFailure()) {
			dealWithPurchaseFailed(result);
			Log.i("PurchaseActivity", "Purchase Failed");
		} else if (PurchaseMainActivity.strPurchaseId.equals(info.getSku())) {// compare with the requested sku
			dealWithPurchaseSuccess(result, info);
			Log.i("PurchaseActivity", "" + PurchaseMainActivity.strPurchaseId);
			// Runs after the success hook, so a subclass's handling finishes first.
			PurchaseActivity.this.finish();
		}
	}

	protected void dealWithPurchaseFailed(IabResult result) {
		Log.i("PurchaseActivity Error message: ", "" + result.getMessage());
		Log.i("Error result: ", "" + result);
		Log.i("Error code: ", "" + result.getResponse());
	}

	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		Log.d("Item purchased: ", "" + result);
		Log.i(" PurchaseActivity:dealWithPurchaseSuccess", "" + result);
	}

	@Override
	protected void onDestroy() {
		this.disposeBillingHelper();
		super.onDestroy();
	}

	private void disposeBillingHelper() {
		// The null check together with clearing the field below means dispose runs at most once,
		// even if this method is reached again.
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		// Only logs; the base flow never starts an inventory query itself.
		Log.i("onQueryInventoryFinished", "" + result.getResponse());
		Log.i("onQueryInventoryFinished", "" + inv.getSkuDetails(""));

	}

	@Override
	public void onBackPressed() {
		Log.i("PurchaseActivity", "back button is clicked");
		super.onBackPressed();

	}
}
