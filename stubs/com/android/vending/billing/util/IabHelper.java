// Stand-in for com.android.vending.billing.util.IabHelper (the in-app billing helper sample code,
// not served here). Billing is not rebuilt and answers unpaid: setup succeeds, a purchase flow
// reports that billing is unavailable, and nothing is owned, except a sku a test marks owned with
// setOwnedForTest, whose purchase flow then reports "Item Already Owned".
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	private static final Set<String> sOwnedSkus = new HashSet<String>();

	private Context mContext;
	private boolean bSetupDone;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	// for tests only: the store then holds this sku as bought (owned true) or not
	public static void setOwnedForTest(String sku, boolean owned) {
		if (owned) {
			sOwnedSkus.add(sku);
		} else {
			sOwnedSkus.remove(sku);
		}
	}

	static String getResponseDesc(int code) {
		switch (code) {
		case BILLING_RESPONSE_RESULT_OK:
			return "0:OK";
		case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
			return "3:Billing Unavailable";
		case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
			return "7:Item Already Owned";
		default:
			return code + ":Unknown";
		}
	}

	// the real helper answers once Play's billing service is connected, later on the main thread
	// (PurchaseMainActivity reads its sku after startSetup returns)
	public void startSetup(final OnIabSetupFinishedListener listener) {
		if (mContext == null) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mContext == null) {
					return; // disposed before the service connected
				}
				bSetupDone = true;
				if (listener != null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				}
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (!bSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: launchPurchaseFlow");
		}
		int iResponse = sOwnedSkus.contains(sku) ? BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
				: BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
		if (listener != null) {
			listener.onIabPurchaseFinished(new IabResult(iResponse, "Unable to buy item"), null);
		}
	}

	// no purchase screen is ever started, so no result belongs to this helper
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		bSetupDone = false;
		mContext = null;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
}
