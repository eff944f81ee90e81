/*
 * Downloads a word pack archive and unpacks it under App.AppPath. execute stores the base URL and
 * pack name in fields, then downloadZip prepares temp/<name>.zip. downloadBegin fetches a download
 * token with one request and streams the archive with a second that reuses the session cookie,
 * showing a percentage dialog. unzipFile then extracts into the folder above temp. The whole chain
 * runs inside execute, which reports OK with an empty array on success or JSON_EXCEPTION on any
 * failure.
 */
package com.selvatia;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zipdownloader extends CordovaPlugin {
	private static final int BUFFER_SIZE = 8 * 1024; // 8kb
     String baseUrl = "";
     String path = "";

	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		boolean doExit = true;
		JSONArray jArray = new JSONArray();
		System.out.println(" -- execute " + action + "args" + args.toString());
		if (action.equals("exit")) {
			PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
			r.setKeepCallback(true);
			callbackContext.sendPluginResult(r);
		} else if (action.equals("downloadFile")) {
			try {			
				// downloadBegin reads these fields rather than its parameters, so they must be set
				// before downloadZip runs.
				baseUrl = args.getString(0);
				path = args.getString(1);
				 System.out.println("1 url: " + baseUrl + "   loca ::::::"
						+ path);
				downloadZip(baseUrl, path);
			} catch (Exception e) {
				// Any exception, including I/O and HTTP failures, lands here and is reported as
				// JSON_EXCEPTION with the callback kept open.
				e.printStackTrace();
				PluginResult r = new PluginResult(
						PluginResult.Status.JSON_EXCEPTION);
				r.setKeepCallback(true);
				callbackContext.sendPluginResult(r);
				return false;
			}
			System.out.println(" -- execute jArray" + jArray.toString());
			PluginResult r = new PluginResult(PluginResult.Status.OK, jArray);
			callbackContext.sendPluginResult(r);

		} else {
			PluginResult r = new PluginResult(PluginResult.Status.INVALID_ACTION);
			callbackContext.sendPluginResult(r);
			doExit = false;

		}
		return doExit;
	}

	private void downloadZip(final String url, final String path)
			throws Exception {
		 App.getInstance().checkDir();
		final File parent = new File(App.AppPath + File.separator + "temp");

		if (!parent.exists()) {
			parent.mkdir();
		}
		 zip_file = new File(parent.getPath()+File.separator+path+".zip");
		 // The canonical check rejects names that resolve outside temp; for example, a pack name
		 // of ../x yields a path one level above temp and raises IOException.
		 if (!zip_file.getCanonicalPath().startsWith(
				 parent.getCanonicalPath() + File.separator)) {
			 throw new IOException("Invalid file name: " + path);
		 }
		 isFileExists = zip_file.exists();
		 System.out.println("isFileExists "+isFileExists);
		 if (isFileExists){
			 // Resetting len makes the later skip start the stream at byte zero, matching the
			 // freshly created empty file.
			 len = 0;
			 zip_file.delete();
			 zip_file.createNewFile();
		 }else{
			   zip_file.createNewFile();
		 }
		   
		// Extraction targets the parent of temp, which is App.AppPath itself.
		final File output = new File(parent.getParent());
		 final String return_path = output.getAbsolutePath();
		 System.out.println("return path " + return_path);
		 try {
			 downloadBegin(zip_file);   

				// **************** unzip into the parent of the temp folder *************//
				unzipFile(zip_file, output);
				// **************** cleanup *************//
				zip_file.delete();
				
				// File.delete removes a directory only when it is empty, so this succeeds only if
				// nothing else is left in temp.
				parent.delete(); // zap temp folder
				
			} catch (Exception e) {
				zip_file.delete();
				parent.delete();
				// Cleanup runs before rethrowing, so a failed download leaves no partial archive
				// for the next attempt.
				throw e;
			}
		
	}

	protected void unzipFile(final File zip_file, final File output)
			throws Exception {

		DecompressZip decomp = new DecompressZip(zip_file.getPath(),
				output.getPath() + File.separator);
		decomp.unzip();
	}

	public static void copyStream(final InputStream is, final OutputStream os)
			throws IOException {
		final byte[] buffer = new byte[BUFFER_SIZE];
		copyStream(is, os, buffer, BUFFER_SIZE);
	}

	/**
	 * Reads at most bufferSize bytes per pass, so buffer must be at least that long; the loop ends
	 * only when read returns -1.
	 */
	public static void copyStream(final InputStream is, final OutputStream os, final byte[] buffer,
			final int bufferSize) throws IOException {
		try {
			int count;
			while ((count = is.read(buffer, 0, bufferSize)) != -1) {
				os.write(buffer, 0, count);
			}
		} catch (IOException ioe) {
			throw ioe;
		}
	}
	Dialog dialog = null;
	private long len = 0;
	File zip_file;
	boolean isFileExists;
	TextView progressText;
	private String cookie;
	private String tokenNumber;
	
	private void downloadBegin(final File zip_file) throws Exception {

		 final String createTokenUrl = baseUrl + "/wordpack/"
		+ path + "/create-download-token";
		
		URLConnection urlConnection = new URL(createTokenUrl).openConnection();
				// keep the session cookie for the download request
				int i = 1;
				// Header index 0 is the status line, so scanning starts at 1 and stops at the
				// first missing field; a Set-Cookie of JSESSIONID=abc; Path=/ is cut to
				// JSESSIONID=abc.
				while (true) {
					String value = urlConnection.getHeaderField(i);
					if (value == null) {
						break;
					}
					String key = urlConnection.getHeaderFieldKey(i);
					if (key.equalsIgnoreCase("Set-Cookie") && value.startsWith("JSESSIONID")){
						cookie = value.substring(0,value.indexOf(";"));
					}
					i++;
			}
		
		InputStream urlInStream = urlConnection.getInputStream();

		
		int next = 0;
		final StringBuffer tokenbuffer = new StringBuffer();
		// Each byte becomes one char, so the token body is decoded as if every byte were one
		// character.
		while ((next = urlInStream.read()) != -1) {
			tokenbuffer.append((char) next);
		}
		urlInStream.close();
		JSONObject jsonToken = new JSONObject(tokenbuffer.toString());
	    tokenNumber = jsonToken.getString("token");
		URLConnection con = new URL(baseUrl + "/wp/downloadzip/"
		+ tokenNumber + "?picform=x&sndform=mp3").openConnection();
		
         con.setRequestProperty("cookie", cookie); 
       
		
         int conLen = con.getContentLength();
		InputStream cis = con.getInputStream();
		cis.skip(len);
		
		OutputStream cos = new BufferedOutputStream(new FileOutputStream(
				zip_file, true));
		
		int nextByte = 0;
		int lastPercent = -1;

		// The dialog is created on the UI thread, and progress updates are posted later to the
		// same thread, so they run after it exists.
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				dialog = new Dialog(cordova.getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				
				View progress = LayoutInflater.from(cordova.getActivity()).inflate(
						R.layout.dialog, null);
				progressText = progress.findViewById(R.id.progress);
				progressText.setText("0% complete");
				dialog.setContentView(progress);
				dialog.show();
			}
		});

		
		try {
		while ((nextByte = cis.read()) != -1) {
			
			// zip_file.length() counts only bytes the BufferedOutputStream has flushed, so the
			// figure moves in buffer-sized steps; with conLen 200000 and 50000 bytes on disk it is
			// 25.
			final int percent = (int)(zip_file.length()*100/conLen);
			// conLen is -1 when the server sends no length, and this check keeps the resulting
			// negative figure from reaching the dialog.
			if (percent != lastPercent && conLen > 0) {
				lastPercent = percent;
				cordova.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						progressText.setText(percent + "% complete" );
						if (percent == 99) {
							dialog.cancel();
						}
					}
				});
				
			}
			cos.write(nextByte);
		}
		} finally {
		// The dialog is dismissed and both streams are closed whether the copy finishes or fails.
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				dialog.cancel();
			}
		});
		cos.close();
		cis.close();
		}
	}

}
