package com.dalvadex.sq.act.contact.newfriend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.model.phonecontacts.PhoneContact;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One friend request: accept / reject while it waits, chat once accepted, add when it is a user
 * without a request. A tap on the row opens the profile.
 */
public class NewFriView extends RecyclerView.ViewHolder {
    private ImageView iv_head;
    private TextView tv_nm, tv_desc, tv_btn, tv_reject;

    public NewFriView(View itemView) {
        super(itemView);
        iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
        tv_nm = (TextView) itemView.findViewById(R.id.tv_nm);
        tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        tv_btn = (TextView) itemView.findViewById(R.id.tv_add_pass);
        tv_reject = (TextView) itemView.findViewById(R.id.tv_add_reject);
    }

    public void fillData(Context context, PhoneContact contact, final int position, final NewFriendAdapter.INewFriendListener listener) {
        tv_nm.setText(!StringUtils.isEmpty(contact.getNm()) ? contact.getNm() : contact.getName());
        tv_desc.setText(contact.getDs());
        if (StringUtils.isEmpty(contact.getImg())) {
            iv_head.setImageResource(R.drawable.head_no);
        } else {
            ImageLoader.getInstance().displayImage(contact.getImg(), iv_head, ImageUtil.getHeadOptionsInstance());
        }
        final boolean waiting = contact.getRid() != null && !"Y".equals(contact.getSt()) && !"N".equals(contact.getSt());
        final String type = "Y".equals(contact.getSt()) ? "CHAT" : "N".equals(contact.getSt()) ? null : waiting ? "ACCEPT" : "ADD";
        tv_btn.setText(type == null ? "已拒绝" : "CHAT".equals(type) ? "发消息" : "ACCEPT".equals(type) ? "接受" : "添加");
        tv_reject.setVisibility(waiting ? View.VISIBLE : View.GONE);
        tv_btn.setOnClickListener(v -> click(listener, position, type, waiting));
        tv_reject.setOnClickListener(v -> click(listener, position, "REJECT", waiting));
        itemView.setOnClickListener(v -> click(listener, position, "INFO", waiting));
    }

    private void click(NewFriendAdapter.INewFriendListener listener, int position, String type, boolean waiting) {
        if (listener != null && type != null) {
            listener.onItemClick(position, type, waiting ? "Y" : "N");
        }
    }
}
