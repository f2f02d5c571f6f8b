package com.dalvadex.sq.act.chat.dredp;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalvadex.sq.R;

/**
 * The amount just won from a red packet. With showDetail "Y" the detail link is offered; it
 * reports "DETAIL" to the listener.
 */
@SuppressLint("ValidFragment")
public class WxRedpFragment extends DialogFragment implements View.OnClickListener {

    private final String amount;
    private final String showDetail;
    private final IOnClickActionListener onClickActionListener;

    public WxRedpFragment() {
        this(null, null, null);
    }

    @SuppressLint("ValidFragment")
    public WxRedpFragment(String amount, String showDetail, IOnClickActionListener onClickActionListener) {
        this.amount = amount;
        this.showDetail = showDetail;
        this.onClickActionListener = onClickActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fmt_wx_redp, container);
        if (onClickActionListener == null) {
            dismiss();
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_amount)).setText("¥" + (amount == null ? "0" : amount));
        View detail = view.findViewById(R.id.tv_detail);
        detail.setVisibility("Y".equals(showDetail) ? View.VISIBLE : View.GONE);
        detail.setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_detail && onClickActionListener != null) {
            onClickActionListener.onClick("DETAIL", null);
        }
        dismiss();
    }

    public interface IOnClickActionListener {
        void onClick(String action, String param);
    }
}
