/*
 * Binds the views of a PicWallAct layout to the activity's fields, and clears them again later. A
 * constructor looks up each id under a root view, checks its type and stores it straight into the
 * matching target field. unbind then sets every one of those fields back to null and drops the
 * target. The object holds the target between the two calls, and unbind works only once. Every
 * field set in the constructor is cleared in unbind, so a new binding has to be added in both
 * places.
 */
package com.dalvadex.sq.act.publicfunc.picwall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.goods.RcmScrollTextView;
import com.dalvadex.sq.act.view.ExtendedViewPager;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.act.view.RoundnessProgressBar;
import com.dalvadex.sq.act.view.circle.CircleImage;

/**
 * Implements Butter Knife's Unbinder so the owner can release the bindings through that interface
 * without knowing this class.
 */
public class PicWallAct_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind, and null
   * afterwards marks the bindings as already cleared.
   */
  private PicWallAct target;

  @UiThread
  public PicWallAct_ViewBinding(PicWallAct target) {
    // Uses the window's decor view as the search root, so the whole window is searched. The
    // content view must already be set, or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds with an explicit root, for when the views live under some view other than the decor
   * view.
   */
  @UiThread
  public PicWallAct_ViewBinding(PicWallAct target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the given class. A missing id or
    // a view of another type throws an IllegalStateException whose message uses the quoted field
    // description. Lookups run in order, so the first failure leaves the fields assigned before it
    // set on the target.
    target.vp_photo_wall = Utils.findRequiredViewAsType(source, R.id.vp_photo_wall, "field 'vp_photo_wall'", ExtendedViewPager.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.ll_reopen_lock = Utils.findRequiredViewAsType(source, R.id.ll_reopen_lock, "field 'll_reopen_lock'", LinearLayout.class);
    target.ll_tw_red = Utils.findRequiredViewAsType(source, R.id.ll_tw_red, "field 'll_tw_red'", LinearLayout.class);
    target.iv_red_cancel = Utils.findRequiredViewAsType(source, R.id.iv_red_cancel, "field 'iv_red_cancel'", ImageView.class);
    target.tv_redp_desc = Utils.findRequiredViewAsType(source, R.id.tv_redp_desc, "field 'tv_redp_desc'", TextView.class);
    target.iv_red_open = Utils.findRequiredViewAsType(source, R.id.iv_red_open, "field 'iv_red_open'", ImageView.class);
    target.tv_red_addr = Utils.findRequiredViewAsType(source, R.id.tv_red_addr, "field 'tv_red_addr'", TextView.class);
    target.ll_adr = Utils.findRequiredViewAsType(source, R.id.ll_adr, "field 'll_adr'", LinearLayout.class);
    // The field and id names differ here: the field ll_red is bound to R.id.ll_red_handle. The
    // description string names the field, so an error for it will say ll_red.
    target.ll_red = Utils.findRequiredViewAsType(source, R.id.ll_red_handle, "field 'll_red'", LinearLayout.class);
    target.fl_cnt_down = Utils.findRequiredViewAsType(source, R.id.fl_cnt_down, "field 'fl_cnt_down'", FrameLayout.class);
    target.tv_cnt = Utils.findRequiredViewAsType(source, R.id.tv_cnt, "field 'tv_cnt'", TextView.class);
    target.tv_acount = Utils.findRequiredViewAsType(source, R.id.tv_acount, "field 'tv_acount'", TextView.class);
    target.ll_tw_link = Utils.findRequiredViewAsType(source, R.id.ll_tw_link, "field 'll_tw_link'", LinearLayout.class);
    target.ll_link_cent = Utils.findRequiredViewAsType(source, R.id.ll_link_cent, "field 'll_link_cent'", LinearLayout.class);
    target.iv_link = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'iv_link'", ImageView.class);
    target.tv_link_desc = Utils.findRequiredViewAsType(source, R.id.tv_link_desc, "field 'tv_link_desc'", TextView.class);
    target.iv_link_open = Utils.findRequiredViewAsType(source, R.id.iv_link_open, "field 'iv_link_open'", ImageView.class);
    target.iv_adr = Utils.findRequiredViewAsType(source, R.id.iv_adr, "field 'iv_adr'", ImageView.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    // The layout must inflate RoundAngleFImageView, or a subclass of it, at this id, or the type
    // check throws. The same holds for the other custom types bound below.
    target.iv_d_activity = Utils.findRequiredViewAsType(source, R.id.iv_d_activity, "field 'iv_d_activity'", RoundAngleFImageView.class);
    target.iv_activity_cancel = Utils.findRequiredViewAsType(source, R.id.iv_activity_cancel, "field 'iv_activity_cancel'", ImageView.class);
    target.ll_tw_activity = Utils.findRequiredViewAsType(source, R.id.ll_tw_activity, "field 'll_tw_activity'", LinearLayout.class);
    target.ll_activity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);
    target.ll_redp_link = Utils.findRequiredViewAsType(source, R.id.ll_redp_link, "field 'll_redp_link'", LinearLayout.class);
    target.tv_red_link = Utils.findRequiredViewAsType(source, R.id.tv_red_link, "field 'tv_red_link'", TextView.class);
    target.ll_audio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
    target.iv_audio_ani = Utils.findRequiredViewAsType(source, R.id.iv_audio_ani, "field 'iv_audio_ani'", ImageView.class);
    target.tv_audio_time = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tv_audio_time'", TextView.class);
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImage.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
    // findRequiredView skips the type check and returns a plain View. It still fails on a missing
    // id, but any view class at this id is accepted.
    target.v_msg = Utils.findRequiredView(source, R.id.v_msg, "field 'v_msg'");
    target.ll_red_addr = Utils.findRequiredViewAsType(source, R.id.ll_red_addr, "field 'll_red_addr'", LinearLayout.class);
    target.tv_red_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail, "field 'tv_red_addr_detail'", TextView.class);
    target.fl_goods = Utils.findRequiredViewAsType(source, R.id.fl_goods, "field 'fl_goods'", FrameLayout.class);
    target.tv_goods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tv_goods'", RcmScrollTextView.class);
    target.tv_goods_1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_1, "field 'tv_goods_1'", TextView.class);
    target.tv_goods_2 = Utils.findRequiredViewAsType(source, R.id.tv_goods_2, "field 'tv_goods_2'", TextView.class);
    target.tv_goods_one = Utils.findRequiredViewAsType(source, R.id.tv_goods_one, "field 'tv_goods_one'", TextView.class);
    // Bound as RecyclerView, so the element at this id must be a RecyclerView or a subclass of it.
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", RecyclerView.class);
    target.iv_redp_bg = Utils.findRequiredViewAsType(source, R.id.iv_redp_bg, "field 'iv_redp_bg'", ImageView.class);
    target.fl_new_down = Utils.findRequiredViewAsType(source, R.id.fl_new_down, "field 'fl_new_down'", FrameLayout.class);
    // Like every TextView field here, only the reference is stored; no text or listener is set
    // during binding.
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_rp_cnt = Utils.findRequiredViewAsType(source, R.id.tv_rp_cnt, "field 'tv_rp_cnt'", TextView.class);
    target.iv_redp_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open, "field 'iv_redp_open'", ImageView.class);
    target.ll_pro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'll_pro'", LinearLayout.class);
    target.circleProgressbar = Utils.findRequiredViewAsType(source, R.id.circleProgressbar, "field 'circleProgressbar'", RoundnessProgressBar.class);
    target.iv_redp_open_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_open, "field 'iv_redp_open_open'", ImageView.class);
    target.ll_new_rp = Utils.findRequiredViewAsType(source, R.id.ll_new_rp, "field 'll_new_rp'", LinearLayout.class);
    target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
    target.tv_pro_nm = Utils.findRequiredViewAsType(source, R.id.tv_pro_nm, "field 'tv_pro_nm'", TextView.class);
    target.tv_pro_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_pri, "field 'tv_pro_pri'", TextView.class);
    target.tv_pro_old_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_old_pri, "field 'tv_pro_old_pri'", TextView.class);
    target.fl_new_rp = Utils.findRequiredViewAsType(source, R.id.fl_new_rp, "field 'fl_new_rp'", FrameLayout.class);
    target.tv_rp_geting = Utils.findRequiredViewAsType(source, R.id.tv_rp_geting, "field 'tv_rp_geting'", TextView.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_unfollow = Utils.findRequiredViewAsType(source, R.id.tv_unfollow, "field 'tv_unfollow'", TextView.class);
    // v_rcm, v_play and the two bindings at the end also use the untyped lookup, so their fields
    // receive plain View references.
    target.v_rcm = Utils.findRequiredView(source, R.id.v_rcm, "field 'v_rcm'");
    target.v_play = Utils.findRequiredView(source, R.id.v_play, "field 'v_play'");
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.v_play_pic = Utils.findRequiredView(source, R.id.v_play_pic, "field 'v_play_pic'");
    // This is the last lookup. A field added to the activity for this layout needs a line here and
    // a matching null assignment in unbind.
    target.v_rcm_pic = Utils.findRequiredView(source, R.id.v_rcm_pic, "field 'v_rcm_pic'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the nulling below can still reach the
    // activity.
    PicWallAct target = this.target;
    // A second call, or a call after the target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so once this method starts, any later call hits the check above.
    this.target = null;

    // Setting each field to null drops the activity's references to the views, so the view
    // hierarchy is not kept alive through these fields. The order matches the constructor.
    target.vp_photo_wall = null;
    target.iv_left = null;
    target.ll_back = null;
    target.ll_reopen_lock = null;
    target.ll_tw_red = null;
    target.iv_red_cancel = null;
    target.tv_redp_desc = null;
    target.iv_red_open = null;
    target.tv_red_addr = null;
    target.ll_adr = null;
    target.ll_red = null;
    target.fl_cnt_down = null;
    target.tv_cnt = null;
    target.tv_acount = null;
    target.ll_tw_link = null;
    target.ll_link_cent = null;
    target.iv_link = null;
    target.tv_link_desc = null;
    target.iv_link_open = null;
    target.iv_adr = null;
    target.ll_link = null;
    target.iv_d_activity = null;
    target.iv_activity_cancel = null;
    target.ll_tw_activity = null;
    target.ll_activity = null;
    target.ll_redp_link = null;
    target.tv_red_link = null;
    target.ll_audio = null;
    target.iv_audio_ani = null;
    target.tv_audio_time = null;
    target.tv_page = null;
    target.iv_head = null;
    target.ll_right = null;
    target.tv_desc = null;
    target.ll_desc = null;
    target.v_msg = null;
    target.ll_red_addr = null;
    target.tv_red_addr_detail = null;
    target.fl_goods = null;
    target.tv_goods = null;
    target.tv_goods_1 = null;
    target.tv_goods_2 = null;
    target.tv_goods_one = null;
    target.lv_list = null;
    target.iv_redp_bg = null;
    target.fl_new_down = null;
    target.tv_money = null;
    target.tv_rp_cnt = null;
    target.iv_redp_open = null;
    target.ll_pro = null;
    target.circleProgressbar = null;
    target.iv_redp_open_open = null;
    target.ll_new_rp = null;
    target.iv_pro = null;
    target.tv_pro_nm = null;
    target.tv_pro_pri = null;
    target.tv_pro_old_pri = null;
    target.fl_new_rp = null;
    target.tv_rp_geting = null;
    target.ll_follow = null;
    target.tv_follow = null;
    target.tv_unfollow = null;
    target.v_rcm = null;
    target.v_play = null;
    target.ll_like = null;
    target.iv_like = null;
    target.tv_like = null;
    target.ll_share = null;
    target.v_play_pic = null;
    // Last field cleared. unbind leaves the views themselves untouched and only removes the
    // activity's references to them.
    target.v_rcm_pic = null;
  }
}
