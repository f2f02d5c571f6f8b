/*
 * Shows a given string in a full-width, untitled dialog with a transparent background, and offers
 * two choices. Tapping either choice dismisses the dialog and then reports the action "DETAIL" to
 * the listener passed to the two-argument constructor, with "wx" for ll_wx or "qq" for ll_qq. The
 * no-argument constructor, which Android uses to recreate a fragment, leaves both the listener and
 * the text null. onCreateView checks for that case and closes the dialog at once.
 */
package com.dalvadex.sq.act.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;

@SuppressLint("ValidFragment")
public class CopyFrame extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;

    /**
     * Set only by the two-argument constructor. Because it is not saved in arguments, it is null
     * after the fragment is recreated.
     */
    private IOnClickActionListener onClickActionListener;
    private String str;

    public CopyFrame() {
    }

    @SuppressLint("ValidFragment")
    public CopyFrame(String str,IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.str = str;
    }

    public interface IOnClickActionListener {
        void onClick(String action, String val);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_copy, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the full screen width in pixels and keeps the height the window
        // already has. Without this the dialog takes the platform's default narrower width.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Binding must come before any use of tv_nm, ll_wx or ll_qq below, because those fields
        // stay null until it runs.
        ButterKnife.bind(this, view);
        // With no listener, a tap would have nowhere to report, so the dialog closes itself and
        // returns the inflated view without filling or wiring it.
        if (onClickActionListener == null) {
            dismiss();
            return view;
        }

        tv_nm.setText(str);
        ll_wx.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                CopyFrame.this.dismiss();
                break;
            case R.id.ll_wx:
                // The dialog is dismissed before the callback runs, so the listener can open
                // another screen or dialog without this one still showing.
                CopyFrame.this.dismiss();
                onClickActionListener.onClick("DETAIL","wx");
                break;
            case R.id.ll_qq:
                CopyFrame.this.dismiss();
                onClickActionListener.onClick("DETAIL","qq");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
