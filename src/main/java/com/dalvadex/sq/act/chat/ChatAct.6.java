package com.dalvadex.sq.act.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.web.CommonWebAct;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.db.DraftMsgDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.TwContentExtModel;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.ad.GpFuncResp;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.LiveAds;
import com.dalvadex.sq.model.group.LiveAdsPurl;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.DisplayUtil;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.WxShareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Chat screen for one group. It applies the server's permission state in forbidden to the bottom
 * speak bar, the seal overlay, the tip popup, the ad panel and the activity entry.
 */
public class ChatAct extends BaseFragmentAct
        implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, AMapLocationListener, TextView.OnEditorActionListener {

    public SyLR gp;
    public GroupForbidden forbidden;
    public LoginUser user;
    public String gno;
    public List<String> adminIds = new ArrayList<>();
    private boolean isAdmin = false;
    private boolean showSqBottom = false;	//是否显示说说底部
    private boolean kfTips ;						//客服的提示
    private boolean phushRedTip;						//站群提示显示红色字体
    private int msgRefreshedCnt ;
    private TwContentExtModel funcExtModel;

    @BindView(R.id.ll_noti) LinearLayout ll_noti;
    @BindView(R.id.iv_noti) ImageView iv_noti;
    @BindView(R.id.v_noti) View v_noti;
    @BindView(R.id.tv_lt_cnt) TextView tv_lt_cnt;
    @BindView(R.id.ll_mem) LinearLayout ll_mem;
    @BindView(R.id.rl_live_ad_view) RelativeLayout rl_live_ad;
    @BindView(R.id.rv_ad) RoundAngleFImageView rv_ad;
    @BindView(R.id.ll_group_seal) LinearLayout ll_group_seal;
    @BindView(R.id.ll_group_seal_out) LinearLayout ll_group_seal_out;
    @BindView(R.id.ll_gift) LinearLayout ll_gift;
    @BindView(R.id.ll_bt_sq) LinearLayout ll_bt_sq;
    @BindView(R.id.rv_activity) RoundAngleFImageView rv_activity;
    @BindView(R.id.rl_live_activity_view) RelativeLayout rl_live_activity_view;
    @BindView(R.id.tv_seal_title) TextView tv_seal_title;
    private int selectTab = 0;

    private PopupWindow window;

    /**
     * Applies the latest GroupForbidden to this screen. It expects forbidden, gp and user to be
     * set, since all three are dereferenced without checks.
     */
    private void updateTip() {
        if(forbidden.getAdminIds()!=null) {
            adminIds.clear();
            adminIds.addAll(forbidden.getAdminIds());
            getAdminId();
        }
        isGpAdmin();
        // The server's owner id replaces gp's and is saved to the database, so later loads see the
        // same owner.
        if(forbidden.getOid()!=null){
            gp.setOid(forbidden.getOid());
            GpDao.updateGpOid(ViewHolderUtils.getDb(), gp.getGno(), forbidden.getOid());
        }
        //群主或管理员
        try{
            // The owner counts as admin. The catch covers a null owner id.
            if(user!=null){
                if(gp.getOid().equals(user.getUoid())){
                    isAdmin = true;
                }
            }
        }catch(Exception e){}
        //群主
        if(gp.getOid()!=null && gp.getOid().equals(user.getUoid())){
            ll_bt_sq.setVisibility(View.VISIBLE);
        }
        // The tip popup is skipped for ban levels 1 and 2, which show the seal overlay instead.
        if(!StringUtils.isEmpty(forbidden.getTips()) && forbidden.getBanLevel()!=1 && forbidden.getBanLevel()!=2) {
            String tips = forbidden.getTips();
            if(isAdmin) {
                phushRedTip = false;
                // For admins with yinliu on, everything after the first line is replaced by
                // YinLiuTips, and phushRedTip tells showPopwindow to colour that tail. Example:
                // "A\nB" with yinliu "C" becomes "A\nC".
                if(tips.contains("\n")&&forbidden.getYinLiuTips()!=null&&forbidden.getIsYinLiu()!=null&&forbidden.getIsYinLiu().equals("Y")){
                    String [] temp = tips.split("\n");
                    phushRedTip = true;
                    // split drops trailing empty strings, so "A\n" gives one element. The whole
                    // tips text is then kept: "A\n" plus "C" gives "A\n\nC".
                    if(temp.length>1) {
                        tips = temp[0]+"\n"+forbidden.getYinLiuTips();
                    }else{
                        tips = forbidden.getTips()+"\n"+forbidden.getYinLiuTips();
                    }
                }
            }
            showPopwindow(tips);
        }

        String creatorOnly = forbidden.getCreatorOnly();//是否只有群主说
        String error = forbidden.getError();
        int banLevel = forbidden.getBanLevel();
        // Error "0" is the normal state. Only a non-owner, non-admin user in a creator-only group
        // loses the speak bar.
        if(forbidden!=null && "0".equals(error)) {
            if((user==null || StringUtils.isEmpty(user.getUoid()) || gp==null || StringUtils.isEmpty(gp.getOid()) || !gp.getOid().equals(user.getUoid())) && !isAdmin) {
                if("Y".equals(creatorOnly)&&!isAdmin) {
                    ll_bt_sq.setVisibility(View.GONE);
                    showSqBottom = false;
                }else{
                    ll_bt_sq.setVisibility(View.VISIBLE);
                    showSqBottom = true;
                }
            }else{
                ll_bt_sq.setVisibility(View.VISIBLE);
                showSqBottom = true;
            }
        }else if("-2".equals(error)){//被禁言
            // Ban level 0 is a mute only: the bar is hidden for non-admins and no overlay is
            // shown.
            if(banLevel==0){
                if(!isAdmin){
                    ll_bt_sq.setVisibility(View.GONE);
                    showSqBottom = false;
                }
            }else if(1 == banLevel){//被封群
                if(!isAdmin){
                    ll_bt_sq.setVisibility(View.GONE);
                    showSqBottom = false;
                }
                tv_seal_title.setText(getString(R.string.lb_gag_title));
                DraftMsgDao.deleteDraft(mApp.db, gp.getGno());
                ll_group_seal.setVisibility(View.VISIBLE);
                // The owner gets INVISIBLE rather than GONE, so the exit button keeps its space in
                // the layout.
                if(gp!=null&&LoginDao.getOpenId(ViewHolderUtils.getDb())!=null
                    	&&LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gp.getOid())){
                    ll_group_seal_out.setVisibility(View.INVISIBLE);
                }else{
                    ll_group_seal_out.setVisibility(View.VISIBLE);
                }
            }else if(2 == banLevel){//被封群
                if(!isAdmin){
                    ll_bt_sq.setVisibility(View.GONE);
                    showSqBottom = false;
                }
                DraftMsgDao.deleteDraft(mApp.db, gp.getGno());
                ll_group_seal.setVisibility(View.VISIBLE);
                if(gp!=null&&LoginDao.getOpenId(ViewHolderUtils.getDb())!=null&&LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gp.getOid())){
                    ll_group_seal_out.setVisibility(View.INVISIBLE);
                }else{
                    ll_group_seal_out.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Any other error code hides the bar for non-admins.
            if(!isAdmin){
                ll_bt_sq.setVisibility(View.GONE);
                showSqBottom = false;
            }
        }
        // This must run after the error branches so that tab 1 hides the bar for non-admins
        // whatever they decided.
        if(selectTab==1&&!isAdmin){
            ll_bt_sq.setVisibility(View.GONE);
            showSqBottom = false;
        }
        //有无群
        List<SyLR> myGpByOid = GpDao.getMyGpByOid(mApp.db, user.getUoid());
        // kfTips is raised when the user has no group of their own on record.
        if((myGpByOid==null || (myGpByOid!=null && myGpByOid.size()==0))&&!isAdmin){
            kfTips = true;
        }
        // The posted task reads this local copy of the banned ids.
        final List<String> banList = new ArrayList<>();
        if(forbidden.getBanUserIds()!=null&&forbidden.getBanUserIds().size()>0) {
            banList.addAll(forbidden.getBanUserIds());
        }
        // Runs on a later pass of this thread's looper. It removes each banned user's messages in
        // this group and skips empty ids.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(banList!=null&&banList.size()>0) {
                    for(int i=0;i<banList.size();i++) {
                        String openId = banList.get(i);
                        if(StringUtils.isEmpty(openId)) {
                            continue;
                        }
                        MsgDao.delAllSelfMsg(mApp.db, gno, openId);
                    }
                }
            }
        });

        // The ad panel appears 4 seconds later and reads forbidden at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, 4000);
        // Rank text takes the place of the member area.
        if(forbidden.getRnkPcs()!=null){
            tv_lt_cnt.setText(forbidden.getRnkPcs());
            tv_lt_cnt.setVisibility(View.VISIBLE);
            ll_mem.setVisibility(View.GONE);
        }
        // The raw string is always saved. The icon and gp's copy change only when it has a comma:
        // ",a,b" sets icon "a".
        if(forbidden.getIgsStr()!=null){
            GpDao.updateGpIgsStr(mApp.db, gp.getGno(), forbidden.getIgsStr());
            if(forbidden.getIgsStr().contains(",")){
                String [] temp = forbidden.getIgsStr().split(",");
                List<String> mList = new ArrayList<>();
                for(String id:temp){
                    if(id!=null && id.length()>0){
                        mList.add(id);
                    }
                }
                if(mList.size()>0){
                    GpDao.updateGpIco(mApp.db, gp.getGno(), mList.get(0));
                    gp.setIgsStr(forbidden.getIgsStr());
                }
            }
        }
        gp.setPayMsgTps(forbidden.getPayMsgTps());
        //是否要刷新聊天记录
        if("Y".equals(forbidden.getRefreshMsg())){
            MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(), gno);
            showData();
            msgRefreshed();
        }
        //显示公告图标
        if(!StringUtils.isEmpty(forbidden.getAdminMsgsIcon())){
            ll_noti.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(forbidden.getAdminMsgsIcon(), iv_noti, ImageUtil.getImageOptionsInstance());
            v_noti.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the refresh. On failure it retries while the counter is at most 1, so with callbacks
     * arriving later there are up to three attempts. Success resets the counter.
     */
    public void msgRefreshed(){
        LoadChatDataUtils.msgRefreshed(mContext, gno, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                msgRefreshedCnt = 0;
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                if(msgRefreshedCnt<=1){
                    msgRefreshed();
                }
                msgRefreshedCnt++;
            }
        });
    }

    /**
     * Shows one random ad from forbidden and remembers its image, time and count in cache keys
     * suffixed with gno, so each group is tracked separately.
     */
    public void showAd() {
        final List<LiveAds> ads = new ArrayList<>();
        if(forbidden.getAds()!=null&&forbidden.getAds().size()>0) {
            ads.addAll(forbidden.getAds());
        }

        if(ads.size()>0) {
            int c = 0;
            String img = mApp.getCacheString("ad_img"+gno);
            if(ads.size()>1) {
                for(int i=0;i<ads.size();i++) {
                    LiveAds ad = ads.get(i);
                    if(ad.getImg().equals(img)) {
                    	ads.remove(i);
                    }
                }
                
            }
            Random ran = new Random();
            // nextInt(n) returns 0 to n-1.
            c = ran.nextInt(ads.size());
            if(c>=ads.size()) {
            	c = 0;
            }

            mApp.saveCache("ad_count"+gno, "1");
            mApp.saveCache("ad_time"+gno, String.valueOf(System.currentTimeMillis()));
            rl_live_ad.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(ads.get(c).getImg())) {
            	mApp.saveCache("ad_img"+gno, ads.get(c).getImg());
            }
            if(!StringUtils.isEmpty(ads.get(c).getImg())) {
            	ImageLoader.getInstance().displayImage(ads.get(c).getImg(), rv_ad, ImageUtil.getAdOptionsInstance());
            }
            
            WindowManager wm = this.getWindowManager();
            DisplayMetrics metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);
            ViewGroup.LayoutParams ly = rv_ad.getLayoutParams();
            // Width is screen width minus 60dp on each side, and height is 1.214 times width.
            // Example: 1080px at density 3 gives width 720 and height 874.
            ly.width = (int) (metric.widthPixels-(DisplayUtil.dip2px(mContext, 60))*2);
            ly.height = (int) (ly.width*1.214);
            rv_ad.setLayoutParams(ly);
            
            if(ads.get(c)!=null) {
            	// The ad is kept as the view's tag, and the click handler reads it from there.
            	rv_ad.setTag(ads.get(c));
                rv_ad.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LiveAds liveAds = (LiveAds) v.getTag();
                        if(liveAds!=null) {
                            // Type U opens the url in CommonWebAct. Type P only checks its purl
                            // fields.
                            if(!StringUtils.isEmpty(liveAds.getTp())&&LiveAds.LIVEAD_TYPE_U.equals(liveAds.getTp())&&!StringUtils.isEmpty(liveAds.getUrl())) {
                                String url = liveAds.getUrl();
                                Intent intent = new Intent(mContext, CommonWebAct.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }else if(!StringUtils.isEmpty(liveAds.getTp())&&LiveAds.LIVEAD_TYPE_P.equals(liveAds.getTp())&&liveAds.getPurl()!=null) {
                                LiveAdsPurl purl = liveAds.getPurl();
                                if(purl!=null&&!StringUtils.isEmpty(purl.getOid())) {
                                	if(!StringUtils.isEmpty(purl.getProdid())) {
                                		
                                	}
                                }
                            }else if(!StringUtils.isEmpty(liveAds.getTp())&&"W".equals(liveAds.getTp())&&liveAds.getUrl()!=null) {
                                // For type "W", the url has the form "x@y". "abc@def" passes "def"
                                // first and "abc" second. Without "@" nothing opens.
                                if(liveAds.getUrl().indexOf("@")>-1) {
                                    String [] wxs = liveAds.getUrl().split("@");
                                    if(wxs!=null&&wxs.length>1) {
                                        WxShareUtil.openWXMiniProgramWithGno(mApp, mContext, wxs[1], wxs[0]);
                                    }
                                }
                            }
                            // The click is recorded only when the ad has an id. The panel closes
                            // on every click.
                            if(liveAds.getAdId()!=null) {
                                LoadChatDataUtils.clickAdRecord(mContext, gp, liveAds.getAdId());
                            }
                        }
                        rl_live_ad.setVisibility(View.GONE);
                    }
                });	
            }
        }else{
            rl_live_ad.setVisibility(View.GONE);
        }
    }

    /*
	 * 获取活动数据
	 */
    private void getFuncActivityData() {
        // Skipped when no login token is stored.
        String token = LoginDao.getToken(ViewHolderUtils.getDb());
        if(token==null){
            return ;
        }
        LoadChatDataUtils.getFuncActivityData(mContext, gp.getGno(), new ActionCallbackListener<GpFuncResp>() {

            @Override
            public void onSuccess(GpFuncResp data) {
                if(data!=null&&data.getFunc()!=null){
                    if(data.getFunc().getImg()!=null){
                        ImageLoader.getInstance().displayImage(data.getFunc().getImg(), rv_activity, ImageUtil.getWhiteOptionsInstance());
                    }
                    // funcExtModel is set only here, and clickFuncAction depends on it.
                    funcExtModel = data.getFunc();
                    rl_live_activity_view.setVisibility(View.GONE);
                    showWelfareTip(true);
                    ll_gift.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
    /*
	 * 点击活动
	 */
    private void clickFuncAction() {
        // Requires a successful getFuncActivityData first. "TW" loads content by id, and "URL"
        // opens the web page with sharing off.
        if("TW".equals(funcExtModel.getClickTp())){
            getTwContent(funcExtModel.getClickVal());
        }else if("URL".equals(funcExtModel.getClickTp())){
            Intent intent = new Intent(mContext, TourNewsWebActivity.class);
            intent.putExtra("beShare", "N");
            intent.putExtra("url", funcExtModel.getClickVal());
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the content: images without a video go to the picture wall, and a video goes to the
     * looping player. Failures are ignored.
     */
    public void getTwContent(String id){
        if(id!=null){
            DialogUtils.disProgress("");
        }
        LoadChatDataUtils.getTwContent(mContext, id, new ActionCallbackListener<TwContentResp>() {

            @Override
            public void onSuccess(final TwContentResp data) {
                TwContentExtModel extModel = data.getExt();
                if(data.getImgs()!=null&&data.getImgs().size()>0&&data.getVideo()==null){
                    List<PicWall> pics = new ArrayList<PicWall>();
                    for(int j=0;j<data.getImgs().size();j++){
                        PicWall pw = new PicWall();
                        pw.setUrl(data.getImgs().get(j));
                        pw.setContent("");
                        // Titles count from 1, for example "2/3".
                        pw.setTitle((j+1)+"/"+data.getImgs().size());
                        pics.add(pw);
                    }
                    final PicWallResp pwr = new PicWallResp();
                    pwr.setPics(pics);

                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, PicWallAct.class);
                            intent.putExtra("pics", pwr);
                            intent.putExtra("TwContent", data);
                            // Numeric extras are passed as strings and only when positive.
                            if(data.getCountDonwSec()>0){
                                intent.putExtra("countDonwSec", ""+data.getCountDonwSec());
                            }
                            if(data.getChangeSpeed()>0){
                                intent.putExtra("changeSpeed", ""+data.getChangeSpeed());
                            }
                            if(data.getVc()!=null){
                                intent.putExtra("vc",data.getVc());
                                intent.putExtra("sec", ""+data.getSec());
                            }
                            if(gp!=null){
                                intent.putExtra("gp", gp);
                            }
                            mContext.startActivity(intent);
                        }
                    });
                }else{
                    if(data.getVideo()!=null){
                        Intent intent = new Intent(mContext, IjkplayerAct.class);
                        intent.putExtra("url", data.getVideo());
                        intent.putExtra("extModel", extModel);
                        intent.putExtra("looping", "Y");
                        intent.putExtra("TwContent", data);
                        if(data.getCountDonwSec()>0){
                            intent.putExtra("countDonwSec", ""+data.getCountDonwSec());
                        }
                        if(gp!=null){
                            intent.putExtra("gp", gp);
                        }
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Shows tips in a bottom popup for 2 seconds.
     */
    private void showPopwindow(String tips){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.act_chat_gag_tip_ani,
                null);
        TextView tv_tips = (TextView) view.findViewById(R.id.tv_gag_ani_content);
        if(forbidden.getIsYinLiu()!=null&&forbidden.getIsYinLiu().equals("Y")&&forbidden.getYinLiuTips()!=null&&isAdmin){
            //引流提示部分显示红色
            if(phushRedTip){
                SpannableString builder = new SpannableString(tips);
                int len = forbidden.getYinLiuTips().length();
                // Colours the last len characters red. This relies on updateTip placing YinLiuTips
                // at the end: "A\nC" with len 1 colours the range 2 to 3.
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_F33100)),
                        tips.length()-len, tips.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_tips.setText(builder);
            }else{
                tv_tips.setText(tips);
            }
        }else{
            tv_tips.setText(tips);
        }
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the window behind keeps input focus.
        window.setFocusable(false);
        // Semi-transparent black: alpha 0xb0 is 176 of 255.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.Animation_gag_tip_ani);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    // A finishing activity has no usable window to attach the popup to.
                    window.showAtLocation(findViewById(R.id.ll_bt_sq), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if(window!=null&&window.isShowing()){
                        if(!isFinishing()){
                            window.dismiss();
                        }
                    }
                }catch(Exception ex){

                }finally{
                    // Cleared even if dismiss throws, so a later popup starts fresh.
                    window = null;
                }
            }
        }, 2000);
    }
}
