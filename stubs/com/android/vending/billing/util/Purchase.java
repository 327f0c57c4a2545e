// Stand-in for com.android.vending.billing.util.Purchase (the in-app billing helper sample code,
// not served here): a purchase of one sku. Billing here never completes a purchase, so none is made.
package com.android.vending.billing.util;

public class Purchase {

	String mSku;

	public String getSku() {
		return mSku;
	}
}
