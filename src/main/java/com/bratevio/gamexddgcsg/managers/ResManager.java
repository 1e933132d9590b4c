/*
 * Loads game resources as byte arrays from three sources: files under resPath, the APK assets and
 * HTTP URLs. The HTTP helpers report through obj[0] instead of a return value and leave it
 * untouched on failure. Callers therefore pass a one-element array and check it for null
 * afterwards. resPath must be set before getRes or any path built from it is used.
 */
package com.bratevio.gamexddgcsg.managers;

import android.content.res.AssetManager;
import android.util.Log;

import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResManager {
    private final static String TAG = "ResManager";
	/**
	 * Root directory of the on-disk resource store; getRes appends paths that begin with "/".
	 */
	public static String resPath;

	/**
	 * Prefers the file at resPath+path and otherwise opens the asset named by path without its
	 * leading slash, e.g. "/favicon.ico" opens asset "favicon.ico"; errors are logged and the
	 * bytes read so far are returned, so a missing asset yields an empty array.
	 */
	public static byte[] getRes(String path) {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		String filePath = resPath+path;
		if(FileUtils.isFileExist(filePath)){
			try{
				File file = new File(filePath);
				final FileInputStream is = new FileInputStream(file);
				byte buffer[] = new byte[1024];
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					bos.write(buffer, 0, length);
				}
				is.close();
				Log.d(TAG,"read ok:"+path);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}else{
			final AssetManager manager = Global.main.getAssets();
			final byte buffer[] = new byte[1024];
			String s = path.substring(1, path.length());
			try {
				final InputStream is = manager.open(s);
				if (is == null) {
					return null;
				}
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					bos.write(buffer, 0, length);
				}
				is.close();
				Log.d(TAG,"asset ok:"+s);
			} catch (final Exception e) {
				Log.d(TAG,"asset fail:"+s);
			} 
		}
		return bos.toByteArray();
	}


	/**
	 * Downloads the whole body with a no-cache header; any failure, including an HTTP error status
	 * that makes getInputStream throw, leaves obj[0] as it was.
	 */
	public static void loadFile(String loadUrl,Object []obj) {
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(loadUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestProperty("Cache-control", "no-cache");
			InputStream is = httpConn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int length = 0;

			while ((length = is.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			obj[0] = bos.toByteArray();

			bos.close();
			is.close();

		} catch (Exception e) {
			Log.e("ResManager","e.printStackTrace" + e.getMessage());
			e.printStackTrace();
		}finally {
			if(httpConn!=null) {
				httpConn.disconnect();
			}
		}
	}


	/**
	 * Stores the Content-Length header in obj[0] as an Integer, which is -1 when the server sends
	 * none.
	 */
	public static void getLoadFileSize(String loadUrl,Object []obj) {
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(loadUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			//设置不引用编码格式，获得的大小为原始大小
			httpConn.setRequestProperty("Accept-Encoding", "identity");
			httpConn.connect();
			obj[0] = httpConn.getContentLength();

		} catch (Exception e) {
			Log.e("ResManager","e.printStackTrace");
			e.printStackTrace();
		}finally {
			if(httpConn!=null) {
				httpConn.disconnect();
			}
		}
	}

	/**
	 * Requests bytes from through from+len-1 with a Range header, e.g. from 1024 and len 512 gives
	 * bytes=1024-1535; when from is at or past allSize it returns without touching obj[0], and the
	 * end is not clamped to allSize.
	 */
	public static void loadFile(String loadUrl,int from,int len,int allSize, Object []obj) {
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(loadUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			if (allSize>from) {
				int to = from + len;
				Log.e("synchronized loadFile",loadUrl+" "+from+"  "+to +"  "+allSize);
				// Range end is inclusive
				httpConn.setRequestProperty("Range", "bytes=" + from + "-" + (to - 1));
			}else {
				return ;
			}

			httpConn.setRequestProperty("Cache-control", "no-cache");
			InputStream is = httpConn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int length = 0;

			while ((length = is.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			obj[0] = bos.toByteArray();
			bos.close();
			is.close();

		} catch (Exception e) {
			Log.e("ResManager","e.printStackTrace");
			e.printStackTrace();
		}finally {
			if(httpConn!=null) {
				httpConn.disconnect();
			}
		}
	}
}
