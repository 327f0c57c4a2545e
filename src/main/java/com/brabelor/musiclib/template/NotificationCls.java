/*
 * Holds a notification's text and integer id, with no parcelling; the fields are package-visible,
 * so classes in this package can also access them directly.
 */
package com.brabelor.musiclib.template;

public class NotificationCls
{
	String strNotificationText;
	int iNotificationiID;
	
	
		public String getStrNotificationText() {
		return strNotificationText;
	}


	public void setStrNotificationText(String strNotificationText) {
		this.strNotificationText = strNotificationText;
	}


		public int getiNotificationiID() {
		return iNotificationiID;
	}


	public void setiNotificationiID(int iNotificationiID) {
		this.iNotificationiID = iNotificationiID;
	}


		
	


}
