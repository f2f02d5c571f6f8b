package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.GMsgResp;
import com.dalvadex.sq.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取群最后一条消息
 *
 */
public class GroupLastMsgService extends IntentService
{
	private static final String TAG = "";

	/**
	 * Static, so it is set on the first intent and reused by later instances.
	 */
	protected static MyApp mApp;
	private Context mContext = this;
	
	public GroupLastMsgService()
	{
		super(GroupMsgReceiveService.class.getName());
	}

	/**
	 * Runs on the IntentService worker thread, which is why the blocking postSync call is allowed
	 * here.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		if(mApp == null)
		{
			mApp = (MyApp) getApplication();
		}
		getGpLastMsgData();
	}

    /**
     * 获取群最后消息数据
     */
    private void getGpLastMsgData()
    {
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/gNmsg");
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);//默认缓存存活时间, 单位:毫秒.
        params.setConnectTimeout(1000 * 60);//订制超时时间.
		params.addBodyParameter("fromApp", MyApp.fromApp);
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // Without a stored token, no request is made and no finish broadcast is sent.
        if(!StringUtils.isEmpty(token))
        {
            params.addBodyParameter("access_token", token);
			try
			{
				final String respMsg = x.http().postSync(params, String.class);
				Log.i(TAG, "保存消息=" + respMsg);
				GMsgResp resp = GMsgResp.fromJson(respMsg);
				// The finish broadcast is sent only when error is "0" and the list is non-empty.
				if("0".equals(resp.getError()) && resp.getMsgs() != null && resp.getMsgs().size() > 0)
				{
					for(GMsg msg : resp.getMsgs())
					{
						// Failures for one message are swallowed so the remaining groups still
						// update.
						try
						{
							//判断是否隐藏群更新群隐藏状态
							Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
							intent.putExtra("gno", msg.getGno());
							LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(GroupLastMsgService.this);
							lbm.sendBroadcast(intent);

							//已隐藏
							if("N".equals(msg.getIsShow()))
							{
								GpDao.updateGroupLastMsgAndUnReadStr(mApp.db, msg.getGno(), "不是好友不能看此内容", msg.getLts() + "", hasUnReadMsg(msg));
							}
							//显示
							else
							{
								// For tp "80", a message that getTextMsgAtSomebody accepts gets an
								// empty preview; otherwise the tip text, or empty.
								if("80".equals(msg.getTp()))
								{
									//隐藏@消息没有@当前账号
									if(LoadChatDataUtils.getTextMsgAtSomebody(msg))
									{
										GpDao.updateGroupLastMsgAndUnReadStr(mApp.db, msg.getGno(), "", msg.getLts() + "", hasUnReadMsg(msg));
									}
									else
									{
										String contentStr = FollowUtils.didConvertTip(mContext, msg);
										if(contentStr != null && contentStr.length() > 0)
										{
											GpDao.updateGroupLastMsgAndUnReadStr(mApp.db, msg.getGno(), contentStr, msg.getLts() + "", hasUnReadMsg(msg));
										}
										else
										{
											String gpLastMsgStr = "";
											GpDao.updateGroupLastMsgAndUnReadStr(mApp.db, msg.getGno(), gpLastMsgStr, msg.getLts() + "", hasUnReadMsg(msg));
										}
									}
								}
								else
								{
									// For other types, an empty tip leaves the stored last message
									// unchanged.
									String contentStr = FollowUtils.didConvertTip(mContext, msg);
									if(contentStr != null && contentStr.length() > 0)
										GpDao.updateGroupLastMsgAndUnReadStr(mApp.db, msg.getGno(), contentStr, msg.getLts() + "", hasUnReadMsg(msg));
								}

							}

						}
						catch(Exception e)
						{

						}
					}
					//更新群最后消息完成
					Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_LAST_MSG_FINISH");
					LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
					lbm.sendBroadcast(intent);
				}
			} catch(Throwable tr)
			{
				Log.i(TAG, "GroupMsgReceiveService#postSync@Throwable", tr);
			}
        }

    }

	/**
	 * 是否有未读消息
	 * @param msg2
	 * @return
	 */
	private int hasUnReadMsg(GMsg msg2)
	{
		// Returns 1 when the group has no local message, the server message is newer than the
		// latest local one, or the group's stored unread count is above 0. Returns 0 otherwise,
		// and also for null.
		if (msg2 != null)
		{
			GMsg lastMsg = MsgDao.getLastestMsg(ViewHolderUtils.getDb(), msg2.getGno());
			if(lastMsg == null)
			{
				return 1;
			}
			//判断最后一条消息
			if(msg2.getLts() > lastMsg.getLts())
			{
				return 1;
			}
			SyLR syGp = GpDao.getSyGp(ViewHolderUtils.getDb(), msg2.getGno());
			if(syGp != null)
			{
				int unRead = syGp.getUnRead();
				//判断未读数
				if(unRead > 0)
				{
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
	public void onDestroy() {
        Log.i(TAG, "GroupMsgReceiveService#onDestroy");
		super.onDestroy();
	}
}
