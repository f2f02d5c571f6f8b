package com.dalvadex.sq.act.recomment.newrcm;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.utils.WxShareUtil;

/**
 * Share sheet for a post: its text goes to WeChat friends or Moments. proPic (the product bar, may
 * be null) is shown above; the listener hears ("SHARE", "WX" | "PYQ").
 */
@SuppressLint("ValidFragment")
public class TwShareFrament extends DialogFragment {
    private TwContentResp tw;
    private Bitmap proPic;
    private IOnClickActionListener listener;

    public interface IOnClickActionListener {
        void onClick(String type, String params);
    }

    public TwShareFrament() {
    }

    public TwShareFrament(TwContentResp tw, Bitmap proPic, Bitmap proHead, IOnClickActionListener listener) {
        this.tw = tw;
        this.proPic = proPic;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_tw_share, container, false);
        if (tw == null) {
            dismiss();
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_desc)).setText(tw.getTxt());
        if (proPic != null) {
            ImageView iv = (ImageView) view.findViewById(R.id.iv_pro);
            iv.setImageBitmap(proPic);
            iv.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.tv_wx).setOnClickListener(v -> share(false));
        view.findViewById(R.id.tv_pyq).setOnClickListener(v -> share(true));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void share(boolean timeline) {
        WxShareUtil.sendTextToWx(MyApp.getInstance(), getActivity(), tw.getTxt() != null ? tw.getTxt() : "", timeline);
        if (listener != null) {
            listener.onClick("SHARE", timeline ? "PYQ" : "WX");
        }
        dismiss();
    }
}
