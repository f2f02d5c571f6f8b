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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;

/**
 * "Opening" wait tip shown while a door is being opened; the caller closes it with dismissFrament.
 * A null tip keeps the layout's text; the listener is not used.
 */
@SuppressLint("ValidFragment")
public class OpeningRedpFragment extends DialogFragment {

    private String tip;

    @BindView(R.id.tv_loading)
    TextView tv_loading;

    public OpeningRedpFragment() {
    }

    @SuppressLint("ValidFragment")
    public OpeningRedpFragment(String tip, WxRedpFragment.IOnClickActionListener listener) {
        this.tip = tip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        View view = inflater.inflate(R.layout.fmt_opening_redp, container);
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            dismiss();
            return view;
        }
        if (tip != null) tv_loading.setText(tip);
        return view;
    }

    /** Callers also call this when the tip was never shown (progress-dialog contexts) or is already gone. */
    public void dismissFrament() {
        if (isAdded()) dismissAllowingStateLoss();
    }
}
