/*
 * Serves one web resource lazily. The first bulk read downloads Global.resourceIP plus shortUrl,
 * saves it under ResManager.resPath, records updateVersion and then reads from the downloaded
 * bytes. shortUrl and updateVersion must be set before that first read.
 */
package com.bratevio.gamexddgcsg.javascript;

import com.bratevio.gamexddgcsg.Global;
import com.bratevio.gamexddgcsg.managers.ResManager;
import com.bratevio.gamexddgcsg.managers.VersionManager;
import com.bratevio.gamexddgcsg.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public class AsyncByteArrayInputSteam extends ByteArrayInputStream {

  	public AsyncByteArrayInputSteam(byte[] buf) {
		super(buf);
	}

	public String shortUrl;
	public String updateVersion;
    private boolean isOk=false;
      
      @Override 
      public synchronized int read() { 
          return super.read(); 
      } 
      @Override 
      public synchronized int read(byte[] b, int off, int len) {
    	  // On first read, download the resource; fall back to the favicon if nothing was received
    	  if (!isOk) {
              String loadUrl = Global.resourceIP +  shortUrl;

    		  Object []obj = new Object[1] ;
    		  ResManager.loadFile(loadUrl,obj);
    		  byte buf1[]=(byte[])obj[0];
    		  // A null or empty download is replaced by the /favicon.ico resource, and this
    		  // fallback is neither saved to disk nor versioned.
    		  if (buf1==null||buf1.length==0){
    		  	  buf = ResManager.getRes("/favicon.ico");
    		  	  if (buf!=null){
    		  	  	  this.count=buf.length;
                  }
    			  isOk=true;
    			  return super.read(b, off, len);
			  }
    		  buf=buf1;
    		  // count must be reset to the new array's length, because ByteArrayInputStream reads
    		  // only up to count, which still matches the constructor buffer.
    		  count=buf.length;
    		  File target = resFile(shortUrl);
    		  if (target != null) {
    			  FileUtils.writeFile(target,buf);
    			  VersionManager.updateVersion(shortUrl,updateVersion);
    		  }
    		  // isOk limits the download to once per stream; later reads continue from the current
    		  // position.
    		  isOk=true;
    	  }
          return super.read(b, off, len); 
      } 

      /**
       * Resolves name under resPath canonically and returns it only if the result stays inside
       * resPath plus a separator; e.g. "../x" resolves outside it and yields null, so the bytes
       * are served but not saved.
       */
      private static File resFile(String name) {
          try {
              File base = new File(ResManager.resPath + "/").getCanonicalFile();
              File file = new File(ResManager.resPath + "/" + name).getCanonicalFile();
              String basePath = base.getPath();
              if (!basePath.endsWith(File.separator)) {
                  basePath += File.separator;
              }
              if (file.getPath().startsWith(basePath)) {
                  return file;
              }
          } catch (IOException e) {
              e.printStackTrace();
          }
          return null;
      }
}
