/*
 * Order-confirmation screen for a single product. It reads a ProdsModel and routing extras from
 * the launching Intent, fills the product, price, type and address views, and lets the user pick a
 * quantity, a type tag and a remark. Submitting runs saveOrder, which checks the address and type,
 * sends a throttled trace event to UsrActionTraceService, and asks GoodsUtils to create the order.
 * The returned Payment is kept in a field and passed to PaymentChannelAct for a result.
 * onActivityResult then confirms the payment with OrderUtils, shows a success dialog and
 * broadcasts which order screen to open next. The delivery address reaches this screen only
 * through a local broadcast handled by LocalReceiver, which is registered in initView and
 * unregistered in onDestroy.
 */
package com.dalvadex.sq.act.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.mssagefunc.tw.tags.tagview.Tag;
import com.dalvadex.sq.act.goods.addr.AddAddrAct;
import com.dalvadex.sq.act.goods.addr.AddrUtils;
import com.dalvadex.sq.act.goods.tag.ProdTagView;
import com.dalvadex.sq.act.goods.tag.TagItemView;
import com.dalvadex.sq.act.goods.utils.GoodsUtils;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.ValRoundAngleFImageView;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.ProdsModel;
import com.dalvadex.sq.model.address.Address;
import com.dalvadex.sq.model.address.AddressResponse;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.orderutils.OrderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so every clickable view wired in initView routes through the
 * single onClick switch keyed by view id.
 */
public class GoodsOrderAct extends BaseAct implements View.OnClickListener {

    public static final String TAG = "GoodsOrderAct";
    /**
     * Request code for PaymentChannelAct; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int PayForGoods = 20002;

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.tagview)
    ProdTagView tagview;
    @BindView(R.id.iv_m)
    ImageView iv_m;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.iv_a)
    ImageView iv_a;
    @BindView(R.id.fl_cnt)
    FrameLayout fl_cnt;
    @BindView(R.id.iv_pic)
    ValRoundAngleFImageView iv_pic;
    @BindView(R.id.tv_old)
    TextView tv_old;
    @BindView(R.id.tv_cnt_desc)
    TextView tv_cnt_desc;
    @BindView(R.id.tv_amount_desc)
    TextView tv_amount_desc;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.fl_addr)
    FrameLayout fl_addr;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_gnm)
    TextView tv_gnm;
    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.tv_goods_1)
    TextView tv_goods_1;
    @BindView(R.id.tv_goods_2)
    TextView tv_goods_2;
    @BindView(R.id.tv_old_price)
    TextView tv_old_price;
    @BindView(R.id.ll_addr_detail)
    LinearLayout ll_addr_detail;
    @BindView(R.id.tv_addr_nm)
    TextView tv_addr_nm;
    @BindView(R.id.tv_addr_phone)
    TextView tv_addr_phone;
    @BindView(R.id.tv_addr_addr)
    TextView tv_addr_addr;
    @BindView(R.id.tv_remark)
    EditText tv_remark;
    @BindView(R.id.tv_amount_b)
    TextView tv_amount_b;
    @BindView(R.id.tv_cnt_b)
    TextView tv_cnt_b;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.ll_goods)
    FrameLayout ll_goods;
    @BindView(R.id.tv_tp)
    ImageView tv_tp;
    @BindView(R.id.tv_goods)
    OrderScrollTextView marqueeText;
    @BindView(R.id.ll_rule)
    LinearLayout ll_rule;
    @BindView(R.id.tv_rule)
    TextView tv_rule;

    /**
     * The selected type tag and its view are kept so the previous view can be unchecked, which
     * leaves only one tag checked at a time.
     */
    private Tag tempTag;
    private ProdsModel prodsModel;
    private String fromRcm;
    /**
     * Quantity ordered. It starts at 1 in initView, changes only through the count dialog, and is
     * sent to GoodsUtils.saveOrder as a string.
     */
    private int num;
    /**
     * Set only by LocalReceiver. It stays null until an address broadcast arrives, and while null
     * it blocks saveOrder when getTp() is "S".
     */
    private Address address;
    private String remark;
    /**
     * Title of the selected type tag. Null means no type is chosen, which saveOrder rejects when
     * the product has types.
     */
    private String types;
    private List<Tag> tags;
    /**
     * Filled by the saveOrder success callback and read in onActivityResult for getOc(). Only that
     * callback starts a PayForGoods request, so it is set before such a result arrives.
     */
    private Payment payment;
    private TagItemView tempTagView;
    /**
     * Routing values from the launching Intent, forwarded to GoodsUtils.saveOrder; originGno also
     * goes into both trace events.
     */
    private String gno;
    private String originGno;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_order);
        ButterKnife.bind(this, this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver added in initView so the broadcast manager stops delivering to a
        // destroyed activity.
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
        }
        super.onDestroy();
    }

    public void initView() {
        super.initView("提交订单", tv_title, iv_left, null, this, null);

        // initView assumes this extra is present, because every later block dereferences
        // prodsModel without a null check.
        prodsModel = (ProdsModel) getIntent().getSerializableExtra("prodsModel");
        fromRcm = getIntent().getStringExtra("fromRcm");
        gno = getIntent().getStringExtra("gno");
        originGno = getIntent().getStringExtra("originGno");


        num = 1;
        remark = "";

        // The marquee always gets at least one line: the product's own list when it is non-empty,
        // otherwise a fixed fallback string.
        List<String> list = new ArrayList<>();
        if (prodsModel.getMaquees() != null && prodsModel.getMaquees().size() > 0) {
            list.addAll(prodsModel.getMaquees());
        } else {
            list.add("正在去购买");
        }

        marqueeText.setList(list);

        // The delay is a random whole number of half-seconds. Math.random() in [0,1) gives random
        // in [1,11) and t in 1..10, so scrolling starts after 500 to 5000 ms; for example 0.37
        // gives 4.7, t=4 and a 2000 ms delay.
        double random = (Math.random() * 10 + 1);
        int t = (int) random;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                marqueeText.startScroll();
            }
        }, t * 500);

        // Loads a thumbnail URL derived from the picture path, showing the placeholder while it
        // loads; an empty path shows the placeholder drawable directly.
        if (!StringUtils.isEmpty(prodsModel.getProdPic())) {
            Glide.with(mContext)
                    .load(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()))
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.icon_empty)
                    .into(iv_pic);
        } else {
            iv_pic.setImageResource(R.drawable.icon_empty);
        }

        if (prodsModel.getNm() != null) {
            tv_nm.setText(prodsModel.getNm());
        } else {
            tv_nm.setText("");
        }

        if (!StringUtils.isEmpty(prodsModel.getRedeemRule())) {
            ll_rule.setVisibility(View.VISIBLE);
            tv_rule.setText(prodsModel.getRedeemRule());
        } else {
            ll_rule.setVisibility(View.GONE);
        }

        if (prodsModel.getoPrice() != null) {
            tv_old_price.setText("￥" + prodsModel.getoPrice());
            // setFlags replaces all paint flags, so anti-aliasing has to be set again next to the
            // strike-through.
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_old_price.setVisibility(View.VISIBLE);
            tv_old.setVisibility(View.VISIBLE);
        } else {
            tv_old_price.setVisibility(View.GONE);
            tv_old.setVisibility(View.GONE);
        }


        // Both branches show the icon; only the drawable differs, chosen by whether getTp() equals
        // "R".
        if ("R".equals(prodsModel.getTp())) {
            tv_tp.setVisibility(View.VISIBLE);
            tv_tp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_goods_tp));
        } else {
            tv_tp.setVisibility(View.VISIBLE);
            tv_tp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_goods_tp_exp));
        }

        // When the price is null, these three views keep their layout text.
        if (prodsModel.getPrice() != null) {
            tv_amount.setText(prodsModel.getPrice() + "");

            tv_amount_desc.setText("￥" + prodsModel.getPrice());
            tv_amount_b.setText("￥" + prodsModel.getPrice());
        }

        // Each type string becomes a Tag whose id is its list index. Tags are shown only for a
        // non-empty list; otherwise the whole type row is hidden and types stays null.
        if (prodsModel.getTypes() != null && prodsModel.getTypes().size() > 0) {
            tags = new ArrayList<>();
            Tag firstTag = null;
            for (int i = 0; i < prodsModel.getTypes().size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(prodsModel.getTypes().get(i));
                if (i == 0) {
                    firstTag = tag;
                }
                tags.add(tag);
            }

            tagview.setTags(tags);
            tagview.setVisibility(View.VISIBLE);
            tagview.setOnTagClickListener(new ProdTagView.OnTagClickListener() {
                @Override
                public void onTagClick(TagItemView view, Tag tag) {
                    // Unchecking the previous view before checking the new one keeps exactly one
                    // tag checked, and types follows the clicked tag's title.
                    if (tempTagView != null) {
                        tempTagView.setChecked(false);
                    }
                    tempTag = tag;
                    tempTagView = view;
                    tempTagView.setChecked(true);

                    types = tag.getTitle();
                }
            });

            // preselect the first type
            TagItemView tagItemView = (TagItemView) tagview.getViewByTag(firstTag);
            // If no view is found for the first tag, nothing is preselected and types stays null
            // until the user taps a tag.
            if (tagItemView != null) {
                if (tempTagView != null) {
                    tempTagView.setChecked(false);
                }
                tempTag = firstTag;
                tempTagView = tagItemView;
                tempTagView.setChecked(true);
                types = firstTag.getTitle();
            }

            ll_type.setVisibility(View.VISIBLE);
        } else {
            ll_type.setVisibility(View.GONE);
        }

        if (prodsModel.getProdTips1() != null) {
            tv_goods_1.setText(prodsModel.getProdTips1());
            tv_goods_1.setVisibility(View.VISIBLE);
        } else {
            tv_goods_1.setVisibility(View.GONE);
        }

        if (prodsModel.getProdTips2() != null) {
            tv_goods_2.setText(prodsModel.getProdTips2());
            tv_goods_2.setVisibility(View.VISIBLE);
        } else {
            tv_goods_2.setVisibility(View.GONE);
        }

        // The address row is hidden for tp "R", and saveOrder demands an address only when tp is
        // "S".
        if ("R".equals(prodsModel.getTp())) {
            fl_addr.setVisibility(View.GONE);
        }

        // Shows the group name with its number when both exist, the name alone when the number is
        // null, and a fixed label when the name is null.
        if (prodsModel.getGnm() != null) {
            if (prodsModel.getGno() != null) {
                tv_gnm.setText("社群：" + prodsModel.getGnm() + "\n（群号：" + prodsModel.getGno() + ")");
            } else {
                tv_gnm.setText("社群：" + prodsModel.getGnm());
            }
        } else {
            tv_gnm.setText("促销品");
        }


        this.iv_left.setOnClickListener(this);
        this.fl_addr.setOnClickListener(this);
        this.iv_m.setOnClickListener(this);
        this.iv_a.setOnClickListener(this);
        this.tv_remark.setOnClickListener(this);
        this.tv_commit.setOnClickListener(this);
        fl_cnt.setOnClickListener(this);


        // Registered here and removed in onDestroy; this receiver is the only path that sets
        // address.
        localReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CHANGE_ADDRESS_CHOOSE");
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver,intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_commit:
                saveOrder();
                break;
            case R.id.fl_addr:
                gAddrData();
                break;
            case R.id.fl_cnt:
                // The dialog limit falls back to "1" when getMaxLimit() is null. Non-empty
                // callback data must be a decimal integer string, since parseInt reads it into
                // num; empty data resets num to 1. The bottom total is price times num as a
                // double, so price 12.5 with num 2 shows "￥25.0".
                DialogUtils.showProdCntDialog(mContext, "本产品一次最多可以购买" + prodsModel.getMaxLimit() + "份", prodsModel.getMaxLimit() != null ? prodsModel.getMaxLimit() : "1", new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (data.length() > 0) {
                            tv_num.setText(data);
                            num = Integer.parseInt(data);

                            tv_cnt_b.setText("共" + num + "件，共计");
                            if (prodsModel.getPrice() != null) {
                                tv_amount_b.setText("￥" + Double.valueOf(prodsModel.getPrice()) * num);
                            }
                        } else {
                            tv_num.setText("1");
                            num = 1;

                            tv_cnt_b.setText("共" + num + "件，共计");
                            if (prodsModel.getPrice() != null) {
                                tv_amount_b.setText("￥" + Double.valueOf(prodsModel.getPrice()) * num);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
                break;
            case R.id.tv_remark:
                // The dialog is prefilled with the current text. Its result is stored in remark,
                // which saveOrder sends with the order.
                GoodsUtils.showInputDialog(mContext, "请输入备注", tv_remark.getText().toString(), new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        remark = data;
                        tv_remark.setText(remark);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
                break;
        }
    }

    /**
     * The checks run in order, and each failing check shows a message and returns. First a missing
     * address for tp "S", then a missing type when types exist, then a canBuy of "N", which only
     * logs and shows the tip. The order is created only after all of them pass.
     */
    private void saveOrder() {

        if (address == null && "S".equals(prodsModel.getTp())) {
            DialogUtils.showMessage(mContext, "请填写收货地址");
            return;
        }

        if (prodsModel.getTypes() != null && prodsModel.getTypes().size() > 0) {
            if (types == null) {
                DialogUtils.showMessage(mContext, "请选择促销品分类");
                return;
            }
        }

        if ("N".equals(prodsModel.getCanBuy())) {

            // report the action at most once every 10 seconds
            String openGoodOrderTime = MyApp.getInstance().getCacheString("open_good_order_no");
            if (!StringUtils.isEmpty(openGoodOrderTime)) {
                long saveTime = Long.valueOf(openGoodOrderTime);
                long time = System.currentTimeMillis() - saveTime;
                if (time > 10 * 1000) {
                    clickGoodOrderNoAction(mContext, prodsModel.getProdId());
                }
            } else {
                clickGoodOrderNoAction(mContext, prodsModel.getProdId());
            }

            if (prodsModel.getCantBuyTips() != null) {
                DialogUtils.showMessage(mContext, prodsModel.getCantBuyTips());
            }
            return;
        }


        // Same throttle under a separate cache key, so the can't-buy event and the order event are
        // limited independently.
        String openGoodOrderTime = MyApp.getInstance().getCacheString("open_good_order");
        if (!StringUtils.isEmpty(openGoodOrderTime)) {
            long saveTime = Long.valueOf(openGoodOrderTime);
            long time = System.currentTimeMillis() - saveTime;
            if (time > 10 * 1000) {
                clickGoodOrderAction(mContext, prodsModel.getProdId());
            }
        } else {
            clickGoodOrderAction(mContext, prodsModel.getProdId());
        }

        // The quantity travels as a string, and the address id is null when no address was chosen,
        // which reaches this call only for products whose tp is not "S". Failures are ignored, so
        // the user stays on this screen.
        GoodsUtils.saveOrder(mContext, prodsModel.getProdId(), num + "", types, address != null ? address.getAddrId() : null, remark, gno, originGno, new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                payment = data;
                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                intent.putExtra("payData", payment);
                intent.putExtra("payGoods","Y");
                // This request code links the payment screen's result back to onActivityResult.
                startActivityForResult(intent, PayForGoods);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


    /**
     * Starts the trace service with the order-click event; the gno extra here comes from
     * prodsModel, not from the Intent's gno field. Saving the current time after starting the
     * service restarts the 10 s window that saveOrder checks.
     */
    private void clickGoodOrderAction(Context context, String relId) {
        Intent intent = new Intent(context, UsrActionTraceService.class);

        intent.putExtra("tp1", "CLICK_PROMOTION_ORDER");
        intent.putExtra("relTp", "PROD");
        if (relId != null) {
            intent.putExtra("relId", relId);
        }

        if (prodsModel!=null&&prodsModel.getGno() != null) {
            intent.putExtra("gno", prodsModel.getGno());
        }

        if (originGno != null) {
            intent.putExtra("originGno", originGno);
        }

        context.startService(intent);

        MyApp.getInstance().saveCache("open_good_order", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Same as clickGoodOrderAction, but with the can't-pay event type and its own cache key.
     */
    private void clickGoodOrderNoAction(Context context, String relId) {
        Intent intent = new Intent(context, UsrActionTraceService.class);

        intent.putExtra("tp1", "CAN_NO_PAY_PRODUCT");
        intent.putExtra("relTp", "PROD");
        if (relId != null) {
            intent.putExtra("relId", relId);
        }

        if (prodsModel != null && prodsModel.getGno() != null) {
            intent.putExtra("gno", prodsModel.getGno());
        }

        if (originGno != null) {
            intent.putExtra("originGno", originGno);
        }
        context.startService(intent);

        MyApp.getInstance().saveCache("open_good_order_no", String.valueOf(System.currentTimeMillis()));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any PayForGoods result that carries data is handled, whatever its resultCode.
        if (requestCode == PayForGoods && data != null) {
            // On confirmation, the success dialog is posted 300 ms later, and its tip text depends
            // on whether tp is "R".
            OrderUtils.didPayFinish(mContext, payment.getOc(), new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData entityData) {

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            String tip = "亲，抢购成功，商家会尽快发货。";
                            if ("R".equals(prodsModel.getTp())) {
                                tip = "亲，抢购成功，请在有效期内尽快去兑换。";
                            }

                            DialogUtils.showConfirmDialog(mContext, tip, true, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Dismisses the dialog through the shared static
                                            // DialogUtils.myDialog and finishes this screen. It
                                            // then broadcasts one of two order actions, chosen by
                                            // whether fromRcm is "Y".
                                            DialogUtils.myDialog.dismiss();

                                            GoodsOrderAct.this.finish();


                                            if ("Y".equals(fromRcm)) {
                                                Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_TO_ORDER_RCM");
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                                            } else {
                                                Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_TO_ORDER");
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                                            }
                                        }
                                    },
                                    null);
                        }
                    }, 300);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // On failure, only DialogUtils.disProgress is called with this class's TAG; no
                    // message is shown.
                    DialogUtils.disProgress(TAG);
                }
            });
        }
    }

    private LocalReceiver localReceiver;

    /**
     * Non-static inner class, so onReceive can write the activity's address field and views
     * directly.
     */
    public class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if("ACTION_CHANGE_ADDRESS_CHOOSE".equals(intent.getAction())){
                // Replaces any earlier address, and the detail block takes the place of the
                // placeholder text once an address is set.
                address = (Address) intent.getSerializableExtra("address");

                tv_addr.setVisibility(View.GONE);
                ll_addr_detail.setVisibility(View.VISIBLE);
                tv_addr_nm.setText(address.getNm());
                tv_addr_phone.setText(address.getMobile());
                tv_addr_addr.setText(address.getAddr());
            }
        }
    }


    /**
     * Fetches saved addresses and opens AddAddrAct, prefilled with the first one when the list is
     * non-empty. No result is read here, since address changes only through LocalReceiver, and
     * fetch failures are ignored.
     */
    private void gAddrData() {
        AddrUtils.getAddr(mContext, new ActionCallbackListener<AddressResponse>() {
            @Override
            public void onSuccess(AddressResponse addressResponse) {

                if (addressResponse.getAddrs() != null && addressResponse.getAddrs().size() > 0) {
                    Intent intent = new Intent(mContext, AddAddrAct.class);
                    intent.putExtra("address", (Serializable) addressResponse.getAddrs().get(0));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AddAddrAct.class);
                    mContext.startActivity(intent);
                }


            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

}
