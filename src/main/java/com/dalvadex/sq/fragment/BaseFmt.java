package com.dalvadex.sq.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.StringUtils;

/**
 * Base of the main screen's tab fragments.
 */
public class BaseFmt extends Fragment {

    protected MyApp mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (MyApp) getActivity().getApplication();
    }

    /**
     * Shows a non-empty title; ivLeft closes the screen. ivRight and root are left to the
     * fragment.
     */
    public void initView(String title, TextView tvTitle, ImageView ivLeft, ImageView ivRight, View root) {
        if (tvTitle != null && !StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (ivLeft != null) {
            ivLeft.setImageResource(R.drawable.title_bar_return_selector);
            ivLeft.setOnClickListener(v -> getActivity().finish());
        }
    }

    /** Explains a missing permission and offers this app's settings page. */
    public void toPermissionSettingDialog(final Context context, String text) {
        if (context == null) {
            return;
        }
        DialogUtils.showConfirmDialog(context, text, true, v -> {
            DialogUtils.myDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }, null, context.getString(R.string.lb_ts_pull_adialog_ok));
    }
}
