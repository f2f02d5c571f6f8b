/*
 * Refreshes the door data for one group (the gno extra) from the getBuildingInfo endpoint in one
 * synchronous request. On a response with error 0, the stored doors, door contacts and admins for
 * that gno are replaced by the server lists. It then broadcasts ACTION_D_UPDATE_CHAT_CONTACT and
 * may start a preload video download. A thrown error sends the same broadcast and passes any HTTP
 * error code to handleThrowable. A non-zero error code sends nothing, and nothing is requested
 * without a stored token.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.DoorDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.dopen.DContactModel;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.dopen.DoorsModel;
import com.dalvadex.sq.model.dopen.GpAdminsModel;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DoorContactService extends IntentService {
    private Context mContext;
    private MyApp mApp;

    public DoorContactService() {
        super(DoorContactService.class.getName());
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mApp = (MyApp) getApplication();
        loadData(intent.getStringExtra("gno"));
    }

    private void loadData(String gno) {
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/intercom/getBuildingInfo");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);// 设置30秒的缓存
        params.setConnectTimeout(60000);// 60秒超时
        params.addBodyParameter("fromApp", MyApp.fromApp);
        DbManager db = x.getDb(MyApp.daoConfig);
        String token = LoginDao.getToken(db);
        if (!StringUtils.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
            params.addBodyParameter("gno", gno);
            try {
                String result = x.http().postSync(params, String.class);
                DoorsModel openModel = DoorsModel.fromJson(result);
                if (openModel != null && "0".equals(openModel.getError())) {
                    // The old doors are read before the next line deletes them; reversing the
                    // order would lose every lts value that is carried over below.
                    List<DoorModel> localKeys = DoorDao.findDoorListWithGno(x.getDb(MyApp.daoConfig), gno);
                    DoorDao.delDoorWithGno(mApp.db, gno);
                    if (openModel.getKeys() != null && openModel.getKeys().size() > 0) {
                        // Each server door takes the lts of a stored door with the same non-null
                        // lId, and the last match wins if local lIds repeat. Every door is stamped
                        // with gno before it is saved.
                        for (DoorModel doorService : openModel.getKeys()) {
                            if (localKeys != null && localKeys.size() > 0)
                                for (DoorModel local : localKeys) {
                                    if (doorService.getlId()!=null&&doorService.getlId().equals(local.getlId()))
                                        doorService.setLts(local.getLts());
                                }
                            doorService.setGno(gno);
                            DoorDao.saveDoor(mApp.db, doorService);
                        }
                    }

                    // Contacts and admins are deleted and refilled the same way, with no field
                    // carried over; an empty or missing server list leaves none stored for the
                    // gno.
                    DoorDao.delDoorContactWithGno(mApp.db, gno);
                    if (openModel.getContact() != null && openModel.getContact().size() > 0) {
                        for (DContactModel dcontact : openModel.getContact()) {
                            dcontact.setGno(gno);
                            DoorDao.saveDoorContact(mApp.db, dcontact);
                        }
                    }
                    DoorDao.delDoorMgWithGno(mApp.db, gno);
                    if (openModel.getAdmins() != null && openModel.getAdmins().size() > 0)
                        for (GpAdminsModel admin : openModel.getAdmins()) {
                            admin.setGno(gno);
                            DoorDao.saveDoorMg(mApp.db, admin);
                        }
                    // 通知刷新通讯录界面
                    Intent updateDoorsAdmin = new Intent("com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_CONTACT");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateDoorsAdmin);
                    // The preload download is started with execute(), and nothing here waits for
                    // its result.
                    if(openModel.getPreloadVideo()!=null)
                        new DownloadVideoService(mContext,openModel.getPreloadVideo()).execute();//启动预加载下载
                }
            } catch (Throwable e) {
                // 通知刷新通讯录界面
                Intent updateDoorsAdmin = new Intent("com.dalvadex.sq.action.ACTION_D_UPDATE_CHAT_CONTACT");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateDoorsAdmin);
                try {
                    // Only an HttpException provides an error code for handleThrowable; any
                    // exception from that handler is swallowed so the service still finishes.
                    if(e!=null&&e instanceof HttpException)
                        LoadChatDataUtils.handleThrowable(mContext,((HttpException)e).getErrorCode());
                } catch (Exception e1) {
                }
            }
        }

    }

}
