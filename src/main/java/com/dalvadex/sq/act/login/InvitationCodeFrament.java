/*
 * Asks for an invitation code in a full-width, untitled dialog with a transparent background. The
 * confirm button accepts exactly 8 characters. It then dismisses the dialog and passes the code,
 * with action "DETAIL", to the listener from the constructor. If there is no listener and the host
 * activity is a LoginAct, the code goes to that activity's getCodeForPhoneLogin instead. Any other
 * length shows a message and keeps the dialog open. Unlike CopyFrame, the dialog stays usable
 * without a listener, and the cancel icon closes it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.utils.DialogUtils;

@SuppressLint("ValidFragment")
public class InvitationCodeFrament extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.et_code)
    EditText et_code;

    /**
     * Null after the no-argument constructor, including when the framework recreates the fragment.
     * The LoginAct fallback in onClick covers that case.
     */
    private IOnClickActionListener onClickActionListener;

    public InvitationCodeFrament() {
    }

    @SuppressLint("ValidFragment")
    public InvitationCodeFrament(IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
    }

    public interface IOnClickActionListener {
        void onClick(String action, String code);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_invitation_code, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the full screen width and keeps the height the window already
        // has.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Binding must come before the listeners are attached below, because the view fields stay
        // null until it runs.
        ButterKnife.bind(this, view);

        tv_btn.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                InvitationCodeFrament.this.dismiss();
                break;
            case R.id.tv_btn:
                // Only the char count is checked, not the content. For example, 7 characters shows
                // the message and leaves the dialog open, while any 8 characters are accepted.
                if(et_code.getText().length( )==8){
                    InvitationCodeFrament.this.dismiss();
                    if (onClickActionListener != null) {
                        // With no listener and a host that is not a LoginAct, the code is not
                        // passed on, but the dialog has already closed.
                        onClickActionListener.onClick("DETAIL",et_code.getText().toString());
                    } else if (getActivity() instanceof LoginAct) {
                        ((LoginAct) getActivity()).getCodeForPhoneLogin(et_code.getText().toString());
                    }
                }else{
                    DialogUtils.showMessage(getContext(),"请输入正确的8位邀请码");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
