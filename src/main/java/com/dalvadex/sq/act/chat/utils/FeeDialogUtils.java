/*
 * Shows a payment panel inside a caller's FrameLayout. showFeeDialog inflates the layout, sets the
 * action button text, starts a loading animation and loads a page into a WebView. hideFeeDialog
 * removes the panel and destroys the WebView. The view, WebView and animation image live in static
 * fields shared with MyWebViewClient, which keeps each navigation in the same WebView and hides
 * the animation when a page finishes. A second showFeeDialog call overwrites these fields, so
 * hideFeeDialog then removes only the newer view.
 */
package com.dalvadex.sq.act.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.model.group.GroupPayment;
import com.dalvadex.sq.model.group.SyLR;

public class FeeDialogUtils {
    public static WebView wb_fee;
    public static ImageView iv_refresh;

    public static View vReply;
    /**
     * The button text comes from m表弟.geteBtn when present, otherwise from the default string
     * resource. A null url loads a fixed default page. A click calls listener.onSuccess with null,
     * so the listener must be non-null.
     */
    public static void showFeeDialog(Context mContext, String url, final SyLR groupRoom, GroupPayment m表弟, FrameLayout frameLayout, final ActionCallbackListener<String> listener) {

        vReply = LayoutInflater.from(mContext).inflate(R.layout.layout_fee_tip, null);
        wb_fee =(WebView)vReply.findViewById(R.id.wb_fee);
        TextView tvAction=(TextView)vReply.findViewById(R.id.tv_payment_action);
        iv_refresh =(ImageView)vReply.findViewById(R.id.iv_refresh);
        frameLayout.addView(vReply);

        if (m表弟!=null && m表弟.geteBtn()!=null){
            tvAction.setText(m表弟.geteBtn());
        }else{
            tvAction.setText(mContext.getString(R.string.lb_to_pay));
        }

        iv_refresh.setImageResource(R.drawable.anim_gp_fee_load);
        // The cast requires anim_gp_fee_load to be an animation-list drawable.
        AnimationDrawable animationDrawable=(AnimationDrawable)iv_refresh.getDrawable();
        animationDrawable.start();
        WebSettings settings = wb_fee.getSettings();
        // JavaScript is enabled, while file access, including from file URLs, is turned off
        // further down.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        wb_fee.setWebViewClient(new MyWebViewClient());

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setUseWideViewPort(true);// 达到手机wap页面和PC页面浏览效果一致
        // LOAD_NO_CACHE fetches each page from the network rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLightTouchEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);

        if (url!=null) {
            wb_fee.loadUrl(url);
        }else{
            wb_fee.loadUrl("https://pay.example/play_sq.html");
        }
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuccess(null);
            }
        });
    }

    /**
     * 隐藏
     *
     * @param frameLayout
     */
    public static void hideFeeDialog(FrameLayout frameLayout) {
        // The view is removed, the WebView destroyed and the static fields cleared; any exception
        // from removal is ignored.
        if (vReply != null) {
            try {
                frameLayout.removeView(vReply);
            } catch (Exception e) { }
        }
        if (wb_fee != null) {
            wb_fee.stopLoading();
            wb_fee.destroy();
        }
        // The fields are cleared even when nothing was shown, so MyWebViewClient's null check
        // skips page-finished callbacks that arrive later.
        wb_fee = null;
        iv_refresh = null;
        vReply = null;
    }


    /**
     * Works on the static wb_fee rather than the view argument, so it relies on showFeeDialog
     * having set that field.
     */
    public static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded into the panel's WebView, and returning true stops any other app
            // from handling it.
            wb_fee.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The null check covers a page that finishes after hideFeeDialog cleared the field.
            if (iv_refresh != null) {
                iv_refresh.setVisibility(View.GONE);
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
    }

}
