/*
 * Builds and publishes a post made of up to nine images or one video, plus optional text,
 * location, outbound link, promotional goods and a red packet. The server's send options gate
 * this: they are loaded once at start and are required before anything can be submitted. Chosen
 * media arrive through onActivityResult. Images are shrunk into imgUrl, which is the same list the
 * grid adapter shows and that ts holds as its paths. A video is measured, compressed if needed,
 * and stands in the grid as one cover frame. Submitting runs commitTw's checks, then dealUpload,
 * which may verify the link and save a red-packet draft, then commitAction, which hands the built
 * message to TwCommitService. The service's outcome comes back as local broadcasts to MyReceiver,
 * and isPublishing blocks repeated submits until then.
 */
package com.dalvadex.sq.act.chat.mssagefunc.tw.newTw;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.mssagefunc.LoadFuncUtils;
import com.dalvadex.sq.act.chat.mssagefunc.location.LocationSearchAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.mssagefunc.videocompress.CompressListener;
import com.dalvadex.sq.act.chat.mssagefunc.videocompress.Compressor;
import com.dalvadex.sq.act.chat.mssagefunc.videocompress.InitListener;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.goods.utils.GoodsUtils;
import com.dalvadex.sq.act.liveroom.NewCreateLrAct;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.act.view.MyGridView;
import com.dalvadex.sq.act.view.MyProgressDialog;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.model.GetNewsModel;
import com.dalvadex.sq.model.ProdsModel;
import com.dalvadex.sq.model.ProdsResp;
import com.dalvadex.sq.model.RedpackTmpResp;
import com.dalvadex.sq.model.SendOptionsModel;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.TripShare;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.service.ChatGrpService;
import com.dalvadex.sq.service.TwCommitService;
import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.NetUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Composing screen. A single onClick dispatches every tap on the header, submit, preview, goods,
 * address and location-clear views by view id.
 */
public class NewCreateTwAct extends BaseAct implements OnClickListener {
	public static final String TAG = "NewCreateTwAct";

	/**
	 * Request code used when finishCommit opens the payment screen for non-null fromWhere flows;
	 * onActivityResult matches it as the literal 20006. PayForTwOrder above is matched there to
	 * show the finish alert.
	 */
	public static final int PayForTwOrder = 20005;
	public static final int PayForGpTwOrder = 20006;
	/**
	 * Set true when dealUpload starts. Cleared by every failure callback in the upload chain and
	 * by the order, fail and success broadcasts. Only the submit button checks it; preview does
	 * not.
	 */
	private boolean isPublishing = false;
	/**
	 * Chosen by which button was tapped. commitTw reads it to decide between opening a preview
	 * screen and uploading.
	 */
	public boolean isPreview = false;

	/**
	 * Drives the red packet rules. Null makes a red packet mandatory and shows the red packet
	 * section. "S" hides that section. "C" makes the red packet optional but checks it when
	 * filled. Any other non-null value skips red packet checks.
	 */
	public String fromWhere;
	@BindView(R.id.iv_left)
	ImageView iv_left;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_t_right)
	TextView tv_t_right;
	@BindView(R.id.iv_right)
	ImageView iv_right;
	@BindView(R.id.et_coment)
	EditText et_coment;

	@BindView(R.id.tv_adr)
	TextView tv_adr;
	@BindView(R.id.fl_adr)
	FrameLayout fl_adr;

	@BindView(R.id.iv_cancel)
	ImageView iv_cancel;

	@BindView(R.id.gv_photo)
	MyGridView gv_photo;

	@BindView(R.id.tv_summit)
	TextView tv_summit;

	@BindView(R.id.tv_look)
	TextView tv_look;

	private NewImgGridAdapter adapter;

	private MyReceiver myReceiver;

	/**
	 * The post being assembled. Inputs are written into it as the user edits; it is passed whole
	 * to the preview screens and turned into uploadGMsg by dealData.
	 */
	public TripShare ts;
	/**
	 * Target group from the "gp" extra. When null, a different title is shown and the red packet
	 * draft is saved with no group number.
	 */
	private SyLR gp;
	/**
	 * Draft returned by saveRedpackTmp. Reset at the start of each upload; when present, dealData
	 * tags ts as a red packet post carrying the draft id.
	 */
	private RedpackTmpResp redpackTmpResp;
	/**
	 * Message built by dealData from ts, the goods and gp. commitAction puts it in the service
	 * intent.
	 */
	private GMsg uploadGMsg;
	@BindView(R.id.tv_redp_a)
	TextView tv_redp_a;

	@BindView(R.id.tv_redp_tip)
	TextView tv_redp_tip;
	@BindView(R.id.et_link_title)
	EditText et_link_title;
	@BindView(R.id.et_link_content)
	EditText et_link_content;
	@BindView(R.id.ll_goods)
	LinearLayout ll_goods;
	@BindView(R.id.ll_link)
	LinearLayout ll_link;
	@BindView(R.id.tv_goods_title)
	TextView tv_goods_title;
	@BindView(R.id.ll_goods_item)
	LinearLayout ll_goods_item;
	@BindView(R.id.ll_red)
	LinearLayout ll_red;
	private LayoutInflater mInflater;
	@BindView(R.id.fl_goods)
	FrameLayout fl_goods;

	@BindView(R.id.ll_location)
	LinearLayout ll_location;
	@BindView(R.id.ll_right)
	LinearLayout ll_right;

	@BindView(R.id.tv_loc_title)
	TextView tv_loc_title;
	@BindView(R.id.tv_loc_desc)
	TextView tv_loc_desc;
	@BindView(R.id.iv_red_tip)
	ImageView iv_red_tip;
	@BindView(R.id.iv_arrow)
	ImageView iv_arrow;
	@BindView(R.id.tv_btm_tip)
	TextView tv_btm_tip;
	@BindView(R.id.tv_video_tip)
	TextView tv_video_tip;
	@BindView(R.id.tv_pic_tip)
	TextView tv_pic_tip;
	@BindView(R.id.et_amount_id)
	EditText et_amount_id;
	@BindView(R.id.et_rps_count_id)
	EditText et_rps_count_id;
	@BindView(R.id.et_rps_note_id)
	EditText et_rps_note_id;

	private String formTw;
	/**
	 * "V" limits showAlertDialog to the video picker; any other non-null value limits it to the
	 * photo picker. The value is also handed to the grid adapter.
	 */
	private String fromTp;

	/**
	 * Local image paths shown by the grid. This same list instance is passed to ts.setPaths, so
	 * edits here are seen by ts too. In video mode it holds only the cover frame.
	 */
	private List<String> imgUrl = new ArrayList<String>();
	private boolean isGoods = true;

	/**
	 * Request code for the location search screen. Its PoiItem result fills ts's location in
	 * onActivityResult.
	 */
	private static final int EDIT_LOCATION_ACT = 1027;
	private Compressor mCompressor;
	/**
	 * Size of the picked video in MB, rounded to one decimal by getVideoTime. It decides whether a
	 * video is compressed.
	 */
	private double videoSize;

	private MyProgressDialog myProgressDialog;
	private List<ProdsModel> prods;
	/**
	 * Server limits for red packets, video length and goods. Null until loadMinRedpAmt succeeds;
	 * commitTw refuses to submit and changeCommitBtn keeps the buttons inactive while it is null.
	 */
	private SendOptionsModel sendOptionsModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_tw);
		ButterKnife.bind(this, this);
		// Enables hardware acceleration for this window only.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		mInflater = LayoutInflater.from(mContext);
		ts = new TripShare();
		// Intent extras must be read before initView, which branches on gp, fromTp and fromWhere.
		gp = (SyLR) getIntent().getSerializableExtra("gp");
		fromTp = getIntent().getStringExtra("fromTp");
		fromWhere = getIntent().getStringExtra("fromWhere");
		formTw = getIntent().getStringExtra("formTw");
		initView();
		initCompressor();
		// Loading the send options starts at once. The screen is not submittable until they
		// arrive, and a failure closes it.
		loadMinRedpAmt();
	}

	private void initView() {
		// The title text set here is replaced just below, depending on whether a group was passed.
		super.initView("发布内容", tv_title, iv_left, null, this, null);
		iv_right.setImageResource(R.drawable.icon_d_tw_help);
		if (gp == null) {
			tv_title.setText("发内容，上推荐");
		} else {
			tv_title.setText("发布内容");
		}
		tv_pic_tip.setText(getString(R.string.lb_d_tw_pic_tip));
		// The photo grid gets a fixed width of 267dp with 15dp side margins and a 12dp top margin,
		// converted to pixels for this screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				StringUtils.dp2px(mContext, 267), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(StringUtils.dp2px(mContext, 15), StringUtils.dp2px(mContext, 12), StringUtils.dp2px(mContext, 15), 0);
		gv_photo.setLayoutParams(params);
		adapter = new NewImgGridAdapter(this, imgUrl, ImageUtil.getImageOptionsInstance());
		if (adapter != null) {
			adapter.fromTp = fromTp;
		}
		gv_photo.setAdapter(adapter);

		resetPicGridView();
		// With no fromWhere, the red packet section is shown. Otherwise the red tip icon, the
		// right-side row and the location description are hidden and the location row is retitled;
		// only "S" also hides the red packet section.
		if (fromWhere == null) {
			ll_red.setVisibility(View.VISIBLE);
		} else {
			if ("S".equals(fromWhere)) {
				ll_red.setVisibility(View.GONE);
			}
			iv_red_tip.setVisibility(View.GONE);
			ll_right.setVisibility(View.GONE);
			tv_loc_title.setText("设置一个导航定位");
			tv_loc_desc.setVisibility(View.GONE);
		}
		// Watchers keep ts's text, the per-packet average, the button state and the link title's
		// enabled state in step with what is typed.
		et_coment.addTextChangedListener(new InputTextWatcher());
		et_amount_id.addTextChangedListener(amtWatcher);
		et_rps_count_id.addTextChangedListener(countWatcher);
		et_link_content.addTextChangedListener(linkWatchaer);
		// The link title stays disabled until a link address is typed; linkWatchaer switches it.
		et_link_title.setEnabled(false);
		fl_adr.setOnClickListener(this);
		tv_summit.setOnClickListener(this);
		tv_look.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		tv_t_right.setOnClickListener(this);
		ll_goods.setOnClickListener(this);
		fl_goods.setOnClickListener(this);

		tv_t_right.setVisibility(View.VISIBLE);
		// The receiver listens on the app-local broadcast bus for publish results and goods-search
		// requests, and is unregistered in onDestroy.
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalvadex.sq.action.ACTION_TW_ORDER");
		filter.addAction("com.dalvadex.sq.action.ACTION_TW_NEW_SUCCESS");
		filter.addAction("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL");
		filter.addAction("com.dalvadex.sq.action.ACTION_REOLOAD_PROD");
		filter.addAction("com.dalvadex.sq.action.ACTION_DO_SEARCHPROD");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
	}

	/**
	 * Only changes how the submit and preview buttons look; commitTw does the real checks. Active
	 * means media is present (image paths or a video) and send options are loaded. When fromWhere
	 * is null, both red packet fields must also be non-empty.
	 */
	private void changeCommitBtn() {
		boolean isV = false;
		if ((ts.getPaths() != null && ts.getPaths().size() > 0) || ts.getVideo() != null) {
			isV = true;
		}

		boolean isAdr = false;
		if (!StringUtils.isEmpty(ts.getLocateNm())) {
			isAdr = true;
		}

		boolean isRed = false;
		String amount = et_amount_id.getText().toString();
		String countStr = et_rps_count_id.getText().toString();
		// Only checks that both fields are non-empty; amount limits are left to commitTw.
		if (!StringUtils.isEmpty(amount) && !StringUtils.isEmpty(countStr)) {
			isRed = true;
		}

		if (fromWhere == null) {
			if (isV && isRed && sendOptionsModel != null) {
				tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
				tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
			} else {
				tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
				tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
			}
		} else {
			if (isV && sendOptionsModel != null) {
				tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
				tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
			} else {
				tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
				tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
			}
		}
	}

	/**
	 * Runs only while the amount text is non-empty, so clearing the field refreshes neither the
	 * average label nor the buttons. It reads both fields afresh rather than using s.
	 */
	private TextWatcher amtWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				String amount = et_amount_id.getText().toString();
				String countStr = et_rps_count_id.getText().toString();
				calAmtAver(amount, countStr);
				changeCommitBtn();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Mirrors amtWatcher for the count field. Both fields are reread so the average always uses
	 * the current pair.
	 */
	private TextWatcher countWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				String amount = et_amount_id.getText().toString();
				String countStr = et_rps_count_id.getText().toString();
				calAmtAver(amount, countStr);
				changeCommitBtn();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Link title editing follows the link address. Clearing the address also empties the title, so
	 * commitTw's paired-field checks see both fields empty instead of an orphaned title.
	 */
	private TextWatcher linkWatchaer = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = et_link_content.getText().toString();
			if (content != null && content.length() > 0) {
				et_link_title.setEnabled(true);
			} else {
				et_link_title.setEnabled(false);
				et_link_title.setText("");
			}
		}
	};

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.iv_left:
			backAction();
			break;
		case R.id.tv_summit:
			// Submit is ignored while an upload is in flight; preview below has no such guard.
			if (!isPublishing) {
				isPreview = false;
				commitTw();
			}
			break;
		case R.id.iv_right:
			// 帮助
			intent = new Intent(mContext, TourNewsWebActivity.class);
			intent.putExtra("url", getResources().getString(R.string.suggestRule));
			intent.putExtra("beShare", "N");
			startActivity(intent);
			MobclickAgent.onEvent(mContext, "adrsq_fb_questionmark");
			break;
		case R.id.fl_goods:
			// Fetches the goods available to this user (null means no mobile filter) and opens the
			// goods picker. The picker's flag is true only when the options' selectUserProd is
			// "Y". Failures are dropped silently.
			RcmUtils.getAviableProdsByOid(mContext, null, new ActionCallbackListener<ProdsResp>() {
				@Override
				public void onSuccess(ProdsResp t) {
					prods = t.getProds();
					GoodsUtils.showGoodsView(mContext, prods, true, false, null, null, "ct", sendOptionsModel != null ? ("Y".equals(sendOptionsModel.getSelectUserProd()) ? true : false) : false, null, new ActionCallbackListener<List<ProdsModel>>() {
						@Override
						public void onSuccess(List<ProdsModel> prods) {
							// Picked goods are appended to earlier picks, not replacing them, and
							// the whole list is redrawn.
							chooseGoodsList.addAll(prods);
							fillTypeView(chooseGoodsList);
						}

						@Override
						public void onFailure(String errorEvent, String message) {

						}
					});
				}

				@Override
				public void onFailure(String errorEvent, String message) {

				}
			});
			break;
		case R.id.fl_adr:
			// Opens location search with distances hidden; the chosen PoiItem comes back under
			// EDIT_LOCATION_ACT.
			intent = new Intent(mContext, LocationSearchAct.class);
			intent.putExtra("hideDistance", "Y");
			startActivityForResult(intent, EDIT_LOCATION_ACT);
			break;
		// Clears the location. The null name makes saveRedpackTmp send no coordinates, and lat/lng
		// go back to 0.
		case R.id.iv_cancel:
			tv_adr.setText("请选择一个位置");
			iv_cancel.setVisibility(View.GONE);
			iv_arrow.setVisibility(View.VISIBLE);
			ts.setLocateNm(null);
			ts.setLat(0);
			ts.setLng(0);
			break;
		case R.id.tv_look:
			isPreview = true;
			commitTw();

			break;
		case R.id.tv_t_right:
			intent = new Intent(mContext, MyTwAct.class);
			mContext.startActivity(intent);
			break;
		}
	}

	/**
	 * Receives the service's publish outcomes. An order broadcast carries a Payment to
	 * finishCommit. A failure broadcast shows its "msg" extra when that is a String. A success
	 * broadcast refreshes other screens and closes this one. A product-search broadcast reloads
	 * the goods picker.
	 */
	protected class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalvadex.sq.action.ACTION_TW_ORDER".equals(intent.getAction())) {
				isPublishing = false;
				Payment payment = (Payment) intent.getSerializableExtra("data");
				finishCommit(payment);
			} else if ("com.dalvadex.sq.action.ACTION_GROUP_MSG_SENT_FAIL".equals(intent.getAction())) {
				// The progress dialog is dismissed before the failure message so the message is
				// not hidden behind it.
				disMyProgress(TAG);
				isPublishing = false;
				Object msg = intent.getSerializableExtra("msg");
				if (msg instanceof String) {
					DialogUtils.showMessage(mContext, (String) msg);
				} else {
					DialogUtils.showMessage(mContext, "发送失败");
				}
			} else if ("com.dalvadex.sq.action.ACTION_TW_NEW_SUCCESS".equals(intent.getAction())) {
				// After 1500 ms, broadcasts that chat and group views should refresh, then
				// dismisses the progress dialog and finishes.
				isPublishing = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

						intent = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

						intent = new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG_DELAY");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
						disMyProgress(TAG);
						finish();
					}
				}, 1500);
			} else if ("com.dalvadex.sq.action.ACTION_DO_SEARCHPROD".equals(intent.getAction()) && GoodsUtils.showGoodsView) {
				// Only acted on while GoodsUtils reports its picker is showing. The "mobile" extra
				// filters the goods query and the picker is reloaded in place.
				String mobile = (String) intent.getSerializableExtra("mobile");
				RcmUtils.getAviableProdsByOid(mContext, mobile, new ActionCallbackListener<ProdsResp>() {
					@Override
					public void onSuccess(ProdsResp t) {
						prods = t.getProds();
						GoodsUtils.reloadData(prods);
					}

					@Override
					public void onFailure(String errorEvent, String message) {

					}
				});
			}
		}
	}

	/**
	 * Goods picked for this post. dealData joins their ids, and previews receive only the first
	 * entry.
	 */
	List<ProdsModel> chooseGoodsList = new ArrayList<>();

	/**
	 * Rebuilds the selected goods rows from scratch. Each row's cancel icon is tagged with its
	 * index as a string; removing an entry redraws all rows, so the tags are renumbered. For
	 * example, with three goods, cancelling the row tagged "1" removes the middle one, and the
	 * redraw tags the rest "0" and "1". An empty list hides the container and restores the prompt
	 * title.
	 */
	private void fillTypeView(List<ProdsModel> prods) {
		if (prods.size() > 0) {
			ll_goods_item.setVisibility(View.VISIBLE);
			ll_goods_item.removeAllViews();
			for (int x = 0; x < prods.size(); x++) {
				ProdsModel model = prods.get(x);
				if (model == null) {
					return;
				}
				View view = mInflater.inflate(R.layout.list_item_goods_type, null);
				TextView tv_nm = (TextView) view.findViewById(R.id.tv_nm);
				ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
				TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
				tv_tag.setVisibility(View.VISIBLE);
				// Goods of type "S" get one tag label; every other type gets the second one.
				tv_tag.setText("S".equals(model.getTp()) ? "快递" : "兑换码");
				tv_nm.setText(model.getNm());
				iv_cancel.setTag(x + "");
				iv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String index = (String) v.getTag();
						prods.remove(Integer.parseInt(index));
						fillTypeView(prods);
					}
				});
				ll_goods_item.addView(view);
			}
			tv_goods_title.setText("你已选择了" + prods.size() + "个促销品");
		} else {
			ll_goods_item.setVisibility(View.GONE);
			tv_goods_title.setText("添加选择促销品");
		}
	}

	/**
	 * Picks which picker to open. With a video present only the video option is offered, with
	 * images present only photos, and with nothing yet both. A non-null fromTp then removes one
	 * option. If only photos remain, or nothing does, the photo picker opens directly; if only
	 * video remains the video picker opens; otherwise a two-choice dialog is shown. For example,
	 * two images and a null fromTp open the photo picker with no dialog.
	 */
	public void showAlertDialog() {
		String one = null, two = null;
		if (adapter.isVideo) {
			two = "视频";
		} else if (imgUrl.size() > 0) {
			one = "图片";
		} else {
			one = "图片";
			two = "视频";
		}
		if (fromTp != null) {
			if ("V".equals(fromTp)) {
				one = null;
			} else {
				two = null;
			}
		}
		if (two == null) {
			doPickPhoto();
		} else if (one == null) {
			doPickVideo();
		} else {
			DialogUtils.showChooseDialog(mContext, one, two, new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.myDialog.dismiss();
					doPickPhoto();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.myDialog.dismiss();
					doPickVideo();
				}
			});
		}
	}

	public static final int REQUEST_CODE_CHOOSE = 23;
	public static final int REQUEST_CODE_CHOOSE_VIDEO = 24;

	/**
	 * Upper bound on images per post. The photo picker is limited to the slots still free.
	 */
	public static final int MAX_IMG = 9;

	/**
	 * Plays the chosen video with the full TripShare attached; "rcm" marks the flow that has no
	 * fromWhere. The app-wide ijPlayVideo flag is set before the player opens.
	 */
	public void playVideo() {
		mApp.ijPlayVideo = true;
		Intent intent = new Intent(mContext, IjkplayerAct.class);
		intent.putExtra("url", ts.getVideo());

		if (ts != null) {
			intent.putExtra("ts", ts);
		}
		if (fromWhere == null) {
			intent.putExtra("fromWhere", "rcm");
		}
		mContext.startActivity(intent);
	}

	/**
	 * Asks for storage and camera together; the single Boolean from RxPermissions.request is true
	 * only when every permission is granted. Only images are listed and camera capture is off. The
	 * remaining slots set the maximum, so four chosen images allow five more. Paths come back
	 * under REQUEST_CODE_CHOOSE.
	 */
	private void doPickPhoto() {
		new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {

			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(Boolean granted) {
				if (granted) {
					StringUtils.createPhotoDir();
					Matisse.from(NewCreateTwAct.this)
							.choose(MimeType.ofImage())
							.theme(R.style.Matisse_Dracula)
							.showSingleMediaType(true)
							.countable(false)
							.capture(false)
							.captureStrategy(new CaptureStrategy(true, "com.dalvadex.sq.fileprovider", "photo"))
							.maxSelectable(MAX_IMG - imgUrl.size())
							.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
							.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).thumbnailScale(1f)
							.setOnSelectedListener(new OnSelectedListener() {
								@Override
								public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
									Log.e("onSelected", "onSelected: pathList=" + pathList);
								}
							})
							.originalEnable(false)
							.maxOriginalSize(1)
							.autoHideToolbarOnSingleTap(true)
							.setOnCheckedListener(new OnCheckedListener() {
								@Override
								public void onCheck(boolean isChecked) {
									Log.e("isChecked", "onCheck: isChecked=" + isChecked);
								}
							})
							.forResult(REQUEST_CODE_CHOOSE);
				} else {
					DialogUtils.showMessage(mContext, "获取失败");
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Same permission gate as doPickPhoto, but for a single video. The selected file is measured
	 * and handled in onActivityResult under REQUEST_CODE_CHOOSE_VIDEO.
	 */
	private void doPickVideo() {
		new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {

			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(Boolean granted) {
				if (granted) {
					StringUtils.createPhotoDir();
					Matisse.from(NewCreateTwAct.this)
							.choose(MimeType.ofVideo())
							.theme(R.style.Matisse_Dracula)
							.showSingleMediaType(true)
							.countable(false)
							.capture(false)
							.captureStrategy(new CaptureStrategy(true, "com.dalvadex.sq.fileprovider", "photo"))
							.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
							.maxSelectable(1).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).thumbnailScale(1f)
							.setOnSelectedListener(new OnSelectedListener() {
								@Override
								public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
									Log.e("onSelected", "onSelected: pathList=" + pathList);
									if (pathList != null && pathList.size() > 0) {
										checkVideo(pathList.get(0));
									}
								}
							})
							.originalEnable(false)
							.maxOriginalSize(10)
							.autoHideToolbarOnSingleTap(true)
							.setOnCheckedListener(new OnCheckedListener() {
								@Override
								public void onCheck(boolean isChecked) {
									Log.e("isChecked", "onCheck: isChecked=" + isChecked);
								}
							})
							.forResult(REQUEST_CODE_CHOOSE_VIDEO);
				} else {
					DialogUtils.showMessage(mContext, "获取失败");
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Removes one grid entry when the position is in range. In video mode the only entry is the
	 * cover frame, so any delete call also drops the video and leaves image mode.
	 */
	public void delPic(final int position) {
		if (position > -1 && position < imgUrl.size()) {
			imgUrl.remove(position);
		}
		if (adapter.isVideo) {
			adapter.isVideo = false;
			if (ts != null) {
				ts.setVideo(null);
			}
		}
		resetPicGridView();
		changeCommitBtn();
	}

	private void resetPicGridView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, location search or payment returns here with nothing changed.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CHOOSE:
			List<String> pathList = Matisse.obtainPathResult(data);
			if (pathList != null && pathList.size() > 0) {
				try {
					// Failures while compressing images are only printed; images processed before
					// the failure are not added, because dealWithBmp appends only at its end.
					dealWithBmp(pathList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Images and video cannot be mixed, so picking photos always clears any video state.
			ts.setVideo(null);
			adapter.isVideo = false;
			changeCommitBtn();
			tv_video_tip.setVisibility(View.GONE);
			break;
		case REQUEST_CODE_CHOOSE_VIDEO:
			pathList = Matisse.obtainPathResult(data);
			if (pathList != null && pathList.size() > 0) {
				// getVideoTime fills videoLength and videoSize first; checkVideo and the size
				// branches below all read those fields.
				getVideoTime(pathList.get(0));
				if (videoLength > 0) {
					if (checkVideo(pathList.get(0))) {
						// Videos under 30 s may be up to 10 MB, and longer ones up to 15 MB,
						// before they are compressed. For example, a 20 s, 8 MB clip goes straight
						// to cover extraction, while a 45 s, 20 MB clip is compressed first. A
						// clip over the server's length limit gets an alert instead.
						if (videoLength < 30 && videoSize <= 10) {
							getVideoPic(pathList.get(0));
							tv_video_tip.setVisibility(View.GONE);
						} else if (videoLength >= 30 && videoSize <= 15) {
							getVideoPic(pathList.get(0));
							tv_video_tip.setVisibility(View.GONE);
						} else {
							startCompress(pathList.get(0));
						}
					} else {
						showVideoAlert();
						tv_video_tip.setVisibility(View.GONE);
					}
					changeCommitBtn();
					break;
				} else {
					// A length of 0 means getVideoTime could not read the metadata.
					DialogUtils.showConfirmDialog(mContext, "获取视频失败", true, new OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtils.myDialog.dismiss();
						}
					}, null);
					tv_video_tip.setVisibility(View.GONE);
				}
			}
			break;

		case PayForTwOrder:
			showUploadFinishAlert();
			break;
		case EDIT_LOCATION_ACT:
			// The address label joins the city name and the place title with no separator; the
			// coordinates come from the place's LatLonPoint.
			PoiItem poiItem = (PoiItem) data.getParcelableExtra("PoiItem");
			if (poiItem != null) {
				String adr = "";
				if (poiItem.getCityName() != null) {
					adr = poiItem.getCityName();
				}
				if (poiItem.getTitle() != null) {
					adr += poiItem.getTitle();
				}
				tv_adr.setText(adr);
				ts.setLat(poiItem.getLatLonPoint().getLatitude());
				ts.setLng(poiItem.getLatLonPoint().getLongitude());
				ts.setLocateNm(adr);
				iv_cancel.setVisibility(View.VISIBLE);
				iv_arrow.setVisibility(View.GONE);
				changeCommitBtn();
			}
			break;
		// Same value as PayForGpTwOrder. After a group payment returns OK, shows progress, waits
		// 1500 ms, broadcasts chat refreshes and finishes.
		case 20006:
			showMyProgressWithContent(TAG, mContext, "正在上传中…", false);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

					intent = new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG_DELAY");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					disMyProgress(TAG);
					finish();
				}
			}, 1500);
			break;
		}
	}

	/**
	 * Keeps only files that exist. Files over 600000 bytes are decoded and re-encoded at quality
	 * 40 into a new temp file, and smaller ones are used as they are. The results are appended to
	 * imgUrl, which ts also holds as its paths, and the grid is redrawn. Decode or write errors go
	 * up to the caller.
	 */
	public void dealWithBmp(List<String> path) throws Exception {
		List<String> list2 = new ArrayList<String>();
		for (int x = 0; x < path.size(); x++) {
			String src = path.get(x);
			File file = new File(src);
			if (file.exists()) {
				if (file.length() > 600000L) {
					File targetFile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
					Bitmap bitmap = BitmapFactory.decodeFile(src);
					BitmapUtil.qualityCompress(bitmap, targetFile, 40);
					// The decoded full-size bitmap is recycled as soon as its copy is written, so
					// large batches do not pile up in memory.
					bitmap.recycle();
					list2.add(targetFile.getAbsolutePath());
				} else {
					list2.add(file.getAbsolutePath());
				}
			}
		}
		imgUrl.addAll(list2);
		ts.setPaths(imgUrl);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Checks run in a fixed order, each stopping at the first failure with a message: network,
	 * send options, media present, link title and address both or neither, then the red packet
	 * rules for the current fromWhere. Only then are the link, amount, count and note copied into
	 * ts, and a preview is opened or the upload is started.
	 */
	public void commitTw() {
		if (!NetUtils.isNetworkConnected(mContext)) {
			DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_600));
			return;
		}

		if (sendOptionsModel == null) {
			// Tapping the busy-server dialog retries loading the send options; the user must
			// submit again afterwards.
			DialogUtils.showConfirmDialog(mContext, "服务器繁忙,请稍后重试", true, new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMinRedpAmt();
				}
			}, null);
			return;
		}

		if ((ts.getPaths() == null || ts.getPaths().size() == 0) && ts.getVideo() == null) {
			DialogUtils.showMessage(mContext, getString(R.string.msg_publish_no_empty));
			return;
		}
		String linkTitle = et_link_title.getText().toString();
		String linkContent = et_link_content.getText().toString();
		if (!StringUtils.isEmpty(linkTitle) && StringUtils.isEmpty(linkContent)) {
			DialogUtils.showMessage(mContext, "请输入外链地址");
			return;
		}

		if (!StringUtils.isEmpty(linkContent) && StringUtils.isEmpty(linkTitle)) {
			DialogUtils.showMessage(mContext, "请输入外链标题");
			return;
		}

		String amount = et_amount_id.getText().toString();
		String countStr = et_rps_count_id.getText().toString();
		String txt = et_rps_note_id.getText().toString();
		if (fromWhere == null) {
			if (StringUtils.isEmpty(amount) && StringUtils.isEmpty(countStr)) {
				DialogUtils.showMessage(mContext, "请输入红包总额和红包个数");
				return;
			} else if (!StringUtils.isEmpty(countStr) && StringUtils.isEmpty(amount)) {
				DialogUtils.showMessage(mContext, "请输入红包总额");
				return;
			} else if (!StringUtils.isEmpty(amount) && StringUtils.isEmpty(countStr)) {
				DialogUtils.showMessage(mContext, "请输入红包个数");
				return;
			}

			// Reached only with both fields filled. The count must parse as a whole number and the
			// amount as a decimal.
			int count = Integer.parseInt(countStr);
			double totalAmount = Double.parseDouble(amount);

			if (totalAmount < sendOptionsModel.getMinAmt()) {
				DialogUtils.showMessage(mContext, "红包总额不能低于" + sendOptionsModel.getMinAmt() + "元");
				return;
			}
			if (count < sendOptionsModel.getMinRpCnt()) {
				DialogUtils.showMessage(mContext, "红包个数不能小于" + sendOptionsModel.getMinRpCnt() + "个");
				return;
			}
			if (count > sendOptionsModel.getMaxRpCnt()) {
				DialogUtils.showMessage(mContext, "红包个数不能大于" + sendOptionsModel.getMaxRpCnt() + "个");
				return;
			}
			// The per-packet average must lie within the option bounds. For example, 10 over 30
			// packets averages 0.333, which passes when the minimum per packet is 0.3.
			double singleAmount = totalAmount / count;
			if (singleAmount > sendOptionsModel.getMaxPerRpAmt() || singleAmount < sendOptionsModel.getMinPerRpAmt()) {
				DialogUtils.showMessage(mContext, "单个红包不能小于" + sendOptionsModel.getMinPerRpAmt() + "元，不能大于" + sendOptionsModel.getMaxPerRpAmt() + "元");
				return;
			}
		} else if (fromWhere != null && "C".equals(fromWhere)) {
			if (!StringUtils.isEmpty(amount) && StringUtils.isEmpty(countStr)) {
				DialogUtils.showMessage(mContext, "请输入红包个数");
				return;
			} else if (StringUtils.isEmpty(amount) && !StringUtils.isEmpty(countStr)) {
				DialogUtils.showMessage(mContext, "请输入红包总额");
				return;
			} else if (!StringUtils.isEmpty(amount) && Float.parseFloat(amount) == 0) {
				DialogUtils.showMessage(mContext, "请输入大于0的红包总额");
				return;
			} else if (!StringUtils.isEmpty(countStr) && Float.parseFloat(countStr) == 0) {
				DialogUtils.showMessage(mContext, "请输入大于0的红包个数");
				return;
			} else if (!StringUtils.isEmpty(amount) && !StringUtils.isEmpty(countStr)) {
				// In the "C" flow a red packet is optional. Once both fields are filled and
				// non-zero, only the per-packet average is bounded; the total and count limits
				// apply only to the null flow.
				int count = Integer.parseInt(countStr);
				double totalAmount = Double.parseDouble(amount);

				double singleAmount = totalAmount / count;
				if (singleAmount > sendOptionsModel.getMaxPerRpAmt() || singleAmount < sendOptionsModel.getMinPerRpAmt()) {
					DialogUtils.showMessage(mContext, "单个红包不能小于" + sendOptionsModel.getMinPerRpAmt() + "元，不能大于" + sendOptionsModel.getMaxPerRpAmt() + "元");
					return;
				}
			}
		}
		ts.setAdTips(linkTitle);
		ts.setAdUrl(linkContent);

		if (!StringUtils.isEmpty(amount)) {
			// Stored in hundredths, rounded to a whole number; "12.5" becomes "1250". An empty
			// amount clears any earlier value.
			ts.setAmt(String.format("%.0f", (Double.valueOf(amount)) * 100));
		} else {
			ts.setAmt(null);
		}
		if (!StringUtils.isEmpty(countStr)) {
			ts.setPc(countStr);
		} else {
			ts.setPc(null);
		}
		if (!StringUtils.isEmpty(txt)) {
			ts.setRemark(txt);
		} else {
			ts.setRemark("");
		}
		// dealData runs first so the preview shows the current goods and red packet data. A post
		// with a video opens the player, otherwise the picture wall. "rcm" or "gp" follows
		// fromWhere, and only the first chosen good is attached.
		if (isPreview) {
			dealData();
			if (ts != null && !StringUtils.isEmpty(ts.getVideo())) {
				Intent intent = new Intent(mContext, IjkplayerAct.class);
				intent.putExtra("url", ts.getVideo());
				if (ts != null) {
					intent.putExtra("ts", ts);
				}
				if (fromWhere == null) {
					intent.putExtra("fromWhere", "rcm");
				} else {
					intent.putExtra("fromWhere", "gp");
				}
				if (chooseGoodsList != null && chooseGoodsList.size() > 0) {
					intent.putExtra("chooseGoodsList", chooseGoodsList.get(0));
				}
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, PicWallAct.class);
				intent.putExtra("tripShare", ts);
				if (fromWhere == null) {
					intent.putExtra("fromWhere", "rcm");
				} else {
					intent.putExtra("fromWhere", "gp");
				}
				if (chooseGoodsList != null && chooseGoodsList.size() > 0) {
					intent.putExtra("chooseGoodsList", chooseGoodsList.get(0));
				}
				mContext.startActivity(intent);
			}
		} else {
			dealUpload(linkContent, amount, countStr);
		}
	}

	/**
	 * Copies the red packet draft and the goods into ts and then builds uploadGMsg, so it must run
	 * after every other field is set. Goods ids are joined with commas: ids 7 and 9 give "7,9".
	 * Names become the marquee list.
	 */
	private void dealData() {
		if (redpackTmpResp != null) {
			ts.setTp("red");
			ts.setExt(redpackTmpResp.getRpId());
		}
		List<String> maqueens = new ArrayList<>();
		if (chooseGoodsList != null && chooseGoodsList.size() > 0) {
			String ids = "";
			for (int x = 0; x < chooseGoodsList.size(); x++) {
				ProdsModel prodsModel = chooseGoodsList.get(x);
				if (x == 0) {
					ids += prodsModel.getProdId();
				} else {
					ids += "," + prodsModel.getProdId();
				}
				maqueens.add(prodsModel.getNm());
			}
			ts.setProdIds(ids);
			ts.setMaquees(maqueens);
			try {
				String price = chooseGoodsList.get(0).getPrice();
				String oPrice = StringUtils.isEmpty(chooseGoodsList.get(0).getoPrice()) ? "0" : chooseGoodsList.get(0).getoPrice();
				// The discount is the first good's original price minus its price, never below
				// zero; an empty original price counts as 0. For example, 59 and 39 give "20.0". A
				// parse error leaves the earlier discount in place.
				double offPrice = Double.parseDouble(oPrice) - Double.parseDouble(price) > 0 ? (Double.parseDouble(oPrice) - Double.parseDouble(price)) : 0;
				ts.setOffPrice(offPrice + "");
			} catch (Exception e) {
			}
		} else {
			ts.setProdIds(null);
			ts.setMaquees(null);
		}
		// Built again each time, so preview and upload both use the latest inputs.
		uploadGMsg = GetMsgUtils.createTw(ts, null, gp);
	}

	/**
	 * Clears any earlier draft and marks publishing. If a link is present it is checked first.
	 * Next, a red packet draft is saved when both fields are filled. Last, commitAction is called
	 * on the UI thread. Any failure along the way only clears isPublishing. Both no-link branches
	 * with red packet values do the same thing, so "C" changes nothing here.
	 */
	private void dealUpload(String content, final String amt, final String countStr) {
		redpackTmpResp = null;
		isPublishing = true;
		if (!StringUtils.isEmpty(content)) {
			enableUrl(content, new ActionCallbackListener<GetNewsModel>() {
				@Override
				public void onSuccess(GetNewsModel t) {
					if (!StringUtils.isEmpty(amt) && !StringUtils.isEmpty(countStr)) {
						saveRedpackTmp(new ActionCallbackListener<RedpackTmpResp>() {
							@Override
							public void onSuccess(RedpackTmpResp t) {
								redpackTmpResp = t;
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										commitAction();
									}
								});
							}

							@Override
							public void onFailure(String errorEvent, String message) {
								isPublishing = false;
							}
						});
					} else {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								commitAction();
							}
						});
					}
				}

				@Override
				public void onFailure(String errorEvent, String message) {
					isPublishing = false;
				}
			});
		} else {
			if (fromWhere != null && "C".equals(fromWhere) && !StringUtils.isEmpty(amt) && !StringUtils.isEmpty(countStr)) {
				saveRedpackTmp(new ActionCallbackListener<RedpackTmpResp>() {
					@Override
					public void onSuccess(RedpackTmpResp t) {
						redpackTmpResp = t;
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								commitAction();
							}
						});
					}

					@Override
					public void onFailure(String errorEvent, String message) {
						isPublishing = false;
					}
				});
			} else if (!StringUtils.isEmpty(amt) && !StringUtils.isEmpty(countStr)) {
				saveRedpackTmp(new ActionCallbackListener<RedpackTmpResp>() {
					@Override
					public void onSuccess(RedpackTmpResp t) {
						redpackTmpResp = t;
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								commitAction();
							}
						});
					}

					@Override
					public void onFailure(String errorEvent, String message) {
						isPublishing = false;
					}
				});
			} else {
				// With no link and no red packet, nothing asynchronous is needed and the commit
				// starts at once.
				commitAction();
			}
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, whose text differs for video. It rebuilds uploadGMsg
	 * and starts TwCommitService with it, adding fromWhere when set. The result comes back later
	 * as a broadcast to MyReceiver.
	 */
	private void commitAction() {
		String content = "正在上传中…";
		if (ts != null && ts.getVideo() != null) {
			content = "正在上传视频中…";
		}
		showMyProgressWithContent(TAG, mContext, content, false);
		dealData();

		Intent intent = new Intent(mContext, TwCommitService.class);
		intent.putExtra("uploadGMsg", uploadGMsg);
		if (fromWhere != null) {
			intent.putExtra("fromWhere", fromWhere);
		}
		startService(intent);
	}

	/**
	 * Called with the Payment from the order broadcast. Flows with a fromWhere go to the payment
	 * screen and expect PayForGpTwOrder back. The null flow goes straight to the finish alert.
	 */
	private void finishCommit(Payment payment) {
		isPublishing = false;
		disMyProgress(TAG);
		if (fromWhere != null) {
			Intent intent = new Intent(mContext, PaymentChannelAct.class);
			intent.putExtra("payData", payment);
			startActivityForResult(intent, PayForGpTwOrder);
		} else {
			showUploadFinishAlert();
		}
	}

	/**
	 * Stores the send options and fills in the tips. The null flow also pre-fills the red packet:
	 * the amount is set to minAmt, and the count to minAmt / 0.3, truncated; minAmt 10 gives 33.
	 * With no minAmt, the minimum count is used instead. Setting the texts also fires the
	 * watchers.
	 */
	private void loadMinRedpAmt() {
		LoadFuncUtils.loadTwRedpMinAmt(mContext, new ActionCallbackListener<SendOptionsModel>() {
			@Override
			public void onSuccess(SendOptionsModel t) {
				sendOptionsModel = t;
				if (t.getMaxVideoTips() != null) {
					tv_video_tip.setText(t.getMaxVideoTips());
				}
				if (fromWhere == null) {
					tv_redp_tip.setVisibility(View.VISIBLE);
					if (sendOptionsModel.getRedTips() != null) {
						tv_redp_tip.setText(sendOptionsModel.getRedTips());
					}
					if (t.getMinAmt() > 0) {
						et_amount_id.setText((t.getMinAmt()) * 1 + "");
					}
					if (t.getMinAmt() > 0) {
						int rpCount = (int) (t.getMinAmt() / 0.3);
						et_rps_count_id.setText(rpCount + "");
					} else {
						if (t.getMinRpCnt() > 0) {
							et_rps_count_id.setText(t.getMinRpCnt() + "");
						}
					}
					// Recomputed explicitly because the amount watcher may have run before the
					// count text was set.
					calAmtAver((t.getMinAmt()) + "", et_rps_count_id.getText().toString());
					if (!StringUtils.isEmpty(sendOptionsModel.getTipsBottom())) {
						tv_btm_tip.setText(sendOptionsModel.getTipsBottom());
						tv_btm_tip.setVisibility(View.VISIBLE);
					}
				} else {
					tv_redp_tip.setVisibility(View.GONE);
				}

				// The goods row appears only when selectProd is "Y"; the link row is shown either
				// way.
				if ("Y".equals(sendOptionsModel.getSelectProd())) {
					ll_goods.setVisibility(View.VISIBLE);
					ll_link.setVisibility(View.VISIBLE);
				} else {
					ll_goods.setVisibility(View.GONE);
					ll_link.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				// Without the options nothing can be submitted, so confirming this dialog closes
				// the screen.
				DialogUtils.showConfirmDialog(mContext, "服务器繁忙,请稍后重试", true, new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.myDialog.dismiss();
						finish();
					}
				}, null);
			}
		});
	}

	/**
	 * On confirm, asks other screens to reload this user's posts and starts ChatGrpService. With a
	 * default group number it finishes and broadcasts a jump to that group. Without one it opens
	 * NewCreateLrAct and stays open underneath.
	 */
	private void showUploadFinishAlert() {
		DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_ct_lr_success_tip), true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.myDialog.dismiss();
				// 通知刷新我的动态
				Intent intent = new Intent("com.dalvadex.sq.action.ACTION_D_RELOAD_MYTW");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				Intent intent1 = new Intent(NewCreateTwAct.this.mContext, ChatGrpService.class);
				NewCreateTwAct.this.mContext.startService(intent1);
				if (sendOptionsModel != null && sendOptionsModel.getDefaultGno() != null) {
					finish();
					Intent intent2 = new Intent("com.dalvadex.sq.action.ACTION_JUMP_LR");
					intent2.putExtra("ctLrGno", sendOptionsModel.getDefaultGno());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
				} else {
					Intent intent2 = new Intent(NewCreateTwAct.this.mContext, NewCreateLrAct.class);
					startActivity(intent2);
				}
			}
		}, null, "现在进入你的粉丝群");
	}

	/**
	 * Simple success dialog that closes the screen on confirm.
	 */
	private void showGpUploadFinishAlert() {
		DialogUtils.showConfirmDialog(mContext, "内容提交成功", true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.myDialog.dismiss();
				finish();
			}
		}, null);
	}

	/**
	 * Passes the URL check's success or failure unchanged to listener.
	 */
	private void enableUrl(String url, final ActionCallbackListener<GetNewsModel> listener) {
		LoadFuncUtils.checkUrl(mContext, url, new ActionCallbackListener<GetNewsModel>() {
			@Override
			public void onSuccess(GetNewsModel t) {
				listener.onSuccess(t);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				listener.onFailure(errorEvent, message);
			}
		});
	}

	/**
	 * Rereads the red packet fields and the note. Coordinates are sent only when a location name
	 * is set, and the link only when both its title and address are filled. The group number comes
	 * from gp when present. On failure it shows a message before passing the error on. The amount
	 * must be non-empty, which every caller ensures.
	 */
	private void saveRedpackTmp(final ActionCallbackListener<RedpackTmpResp> listener) {
		String amount = et_amount_id.getText().toString();
		String countStr = et_rps_count_id.getText().toString();
		String txt = et_rps_note_id.getText().toString();
		String locateNm = null;
		String lat = null;
		String lng = null;
		if (!StringUtils.isEmpty(ts.getLocateNm())) {
			locateNm = ts.getLocateNm();
			lat = ts.getLat() + "";
			lng = ts.getLng() + "";
		}
		String title = null, adUrl = null;
		if (!StringUtils.isEmpty(et_link_title.getText().toString()) && !StringUtils.isEmpty(et_link_content.getText().toString())) {
			title = et_link_title.getText().toString();
			adUrl = et_link_content.getText().toString();
		}
		// Same hundredths conversion for the red packet draft, rounded to a whole number, e.g.
		// "12" becomes "1200".
		String amt = String.format("%.0f", (Double.valueOf(amount)) * 100);
		LoadChatDataUtils.saveRedpackTmp(mContext, gp != null ? gp.getGno() : null, amt, countStr, txt, locateNm, lat, lng, null, title, adUrl, new ActionCallbackListener<RedpackTmpResp>() {
			@Override
			public void onSuccess(RedpackTmpResp t) {
				listener.onSuccess(t);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				DialogUtils.showMessage(mContext, "发送失败");
				listener.onFailure(errorEvent, message);
			}
		});
	}

	/**
	 * Keeps ts's text in step with the comment box; backAction reads it to decide whether there
	 * are edits to lose.
	 */
	class InputTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (ts != null) {
				ts.setCon(s.toString());
			}
		}
	}

	/**
	 * Judges the last measured videoLength rather than src, so getVideoTime must run first. The
	 * limit is maxVideoSec once options are loaded, otherwise 60 s, and is strict: a clip of
	 * exactly 60 s fails.
	 */
	private boolean checkVideo(String src) {
		if (sendOptionsModel != null) {
			if (videoLength < sendOptionsModel.getMaxVideoSec()) {
				return true;
			} else {
				return false;
			}
		}
		return videoLength < 60 ? true : false;
	}

	/**
	 * The message names the server limit when options are loaded, otherwise a generic one.
	 */
	private void showVideoAlert() {
		if (sendOptionsModel != null) {
			String tip = "上传的视频不能超过" + sendOptionsModel.getMaxVideoSec() + "s";
			DialogUtils.showConfirmDialog(mContext, tip, true, new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtils.myDialog.dismiss();
				}
			}, null);
		} else {
			DialogUtils.showConfirmDialog(mContext, "视频不符合规格", true, new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtils.myDialog.dismiss();
				}
			}, null);
		}
	}

	/**
	 * Grabs the frame at 300 microseconds, records its width and height in ts, and writes it as a
	 * quality-100 JPEG temp file. The grid then holds just that cover, and ts.video points at the
	 * given path, which may be the compressed output. A missing file, null frame or any exception
	 * returns early and leaves the previous state untouched.
	 */
	private void getVideoPic(String path) {
		Bitmap bitmap = null;
		Bitmap bm = null;
		File file = new File(FileUitl.getTempFilePath(), StringUtils.getPhotoFileName());
		String src = file.getAbsolutePath();
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			File fTmp = new File(path);
			if (fTmp.exists()) {
				media.setDataSource(path);
			} else {
				return;
			}
			bitmap = media.getFrameAtTime(300);
			if (bitmap != null) {
				int width = bitmap.getWidth(); // 源图宽度
				int height = bitmap.getHeight(); // 源图高度
				ts.setW(width + "");
				ts.setH(height + "");
				// Copying into bm lets both bitmaps be recycled in the finally block after the
				// JPEG is written.
				bm = Bitmap.createBitmap(bitmap, 0, 0, width, height, null, false);

				file.createNewFile();
				OutputStream outStream = null;
				outStream = new FileOutputStream(file);
				try {
					bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					outStream.flush();
				} finally {
					outStream.close();
				}
			} else {
				return;
			}
		} catch (Exception e) {
			return;
		} finally {
			// The retriever and both bitmaps are released on every path, including the early
			// returns.
			try { media.release(); } catch (java.io.IOException e) { } // API 29+ declares IOException
			if (bitmap != null) {
				bitmap.recycle();
			}
			if (bm != null) {
				bm.recycle();
			}
		}

		if (src != null) {
			imgUrl.clear();
			imgUrl.add(src);
			ts.setPaths(imgUrl);
			adapter.isVideo = true;
			ts.setVideo(path);
			resetPicGridView();
		} else {
			ToastUtil.show(mContext, "获取视频封面失败");
		}
	}

	/**
	 * 计算每个红包的金额
	 */
	private void calAmtAver(String amount, String countStr) {
		// The average is shown only when both fields are non-empty and positive; otherwise the
		// label is hidden. Both values keep their decimals for the division.
		if (!StringUtils.isEmpty(amount) && !StringUtils.isEmpty(countStr) && Double.parseDouble(amount) > 0 && Double.parseDouble(countStr) > 0) {
			tv_redp_a.setVisibility(View.VISIBLE);
			// Divided with two decimals, half up: 10 over 3 shows 3.33 and 10 over 6 shows 1.67.
			String value = BigDecimal.valueOf(Double.parseDouble(amount)).divide(BigDecimal.valueOf(Double.parseDouble(countStr)), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
			tv_redp_a.setText("平均每个红包金额为" + value + "元");
		} else {
			tv_redp_a.setVisibility(View.GONE);
		}
	}

	/**
	 * Metadata of the last measured video, filled by getVideoTime; startCompress reads the size
	 * and rotation and checkVideo reads the length.
	 */
	private String videoTime = "";
	private int videoWidth = 0;
	private int videoHeight = 0;
	private int videoGotation = 0;
	/**
	 * Duration in seconds; 0 means unread or failed.
	 */
	private Double videoLength = 0d;

	/**
	 * Reads the duration in milliseconds and the width, height and rotation. 45300 ms becomes 45.3
	 * s. The size value is divided by 1024000 and rounded to one decimal, so 20480000 becomes
	 * 20.0. Any failure, such as a missing metadata key, sets the length to 0, which
	 * onActivityResult treats as unreadable.
	 */
	public void getVideoTime(String uri) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(uri);
			videoTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			videoGotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

			videoLength = (Double.parseDouble(videoTime)) / 1000;
			videoSize = FileUitl.getFileSize(new File(uri));
			videoSize = new BigDecimal(videoSize / 1024000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "e=" + e.getMessage());
			videoLength = 0d;
		} finally {
			try { retriever.release(); } catch (java.io.IOException e) { } // API 29+ declares IOException
		}
	}

	private void startCompress(String videoPath) {
		try {
			if (TextUtils.isEmpty(videoPath)) {
				ToastUtil.show(mContext, "请重新选择视频");
			} else {
				// A fresh temp file name is made for each compression; execCommand deletes any
				// file already at that path.
				String outputVideoPath = FileUitl.getTempFilePath() + StringUtils.getVideoFileName();
				// 宽大于高是横版，高大于宽是竖版
				String cmd = "";
				// A rotation of 90 or 270 means the stored frames are turned sideways, so the
				// output is portrait 720x1280 whatever the stored width and height. Otherwise a
				// wider-than-tall clip becomes 1280x720 and any other becomes 720x1280. Every
				// branch uses H.264 at CRF 24 with stereo AAC at 44100 Hz and 96k.
				if (videoGotation == 90 || videoGotation == 270) {
					Log.i(TAG, "videoGotation=" + 90);
					cmd = "-y -i " + videoPath + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 " + "-acodec aac -ar 44100 -ac 2 -b:a 96k -s 720x1280 -aspect 9:16 " + outputVideoPath;
				} else {
					Log.i(TAG, "videoGotation=" + 0);
					if (videoWidth > videoHeight) {
						cmd = "-y -i " + videoPath + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 " + "-acodec aac -ar 44100 -ac 2 -b:a 96k -s 1280x720 -aspect 16:9 " + outputVideoPath;
					} else {
						cmd = "-y -i " + videoPath + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 " +
								"-acodec aac -ar 44100 -ac 2 -b:a 96k -s 720x1280 -aspect 9:16 " + outputVideoPath;
					}
				}
				// Creates the dialog whose progress text onExecProgress updates.
				showMyProgressWithContent(TAG, mContext, "正在压缩中...", false);
				execCommand(cmd, outputVideoPath);
			}
		} catch (Exception e) {
			Log.i(TAG, "startCompress=e=" + e.getMessage());
		}
	}

	private void initCompressor() {
		// The compressor's binary is loaded once at start; load failures are only logged, so a
		// later compression fails through onExecFail.
		mCompressor = new Compressor(this);
		mCompressor.loadBinary(new InitListener() {

			@Override
			public void onLoadSuccess() {
				Log.v(TAG, "load library succeed");
			}

			@Override
			public void onLoadFail(String reason) {
				Log.i(TAG, "load library fail:" + reason);
			}
		});
	}

	/**
	 * Clears any earlier output file, then runs the command. On success the output size is rounded
	 * to 0.1 MB by the same 1024000 divisor. Over 50 MB it is rejected; otherwise its cover frame
	 * is taken, so the compressed file becomes the post's video. Progress lines are turned into a
	 * percentage for the dialog.
	 */
	private void execCommand(String command, final String currentOutputVideoPath) {
		final File file = new File(currentOutputVideoPath);
		if (file.exists()) {
			file.delete();
		}
		Log.i(TAG, "cmd= " + command);
		mCompressor.execCommand(command, new CompressListener() {
			@Override
			public void onExecSuccess(String message) {
				double s = 0;
				try {
					File f = new File(currentOutputVideoPath);
					s = FileUitl.getFileSize(f);
				} catch (Exception e) {
				}
				// 压缩后文件大小（MB）
				final double newSize = new BigDecimal(s / 1024000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				disMyProgress(TAG);
				if (newSize > 50) {
					DialogUtils.showConfirmDialog(mContext, "你的视频压缩后超过了50M，请重新上传！", true, new OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtils.myDialog.dismiss();
						}
					}, null);
				} else {
					getVideoPic(currentOutputVideoPath);
					tv_video_tip.setVisibility(View.GONE);
					changeCommitBtn();
				}
			}

			@Override
			public void onExecFail(String reason) {
				Log.i(TAG, "fail " + reason);
				disMyProgress(TAG);
				ToastUtil.show(mContext, "压缩失败");
			}

			@Override
			public void onExecProgress(String message) {
				try {
					Log.i(TAG, "progress " + message);
					// 10000 is getProgress's value for a line without a timestamp, and it blanks
					// the text. Other values are per-mille, so dividing by 10 and truncating gives
					// the percent: 333.3 shows 33%.
					if (getProgress(message) == 10000) {
						myProgressDialog.tv_progress_text.setText("");
					} else {
						double test = getProgress(message) / 10;
						Double bigDecimal = new Double(test); // 转换为Double类型
						int intDouble = bigDecimal.intValue(); // 转换为int类型
						myProgressDialog.tv_progress_text.setText(intDouble + "%");
					}
				} catch (Exception e) {
					Log.i(TAG, "e=" + e.getMessage());
				}
			}
		});
	}

	/**
	 * Last computed progress, reused for lines that report "too large".
	 */
	double getProgressNum = 0;

	/**
	 * Finds the first "00:MM:SS" timestamp in a compressor line, turns it into seconds and scales
	 * it against the clip length to per-mille. For example, 00:00:15 on a 45 s clip gives 15 / 45
	 * * 1000, about 333.3. Lines without a timestamp return 10000. Only timestamps with hour 00
	 * match.
	 */
	private double getProgress(String message) {
		double time = 10000;
		if (message.contains("too large")) {
			Log.i(TAG, "too large");
			time = getProgressNum;
		} else {
			Matcher m = Pattern.compile("00:\\d{2}:\\d{2}").matcher(message);
			if (m.find()) {
				String num = m.group(0);
				String[] times = num.split(":");
				time = Double.parseDouble(times[1]) * 60 + Double.parseDouble(times[2]);
				if (0 != videoLength) {
					getProgressNum = time / this.videoLength * 1000;
					time = time / this.videoLength * 1000;
				} else if (time == videoLength) {
					time = 1000;
				} else {
					time = 10000;
				}
			}
		}
		return time;
	}

	/**
	 * Bytes divided by 1024 twice, shown as a float with "MB", for example "1.5MB"; a missing file
	 * gives "0 MB".
	 */
	private String getFileSize(String path) {
		File fTemp = new File(path);
		if (!fTemp.exists())
			return "0 MB";
		float sizeM = (float) fTemp.length() / (float) 1024;
		sizeM = sizeM / 1024;
		String fileS = sizeM + "MB";
		return fileS;
	}

	/**
	 * A new dialog replaces the field each time, so disMyProgress only closes the most recent one.
	 * The back key is swallowed while it shows, the window background is transparent, and tag is
	 * not read.
	 */
	public void showMyProgressWithContent(String tag, Context context, String content, boolean can) {
		myProgressDialog = new MyProgressDialog(context, content, true);
		myProgressDialog.setCanceledOnTouchOutside(can);
		myProgressDialog.setCancelable(false);
		myProgressDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (!myProgressDialog.isShowing()) {
			myProgressDialog.show();
		}
	}

	public void disMyProgress(String tag) {
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView; the receiver lives exactly as long as the
		// activity.
		if (myReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
		}
	}

	private void backAction() {
		// Finishes at once when there is no text and no image or cover path; anything else asks
		// for confirmation first. A picked video counts as content because its cover sits in the
		// paths.
		if (ts == null
				|| (StringUtils.isEmpty(ts.getCon()) && (ts.getPaths() == null || ts.getPaths().size() <= 0))) {
			finish();
			return;
		}
		DialogUtils.showConfirmDialog(mContext, "确定取消已编辑的内容吗？", false, new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.myDialog.dismiss();
				finish();
			}
		}, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backAction();
			// Returning true stops the default back handling, so backAction alone decides whether
			// to close.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
