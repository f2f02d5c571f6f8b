/*
 * Runs one queued job that uploads a single local image file twice to Alibaba OSS, once to the
 * main bucket and once to the head-image bucket, each under a newly generated object name. It then
 * posts both names and a new room name to the server's saveDefaultRoom endpoint. Each step runs
 * only if the step before it succeeded, and every failure ends in an ACTION_UPLOAD_LR_FAIL local
 * broadcast. On success, the returned room record is stored locally and sent in an
 * ACTION_UPLOAD_LR_SUCCESS broadcast under the key syLR. All work is synchronous on the
 * IntentService worker thread.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CreateLrService extends IntentService {
	/**
	 * Both fields are assigned at the start of onHandleIntent and read by the three helper
	 * methods, so the helpers depend on onHandleIntent having run first.
	 */
	private Context mContext;
	private MyApp mApp;

	public CreateLrService() {
        super(CreateLrService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	mContext=this;
    	mApp=(MyApp)getApplication();
    	// The extras are the room name (nm) and the local image path; a missing path makes the
    	// File constructor throw before any upload starts.
    	String newName=intent.getStringExtra("nm");
    	String path=intent.getStringExtra("path");
    	File updateFile=new File(path);
    	// Two names are generated, one per bucket, and the server later receives them as igs and
    	// ico.
    	String nm=StringUtils.getPhotoFileName();
    	String headerNm=StringUtils.getPhotoFileName();
    	// The main upload runs first, so a failed first upload never touches the head-image bucket
    	// or the server.
    	if(uploadImg(updateFile,nm)){
    		if(uploadHeaderImg(updateFile,headerNm)){
    			updatePicNm(newName, nm,headerNm);
    		}else{
    			// uploadHeaderImg has already broadcast FAIL.
    		}
    	}else{
    		// uploadImg has already broadcast FAIL.
    	}
    		
    }

	private boolean uploadImg(File updateFile, String nm) {
		// mApp.oss is the shared OSS client; when it is null, nothing is uploaded, failure is
		// broadcast and false is returned.
		if(mApp.oss==null){
			Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
			return false;
		}
		// Blocking upload of the whole file to the bucket named by the oss_bucket_name resource,
		// with nm as the object key; both OSS exception types end in the same FAIL broadcast and a
		// false result.
		PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), nm, updateFile.getAbsolutePath());
		try {
			mApp.oss.putObject(put);
			return true;
		} catch (ClientException e) {
			Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
		} catch (ServiceException e) {
			Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
		}
		return false;
	}
	/**
	 * Same steps as uploadImg, but the target is the bucket named by oss_bucket_headimg_name.
	 */
	private boolean uploadHeaderImg(File updateFile, String nm) {
		if(mApp.oss==null){
			Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
			return false;
		}
		PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_headimg_name), nm, updateFile.getAbsolutePath());
		try {
			mApp.oss.putObject(put);
			return true;
		} catch (ClientException e) {
			Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
		} catch (ServiceException e) {
			Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
		}
		return false;
	}
	/**通知服务器 更新 缩略图名字*/
    private void updatePicNm(String newName, final String nm,String headerNm) {
    	// Form-encoded POST sent synchronously with postSync; enable is always N here, and the two
    	// uploaded object keys go as igs and ico.
    	RequestParams params = new RequestParams(getString(R.string.http_service_url)+"/god/groupLiveRoom/saveDefaultRoom");
		params.addBodyParameter("fromApp", MyApp.fromApp);
		params.addHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		params.setCacheMaxAge(1000 * 30);// 设置30秒的缓存
		params.setConnectTimeout(60000);
		DbManager db = x.getDb(MyApp.daoConfig);
		String token=LoginDao.getToken(db);
		// With no stored token, nothing is sent and FAIL is broadcast.
		if(!StringUtils.isEmpty(token)){
			 params.addBodyParameter("access_token", token);
			 params.addBodyParameter("enable","N");
			 params.addBodyParameter("nm", newName);
			 params.addBodyParameter("igs", nm);
			 params.addBodyParameter("ico", headerNm);
			 try {
					String result = x.http().postSync(params, String.class);
					SyLR roomResp=SyLR.fromJson(result);
					// Error 0 means success: the room is stamped with the user's open id and st Y,
					// stored through updateLocalGp, then broadcast. Error -2 adds the server's
					// description as the tip extra when it is non-empty. Any other code, a null
					// parse result or a thrown error gives a plain FAIL broadcast.
					if(roomResp!=null&&"0".equals(roomResp.getError())){
						roomResp.setOid(LoginDao.getOpenId(ViewHolderUtils.getDb()));
						roomResp.setSt("Y");
						FollowUtils.updateLocalGp(mContext,roomResp,true);
						Intent success = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_SUCCESS");
						success.putExtra("syLR", roomResp);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(success);
					}else if(roomResp!=null&&"-2".equals(roomResp.getError())){
						if(!StringUtils.isEmpty(roomResp.getError_description())){
							Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
							erro.putExtra("tip", roomResp.getError_description());
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
						}else{
							Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
						}
					}else{
						Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
					}
				} catch (Throwable e1) {
					Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
				}
		}else{
			Intent erro = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_LR_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(erro);
		}
        
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}
   
    

}
