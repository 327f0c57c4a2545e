package com.brabelor.simpleinappbillingv3.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

	private static final String SKU = "com.galvatia.sabribrotherstop20.download";

	// InApp_Main as the v1 screens use it when a download is gated
	private PurchaseMainActivity startPurchase(InApp_Main inapp, Activity host) {
		PurchaseMainActivity.strPurchaseId = null; // as in a fresh process
		inapp.setBASE_64_KEY("base64key");
		inapp.askForPurchase(SKU);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PurchaseMainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(SKU, intent.getStringExtra("PurchaseID"));
		PurchaseMainActivity purchase = Robolectric.buildActivity(PurchaseMainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return purchase;
	}

	@Test
	public void unpaidPurchaseUnlocksNothingAndCloses() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		InApp_Main inapp = new InApp_Main(host);
		PurchaseMainActivity purchase = startPurchase(inapp, host);

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(purchase.isFinishing());
		assertFalse(inapp.is_inApp_done(SKU));
	}

	@Test
	public void alreadyOwnedItemIsRestoredAndSaved() {
		IabHelper.setOwnedForTest(SKU, true);
		try {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			InApp_Main inapp = new InApp_Main(host);
			PurchaseMainActivity purchase = startPurchase(inapp, host);

			AlertDialog restore = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("You have already purchased this. Would you like to get it again for free?",
					shadowOf(restore).getMessage().toString());
			assertFalse(purchase.isFinishing());
			restore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			AlertDialog success = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("You have successfully restored the product.", shadowOf(success).getMessage().toString());
			success.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			assertTrue(inapp.is_inApp_done(SKU));
			assertTrue(purchase.isFinishing());
			assertNull(shadowOf(host).getNextStartedActivity());
		} finally {
			IabHelper.setOwnedForTest(SKU, false);
		}
	}
}
