package com.jalnetec.app.atlasbook.startup;

import android.os.AsyncTask;
import android.os.Environment;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FileDownloader extends AsyncTask<String, Void, String> {

	/**
	 * Check for local file and get file length. Request server file and get
	 * length from the stored value or the connection. Compare lengths, if it's
	 * the same then finish. Otherwise download the rest of the file and check
	 * its length.
	 * 
	 * 
	 * @param url
	 *            the server refs to the download file.
	 * @param filePathToSave
	 *            the dest path including file name.
	 * @return true if the file successfully downloaded.
	 * @throws IOException
	 *             if opening the connection or writing the file fails.
	 */
	private boolean fetchFile(final String url, final String filePathToSave) throws IOException {
		
		Logger.info("Info", "Request to download : " + url);
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
		
		HttpGet get = new HttpGet(url);
		HttpResponse response = null;
		
		
		long serverSize =   AppPreferences2.getInstance(AppContext.current().getContext()).getUpgradeFileSize();
		long localSize = 0;
		
		File checkFile = new File(filePathToSave);
		AppPreferences2.getInstance(AppContext.current().getContext()).setUpgradeFilePath(filePathToSave);
		// Do we already have a partial download on the local file system?
		if (checkFile.exists()) {
			localSize = checkFile.length();
			Logger.info("Info", "Local file exist with length " + localSize + " attempting to resume.");

		}
		try {
			// Send a request with a range starting with the local size to resume the download
			get.addHeader("Range", "bytes=" + localSize + "-");
			response = httpClient.execute(get);
		
		} catch (ClientProtocolException e) {
			Logger.error("Exception", "ClientProtocolException trying to get httpresponse", e);
			return false;
	
		} catch (IOException e) {
			Logger.error("Exception", "IOException trying to get httpresponse", e);
			return false;
		}
		
		HttpEntity getResponseEntity = response.getEntity();
		// no file size stored yet, ask the server for it
         if (serverSize == -1) {
             URL fileUrl = null;
			try {
				fileUrl = new URL(url);
			} catch (MalformedURLException e) {
				  

				Logger.error("Exception", "MalformedURL exception when trying to get file length", e);

				return false;
			}
             HttpURLConnection connection = (HttpURLConnection) fileUrl
				         .openConnection();
            
             
			serverSize = connection.getContentLength();
			connection.disconnect();
			AppPreferences2.getInstance(AppContext.current().getContext()).setUpgradeFileSize(serverSize);
         }

		Logger.info("Info", "Remote size = " + serverSize + " localsize " + localSize);
		// Decide if we should download the file or if we are done with it
		if (serverSize != localSize) {
			InputStream is = null;
			try {
				is = getResponseEntity.getContent();
			} catch (IllegalStateException e) {
				Logger.error("Exception", "IllegalStateException trying to get content", e);
				return false;
			} catch (IOException e) {
				Logger.error("Exception", "IOException trying to get content", e);
				return false;
			}
			byte[] buf = new byte[1024];
			int actualRead = 0;

			int read = 0;

			// open local file for "binary"/random access/read write
			RandomAccessFile fos = new RandomAccessFile(filePathToSave, "rw");
			try {
			
			if(localSize > 0){
				fos.seek(localSize);
			}

			while ((read = is.read(buf, 0, 1024)) != -1) {
				fos.write(buf, 0, read);
				actualRead += read;
			}
			} catch (IOException e) {
				fos.close();
				is.close();
				throw e;
			}
			
			File check = new File(filePathToSave);
			long chkfileSize = check.length();

			fos.close();
			is.close();
			
							
			if(chkfileSize != serverSize){
				Logger.info("Info", "File download does not match length on server.  Server size =  " + serverSize + " local size = " + chkfileSize);
				check.delete();
				return false;
			}
			else{
			
			Logger.info("Info", "File download successful");
			}

		}else{
			Logger.info("Info", "Downloaded file already exists and is the same size");
		}
		
		return true;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	protected String downloadIfNewer(String... fileURL) {
		
		String filename = UiUtils.getFileNameFromUrl(fileURL[0]);
		String serverAppVersion = UiUtils.extractVersion(filename);
		
		if(AppPreferences2.getInstance(AppContext.current().getContext()).getAppVersionNum().equals(serverAppVersion)){
			Logger.info("Info", "Trying to downloaded same version as the installed version.  Ignoring.");
			return null;
		}
	
		File dir = new File(Environment.getExternalStorageDirectory(), "/Download/" + filename);

		boolean success = false;
		try {
			success = fetchFile(fileURL[0], dir.toString());
		} catch (IOException e) {
			Logger.error("Exception", "IOException trying to download file", e);
		}

		return success ? dir.toString() : null;
	}

	/**
	 * @param resultFileName
	 *            The filename that was just downloaded
	 */
	protected void onDownloadComplete(String resultFileName) {
		
		Logger.info("Info",  "DownloadFileFromURL complete");
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(String... params) {
		return downloadIfNewer(params);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String resultFileName) {
		onDownloadComplete(resultFileName);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
}
