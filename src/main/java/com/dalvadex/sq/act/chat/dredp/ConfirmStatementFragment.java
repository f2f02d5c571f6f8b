package com.dalvadex.sq.act.chat.dredp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.model.GpStatementModel;
import com.dalvadex.sq.utils.DateUtil;

import org.xutils.ex.DbException;

/**
 * The member's statement on entering group gno. Agreeing stores a GpStatementModel (read back by
 * GpStatementDao.getStatement); declining reports "CANCEL" to the listener.
 */
@SuppressLint("ValidFragment")
public class ConfirmStatementFragment extends DialogFragment implements View.OnClickListener {

    private final String gno;
    private final IOnClickActionListener onClickActionListener;

    public ConfirmStatementFragment() {
        this(null, null);
    }

    @SuppressLint("ValidFragment")
    public ConfirmStatementFragment(String gno, IOnClickActionListener onClickActionListener) {
        this.gno = gno;
        this.onClickActionListener = onClickActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View view = inflater.inflate(R.layout.fmt_confirm_statement, container);
        if (onClickActionListener == null) {
            dismiss();
            return view;
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_cancel) {
            onClickActionListener.onClick("CANCEL", null);
            return;
        }
        GpStatementModel model = new GpStatementModel();
        model.setGno(gno);
        model.setEnter("Y");
        model.setTm(DateUtil.getSysTimeSecond());
        try {
            ViewHolderUtils.getDb().save(model);
        } catch (DbException e) {
            // Not stored: the statement is asked again next time.
        }
    }

    public interface IOnClickActionListener {
        void onClick(String action, String data);
    }
}
