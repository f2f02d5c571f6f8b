/*
 * Reports locally logged live-room records to the server, one synchronous POST per record, on the
 * IntentService worker thread. It takes today's GMT date as a yyyyMMdd number and passes it to
 * LogLivingDao.updateFixTime. It then asks LogStatDao for a lower time bound and loads the
 * LogLiving rows between that bound and today. Rows already recorded in LogStat for the same gno
 * and date are skipped. A LogStat row is saved only after the server answers with error "0", so
 * that record is skipped on later runs. Any Throwable ends the run silently, and whatever was not
 * yet sent waits for the next start.
 */
package com.dalvadex.sq.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LogLivingDao;
import com.dalvadex.sq.db.LogStatDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.logging.LogLiving;
import com.dalvadex.sq.model.logging.LogStat;
import com.dalvadex.sq.utils.FormatUitl;
import com.dalvadex.sq.utils.StringUtils;

import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 直播后台服务
 */
public class LivingActionTraceService extends IntentService {

    private static final String TAG = "LivingActionTraceService";

    public LivingActionTraceService() {
        super(LivingActionTraceService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            long selectTime = 0L;
            final long nowTime = Long.valueOf(FormatUitl.getDate_yyyyMMdd_GMT(new Date()));
            // Runs before the query, with the same nowTime that later bounds the query.
            LogLivingDao.updateFixTime(x.getDb(MyApp.daoConfig), nowTime);
            selectTime = LogStatDao.selectTime(x.getDb(MyApp.daoConfig));
            List<LogLiving> livings = LogLivingDao.find(x.getDb(MyApp.daoConfig), selectTime, nowTime);
            if (livings != null && livings.size() > 0) {
                for (final LogLiving living : livings) {
                    //已上报过的跳过
                    long count = LogStatDao.selectCount(x.getDb(MyApp.daoConfig), living.getGno(), living.getLvDate());
                    if (count > 0L) {
                        continue;
                    }
                    // A new request is built for each record, with a 30-second cache age and a
                    // 60-second connect timeout.
                    RequestParams params = new RequestParams(getString(R.string.http_ssl_service_url) + "/god/groupLiveRoom/662365");
                    params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    params.setCacheMaxAge(1000 * 30);
                    params.setConnectTimeout(60 * 1000);
                    String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
                    // An empty token ends the whole run, not just this record, so the records
                    // after it stay unsent until a later start.
                    if (StringUtils.isEmpty(token)) return;
                    params.addBodyParameter("access_token", token);
                    params.addBodyParameter("d", FormatUitl.getDate_yyyyMMdd_to_(String.valueOf(living.getLvDate())));
                    params.addBodyParameter("gno", living.getGno());
                    params.addBodyParameter("sec", String.valueOf(living.getsTime()));
                    params.addBodyParameter("fromApp", MyApp.fromApp);
                    // postSync blocks the worker thread, so records go out one at a time in list
                    // order.
                    String result = x.http().postSync(params, String.class);
                    if (result != null) {
                        EntityData entityData = EntityData.fromJson(result);
                        // Any other error value, an unparsable body or a null result leaves no
                        // LogStat row, so the record is tried again on a later run.
                        if (entityData != null && "0".equals(entityData.getError())) {
                            LogStat logStat = new LogStat();
                            logStat.setGno(living.getGno());
                            logStat.setLvDate(living.getLvDate());
                            logStat.setLvTime(living.getsTime());
                            x.getDb(MyApp.daoConfig).save(logStat);
                        }
                    }
                }
            }
        } catch (Throwable e) {

        }
    }
}
