/*
 * Loads a web page into an AgentWeb view inside this screen, after appending a fromApp query
 * parameter and, for pages under the app's service URL, an access token. onCreate reads the intent
 * extras and builds the URL, then init sets up the title bar and starts the load. The client from
 * getWebViewClient sends non-http links to other apps, turns promotion links into a single chat,
 * and copies each finished page's title into the title bar. The left button and the hardware back
 * key share one rule: when fromAd is "Y" they return to MainAct, otherwise they step back through
 * web history before closing. isEnterChat is set when a chat is opened and cleared in onResume, so
 * promotion links start no further chat until this screen resumes.
 */
package com.dalvadex.sq.act.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentweb.AgentWeb;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.share.ShareForPullAct;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.msg.GMsg;

public class TourNewsWebActivity extends BaseAct implements View.OnClickListener {
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_live)
    LinearLayout ll_live;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.view_l)
    View view_l;
    private AgentWeb mAgentWeb;
   /**
    * url is rewritten in onCreate, and that final form is loaded and also shared in URL mode;
    * fromAd equal to "Y" sends back and close to MainAct instead of web history.
    */
   private String url,title,fromAd;
    /**
     * Message from the "msg" extra; when non-null, the share button can show and sharing sends
     * this message rather than the page URL.
     */
    private GMsg mm;
    private String gno;
    /**是否无法分享*/
    private String beShare;
    private String selfTitle;
    /**防止重复回话*/
    private boolean isEnterChat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_news);
        // Hardware acceleration is set on the whole window, so it also covers the WebView that
        // AgentWeb adds later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.bind(this,this);
        title = getString(R.string.lb_news_publish_titile);
        url = getIntent().getStringExtra("url");
        fromAd = getIntent().getStringExtra("fromAd");
        // The separator depends on the URL's shape: "a?x=1" gets "&fromApp=...", "a?x=1&" gets
        // "fromApp=..." so no "&&" appears, and "a" gets "?fromApp=...". A missing "url" extra
        // makes url null and this call throws.
        if(url.contains("?")){
            if(url.lastIndexOf("&") == url.length() - 1){
                url += "fromApp="+mContext.getString(R.string.from_app);
            }else{
                url += "&fromApp="+mContext.getString(R.string.from_app);
            }
        }else {
            url += "?fromApp="+mContext.getString(R.string.from_app);
        }
        // The token goes only to URLs starting with the service URL plus "/" that don't already
        // hold "access_token" anywhere in them; the trailing "&" check works as in the fromApp
        // step.
        if(!url.contains("access_token") && url.startsWith(getString(R.string.http_service_url) + "/")){
            if(url.lastIndexOf("&") == url.length() - 1){
                url += "access_token="+ LoginDao.getToken(ViewHolderUtils.getDb());
            }else{
                url += "&access_token="+ LoginDao.getToken(ViewHolderUtils.getDb());
            }
        }
        mm = (GMsg) getIntent().getSerializableExtra("msg");
        gno = getIntent().getStringExtra("gno");
        beShare = getIntent().getStringExtra("beShare");
        selfTitle = getIntent().getStringExtra("selfTitle");
        init();
    }

    public void init() {
        super.initView(null,null,null,null,  this,ll_bg);
        ll_live.setVisibility(View.GONE);
        iv_left.setImageResource(R.drawable.title_bar_return_selector);
        view_l.setVisibility(View.GONE);
        iv_finish.setVisibility(View.VISIBLE);
        // Share shows only when a message was passed and beShare is not "N"; INVISIBLE rather than
        // GONE keeps its space in the title bar.
        if(!"N".equals(beShare) && mm != null){
            ll_share.setVisibility(View.VISIBLE);
        }else {
            ll_share.setVisibility(View.INVISIBLE);
        }

        iv_left.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        // -1 is MATCH_PARENT, so the web view fills ll_content in both directions; go(url) starts
        // loading the URL built in onCreate.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout，那么第二参数需要传入 RelativeLayout.LayoutPrams
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(getWebViewClient())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.clearWebCache();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // With FLAG_ACTIVITY_CLEAR_TOP an existing MainAct in the task comes forward and
                // the activities above it, this one included, are finished, so no finish call is
                // made here.
                if("Y".equals(fromAd)){
                    Intent intent = new Intent(mContext, MainAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    // back() returns false when there is no earlier web page to go to, and only
                    // then does the screen close.
                    if(!mAgentWeb.back()){
                        finish();
                    }
                }
                break;
            case R.id.iv_finish:
                if("Y".equals(fromAd)){
                    Intent intent = new Intent(mContext, MainAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    finish();
                }
                break;
            case R.id.ll_share:
                // A passed message is shared as a message; otherwise the share screen gets the
                // current title bar text and the built url.
                if(mm != null){
                    Intent intent = new Intent(mContext, ShareForPullAct.class);
                    intent.putExtra("type", "SHARE_TYPE_MSG");
                    intent.putExtra("msg",mm);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, ShareForPullAct.class);
                    intent.putExtra("type", "SHARE_TYPE_URL");
                    intent.putExtra("web_title", tv_title.getText());
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
                break;
            default:break;
        }
    }


    private WebViewClient getWebViewClient() {

        return new WebViewClient() {

            // String overload called by WebView on older Android versions. Links that don't start
            // with "http" (which also matches "https") go to an ACTION_VIEW intent; if no app can
            // take them the exception is caught, and true still keeps the WebView from loading
            // them.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if(!url.startsWith("http")){
                    try{
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }else{
                    // The id is what follows the marker, cut at the next "/":
                    // ".../addFriendAndJumpIn/123/x" gives "123". Returning true keeps the WebView
                    // from loading the link, even when isEnterChat blocks a second chat.
                    if(url.contains("/god/promotion/addFriendAndJumpIn/")){
                        String[] split = url.split("/god/promotion/addFriendAndJumpIn/");
                        // A URL ending right after the marker splits into one part, because
                        // trailing empty strings are dropped, so no chat starts.
                        if(split.length > 1 && !isEnterChat){
                            String id = split[1];
                            if(id.contains("/")){
                                 id = id.split("/")[0];
                                isEnterChat = true;
                                LoadChatDataUtils.createSingleChat(mContext,id);
                            }else {
                                isEnterChat = true;
                                LoadChatDataUtils.createSingleChat(mContext,id);
                            }

                        }
                        return true;
                    }
                }


                return false;
            }

            // Request overload: it takes over only promotion links, with the same id rule as the
            // String overload; every other link, non-http schemes included, returns false and the
            // WebView loads it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(request.getUrl().toString()
                            .contains("/god/promotion/addFriendAndJumpIn/")){

                        String[] split = request.getUrl().toString().split("/god/promotion/addFriendAndJumpIn/");
                        if(split.length > 1 && !isEnterChat){
                            String id = split[1];
                            if(id.contains("/")){
                                id = id.split("/")[0];
                                isEnterChat = true;
                                LoadChatDataUtils.createSingleChat(mContext,id);
                            }else {
                                isEnterChat = true;
                                LoadChatDataUtils.createSingleChat(mContext,id);
                            }

                        }
                        return true;
                    }else {
                        return false;
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // ".mp4" is matched anywhere in the URL, query included, and the flag on mApp is
                // only ever set to true here.
                if(url.contains(".mp4") ){
                    mApp.ijPlayVideo = true;
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The title bar follows each finished page's title; a null title leaves the
                // previous text, which URL sharing then sends.
                if(view.getTitle() != null){
                    tv_title.setText(view.getTitle());
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel stops loading any page whose certificate fails, instead of proceeding.
                handler.cancel();
            }
        };

    }


    /**
     * The back key follows the same rule as the left button; returning true consumes it so the
     * default back handling does not also close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if("Y".equals(fromAd)){
                Intent intent = new Intent(mContext, MainAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else {
                if(!mAgentWeb.back()){
                    finish();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume, so after returning from a chat a promotion link can open a chat
        // again.
        isEnterChat = false;
    }

    @Override
    protected void onDestroy() {
        // AgentWeb's web view is torn down before the activity's own destroy runs.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
