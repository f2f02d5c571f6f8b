package com.dalvadex.sq.act.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.utils.GpFeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.ChildAnimationExample;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.AppDao;
import com.dalvadex.sq.db.DoorDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.service.GroupReceiveService;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.xutils.x;

public class ChatAct extends BaseFragmentAct implements View.OnClickListener,
        SoftKeyboardUtil.OnSoftKeyboardChangeListener,
        AMapLocationListener,TextView.OnEditorActionListener {

    public SyLR gp;//群组房间聊天列表提交的数据
    private String backPrePage;//是否要回到主页面（Y为上页面否则回到主页面）
    @BindView(R.id.lv_group) public RecyclerView listView;
    public LinearLayoutManager mLayoutManager;
    public List<GMsg> msgs = new ArrayList<>();//群组聊天数据
    /**
     * This is the lts bound for the next page query. It starts at creation time and is then set
     * from the first shown message.
     */
    private long minLts=System.currentTimeMillis();//当前数据的最小lts时间，用来分页获取显示数据
    private boolean loadingMoreData;//标记是否正在加载数据
    @BindView(R.id.iv_top_slider)SliderLayout iv_top_slider;//头部动画图数据
    private GpChatAdapter chatAdapter;//聊天数据适配器
    @BindView(R.id.v_noti)View v_noti;//群组群提醒,用来提示需要提醒
    private boolean canShowUsr;
    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.collapsingToolbar) CollapsingToolbarLayout collapsingToolbar;

    private boolean isFirstLoad = true;


    private void showData() {
        msgs.clear();
        List<GMsg> list = getPageData();
        if (list.size()>0){
            msgs.addAll(list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (msgs.size()>0){
                minLts=msgs.get(0).getLts();
                // Rows are stacked from the bottom only when the content is taller than the list.
                // A short conversation stays aligned to the top.
                if (listView.getHeight() > listView.computeVerticalScrollRange()){
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(false);
                }else {
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(true);
                }
            }
            // With local rows present, only newer messages are requested. An empty table instead
            // shows a progress dialog and pulls older history up to now.
            getNewDataFromNet();
        }else {
            // The tag "ChatAct" must match the one passed to disMyProgress, or the dialog is not
            // dismissed.
            showMyProgressWithContent("ChatAct", mContext, mContext.getResources().getString(R.string.lb_loading), false);
            getOldDataFromNet(System.currentTimeMillis());

        }
    }
    /**
     * 获取最新数据从网络
     * */
    private void getNewDataFromNet() {
        // The last refresh timestamp is stored per group, keyed by the action string plus gno. A
        // missing value is sent as "".
        String newLts = AppDao.getTimeStamp(mApp.db, "com.dalvadex.sq.action.ACTION_SQ_REFRSH_NEW_DATA_LTS"+gp.getGno());
        if (StringUtils.isEmpty(newLts)){
            newLts = "";
        }
        // Group type "60" goes through newLoadGpData, and the rest go through loadGpData. Both use
        // "N" to ask for newer rows.
        if ("60".equals(gp.getGpTp())){
            LoadChatDataUtils.newLoadGpData(mContext, newLts, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
                @Override
                public void onSuccess(List<GMsg> data) {
                    dealNewDataFromNet(data);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        }else {
            LoadChatDataUtils.loadGpData(mContext, newLts, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
                @Override
                public void onSuccess(List<GMsg> data) {
                    dealNewDataFromNet(data);
                }
                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }
    /**处理并显示网络获取到的最新数据*/
    private void dealNewDataFromNet(List<GMsg> data1) {
        if (data1!=null&&data1.size()>0){
            msgs.clear();
            // Resetting the bound to Long.MAX_VALUE lifts the limit left by earlier paging, so the
            // page query returns the latest page again after new rows are stored.
            minLts = Long.MAX_VALUE;
            List<GMsg> list = getPageData();
            //将最新的数据添加到适配器中
            msgs.addAll(list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (msgs.size()>0){
                minLts=msgs.get(0).getLts();
                if (listView.getHeight() > listView.computeVerticalScrollRange()){
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(false);
                }else {
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(true);
                }
            }
        }else {
            if (msgs.size()>0){
                if (listView.getHeight() > listView.computeVerticalScrollRange()){
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(false);
                }else {
                    ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(true);
                }
                // No new rows arrived, so the list just jumps to the last message.
                mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
            }
        }
    }

    /**
     * 从数据表获取下一页数据，没有时再从网络获取更早的数据
     */
    private void getNetPageData() {
        List<GMsg> list = getPageData();
        if (list.size()>0){
            //将数据添加到列表前面
            msgs.addAll(0, list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (msgs.size()>0){
                minLts = msgs.get(0).getLts();
                // Scrolling to the count of prepended rows keeps the message that was on top in
                // view after older rows are inserted above it.
                mLayoutManager.scrollToPositionWithOffset(list.size(), 0);
            }
            loadingMoreData=false;
        }else {
            if (msgs.size()>0){
                // When the table has no older rows, the network is asked for rows older than the
                // oldest stored message. This only happens if something is already shown.
                getOldDataFromNet(MsgDao.getOldestMsg(ViewHolderUtils.getDb(), gp.getGno()).getLts());
            }
        }
    }
    /**
     * 从网络中获取数据来填充显示数据
     * */
    private void getOldDataFromNet(long lastId) {
        if ("60".equals(gp.getGpTp())){
            // Only this branch turns a non-positive lastId into "". The other branch sends the
            // number as is.
            LoadChatDataUtils.newLoadGpData(mContext, lastId>0?lastId+"":"", "O", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
                @Override
                public void onSuccess(List<GMsg> data) {
                    dealOldData(data);
                }
                @Override
                public void onFailure(String errorEvent, String message) {
                    // A failed request must also clear loadingMoreData, or further paging stays
                    // blocked.
                    disMyProgress("ChatAct");
                    loadingMoreData = false;
                }
            });
        }else {
            LoadChatDataUtils.loadGpData(mContext, lastId+"", "O", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
                @Override
                public void onSuccess(List<GMsg> data) {
                    dealOldData(data);
                }
                @Override
                public void onFailure(String errorEvent, String message) {
                    disMyProgress("ChatAct");
                    loadingMoreData = false;
                }
            });
        }
    }

    private void dealOldData(List<GMsg> data1) {
        if (data1!=null&&data1.size()>0){
            List<GMsg> list = getPageData();
            if (list.size()>0){
                // Only on the first load, a short page of 10 or fewer rows triggers one more older
                // fetch straight away. isFirstLoad is then cleared, so this chaining happens only
                // once.
                if (list.size()<=10&&isFirstLoad){
                    //将数据显示到适配器中-列表滚动到适配器中，然后再获取更多的数据
                    msgs.addAll(0, list);
                    removeRepeateData();
                    chatAdapter.notifyDataSetChanged();
                    try {
                        // minLts comes from the first network row, not from the local page. Any
                        // failure here, such as an empty list or a scroll error, is swallowed so
                        // the flag reset below still runs.
                        minLts = data1.get(0).getLts();
                        mLayoutManager.scrollToPositionWithOffset(list.size(), 0);
                    } catch (Exception e) {
                    }
                    getOldDataFromNet(MsgDao.getMinMsg(ViewHolderUtils.getDb(), gp.getGno()).getLts());
                    isFirstLoad=false;
                }else {
                    isFirstLoad=false;
                    if (msgs.size()>0){
                        //将数据添加到适配器中
                        msgs.addAll(0, list);
                        removeRepeateData();
                        chatAdapter.notifyDataSetChanged();
                        try {
                            minLts = data1.get(0).getLts();
                            mLayoutManager.scrollToPositionWithOffset(list.size(), 0);
                        } catch (Exception e) {
                        }
                    }else {
                        msgs.addAll(list);
                        removeRepeateData();
                        chatAdapter.notifyDataSetChanged();
                        try {
                            minLts = data1.get(0).getLts();
                            // The list was empty, so it scrolls to the last loaded row instead of
                            // keeping an old top row in view.
                            mLayoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Runs for empty, null or non-empty results alike, so the loading flag and the progress
        // dialog are always cleared.
        loadingMoreData=false;
        disMyProgress("ChatAct");
    }

    /**
     * 获取数据表中的数据
     */
    private List<GMsg> getPageData() {
        // The page query counts the rows matching minLts, then reads at most 20 of them starting
        // at offset total - size, so only the last page of that count is loaded. For example,
        // total 45 gives size 20 and offset 25, and total 0 gives an empty list.
        if (gp==null){
            return new ArrayList<>();
        }
        int offset;
        int total = MsgDao.getGMsgCntThanSmall(mApp.db,gp.getGno(), "gp", "Y", minLts,false);
        int size = total > 20 ? 20 : total;
        offset = total - size;
        List<GMsg> list = MsgDao.getGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "gp", "Y", minLts, offset, size,false);
        if (list==null){
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 移除重复的数据显示
     */
    private void removeRepeateData() {
        try {
            // Duplicates by gmid are removed, and the earliest index is kept. j walks downward, so
            // removing an item never shifts an index that is still to be checked.
            for (int i = 0; i < msgs.size() - 1; i++) {
                for (int j = msgs.size() - 1; j > i; j--) {
                    if (msgs.get(j).getGmid().equals(msgs.get(i).getGmid())) {
                        msgs.remove(j);
                    }
                }
            }
        } catch (Exception e) {
        }
        chatAdapter.notifyDataSetChanged();
    }

    //创建动画Image
    private void createTopAniImage(List<String> list) {
        if (list != null && list.size() > 0) {
            HashMap<String, String> url_maps = new HashMap<>();
            for (int i=0;i<list.size();i++) {
                url_maps.put(i+"", list.get(i));// 图片链接
            }
            for (String name : url_maps.keySet()) {
                DefaultSliderView sliderView = new DefaultSliderView(mContext);
                sliderView.description(name).image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(null);
                sliderView.bundle(new Bundle());
                // "extra" carries the slide's index key.
                sliderView.getBundle().putString("extra", name);
                iv_top_slider.addSlider(sliderView);
            }
            iv_top_slider.setPresetTransformer(SliderLayout.Transformer.Fade);
            iv_top_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            iv_top_slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            iv_top_slider.setCustomAnimation(new ChildAnimationExample());
            // Each slide stays for 5000 ms.
            iv_top_slider.setDuration(5000);
        }

    }

    //判断是否显示出群组提醒的视图
    private void updateNotiY() {
        // The reminder view is shown only when door entries exist for this group.
        List<DoorModel> list = DoorDao.findDoorListWithGno(x.getDb(MyApp.daoConfig), gp.getGno());
        if (list != null && list.size() > 0) {
            v_noti.setVisibility(View.VISIBLE);
        } else {
            v_noti.setVisibility(View.GONE);
        }
    }

    public boolean stopPlayVoice = true;

    /** 设置appbar的属性值 */
    private void expandAppBar(boolean expansion){
        if (expansion){
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            // 160dp is converted to pixels for the current screen density.
            int heightPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160F, getResources().getDisplayMetrics()));
            layoutParams.height = heightPx;
            appbar.requestLayout();
        }else{
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            int heightPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80F, getResources().getDisplayMetrics()));
            layoutParams.height=heightPx;
            // Scroll flags of 0 stop the toolbar from collapsing. In this mode both the toolbar
            // and the app bar are fixed at 80dp.
            layoutParams.setScrollFlags(0);
            collapsingToolbar.setLayoutParams(layoutParams);
            collapsingToolbar.setActivated(false);
            CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80F, getResources().getDisplayMetrics()));
            layoutParams1.height = height;
            appbar.requestLayout();
        }
    }


    private void backAction() {
        stopPlayVoice = true;
        GpFeeDialogUtils.showReport = false;
        // The local "virtual_lr_id" message for this group is removed before leaving.
        MsgDao.delNewsMsg(mApp.db,"virtual_lr_id", gp.getGno());
        // The service is asked to mark this group as read. The broadcast then lets listeners
        // refresh the group entry.
        Intent intent = new Intent(mContext, GroupReceiveService.class);
        intent.putExtra("gno", gp.getGno());
        intent.putExtra("read", "read");
        mContext.startService(intent);
        Intent intent2 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
        intent2.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

        Intent intent3 = new Intent(mContext, ClickActionTraceService.class);
        intent3.putExtra("act","GPB_OUT");
        intent3.putExtra("ext",gp.getGno());
        startService(intent3);

        canShowUsr = false;
        // "Y" returns to the previous screen. Otherwise MainAct is opened with CLEAR_TOP, which
        // removes the activities above it.
        if ("Y".equals(backPrePage)) {
            finish();
        } else {
            Intent intent4 = new Intent(mContext, MainAct.class);
            intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent4);
        }
    }

}
