/*
 * Fetches new messages for one group, named by the gno extra, from the getGroupMsgKm endpoint in a
 * single synchronous request of at most 20 items. The request sends the last timestamp stored
 * locally for that group, which the server uses as a lower bound. When messages arrive, they are
 * saved to the chat store and the group entry is refreshed. Three local broadcasts then notify the
 * group screen, the per-group contact refresh and the main page. Nothing is requested when no
 * login token is stored.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsgResp;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 每次请求最多获取20条消息
 * 
 */
public class DGpMsgReceiveService extends IntentService {
	private Context mContext;
	private MyApp mApp;

	public DGpMsgReceiveService() {
		super(DGpMsgReceiveService.class.getName());
		mContext = this;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String gno = intent.getStringExtra("gno");
		mApp = (MyApp) getApplication();
		loadGroupMsg(gno);
	}

	private void loadGroupMsg(final String gno) {
		RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/getGroupMsgKm");
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		params.setCacheMaxAge(1000 * 30);// 设置30秒的缓存
		params.setConnectTimeout(60000);// 60秒超时
		params.addBodyParameter("fromApp", MyApp.fromApp);
		DbManager db = x.getDb(MyApp.daoConfig);
		String token = LoginDao.getToken(db);
		if (!StringUtils.isEmpty(token)) {
			params.addBodyParameter("access_token", token);
			// The timestamp key is the refresh action name followed by gno, so each group keeps
			// its own position; a missing value is sent as an empty ults.
			String lts = AppDao.getTimeStamp(mApp.db, "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno);
			params.addBodyParameter("ults", StringUtils.isEmpty(lts) ? "" : lts);// 服务端查询大于此值的数据
			params.addBodyParameter("f", "N");// 获取历史纪录。传Y为向前滚动数据，传N为向后滚动数据
			params.addBodyParameter("gno", gno);// 群组号
			params.addBodyParameter("limit","20");
			try {
				String result = x.http().postSync(params, String.class);
				GMsgResp gMsg = GMsgResp.fromJson(result);
				// A missing or empty message list sends no broadcast; a null parse result throws
				// here and is handled by the catch below.
				if (gMsg.getMsgs() != null && gMsg.getMsgs().size() > 0) {
					LoadChatDataUtils.saveListData(mContext, gMsg.getMsgs(),gno,"sq","N");
					SyLR syGp=GpDao.getSyGp(ViewHolderUtils.getDb(),gno);
					if(syGp!=null)
						FollowUtils.updateLocalGp(mContext,syGp,true);//到通知到最上方
					//发广播
					Intent update = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
					update.putExtra("gno", gno);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(update);
					//发送通知到通讯录 刷新界面
					Intent updateContact = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS"+gno);
					// The per-group action carries the number of messages fetched as a string, for
					// example 20 for a full page.
					updateContact.putExtra("cnt",""+gMsg.getMsgs().size());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateContact);
					//发送resh到主页面
					Intent notify = new Intent("com.dalvadex.sq.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
					notify.putExtra("gno", gno);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(notify);
				}
			} catch (Throwable e) {
				// Any thrown error, from the network or from parsing, sends only the door-group
				// list refresh broadcast.
				Intent updateContact = new Intent("com.dalvadex.sq.action.ACTION_D_UPDATE_DOORS_GP_LIST");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateContact);
			}
		}

	}

}
