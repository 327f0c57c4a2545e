package com.galvatia.sabribrotherstop20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptionHelperTest {

	@Test
	public void cachedContentRoundTrip() throws Exception {
		EncryptionHelper helper = EncryptionHelper.getInstance(RuntimeEnvironment.getApplication());
		String json = "{\"Audio\":[{\"Id\":1,\"Title\":\"Tajdar-e-Haram\"}]}";
		String cipherText = helper.encryptString(json);
		assertFalse(cipherText.contains("Audio"));
		assertEquals(json, helper.decryptString(cipherText));
		// AES-256 key made of the package name's first 16 characters, twice
		assertEquals("com.galvatia.sabcom.galvatia.sab", new String(helper.getKey256()));
	}
}
