/*
 * Uploads a new profile picture and then the user's name as a chain, where each step runs only if
 * the one before it succeeded. First the file is put into the head-image bucket of the
 * application's OSS client under a freshly generated name. That name is then posted to the profile
 * endpoint, and after that the "nm" extra is posted to the user endpoint. Every request uses the
 * access token of the LoginResponse passed in the intent, not the token saved at login. Once the
 * upload has started, any failure ends the chain with the local ACTION_UPLOAD_PROFILE_FAIL
 * broadcast, and only a successful name update sends ACTION_UPLOAD_PROFILE_SUCCESS.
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
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.StringUtils;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadUsrInfoService extends IntentService {
    /**
     * Both fields are assigned at the start of onHandleIntent, before the helper methods use them
     * for broadcasts and the OSS client.
     */
    private Context mContext;
    private MyApp mApp;

    public UploadUsrInfoService() {
        super(UploadUsrInfoService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        mApp = (MyApp) getApplication();
        String uuName = intent.getStringExtra("nm");
        String path = intent.getStringExtra("path");
        LoginResponse loginResponse = (LoginResponse) intent.getSerializableExtra("loginResponse");
        // Without a LoginResponse the method returns before the upload and sends no broadcast at
        // all.
        if (loginResponse == null) {
            return;
        }
        File f = new File(path);
        // The name is generated once, so the object key in the bucket and the img value sent to
        // the profile endpoint are the same string.
        String picNm = StringUtils.getPhotoFileName();
        if (uploadImg(f, picNm)) {
            updatePicNm(uuName, picNm, loginResponse);
        }
    }

    private boolean uploadImg(File f, String picNm) {
        // A missing OSS client is reported as a failed upload rather than thrown.
        if (mApp.oss == null) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            return false;
        }
        PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_headimg_name), picNm,
                f.getAbsolutePath());
        try {
            //上传图片
            mApp.oss.putObject(put);
            return true;
        } catch (ClientException e) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (ServiceException e) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        // Reached only after a client or service exception, each of which has already broadcast
        // the failure.
        return false;
    }

    private void updatePicNm(String uuName, String picNm, LoginResponse response) {
        //更新头像名称
        String URL = getString(R.string.http_service_url) + "/base/profile/v2/eUp";
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        params.addBodyParameter("access_token", response.getAccess_token());
        params.addBodyParameter("img", picNm);
        try {
            String result = x.http().postSync(params, String.class);
            LoginUser rsp = LoginUser.fromJson(result);
            // The name is updated only after the server has accepted the new picture name, so a
            // rejected picture leaves the name unchanged.
            if (rsp != null && "0".equals(rsp.getError())) {
                updateNm(uuName, response);
            } else {
                //广播上传失败
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            //广播上传失败
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    private void updateNm(String uuName, LoginResponse response) {
        //更新用户名称
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/usr/752879");
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        params.addBodyParameter("access_token", response.getAccess_token());
        params.addBodyParameter("nm", uuName);
        try {
            String result = x.http().postSync(params, String.class);
            LoginUser rsp = LoginUser.fromJson(result);
            if (rsp != null && "0".equals(rsp.getError())) {
                //广播成功
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_SUCCESS");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else if (rsp != null && "-2".equals(rsp.getError()) && !StringUtils.isEmpty(rsp.getError_description())) {
                //广播失败
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
                intent.putExtra("tip", rsp.getError_description());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else {
                //广播失败
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            //广播失败
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
