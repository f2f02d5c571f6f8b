/*
 * Shows one fee popup at a time and runs a looping tip animation inside it. showReportView builds
 * a ReportView with a WebView that loads the given URL, a pay button that reports to the listener,
 * and an optional cancel button. It also stores the popup's tip TextView in a static field.
 * showAni must come after that: it picks a random string from the given list, shows it in the tip,
 * and slides the tip across the screen in four timed steps. It then waits one or two seconds and
 * repeats. All state is static, and the flags showReport and canShowUsr control re-entry and
 * whether the loop keeps going.
 */
package com.dalvadex.sq.act.chat.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.follow.ReportView;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.act.view.CusWebView;
import com.dalvadex.sq.constant.Const;
import com.dalvadex.sq.utils.OnDismissListener;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

public class GpFeeDialogUtils {
    /**
     * Each animator is built once, on first use, from tv_tip and Const.screenWidth as they are at
     * that moment, and is then reused; showAni ends and clears all four so they are rebuilt.
     */
    private static ObjectAnimator objectAnimatorX,objectAnimator2X,objectAnimator3X,objectAnimator4X;
    public static  ReportView bottomView;
    public static   TextView tv_tip;
    /**
     * Source of the tip texts; each entry is passed through StringUtils.decode before display.
     */
    private static List<String> recentUsrs;
    /**
     * True from the moment a popup opens; while set, later showReportView calls return at once.
     */
    public static boolean showReport;
    /**
     * Checked by the first three steps of each cycle and before the next cycle starts; set by
     * showAni, cleared on a new popup or on dismissal.
     */
    public static boolean canShowUsr;
    private static int  currentIdx;
    /**
     * Created on the first showAni call with the no-argument constructor, so it posts to the
     * looper of that calling thread.
     */
    private static Handler handler;
    /**
     * The listener must be non-null once pay is tapped; a null url leaves the WebView empty, and
     * the popup is shown before this method returns.
     */
    public static void showReportView(Context context, String url, String payText,String cancelFlag, final ActionCallbackListener<String> listener) {
        if (showReport) {
            return;
        }
        showReport = true;
        // Cleared so that steps still pending from an earlier tip loop stop at their next check,
        // until showAni is called again.
        canShowUsr=false;
        bottomView = new ReportView(context, R.layout.layout_fee_pop);
        final CusWebView wb_webview = (CusWebView) bottomView.findViewById(R.id.wb_fee);
        final ImageView   iv_refresh = (ImageView) bottomView.findViewById(R.id.iv_refresh);
        TextView tvPay=(TextView) bottomView.findViewById(R.id.tv_pay);
        TextView tvCancel=(TextView) bottomView.findViewById(R.id.tv_cancel);
        tv_tip=(TextView) bottomView.findViewById(R.id.tv_tip);
        // The loading animation on iv_refresh runs until onPageFinished hides the icon.
        RcmUtils.createLoadingAni(context, iv_refresh);
        WebSettings webSettings = wb_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否可以缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        //是否显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 配置访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 配置排版
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 点击
        webSettings.setLightTouchEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 优先加载
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 图片
        webSettings.setBlockNetworkImage(true); // 把图片加载放在最后
        wb_webview.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        wb_webview.getSettings().setUseWideViewPort(true);
        wb_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Pairs with the image blocking set above, so text loads first. For example,
                // progress 81 unblocks images, while 80 keeps them blocked.
                if (newProgress > 80) {
                    view.getSettings().setBlockNetworkImage(false);
                }
            }
        });
        if (url != null) {
            wb_webview.loadUrl(url);
        }
        // Only the exact value "Y" shows cancel; null or any other value leaves the visibility set
        // in the layout.
        if ("Y".equals(cancelFlag)) {
            tvCancel.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(payText)) {
            tvPay.setText(payText);
        }
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               // Passes null to onSuccess and does not close the popup itself.
               listener.onSuccess(null);
            }
        });
        wb_webview.setWebViewClient(new WebViewClient() {
            // Every link is reloaded in this same WebView, and returning true stops the system
            // from handling it elsewhere.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wb_webview.loadUrl(url);
                return true;
            }
          @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                iv_refresh.clearAnimation();
                iv_refresh.setVisibility(View.GONE);
            }
            @Override public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }
            @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                 // Tapping cancel only installs this listener; both flags reset when the
                 // ReportView later reports a dismissal.
                 bottomView.setOnDismissListener(new OnDismissListener() {
                    @Override public void onDismiss(Object bottomView) {
                        showReport = false;
                        canShowUsr=false;
                    }
                });
            }
        });
        bottomView.show();
    }

    /**
     * The list must be non-empty: with size 0 the random index is 0 and get throws. tv_tip must
     * already be set by showReportView.
     */
    public static void  showAni( List<String> recentUsrs) {
        currentIdx=0;
        if (handler == null) {
            handler = new Handler();
        }
        // Drops every pending step of a previous cycle so two loops never run interleaved on the
        // same TextView.
        handler.removeCallbacksAndMessages(null);
        GpFeeDialogUtils.recentUsrs=recentUsrs;
        canShowUsr=true;
        // end() jumps a running animator to its final value before the reference is dropped.
        if (objectAnimatorX!=null) {
            objectAnimatorX.end();
        }
        if (objectAnimator2X!=null) {
            objectAnimator2X.end();
        }

        if (objectAnimator3X!=null) {
            objectAnimator3X.end();
        }
        if (objectAnimator4X!=null) {
            objectAnimator4X.end();
        }
        objectAnimatorX=null; objectAnimator2X=null; objectAnimator3X=null;objectAnimator4X=null;
         showUsrStr(true);
    }

    private static void showUsrStr(boolean b) {
        double random = Math.random();
        // Math.random is below 1, so the index stays in 0..size-1. For example, size 5 and random
        // 0.73 give 3.65, so index 3; repeats of the same entry are possible.
        currentIdx=(int)(random*recentUsrs.size());
        String xs = recentUsrs.get(currentIdx);
        tv_tip.setText(StringUtils.decode(xs));
        if (b) {
            crateAni();
        } else {
            double random1 = Math.random();
            // 1 or 2 seconds
            int seconds = (int) (random1 * 2 + 1);
           handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  crateAni();
                }
            },seconds*1000);
        }
    }

    /**
     * Each step is posted so it starts as the previous one ends: 1000 ms plus a 1000 ms slide
     * gives 2000, plus 800 gives 2800, and plus 400 gives 3200.
     */
    private static void crateAni() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    startPopsAnimTrans();
                }
            }
        },1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    start2PopsAnimTrans();
                }
            }
        },2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    start3PopsAnimTrans();
                }
            }
        },2800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset to zero runs even after canShowUsr is cleared, so the tip always
                // returns to its start; only the next cycle is gated.
                start4PopsAnimTrans();
                if (canShowUsr) {
                    showUsrStr(false);
                }
            }
        },3200);
    }

    private static void startPopsAnimTrans() {
        if (objectAnimatorX == null) {
            // Negative translation moves the tip left. With screenWidth 1080, it goes from 0 to
            // -780.
            objectAnimatorX = ObjectAnimator.ofFloat(tv_tip, "translationX", 0f, 300-Const.screenWidth);
            objectAnimatorX.setDuration(1000);
        }
        objectAnimatorX.start();
    }
   private static void start2PopsAnimTrans() {
        if (objectAnimator2X == null) {
            // With screenWidth 1080, the tip eases from -780 to -1000.
            objectAnimator2X = ObjectAnimator.ofFloat(tv_tip, "translationX", 300-Const.screenWidth, 80-Const.screenWidth);
            objectAnimator2X.setDuration(800);
        }
        objectAnimator2X.start();
    }

    private static void  start3PopsAnimTrans() {
        if (objectAnimator3X == null) {
            // With screenWidth 1080, the tip ends at -2080, well past the left edge.
            objectAnimator3X = ObjectAnimator.ofFloat(tv_tip, "translationX",  80-Const.screenWidth,-Const.screenWidth-1000);
            objectAnimator3X.setDuration(400);
        }
        objectAnimator3X.start();
    }

    private static void  start4PopsAnimTrans() {
        if (objectAnimator4X == null) {
            objectAnimator4X = ObjectAnimator.ofFloat(tv_tip, "translationX",-Const.screenWidth-1000, 0);
            // A zero duration snaps the tip back to its resting position at once.
            objectAnimator4X.setDuration(0);
        }
        objectAnimator4X.start();
    }
    /**
     * Acts only while a popup exists and is marked shown; like the cancel button, it installs the
     * flag-resetting dismiss listener.
     */
    public static void hideView() {
        if (bottomView!=null && showReport) {
            bottomView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object bottomView) {
                    showReport = false;
                    canShowUsr=false;
                }
            });
        }
    }
}
