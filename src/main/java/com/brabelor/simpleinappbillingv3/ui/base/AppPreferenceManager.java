package com.brabelor.simpleinappbillingv3.ui.base;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceManager {

	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPref;
	private static final String SHARED = AppPreferenceManager.class.getSimpleName();
	
	public static final String strPurchaseDone="PurchaseDone";

	public AppPreferenceManager(Context _context) {
		sharedPref = _context.getSharedPreferences(SHARED, 0);
	}

	/**
	 * This Method is used to set Purchase status for particular id
	 */
	public void setPurchaseStatus(String strProductID) {
		try {
			editor = sharedPref.edit();
			editor.putString(strProductID, strPurchaseDone);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * this method returns the in app status for  particular id in the form of String
	 */
	public String getPurchaseStatus(String strProductID)
	{
		return sharedPref.getString(strProductID, "");
		
	}
	
	

}
