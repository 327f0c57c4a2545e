// Stand-in for com.android.vending.billing.util.IabResult (the in-app billing helper sample
// code, not served here): the outcome of a billing operation, a response code and its message.
package com.android.vending.billing.util;

public class IabResult {

	private final int iResponse;
	private final String strMessage;

	public IabResult(int response, String message) {
		iResponse = response;
		if (message == null || message.trim().length() == 0) {
			strMessage = IabHelper.getResponseDesc(response);
		} else {
			strMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}

	public int getResponse() {
		return iResponse;
	}

	public String getMessage() {
		return strMessage;
	}

	public boolean isSuccess() {
		return iResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
