/*
 * Saves the media of one chat message to the device. The message body is parsed as a TripShare. If
 * it names a video, the file is downloaded into the download folder and registered in the media
 * store; otherwise each image URL is loaded through ImageLoader and saved to the album. Results
 * are reported through ACTION_DOWNLOAD_PIC_VIDEO_FINISH or ACTION_DOWNLOAD_PIC_VIDEO_ERRO local
 * broadcasts. The context must be an Activity, because the video path posts its media-store step
 * to that Activity's UI thread.
 */
package com.dalvadex.sq.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadPicVideoService extends AsyncTask<String, Integer, String> {
	private static final String TAG = "UPD";
	private Context context;
	private GMsg gMsg;
	/**
	 * Set on the worker thread during a video download; it holds the final local file name.
	 */
	private String videoNm;

	public DownloadPicVideoService(Context context, GMsg gMsg) {
		this.context=context;
		this.gMsg=gMsg;
	}
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		// A missing message ends at once with the error broadcast and a null result.
		if(gMsg==null){
			Intent finish = new Intent("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_ERRO");// 发送广播
			LocalBroadcastManager.getInstance(context).sendBroadcast(finish);
			return null;
		}

		final TripShare ts = TripShare.fromJson(gMsg.getMsg());
		String result=null;
		String videoUrl =ts.getVideo();
		if(videoUrl!=null){
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有读写权限
					// The local name is the last path segment of the video URL with five random
					// characters in front. A URL ending in clip.mp4 therefore becomes five random
					// characters followed by clip.mp4, which makes repeated downloads of the same
					// URL unlikely to share a file.
					String[] arrNm=ts.getVideo().split("/");
					if(arrNm!=null&&arrNm.length>0)
						videoNm=arrNm[arrNm.length-1];
					else videoNm="sqvidew.mp4";
					videoNm=StringUtils.getRandomString(5)+videoNm;
					File ff = new File(FileUitl.getDownloadFilePath(),videoNm);
					URL url = new URL(ts.getVideo()); 
					HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
					conn.setConnectTimeout(5000); 
					InputStream is=null;
					FileOutputStream fos=null;
					try {
					is=conn.getInputStream();
					fos = new FileOutputStream(ff); 
					BufferedInputStream bis = new BufferedInputStream(is); 
					byte[] buffer = new byte[1024]; 
					int len; 
					int total=0; 
					// The file is copied in 1024-byte chunks, and the running total is published
					// in whole kilobytes, so after 3000 bytes the progress value is 2.
					while((len =bis.read(buffer))!=-1){ 
					    fos.write(buffer, 0, len); 
					    total+= len; 
					    publishProgress(total/1024); 
					} 
					fos.close(); 
					bis.close(); 
					is.close(); 
					} finally {
						// The finally block closes the streams again and always disconnects, so an
						// exception during the copy still releases the connection before the outer
						// catch sends the error broadcast.
						if(fos!=null) try { fos.close(); } catch (IOException ignored) {}
						if(is!=null) try { is.close(); } catch (IOException ignored) {}
						conn.disconnect();
					}
					// The path is returned right after the Runnable is posted, so the media-store
					// insert and the FINISH broadcast happen later on the UI thread. A missing or
					// unreadable file returns null with no broadcast.
					if(ff.exists()&&ff.canRead()){
						((Activity) context).runOnUiThread(new Runnable(){//执行需要在UI线程中操作的内容  
				            @Override  
				            public void run() {  
				            	// The duration is the whole part of tm, so 12.8 gives 12, and it
				            	// is 1 when tm is null; a missing width or height becomes 0.
				            	String t=ts.getTm();
				            	if(t!=null){
									if(t.indexOf(".")>-1)
										t=t.split("\\.")[0];
								}else{
									 t="1";
								}
								FileUitl.insertVideoToMediaStore(context,ff.getAbsolutePath(),0,Integer.parseInt(ts.getW()!=null?ts.getW():"0"),Integer.parseInt(ts.getH()!=null?ts.getH():"0"),Long.parseLong(t));
								Intent finish = new Intent("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_FINISH");// 发送广播
								LocalBroadcastManager.getInstance(context).sendBroadcast(finish);
				            }  
				         });  
						return ff.getAbsolutePath();
					}
					return null;
				}
				// This point is reached only when external storage is not mounted.
				Intent finish = new Intent("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_ERRO");// 发送广播
				LocalBroadcastManager.getInstance(context).sendBroadcast(finish);
				Log.d(TAG, "无访问权限");
				result=null;
			} catch (Exception e) {
				Log.e(TAG, "下载更新", e);
				result=null;
				Intent finish = new Intent("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_ERRO");// 发送广播
				LocalBroadcastManager.getInstance(context).sendBroadcast(finish);
			}
		}else{
			List<String> imgs=ts.getImgs();
			// ii is a one-element array so the listener callbacks can update a shared count.
			// Completed and failed loads each add one, and FINISH is sent when the count equals
			// the number of images. Cancelled loads are not counted, and an empty list sends
			// nothing. This branch returns null at once while the loads finish on their own.
			final int[] ii={0};
			for(int i=0;i<imgs.size();i++){
				final String url=imgs.get(i);
				ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener(){  
							        @Override  
							        public void onLoadingStarted(String imageUri, View view) {  
							            super.onLoadingStarted(imageUri, view);  
							        }  
							        @Override  
							        public void onLoadingFailed(String imageUri, View view,FailReason failReason) {  
							            super.onLoadingFailed(imageUri, view, failReason);  
										ii[0]=ii[0]+1;
										if(ii[0]==imgs.size()){
											Intent finish = new Intent("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_FINISH");// 发送广播
											LocalBroadcastManager.getInstance(context).sendBroadcast(finish);
										}
							        }  
							  
							        @Override  
							        public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {  
							            super.onLoadingComplete(imageUri, view, loadedImage);  
										FileUitl.savePicToAlbum2(context,loadedImage);
										ii[0]=ii[0]+1;
										if(ii[0]==imgs.size()){
											Intent finish = new Intent("com.dalvadex.sq.action.ACTION_DOWNLOAD_PIC_VIDEO_FINISH");// 发送广播
											LocalBroadcastManager.getInstance(context).sendBroadcast(finish);
										}
							        }  
							        @Override  
							        public void onLoadingCancelled(String imageUri, View view) {  
							            super.onLoadingCancelled(imageUri, view);  
							        }  
							    }); 
			}
		}
		return result;
	}
	@Override
	protected void onPostExecute(String downloadPath) {
		
	}

}
