/*
 * Downloads a URL to a local file on a background thread and reports progress, completion,
 * cancellation or failure to a listener. doInBackground registers the task in a static map keyed
 * by file path, opens the connection and passes the streams to readFromInputStream, which copies
 * them in chunks and publishes whole percentages. The isFailed, isCancel and errCode fields carry
 * the outcome to onPostExecute, which removes the map entry and calls exactly one listener
 * callback. The static helpers query the map and set isCancel on a running task, which the copy
 * loop checks after each read.
 */
package com.privano.http;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.privano.common.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class KWDownLoadFileTask extends AsyncTask<KWDownloadFileParams, Integer, Void> {
	private static HashMap<String, KWDownLoadFileTask> runningMap = new HashMap<String, KWDownLoadFileTask>();
	int notify_id;
	public final static int bufferSize = 1024 * 512;
	KWDownloadFileParams downloadParams = null;
	KWDownLoadFileListener listener;
	boolean isCancel = false;
	Context mContext;
	File saveFile;
	int filesize;
	boolean isFailed;
	int errCode = 0;
	String titleName;
	NotificationManager mNotificationManager;
	String filePath;
	int speed;

	/**
	 * If onLoadFileExisting returns true, the download is skipped and the task still ends in
	 * onLoadFinish, because neither isFailed nor isCancel is set.
	 */
	public static interface KWDownLoadFileListener {

		public boolean onLoadFileExisting(Context context, KWDownloadFileParams param);

		public void onLoadProgress(Context context, KWDownloadFileParams param, int progress, long fileSize, int speed);

		public void onLoadFinish(Context context, KWDownloadFileParams param);

		public void onLoadCancel(Context context, KWDownloadFileParams param);

		public void onLoadFailed(Context context, KWDownloadFileParams param, int code);
	}

	public KWDownLoadFileTask(Context $mContext, KWDownLoadFileListener listener) {
		mContext = $mContext;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(KWDownloadFileParams... $params) {

		downloadParams = $params[0];
		URL downLoadUrl = downloadParams.getDownLoadUrl();
		mContext = downloadParams.mContext;
		notify_id = downloadParams.notify_id;
		filePath = downloadParams.getFileName();
		titleName = downloadParams.getTitleName();

		HttpURLConnection conn;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		File file = new File(filePath);

		// only one download per target file at a time
		if (runningMap.containsKey(filePath)) {
			// A duplicate task is cancelled without being put in the map, so onCancelled's
			// identity check leaves the entry of the task already running untouched.
			this.cancel(true);
			return null;
		} else {
			runningMap.put(filePath, this);
		}
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		saveFile = file;
		if (saveFile.exists() && listener != null && listener.onLoadFileExisting(mContext, downloadParams)) {
			return null;
		}
		try {
			// 获得连接
			conn = (HttpURLConnection) downLoadUrl.openConnection();
			int responseCode = conn.getResponseCode();
			// Only 200 counts as success. Any other status reaches onLoadFailed as errCode, while
			// exceptions leave errCode at 0.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				isFailed = true;
				errCode = responseCode;
				return null;
			} else {
				if (saveFile.exists()) {
					saveFile.delete();
					saveFile.createNewFile();
				}
			}
			bis = new BufferedInputStream(conn.getInputStream(), bufferSize);
			bos = new BufferedOutputStream(new FileOutputStream(saveFile), bufferSize);
			// The Content-Length value is the divisor for the percentages and is also passed to
			// onLoadProgress as the file size.
			filesize = conn.getContentLength();
			readFromInputStream(bis, bos);

		} catch (Exception e) {
			LogUtil.e(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
			isFailed = true;
			// 获得连接异常
		} finally {
			try {
				if (bos != null) {
					bos.flush();
					bos.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				isFailed = true;
			}

		}
		return null;
	}

	private void readFromInputStream(BufferedInputStream bis, BufferedOutputStream bos) throws IOException {
		byte[] buffer = new byte[bufferSize];
		int read = 0;
		int csize = 0;
		int odat = 0;
		long t = System.currentTimeMillis();
		int len = 0;
		// The chunk read in the same pass where isCancel is seen is discarded, not written.
		while ((read = bis.read(buffer)) != -1) {
			if (isCancel) {
				break;
			}
			bos.write(buffer, 0, read);
			csize += read;
			len += read;

			// For example, 524,288 of 2,000,000 bytes gives 26. Progress is only published when
			// this whole number rises above the previous one.
			int dat = (int) (((double) csize / (double) filesize) * 100);
			long now = System.currentTimeMillis();
			if (dat - odat > 0) {
				long chaT = now - t;
				if (chaT > 1000) {
					// speed in KB/s over the elapsed interval
					speed = (int) ((((long) len * 1000) >> 10) / chaT);
					t = now;
					len = 0;
				}
				publishProgress(dat);
			}
			odat = dat;
		}
		// A final 100 is published unless a cancel stopped the loop before csize reached filesize.
		if (isCancel && csize != filesize) {
		} else {
			publishProgress(100);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (runningMap != null) {
			runningMap.remove(filePath);
		}
		// Failure is checked before cancellation, so a cancelled download that also failed reports
		// onLoadFailed.
		if (isFailed) {
			if (listener != null) {
				listener.onLoadFailed(mContext, downloadParams, errCode);
			}
		} else if (isCancel) {
			if (listener != null) {
				listener.onLoadCancel(mContext, downloadParams);
			}
		} else {
			if (listener != null) {
				listener.onLoadFinish(mContext, downloadParams);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... $values) {
		super.onProgressUpdate($values);
		int progress = $values[0];
		if (listener != null) {
			listener.onLoadProgress(mContext, downloadParams, progress, filesize, speed);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		// The identity check keeps a rejected duplicate from removing the entry of the task that
		// owns this path.
		if (runningMap != null && runningMap.get(filePath) == this) {
			runningMap.remove(filePath);
		}
		if (listener != null) {
			listener.onLoadCancel(mContext, downloadParams);
		}

		super.onCancelled();
	}

	public static boolean isDownLoadingFile(String filePath) {
		return runningMap.containsKey(filePath);
	}

	/**
	 * Only the flag is set. The task then ends through onPostExecute with onLoadCancel rather than
	 * through onCancelled. A path that is not in the map is ignored.
	 */
	public static void cancelDownload(String filePath) {
		try {
			if (isDownLoadingFile(filePath)) {
				KWDownLoadFileTask task = runningMap.get(filePath);
				task.isCancel = true;
			}
		} catch (Exception e) {
			LogUtil.e(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
	}

}
