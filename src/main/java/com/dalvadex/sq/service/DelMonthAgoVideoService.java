/*
 * Background task that deletes .mp4 files in the app cache folder whose last change is more than
 * 30 days old. It takes no parameters and always returns null.
 */
package com.dalvadex.sq.service;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.FileUitl;

import java.io.File;
import java.io.FileFilter;

public class DelMonthAgoVideoService extends AsyncTask<String, Integer, String> {
	private static final String TAG = "UPD";
	private Context context;
	public DelMonthAgoVideoService(Context context) {
		this.context=context;
	}
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		String result=null;
		try {
			FileFilter filter=new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if(pathname.isDirectory())
						return true;
					// The time gap is divided by 1000 and compared with 2592000, which is 30 days
					// counted in seconds; directories pass the filter whatever their age.
					long lastChangeSecond=(DateUtil.getSysTimeSecond() - pathname.lastModified())/1000;
					if(lastChangeSecond>2592000)
						return true;
					return false;
				}
			};
			File cacheDir= new File(FileUitl.getCacheFilePath());
			File[] listFiles = cacheDir.listFiles(filter);	
			if(listFiles!=null&&listFiles.length>0){	
			   for (int i = 0; i < listFiles.length; i++) {
					// Only entries whose names contain .mp4 and that still exist and are writable
					// are deleted; a failed delete is ignored.
					if(listFiles[i].getName().contains(".mp4")&&listFiles[i].exists()&&listFiles[i].canWrite())
						listFiles[i].delete();//删除指定路径下的文件
			   }
			}
		} catch (Exception e) {
			result=null;
		}
		return result;
	}
	@Override
	protected void onPostExecute(String downloadPath) {
	}
}
