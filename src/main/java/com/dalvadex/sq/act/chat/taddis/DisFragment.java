/*
 * Shows one group's "di" messages in a RecyclerView, loading pages from the local database and
 * refreshing them through LoadChatDataUtils network calls. newInstance stores the group in the
 * arguments, onCreate reads it back, and onCreateView builds the view once. createView wires the
 * adapter and listeners, runs the first load in showData and registers a local broadcast receiver
 * that onDestroy unregisters. All loaders share three pieces of state: the msgs list the adapter
 * draws, minLts (the timestamp bound for the next older page) and the loadingMoreData flag. The
 * receiver reloads the list, removes rows, records and sends audio, tracks playback and marks
 * failed sends.
 */
package com.dalvadex.sq.act.chat.taddis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.GpChatAdapter;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.DoneAudioDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.AudioMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.service.AudioMsgRecorderService;
import com.dalvadex.sq.service.GroupMsgSendAudioService;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.x;

/**
 * Paged group-chat list fragment; gp must be present in the arguments, because every loader
 * returns early or reads nothing while it is null.
 */
public class DisFragment extends Fragment {

    private static final String TAG = "ProdFragment";
    /**
     * Argument key for the page index that newInstance writes into the Bundle.
     */
    public static final String MERCHANT_DETAILS_PAGE = "MERCHANT_DETAILS_PAGE";

    /**
     * Puts the page index and the serializable group into the arguments Bundle, so they are
     * restored with the fragment; onCreate reads the "gp" entry back.
     */
    public static DisFragment newInstance(int page, SyLR lr) {
        Bundle args = new Bundle();
        args.putInt(MERCHANT_DETAILS_PAGE, page);
        args.putSerializable("gp", lr);
        DisFragment fragment = new DisFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @BindView(R.id.lv_dis_id)
    RecyclerView listView;
    /**
     * Every update after createView changes this list in place with clear, addAll or remove and
     * then notifies the adapter that createView built around it.
     */
    private List<GMsg> msgs = new ArrayList<>();
    /**
     * Bound passed to the MsgDao page queries in getPageData; it is reset to Long.MAX_VALUE before
     * the newest page is reloaded, and otherwise set to the lts of msgs[0] after each load.
     */
    private long minLts = Long.MAX_VALUE;
    /**
     * Set by the scroll listener before it starts an older-page load, and cleared in
     * getNetPageData or in the getOldDataFromNet callbacks, so a second load cannot start while
     * one is pending.
     */
    private boolean loadingMoreData;
    private Context mContext;
    /**
     * Static, so it is shared by every instance; onCreateView sets it only while it is still null.
     */
    private static MyApp mApp;
    private GroupForbidden forbidden;
    private List<String> adminIds;
    private SyLR gp;



    private View rootView;
    private GpChatAdapter adapter;
    private MyReceive myReceive;
    private LinearLayoutManager mLayoutManager;
    /**
     * Upper limit on the number of rows getPageData reads per call.
     */
    public static final int PAGE_ITEM_CNT = 20;



    /**
     * Written in onScrolled and read when scrolling becomes idle, to detect that the top of the
     * list is reached.
     */
    private int firstVisibleItem = 0;



    /**
     * Stays null unless the stored login response has a token type; it is handed to the adapter in
     * createView.
     */
    private String token_type = null;
    private LoginUser user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        gp = (SyLR) getArguments().getSerializable("gp");
    }

    /**
     * A null argument keeps the previous value; a non-null one uses the adapter directly, so it
     * must not be passed before onCreateView has run createView.
     */
    public void bindData(List<String> adminIds, GroupForbidden forbidden) {
        if (forbidden != null) {
            this.forbidden = forbidden;
            adapter.setForbidden(this.forbidden);
        }
        if (adminIds != null) {
            this.adminIds = adminIds;
            adapter.setAdminIds(this.adminIds);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once and cached in rootView; later onCreateView
        // calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgment_dis, container, false);
            ButterKnife.bind(this, rootView);
            if (mApp == null) {
                mApp = (MyApp) getActivity().getApplication();
            }
            // Login info and the user profile are read before createView because the adapter
            // constructor receives token_type and user.
            LoginResponse loginInfo = LoginDao.getLoginInfo(mApp.db);
            if (loginInfo != null) {
                if (loginInfo.getToken_type() != null) {
                    token_type = loginInfo.getToken_type();
                }
            }
            user = UserProfileDao.getLoginUserInfo(mApp.db);

            msgs = new ArrayList<>();
            createView();

        }
        // The cached view may still sit in the previous container, and a view can have only one
        // parent, so it is detached before it is returned for reuse.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        // The recorder service is started on every resume, before the superclass call.
        Intent service = new Intent(mContext, AudioMsgRecorderService.class);
        mContext.startService(service);
        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, because createView registers the
        // receiver once for the cached view and not once per view creation.
        if (myReceive != null) {

            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceive);
        }
    }

    private void createView() {
        // The layout manager is created before showData, which scrolls through it, and the adapter
        // before showData, because removeRepeateData notifies it.
        mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        adapter = new GpChatAdapter(mApp, getContext(), msgs, gp, adminIds, user, token_type, forbidden);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new MyOnScrollListener());
        listView.setOnTouchListener(new ListViewOnTouchListener());
        listView.addOnLayoutChangeListener(new MyLayoutChangeListener());
        showData();

        myReceive = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();

        // Group-specific actions end in the group number, so broadcasts for other groups do not
        // match; with a null gp only the shared actions are registered.
        if (gp != null) {
            intentFilter.addAction("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
        }
        if (gp != null) {
            intentFilter.addAction("com.dalvadex.sq.action.ACTION_SEND_MSG_SINGLE_TEXT_" + gp.getGno());
        }
        if (gp != null) {
            intentFilter.addAction("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
        }
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH");
        if (gp != null) {
            intentFilter.addAction("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno());
        }
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH");
        intentFilter.addAction("com.dalvadex.sq.action.ACTION_DI_SELECT_TO_BOTTOM");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceive, intentFilter);
    }


    /**
     * First load: it shows the newest local page and scrolls to the bottom, then asks the network
     * for newer rows. If fewer than 10 rows were local, it also asks for older rows after one
     * second. With no local rows at all, it asks for older rows with no bound.
     */
    private void showData() {
        msgs.clear();
        List<GMsg> pageData = getPageData();
        if (pageData.size() > 0) {
            msgs.addAll(pageData);
            removeRepeateData();
            if (msgs.size() > 0) {
                // msgs[0] supplies the bound for the next older page read by getPageData.
                minLts = msgs.get(0).getLts();
                try {
                    mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                } catch (Exception ignored) {
                }
            }
            // Reached only with local rows, which getPageData returns only when gp is non-null, so
            // the unchecked gp use inside is covered.
            getNewDataFromNet();
            if (pageData.size() < 10) {
                //未够10条数据,再请求一次
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Long.MAX_VALUE becomes the string "9223372036854775807", not the empty
                        // string that getOldDataFromNet uses for 0.
                        getOldDataFromNet(Long.MAX_VALUE);
                    }
                }, 1000);
            }
        } else {
            getOldDataFromNet(0);
        }
        // Mark messages that have been committing for too long as failed
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gp == null) {
                    return;
                }
                List<GMsg> msgs = MsgDao.getUnCommitMsgs(x.getDb(MyApp.daoConfig), gp.getGno());
                if (msgs != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg msg = msgs.get(i);
                        if (System.currentTimeMillis() - msg.getLts() > 1000 * 100) {
                            msg.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
                            intent.putExtra("msg", msg);
                            // This broadcast reaches this fragment's own receiver, which clears
                            // the committing state of the matching row by tmpid.
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        }
                    }
                }
            }
        }, 1000 * 2);
    }

    /*从网络获取最新数据*/
    private void getNewDataFromNet() {
        String refresh_time_ctrl_key = "com.dalvadex.sq.action.ACTION_DI_REFRSH_NEW_DATA_LTS" + gp.getGno();
        String lts = AppDao.getTimeStamp(mApp.db, refresh_time_ctrl_key);
        if (StringUtils.isEmpty(lts)) {
            lts = "";
        }
        // "N" is the refresh type for newer data; getOldDataFromNet passes "O".
        String refresh_type = "N";
        LoadChatDataUtils.loadDiData(mContext, lts, refresh_type, gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
                if (data != null && data.size() > 0) {
                    if ((msgs.size() > 0 && msgs.get(msgs.size() - 1).getLts() < data.get(data.size() - 1).getLts())) {
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_CHAT_DI_HAS_NEW_MSG");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    msgs.clear();
                    // minLts is reset so that getPageData reads the newest page again instead of
                    // the page below the current oldest row.
                    minLts = Long.MAX_VALUE;
                    List<GMsg> pageData = getPageData();
                    msgs.addAll(pageData);
                    removeRepeateData();
                    if (msgs.size() > 0) {
                        minLts = msgs.get(0).getLts();
                        try {
                            mLayoutManager.scrollToPosition(msgs.size() - 1);
                        } catch (Exception ignored) {
                        }
                    }


                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /*分页获取数据*/
    private void getNetPageData() {
        List<GMsg> pageData = getPageData();
        if (pageData.size() > 0) {
            List<GMsg> arr = new ArrayList<>();
            boolean same;
            try {
                for (int i = 0; i < pageData.size(); i++) {
                    same = false;
                    // A getGmid() returning null throws here; the catch keeps the rows collected
                    // so far and skips the rest of the page.
                    for (int j = 0; j < msgs.size() - 1; j++) {
                        if (msgs.get(j).getGmid().equals(pageData.get(i).getGmid())) {
                            same = true;
                            break;
                        }
                    }
                    if (!same) {
                        arr.add(pageData.get(i));
                    }
                }
            } catch (Exception ignored) {

            }
            if (arr.size() > 0) {
                // Rows are inserted at index 0 and announced as a range insert, so the rows
                // already shown keep their views.
                msgs.addAll(0, arr);
                adapter.notifyItemRangeInserted(0, arr.size());
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                    try {
                        // Scrolling to arr.size() keeps the row that was on top before still on
                        // top; with 20 rows prepended, the old first row is now at position 20.
                        mLayoutManager.scrollToPositionWithOffset(arr.size(), 0);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
            // 通知界面加载完成
            loadingMoreData = false;
        } else {
            if (msgs.size() > 0) {
                getOldDataFromNet(msgs.get(0).getLts());
            }
        }

    }

    /**
     * l is sent as the lower timestamp bound, for example 12345 becomes "12345", while 0 becomes
     * "" for an unbounded request. On success with data, the new page is read back from the
     * database below minLts instead of using data directly. It is prepended as in getNetPageData,
     * or it fills an empty list and scrolls to its last row. loadingMoreData is cleared on
     * success, with or without data, and on failure.
     */
    private void getOldDataFromNet(long l) {
        String lts = "";
        lts = lts + l;
        if (l == 0) {
            lts = "";
        }
        String refresh_type = "O";
        if (gp == null) {
            return;
        }
        LoadChatDataUtils.loadDiData(mContext, lts, refresh_type, gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
                if (data != null && data.size() > 0) {
                    List<GMsg> pageData = getPageData();
                    if (pageData.size() > 0) {
                        if (msgs.size() > 0) {
                            List<GMsg> arr = new ArrayList<>();
                            boolean same;
                            try {
                                for (int i = 0; i < pageData.size(); i++) {
                                    same = false;
                                    for (int j = 0; j < msgs.size() - 1; j++) {
                                        if (msgs.get(j).getGmid().equals(pageData.get(i).getGmid())) {
                                            same = true;
                                            break;
                                        }
                                    }
                                    if (!same) {
                                        arr.add(pageData.get(i));
                                    }
                                }
                            } catch (Exception ignored) {

                            }
                            if (arr.size() > 0) {
                                msgs.addAll(0, arr);
                                adapter.notifyItemRangeInserted(0, arr.size());
                                if (msgs.size() > 0) {
                                    minLts = msgs.get(0).getLts();
                                    try {
                                        mLayoutManager.scrollToPositionWithOffset(arr.size(), 0);
                                    } catch (IndexOutOfBoundsException e) {
                                    }
                                }
                            }
                        } else {
                            // With an empty list the page becomes the whole content, so it is
                            // deduplicated and fully redrawn instead of range-inserted.
                            msgs.addAll(pageData);
                            removeRepeateData();
                            try {
                                minLts = msgs.get(0).getLts();
                                mLayoutManager.scrollToPositionWithOffset(pageData.size() - 1, 0);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                // 通知界面加载完成
                loadingMoreData = false;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // DialogUtils.disProgress is called only while nothing is shown yet.
                if (msgs.size() == 0) {
                    DialogUtils.disProgress("");
                }
                // 通知界面加载完成
                loadingMoreData = false;
            }
        });
    }

    /**
     * Counts the "di" rows at the minLts bound, then reads the last min(cnt, 20) of them. For
     * example, cnt 53 gives pageCnt 20 and offset pse 33, so rows 33 to 52 are read; cnt 7 gives
     * pageCnt 7 and offset 0. The "Show" query pair is used when the group's isHideNotShow is "Y".
     * The result is never null.
     */
    private List<GMsg> getPageData() {
        if (gp == null) {
            return new ArrayList<>();
        }
        List<GMsg> datas = null;
        if ("Y".equals(gp.getIsHideNotShow())) {
            int cnt = MsgDao.getShowGMsgCntThanSmall(mApp.db, gp.getGno(), "di", "Y", minLts, false);
            int pageCnt = cnt > PAGE_ITEM_CNT ? PAGE_ITEM_CNT : cnt;
            int pse = cnt - pageCnt;
            datas = MsgDao.getShowGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "di", "Y", minLts, pse, pageCnt, false);
            if (datas == null) {
                datas = new ArrayList<>();
            }
        } else {
            int cnt = MsgDao.getGMsgCntThanSmall(mApp.db, gp.getGno(), "di", "Y", minLts, false);
            int pageCnt = cnt > PAGE_ITEM_CNT ? PAGE_ITEM_CNT : cnt;
            int pse = cnt - pageCnt;
            datas = MsgDao.getGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "di", "Y", minLts, pse, pageCnt, false);
            if (datas == null) {
                datas = new ArrayList<>();
            }
        }
        return datas;
    }

    /*delete the same msgs*/
    private void removeRepeateDataAndNoReload() {
        try {
            // For each i, j runs downward from the end, so removing index j never shifts a row
            // that has not been checked yet, and the first occurrence is kept. For gmids
            // A,B,A,C,B, i=0 removes index 2 and gives A,B,C,B; i=1 removes index 3 and gives
            // A,B,C. A null gmid throws, and the catch silently stops the pass.
            for (int i = 0; i < msgs.size() - 1; i++) {
                for (int j = msgs.size() - 1; j > i; j--) {
                    if (msgs.get(j).getGmid().equals(msgs.get(i).getGmid())) {
                        msgs.remove(j);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same pass as removeRepeateDataAndNoReload, followed by notifyDataSetChanged; every full
     * reload relies on this call to redraw the list.
     */
    private void removeRepeateData() {
        try {
            for (int i = 0; i < msgs.size() - 1; i++) {
                for (int j = msgs.size() - 1; j > i; j--) {
                    if (msgs.get(j).getGmid().equals(msgs.get(i).getGmid())) {
                        msgs.remove(j);
                    }
                }
            }
        } catch (Exception ignored) {

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With rows shown, it counts the rows on the other side of the last row's lts, reads all of
     * them from offset 0 and reverses the list the DAO returns; gp is dereferenced without a check
     * on this path. With an empty list it resets minLts and returns the newest page instead.
     */
    private List<GMsg> getJPushNewData() {

        if (msgs.size() > 0) {
            long startLts = msgs.get(msgs.size() - 1).getLts();
            List<GMsg> datas = null;
            if ("Y".equals(gp.getIsHideNotShow())) {
                int cnt = MsgDao.getShowGMsgCntThanBig(mApp.db, gp.getGno(), "di", "Y", startLts, true);
                datas = MsgDao.getNewShowGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "di", "Y", startLts, 0, cnt, true);
                if (datas != null && datas.size() > 0) {
                    Collections.reverse(datas);
                }
                if (datas == null) {
                    datas = new ArrayList<>();
                }
            } else {
                int cnt = MsgDao.getGMsgCntThanBig(mApp.db, gp.getGno(), "di", "Y", startLts, true);
                datas = MsgDao.getNewGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "di", "Y", startLts, 0, cnt, true);
                if (datas != null && datas.size() > 0) {
                    Collections.reverse(datas);
                }
                if (datas == null) {
                    datas = new ArrayList<>();
                }
            }
            return datas;

        } else {
            minLts = Long.MAX_VALUE;
            return getPageData();
        }
    }


    /**
     * When scrolling stops with the first row visible, more than 3 rows loaded and no load
     * pending, it sets the flag and calls getNetPageData after 500 ms.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (msgs.size() > 3 && firstVisibleItem == 0 && !loadingMoreData) {
                    loadingMoreData = true;
                    // Reached the top: load the next older page
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNetPageData();
                        }
                    }, 500);

                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        }
    }

    /**
     * Dispatches on the intent action. The group-specific actions compare against names built from
     * gp.getGno(), so nothing is handled while gp is null.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (gp == null) {
                return;
            }
            // Full reload: minLts is reset, the newest page replaces msgs, and the list is redrawn
            // and scrolled to the bottom.
            if (("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()).equals(intent.getAction())) {
                minLts = Long.MAX_VALUE;
                List<GMsg> pageData = getPageData();
                msgs.clear();
                msgs.addAll(pageData);
                removeRepeateData();
                try {
                    if (msgs.size() > 0) {
                        minLts = msgs.get(0).getLts();
                        mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            } else if (("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()).equals(intent.getAction())) {
                minLts = Long.MAX_VALUE;
                List<GMsg> pageData = getPageData();
                msgs.clear();
                msgs.addAll(pageData);
                removeRepeateData();
                try {
                    if (msgs.size() > 0) {
                        minLts = msgs.get(0).getLts();
                        mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                    }
                } catch (Exception ignored) {
                }
            } else if (("com.dalvadex.sq.action.ACTION_SEND_MSG_SINGLE_TEXT_" + gp.getGno()).equals(intent.getAction())) {
                intent.getStringExtra("text");
            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_R_UI_FINISH".equals(intent.getAction())) {
                // Recording finished: the keep-screen-on flag is cleared here.
                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                String amrUri = intent.getStringExtra("amrUri");
                int amrTime = intent.getIntExtra("amrTime", 0);
                String cancel = intent.getStringExtra("cancel");
                String gno = intent.getStringExtra("gno");
                // A broadcast carrying another group's number is ignored; one without a gno extra
                // is accepted.
                if (gno != null && !gno.equals(gp.getGno())) {
                    return;
                }
                // A recording of 1 second or less is rejected with a cancel or too-short message
                // depending on the "cancel" extra; 2 seconds is sent.
                if (amrTime <= 1) {
                    if ("Y".equals(cancel)) {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_audio_cancel));
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_short_time));
                    }
                } else {
                    GMsg msg = GetMsgUtils.createAudioMsg(amrUri, amrTime, gp);
                    msg.setMsgType("di");

                    // The temporary message is saved before the refresh broadcast below, so the
                    // reload it triggers in this receiver reads it from the database.
                    MsgDao.saveTempGmsg(mApp.db, msg);
                    Intent intent2 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENDING_AUDIO");
                    intent2.putExtra("msg", msg);
                    // Sent with Context.sendBroadcast, a normal app broadcast rather than a
                    // LocalBroadcastManager one.
                    mContext.sendBroadcast(intent2);

                    Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                    // The send service receives only the group number through the "gno" extra.
                    Intent service = new Intent(mContext, GroupMsgSendAudioService.class);
                    service.putExtra("gno", msg.getGno());
                    mContext.startService(service);
                }
            } else if (("com.dalvadex.sq.action.ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {
                String gmid1 = intent.getStringExtra("gmid");
                if (gmid1 != null) {
                    // Only the first row with the gmid is removed, and it is announced as a single
                    // removal.
                    for (int i1 = 0; i1 < msgs.size(); i1++) {
                        GMsg msg = msgs.get(i1);
                        try {
                            if (gmid1.equals(msg.getGmid())) {
                                msgs.remove(i1);
                                adapter.notifyItemRemoved(i1);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_START".equals(intent.getAction()) || "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_START".equals(intent.getAction())) {
                // Playback start keeps the screen on and marks the matching row with isPlay 1.
                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                String gmid1 = intent.getStringExtra("gmid");
                if (gmid1 != null && msgs != null && msgs.size() > 0) {
                    for (int i1 = 0; i1 < msgs.size(); i1++) {
                        GMsg msg = msgs.get(i1);
                        if (gmid1.equals(msg.getGmid())) {
                            msg.setIsPlay(1);
                            adapter.notifyItemChanged(i1);
                            break;
                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_UI_FINISH".equals(intent.getAction()) || "com.dalvadex.sq.action.ACTION_SHARE_AUDIO_UI_FINISH".equals(intent.getAction())) {
                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                String gmid1 = intent.getStringExtra("gmid");
                // The message is looked up in the database, and the branch runs only when it
                // exists and is of type "di".
                GMsg msg1 = MsgDao.getMsgGmid(ViewHolderUtils.getDb(), gmid1);
                if (gmid1 != null && msgs != null && msgs.size() > 0 && msg1 != null && "di".equals(msg1.getMsgType())) {
                    int i2;
                    for (i2 = 0; i2 < msgs.size(); i2++) {
                        GMsg msg = msgs.get(i2);
                        if (gmid1.equals(msg.getGmid())) {
                            DoneAudioDao.saveRecorder(mApp.db, msg.getGmid());
                            msg.setIsPlay(0);
                            adapter.notifyItemChanged(i2);
                            break;
                        }
                    }
                    // Auto-play the next unplayed audio message after the finished one
                    if (++i2 < msgs.size()) {
                        for (int i1 = i2; i1 < msgs.size(); i1++) {
                            GMsg msg = msgs.get(i1);
                            if (msg != null && "190".equals(msg.getTp()) && msg.getMsg() != null) {
                                AudioMsg audioMsg = AudioMsg.fromJson(msg.getMsg());
                                long recorder = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), msg.getGmid());
                                // getLoginInfo is dereferenced directly, and with a login
                                // timestamp of 0 or less no row qualifies.
                                long lts = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
                                if (lts > 0) {
                                    if (msg.getLts() > lts && audioMsg != null && recorder == 0 && DateUtil.getSysTimeSecond() > lts) {
                                        DoneAudioDao.saveRecorder(mApp.db, msg.getGmid());
                                        Intent intent3 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PLAY");
                                        intent3.putExtra("amrUri", audioMsg.getAudio());
                                        intent3.putExtra("gmid", msg.getGmid());
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if ("com.dalvadex.sq.action.ACTION_DI_SELECT_TO_BOTTOM".equals(intent.getAction())) {
                // Scrolls to the last row after 200 ms, posted through a Handler created on the
                // receiving thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (msgs != null && msgs.size() > 0) {
                            mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                        }
                    }
                }, 200);

            } else if ("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL".equals(intent.getAction())) {
                // Failed send: only a message of this group is handled, and the row whose tmpid
                // matches gets isCommitting "N" and is redrawn.
                GMsg msg = (GMsg) intent.getSerializableExtra("msg");
                if (msg != null) {
                    if (msg.getGno() != null && msg.getGno().equals(gp.getGno())) {
                        for (int i1 = 0; i1 < msgs.size(); i1++) {
                            GMsg msg1 = msgs.get(i1);
                            try {
                                if (msg.getTmpid() != null && msg1.getTmpid() != null && msg.getTmpid().equals(msg1.getTmpid())) {
                                    msg1.setIsCommitting("N");
                                    adapter.notifyItemChanged(i1);
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    private class MyLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int i = listView.computeVerticalScrollRange();
            int height = listView.getHeight();
        }
    }

    /**
     * Broadcasts ACTION_GP_DIS_TOUCH_RESYCLEVIEW on every touch event, including each move.
     */
    private class ListViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GP_DIS_TOUCH_RESYCLEVIEW");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls and
            // handles clicks.
            return false;
        }
    }
}
