/*
 * A full-width dialog that shows a sender's avatar, name and remark from a TwContentResp, with a
 * cancel image and a tappable area. Tapping the area reports "CLICK" to the listener and leaves
 * the dialog open, while cancel dismisses without telling the listener. Without a listener the
 * dialog dismisses itself during view creation, and without content the avatar is hidden.
 * hideFragment reports "GETRED" and then dismisses.
 */
package com.dalvadex.sq.act.chat.dredp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.view.circle.CircleImageView;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.TwContentResp;

@SuppressLint("ValidFragment")
public class RedPFragment extends DialogFragment implements View.OnClickListener{


    @BindView(R.id.iv_header)
    CircleImageView iv_header;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_desc)
    TextView   tv_desc;

    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.ll_rep)
    LinearLayout ll_rep;

    private IOnClickActionListener onClickActionListener;
    private TwContentResp twContentResp;
    /**
     * Filled from the activity's Application, cast to MyApp, only when still null, so a value set
     * by the caller beforehand is kept.
     */
    public MyApp mApp;
    public Context mContext;

    public RedPFragment() {
    }

    @SuppressLint("ValidFragment")
    public RedPFragment(TwContentResp twContentResp, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.twContentResp = twContentResp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_redp, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mContext = getContext();
        if(mApp == null){
            mApp = (MyApp) getActivity().getApplication();
        }
        ButterKnife.bind(this, view);
        // Only the listener is required here; content may be null and only hides the avatar.
        if (onClickActionListener == null) {
            dismiss();
            return view;
        }
        if(twContentResp != null){
            if(twContentResp.getuHead() != null){
                ImageLoader.getInstance().displayImage(twContentResp.getuHead(), iv_header);
            }
            if(twContentResp.getuNm() != null){
                tv_name.setText(twContentResp.getuNm());
            }
            // getExt() is dereferenced without a check, so any non-null content must carry an ext
            // object.
            if(twContentResp.getExt().getRemark() != null){
                tv_desc.setText(twContentResp.getExt().getRemark());
            }
            iv_header.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, keeps the avatar's space so the layout does not shift.
            iv_header.setVisibility(View.INVISIBLE);
        }

        iv_cancel.setOnClickListener(this);
        ll_rep.setOnClickListener(this);
        return view;
    }

    /**
     * Tells the listener "GETRED" before dismissing, so the callback runs while the dialog is
     * still attached.
     */
    private void hideFragment(){
        onClickActionListener.onClick("GETRED",null);
        this.dismiss();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                this.dismiss();
                break;

            case R.id.ll_rep:
                // The dialog stays open here; closing it after this callback is left to the
                // caller.
                onClickActionListener.onClick("CLICK",null);
                break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 窗口监听接口
     *
     */
    public interface IOnClickActionListener {
        void onClick(String tag, String data);
    }

}
