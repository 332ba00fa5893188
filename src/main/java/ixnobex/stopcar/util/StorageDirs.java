/*
 * Resolves the app's folders on external storage and creates each one on first use.
 */
package ixnobex.stopcar.util;

import android.os.Environment;

import java.io.File;

public class StorageDirs {
	/**
	 * 下载的app缓存目录
	 */
	public static File getDownloadDir(){

		File  downloadDir=new File(getAppDir(),"DOWN_LOAD");
		if(!downloadDir.exists()){
			// mkdir makes a single level and relies on getAppDir having created the parent.
			downloadDir.mkdir();
		}
		return downloadDir;
	}

	public static File getAppDir(){

		File sdcard = Environment.getExternalStorageDirectory();

		File appDir= null;

		// If the external storage directory is absent, nothing is created and null is returned.
		if(sdcard.exists()){

			appDir = new File(sdcard,".ZhiZhu");
			if(!appDir.exists()) {
				appDir.mkdir();
			}
		}
		return appDir;

	}

}
