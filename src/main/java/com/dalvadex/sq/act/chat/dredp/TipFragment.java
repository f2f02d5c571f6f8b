/*
 * A full-width dialog that shows a single tip text. Outside touches and the back key do not close
 * it, so callers close it with dismissFrament and can change the text with updateTip while it is
 * shown. A null tip makes it dismiss during view creation. The listener passed in is typed as
 * WxRedpFragment's interface.
 */
package com.dalvadex.sq.act.chat.dredp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;

@SuppressLint("ValidFragment")
public class TipFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Kept from the constructor, but no method in this class calls it.
     */
    private WxRedpFragment.IOnClickActionListener onClickActionListener;
    private String tip;
    public TipFragment() {
    }

    @SuppressLint("ValidFragment")
    public TipFragment(String tip, WxRedpFragment.IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.tip = tip;
    }

    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_tip, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches and the back key below are blocked; setCancelable is not called
        // here.
        getDialog().setCanceledOnTouchOutside(false);//点击dialog之外的地方dialog不消失
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else{
                    return false;
                }
            }
        });
        // tv_tip shows the given tip; updateTip can change it later.
        ButterKnife.bind(this, view);
        if (tip == null) {
            dismiss();
            return view;
        }
        tv_tip.setText(tip);

        return view;
    }

    /**
     * Must run after onCreateView has bound tv_tip; it also keeps the new text in tip.
     */
    public void updateTip(String tip){
        this.tip = tip;
        tv_tip.setText(this.tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                this.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * The way for callers to close this dialog, since back and outside touches do not.
     */
    public void dismissFrament(){
        this.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 窗口监听接口
     *
     */
    public interface IOnClickActionListener {
        void onClick(String tag, String data);
    }

}
