/*
 * Parameters for one download: the source URL, the file name to save under, the title and
 * notification id, and the Context to use. mContext and notify_id are public fields; the other
 * three are set only by the constructor.
 */
package com.privano.http;

import android.content.Context;

import java.net.URL;

/**
 * What KWDownLoadFileTask downloads: the address, the target file and the notification shown.
 */
public class KWDownloadFileParams {
	public Context mContext;
	public int notify_id;
	private URL downLoadUrl;
	private String fileName;
	private String titleName;

	public KWDownloadFileParams(Context context, URL downLoadUrl, String fileName, String titleName, int notify_id) {
		this.mContext = context;
		this.downLoadUrl = downLoadUrl;
		this.fileName = fileName;
		this.titleName = titleName;
		this.notify_id = notify_id;
	}

	public URL getDownLoadUrl() {
		return downLoadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTitleName() {
		return titleName;
	}
}
