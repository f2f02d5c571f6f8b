package com.dalvadex.sq.act.chat.adminview;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvadex.sq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The room's admins (maps with "oid" and "nm"); the owner is marked. Tapping one reports
 * "CLICK" with its oid, closing the list any other way reports "CANCEL".
 */
@SuppressLint("ValidFragment")
public class MemsFrament extends DialogFragment {

    private final List<Map<String, String>> admins;
    private final String ownerOid;
    private final IOnClickActionListener onClickActionListener;
    private boolean clicked;

    public MemsFrament() {
        this(null, null, null);
    }

    @SuppressLint("ValidFragment")
    public MemsFrament(List<Map<String, String>> admins, String ownerOid, IOnClickActionListener onClickActionListener) {
        this.admins = admins;
        this.ownerOid = ownerOid;
        this.onClickActionListener = onClickActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_mems, container);
        if (onClickActionListener == null) {
            dismiss();
            return view;
        }
        List<String> names = new ArrayList<>();
        for (Map<String, String> m : admins) {
            String nm = m.get("nm") != null ? m.get("nm") : m.get("oid");
            names.add(m.get("oid") != null && m.get("oid").equals(ownerOid) ? nm + "（群主）" : nm);
        }
        ListView lv = (ListView) view.findViewById(R.id.lv_mems);
        lv.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                clicked = true;
                dismiss();
                onClickActionListener.onClick("CLICK", admins.get(position).get("oid"));
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!clicked && onClickActionListener != null) onClickActionListener.onClick("CANCEL", null);
    }

    public interface IOnClickActionListener {
        void onClick(String action, String oid);
    }
}
