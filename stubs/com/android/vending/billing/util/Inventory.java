// Stand-in for com.android.vending.billing.util.Inventory (the in-app billing helper sample code,
// not served here): the sku details and purchases known to the store; none here.
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	final Map<String, String> mSkuMap = new HashMap<String, String>();

	public String getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}
}
