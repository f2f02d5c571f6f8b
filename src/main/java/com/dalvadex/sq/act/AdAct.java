/*
 * Shows a full-screen ad from the serialized AdData extra "ad" and sends the user to MainAct
 * either when the five-second countdown finishes or when the text view is tapped. Tapping the
 * image routes on ad.getClick(): "URL" opens a web page, "W" opens a mini program from the url
 * split at "@", "GRP" enters a chat room and "MSG" opens content. The "URL" and "GRP" branches
 * cancel the countdown first, so the timer cannot later push MainAct over the screen they open.
 * init registers a local broadcast receiver, and onDestroy unregisters it and stops the timer.
 */
package com.dalvadex.sq.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.DOpenUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.ad.AdData;
import com.dalvadex.sq.utils.WxShareUtil;
import com.dalvadex.sq.utils.video.StatusBarUtil;

public class AdAct extends Activity implements View.OnClickListener {

	public Context mContext = this;
	/**
	 * Static and shared by every AdAct instance; it is filled from getApplication() only on the
	 * first onCreate that finds it null.
	 */
	public static MyApp mApp;

	@BindView(R.id.iv_ad_id)
	ImageView iv_ad_id;

	@BindView(R.id.tv_ad_id)
	TextView tv_ad_id;

	/**
	 * Set to null by cancelCountDown, so a null value means the timer is stopped or was never
	 * started.
	 */
	private DismissCountDown dismissCountDown;

	private LocalReceive localReceiver;// 本地广播

	private AdData ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome_ad);
		StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
		StatusBarUtil.transparencyBar(this);
		if (mApp == null) {
			mApp = (MyApp) getApplication();
		}
		ButterKnife.bind(this, this);
		// Must be read before init(), because init loads the ad image from this object.
		ad = (AdData) getIntent().getSerializableExtra("ad");
		init();
	}

	private void init( ) {
		setFinishOnTouchOutside(false);
		// 使用Glide加载png透明图
		 Glide.with(mContext).load(ad.getImg()).dontAnimate().thumbnail(0.5f).into(iv_ad_id);
		// The timer runs 5000 ms with 1000 ms ticks; onTick does nothing, so only onFinish
		// matters, firing about five seconds after start.
		dismissCountDown = new DismissCountDown(5000, 1000);
		dismissCountDown.start();
		tv_ad_id.setOnClickListener(this);
		iv_ad_id.setOnClickListener(this);

		// 本地广播
		localReceiver = new LocalReceive();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.dalvadex.sq.action.ACTION_GROUP_HIDE_UPDATE");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, iFilter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_ad_id:
			intentAct();
			break;
		case R.id.iv_ad_id:
			if (ad != null) {
				// The countdown is cancelled first, but this activity stays open, so returning
				// from the web page lands back on the ad rather than on MainAct.
				if ("URL".equals(ad.getClick())) {
					cancelCountDown();
					Intent intent = new Intent(mContext, TourNewsWebActivity.class);
					intent.putExtra("beShare", "N");
					intent.putExtra("url", ad.getUrl());
					mContext.startActivity(intent);
				} else if ("W".equals(ad.getClick())) {
					// For example, url "abc@xyz" splits to ["abc", "xyz"]; "xyz" is passed before
					// "abc". "abc@" splits to ["abc"] because trailing empty strings are dropped,
					// and the length check then skips the call.
					if (ad.getUrl().indexOf("@") > -1) {
						String[] params = ad.getUrl().split("@");
						if (params != null && params.length > 1)
							WxShareUtil.openWXMiniProgramWithGno(mApp, mContext, params[1], params[0]);
					}
				} else if ("GRP".equals(ad.getClick())) {
					if (ad.getUrl() != null) {
						cancelCountDown();
						LoadChatDataUtils.enterRoom(mContext, ad.getUrl(), "ad");
					}
				} else if ("MSG".equals(ad.getClick())) {
					if (ad.getUrl() != null) {
						DOpenUtils.getTwContent(mContext, null, ad.getUrl(), null);
					}
				}
			}
			break;

		}
	}

	/**
	 * Safe to call more than once: nulling the field makes later calls, such as the one in
	 * onDestroy after a click, do nothing.
	 */
	private void cancelCountDown() {
		if (dismissCountDown != null) {
			dismissCountDown.cancel();
			dismissCountDown = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onFinish cannot start MainAct after this activity is destroyed.
		cancelCountDown();
		if (localReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
			localReceiver = null;
		}
	}

	/**
	 * 倒计时5秒，过时未点击则直接进入主页面
	 */
	private class DismissCountDown extends CountDownTimer {
		public DismissCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			intentAct();
		}
	}

	/**
	 * Finishes the ad screen after starting MainAct, so Back from MainAct does not return here.
	 */
	public void intentAct( ) {
		startActivity(new Intent(this, MainAct.class));
		finish();
	}

	protected class LocalReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

}
