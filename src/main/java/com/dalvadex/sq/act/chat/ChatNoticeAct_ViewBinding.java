package com.dalvadex.sq.act.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sq.R;

public class ChatNoticeAct_ViewBinding implements Unbinder {
  private ChatNoticeAct target;

  @UiThread
  public ChatNoticeAct_ViewBinding(ChatNoticeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatNoticeAct_ViewBinding(ChatNoticeAct target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'listView'", RecyclerView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_margquee = Utils.findRequiredViewAsType(source, R.id.tv_margquee, "field 'tv_margquee'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatNoticeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.iv_left = null;
    target.tv_right = null;
    target.iv_right = null;
    target.tv_title = null;
    target.tv_margquee = null;
    target.tv_tip = null;
  }
}
