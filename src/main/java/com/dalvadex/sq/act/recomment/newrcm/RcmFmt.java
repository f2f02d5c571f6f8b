package com.dalvadex.sq.act.recomment.newrcm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.dredp.WxAuthFragment;
import com.dalvadex.sq.act.chat.dredp.WxAuthModel;
import com.dalvadex.sq.act.chat.dredp.WxAuthUtils;
import com.dalvadex.sq.act.chat.dredp.WxRedpFragment;
import com.dalvadex.sq.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.fragment.BaseFmt;
import com.dalvadex.sq.model.OpenWxRpResp;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.ValUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The recommend tab: recommended posts one per page (swipe up for the next), pulled down to
 * reload. The video of the page shown plays; the cards' share, publish and red-packet taps come
 * here as local broadcasts.
 */
public class RcmFmt extends BaseFmt {
    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_no_data_tip)
    TextView tv_no_data_tip;

    public TwShareFrament twShareFrament;
    private Context mContext;
    private final List<TwContentResp> list = new ArrayList<>();
    private RcmAdapter adapter;
    private LinearLayoutManager layoutManager;
    /** Position of the page shown, -1 before the first. */
    private int current = -1;
    private final Handler handler = new Handler();
    private final Runnable guideTask = () -> {
        if (current >= 0 && current < list.size()) {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_D_SHOW_GUIDE");
            intent.putExtra("model", list.get(current));
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.dalvadex.sq.action.ACTION_D_PULL_RCM".equals(action)) {
                doRefresh();
            } else if ("com.dalvadex.sq.action.ACTION_RCM_HIDE_STOP_BTN".equals(action)) {
                RcmVideoView vh = currentVideo();
                if (vh != null) {
                    vh.videoPlayer.hideStartBtn();
                }
            } else if ("com.dalvadex.sq.action.ACTION_TO_CT_TW".equals(action)) {
                if (!IntentUtils.isTourist(mContext)) {
                    startActivity(new Intent(mContext, NewCreateTwAct.class));
                }
            } else if ("com.dalvadex.sq.action.ACTION_DO_OPEN_REDP".equals(action)) {
                openRedp(intent.getStringExtra("rpId"));
            } else if ("com.dalvadex.sq.action.ACTION_D_RCM_SHARE".equals(action)) {
                twShareFrament = new TwShareFrament((TwContentResp) intent.getSerializableExtra("data"), ValUtils.bitmap, ValUtils.probt, null);
                twShareFrament.show(getFragmentManager(), "shareFragment");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fmt_rcm, container, false);
        ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        adapter = new RcmAdapter(mContext, list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showPage(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        refreshLayout.setOnRefreshListener(layout -> load());
        ll_refresh.setOnClickListener(v -> doRefresh());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalvadex.sq.action.ACTION_D_PULL_RCM");
        filter.addAction("com.dalvadex.sq.action.ACTION_RCM_HIDE_STOP_BTN");
        filter.addAction("com.dalvadex.sq.action.ACTION_TO_CT_TW");
        filter.addAction("com.dalvadex.sq.action.ACTION_DO_OPEN_REDP");
        filter.addAction("com.dalvadex.sq.action.ACTION_D_RCM_SHARE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        doRefresh();
        return view;
    }

    /** Reloads the feed with the loading spinner. */
    public void doRefresh() {
        if (mRecyclerView == null) {
            return;
        }
        ll_refresh.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        iv_loading.setVisibility(View.VISIBLE);
        RcmUtils.createLoadingAni(mContext, iv_loading);
        load();
    }

    /** POST /god/rcm/getRcmList; the reply's "datas" are the posts, each as getTwContent returns one. */
    @SuppressLint("HandlerLeak")
    private void load() {
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/god/rcm/getRcmList");
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mRecyclerView == null) {
                    return;
                }
                iv_loading.clearAnimation();
                iv_loading.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                JSONArray datas = null;
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    datas = msg.what == 0 && "0".equals(json.optString("error")) ? json.optJSONArray("datas") : null;
                } catch (Exception e) {
                    // Not a reply: treated as a failed load.
                }
                if (datas == null) {
                    ll_refresh.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    return;
                }
                list.clear();
                for (int i = 0; i < datas.length(); i++) {
                    list.add(TwContentResp.fromJson(datas.optJSONObject(i).toString()));
                }
                adapter.notifyDataSetChanged();
                ll_refresh.setVisibility(View.GONE);
                ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                current = -1;
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.post(() -> showPage(0));
            }
        }, null, null);
    }

    /**
     * Opens a card's red packet as the picture wall does: the authorisation dialog while something
     * is missing, else the open request with the latest stored location fix.
     */
    private void openRedp(final String rpId) {
        WxAuthModel wam = WxAuthUtils.isAuth(mContext);
        if (!wam.isAuthLoc() || !wam.isAuthNoti() || !wam.isAuthWx()) {
            new WxAuthFragment(wam, (type, params) -> {
                if ("GETRED".equals(type)) {
                    openRedp(rpId);
                }
            }).show(getFragmentManager(), "wxAuthFragment");
            return;
        }
        LocationData location = LocationDataDao.getLatestLocation(mApp.db);
        if (location == null || location.getLat() == 0) {
            ToastUtil.show(mContext, "获取位置失败");
            return;
        }
        LoadChatDataUtils.openWxRp(mContext, rpId, location.getLat() + "", location.getLng() + "", new ActionCallbackListener<OpenWxRpResp>() {
            @Override
            public void onSuccess(OpenWxRpResp rs) {
                new WxRedpFragment(rs.getMyReward(), "Y", (type, params) -> startActivity(new Intent(mContext, OpenRedpWebActivity.class)
                        .putExtra("rpId", rpId))).show(getFragmentManager(), "wxRedpFragment");
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /** Plays the page at position (set up from the URL its card keeps in the player's tag). */
    private void showPage(int position) {
        if (position < 0 || position == current || position >= list.size()) {
            return;
        }
        GSYVideoManager.releaseAllVideos();
        current = position;
        RcmVideoView vh = currentVideo();
        if (vh != null) {
            vh.videoPlayer.setUp((String) vh.videoPlayer.getTag(), true, "");
            if (!RcmUtils.isStopVideo) {
                vh.videoPlayer.startPlayLogic();
            }
        }
        if (mApp.showUsrGuide) {
            handler.removeCallbacks(guideTask);
            handler.postDelayed(guideTask, 1000);
        }
    }

    private RcmVideoView currentVideo() {
        RecyclerView.ViewHolder vh = current < 0 || mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(current);
        return vh instanceof RcmVideoView ? (RcmVideoView) vh : null;
    }

    /** Resumes the page's video unless the user paused it. */
    public void startPlayingVideo() {
        if (!RcmUtils.isStopVideo) {
            GSYVideoManager.instance().start();
        }
    }

    public void stopPlayingVideo() {
        GSYVideoManager.instance().pause();
    }

    /** Drops the guide still waiting to show for the page. */
    public void cancelNewTr() {
        handler.removeCallbacks(guideTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(guideTask);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        GSYVideoManager.releaseAllVideos();
    }
}
