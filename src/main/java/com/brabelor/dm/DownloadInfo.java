/*
 * Plain record of one download with getters and setters over public fields. Every value is a
 * string, including the sizes, status and timestamp. isFileExist checks the stored storage path on
 * disk.
 */
package com.brabelor.dm;

import java.io.File;

public class DownloadInfo {

	public String FileName;
	public String Url;
	/**
	 * Sizes are kept as text, so comparing or summing them means parsing them first.
	 */
	public String TotalSize;
	public String DownloadedSize;
	public String Status;
	/**
	 * This flag is held as a string, not a boolean, like Status.
	 */
	public String ShowInDownloadedList;
	public String DownloadDateTime;
	public String SDcardPath;

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		this.FileName = fileName;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		this.Url = url;
	}

	public String getTotalSize() {
		return TotalSize;
	}

	public void setTotalSize(String totalSize) {
		this.TotalSize = totalSize;
	}

	public String getDownloadedSize() {
		return DownloadedSize;
	}

	public void setDownloadedSize(String downloadedSize) {
		this.DownloadedSize = downloadedSize;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	public String getShowInDownloadedList() {
		return ShowInDownloadedList;
	}

	public void setShowInDownloadedList(String showInDownloadedList) {
		this.ShowInDownloadedList = showInDownloadedList;
	}

	public String getDownloadDateTime() {
		return DownloadDateTime;
	}

	public String getSDcardPath() {
		return SDcardPath;
	}

	/**
	 * Returns true only if a file or directory exists at SDcardPath. A null path makes the File
	 * constructor throw NullPointerException.
	 */
	public boolean isFileExist() {
		File file = new File(SDcardPath);
		return file.exists();
	}

	public void setDownloadDateTime(String downloadDateTime) {
		this.DownloadDateTime = downloadDateTime;
	}

	public void setSDcardPath(String sDcardPath) {
		this.SDcardPath = sDcardPath;
	}

}
