package com.dalvadex.sq.act.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;
import com.dalvadex.sq.utils.AutoHorizontalScrollTextView;

public class GroupChatAct_ViewBinding implements Unbinder {
  private GroupChatAct target;

  @UiThread
  public GroupChatAct_ViewBinding(GroupChatAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatAct_ViewBinding(GroupChatAct target, View source) {
    this.target = target;

    target.ll_group_seal = Utils.findRequiredViewAsType(source, R.id.ll_group_seal, "field 'll_group_seal'", LinearLayout.class);
    target.ll_commemnnt = Utils.findRequiredViewAsType(source, R.id.ll_commemnnt, "field 'll_commemnnt'", LinearLayout.class);
    target.iv_action_arrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'iv_action_arrow'", ImageView.class);
    target.tv_comment_msg = Utils.findRequiredViewAsType(source, R.id.tv_comment_msg, "field 'tv_comment_msg'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.ll_group_seal_back = Utils.findRequiredViewAsType(source, R.id.ll_group_seal_back, "field 'll_group_seal_back'", LinearLayout.class);
    target.ll_group_seal_out = Utils.findRequiredViewAsType(source, R.id.ll_group_seal_out, "field 'll_group_seal_out'", LinearLayout.class);
    target.tv_seal_title = Utils.findRequiredViewAsType(source, R.id.tv_seal_title, "field 'tv_seal_title'", TextView.class);
    target.et_content_b = Utils.findRequiredViewAsType(source, R.id.et_content_b, "field 'et_content_b'", EditText.class);
    target.tv_audio_id = Utils.findRequiredViewAsType(source, R.id.tv_audio_id, "field 'tv_audio_id'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AutoHorizontalScrollTextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.iv_audio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'iv_audio'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_link = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'iv_link'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'listView'", RecyclerView.class);
    target.fl_main = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'fl_main'", FrameLayout.class);
    target.ll_tw = Utils.findRequiredViewAsType(source, R.id.ll_tw, "field 'll_tw'", LinearLayout.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.ll_sq_func = Utils.findRequiredViewAsType(source, R.id.ll_sq_func, "field 'll_sq_func'", LinearLayout.class);
    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
    target.ll_redp = Utils.findRequiredViewAsType(source, R.id.ll_redp, "field 'll_redp'", LinearLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_group_seal = null;
    target.ll_commemnnt = null;
    target.iv_action_arrow = null;
    target.tv_comment_msg = null;
    target.iv_head = null;
    target.ll_group_seal_back = null;
    target.ll_group_seal_out = null;
    target.tv_seal_title = null;
    target.et_content_b = null;
    target.tv_audio_id = null;
    target.tv_title = null;
    target.tv_send = null;
    target.iv_audio = null;
    target.iv_right = null;
    target.iv_left = null;
    target.iv_link = null;
    target.listView = null;
    target.fl_main = null;
    target.ll_tw = null;
    target.ll_link = null;
    target.ll_video = null;
    target.ll_sq_func = null;
    target.ll_record = null;
    target.ll_redp = null;
    target.ll_location = null;
    target.ll_text = null;
  }
}
