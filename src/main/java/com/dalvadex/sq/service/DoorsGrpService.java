/*
 * Pulls the user's door groups from the doorsGrpGet endpoint in one synchronous request and merges
 * each one into the local group list. Each group is tagged with type 60 before
 * FollowUtils.updateLocalGp stores it with its flag set to false. An ACTION_D_UPDATE_DOORS_GP_LIST
 * broadcast follows both a successful merge and a thrown error, so listeners refresh either way.
 * An error code other than 0, a null group list or a missing login token sends nothing.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.group.SyLrResp;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.DbManager;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DoorsGrpService extends IntentService {
    private Context mContext;
    private MyApp mApp;


    public DoorsGrpService() {
		super(DoorsGrpService.class.getName());
		mContext=this;
    }


	@Override
    protected void onHandleIntent(Intent intent) {
    	mApp=(MyApp)getApplication();
    	loadGroup();
    }
    private void loadGroup() {
    	RequestParams params = new RequestParams(getString(R.string.http_service_url)+"/god/intercom/doorsGrpGet");
        params.addHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);// 设置30秒的缓存
        params.setConnectTimeout(60000);// 60秒超时
        params.addBodyParameter("fromApp", MyApp.fromApp);
		DbManager db=x.getDb(MyApp.daoConfig);
		String token=LoginDao.getToken(db);
		if(!StringUtils.isEmpty(token)){
		     params.addBodyParameter("access_token", token);
		     try {
		    	    String result=x.http().postSync(params,String.class);
					SyLrResp	syLrResp=SyLrResp.fromJson(result);
		    	    // Success needs error 0 and a non-null groups list; an empty list still sends
		    	    // the broadcast.
		    	    if(syLrResp!=null&&"0".equals(syLrResp.getError())&&syLrResp.getGroups()!=null){
		    	    	for(SyLR lr:syLrResp.getGroups()){//类型60
		    	    		lr.setGpTp("60");
		    	    		FollowUtils.updateLocalGp(mContext,lr,false);
		    	    	}
		    	    	Intent updateDoorsAdmin=new Intent("com.dalvadex.sq.action.ACTION_D_UPDATE_DOORS_GP_LIST");
					    LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateDoorsAdmin);
		    	    }
			} catch (Throwable e) {
				Intent updateDoorsAdmin=new Intent("com.dalvadex.sq.action.ACTION_D_UPDATE_DOORS_GP_LIST");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateDoorsAdmin);
				try {
					// An HTTP failure also passes its error code to
					// LoadChatDataUtils.handleThrowable, and errors thrown by that call are
					// ignored.
					if(e!=null&&e instanceof HttpException){
						HttpException httpEx=(HttpException)e;
						LoadChatDataUtils.handleThrowable(mContext,httpEx.getErrorCode());
					}
				} catch (Exception e1) {
				}
			}
		    	
		}
	}
    

}
