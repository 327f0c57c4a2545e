/*
 * Holds shared, mutable download-manager settings: screen sizes and a default folder, starting at
 * zero or empty, plus view resource ids.
 */
package com.brabelor.dm;

public class DMConstants {
	public static int iDeviceWidth = 0;
	public static int iDeviceHeight = 0;
	public static int iModifiedDeviceWidth = 0;
	public static int iModifiedDeviceHeight = 0;
	public static String strDefaultFolder = "";
	
	
	static int CircularProgressBarID = R.id.CircularProgressBarView;
	static int RelativeLayoutID = R.id.xrellayDMLayout;
	static int TextViewID = R.id.xtxtvwDownloadCount;
}
