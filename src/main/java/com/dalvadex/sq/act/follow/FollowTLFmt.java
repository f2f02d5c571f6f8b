package com.dalvadex.sq.act.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.follow.dopen.HomeFmt;
import com.dalvadex.sq.fragment.BaseFmt;
import com.flyco.tablayout.SlidingTabLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The followed groups as a paged tab: its one page is the group list.
 */
public class FollowTLFmt extends BaseFmt {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.iv_s_arrow)
    ImageView iv_s_arrow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_follow_tl, container, false);
        ButterKnife.bind(this, view);
        initView(getString(R.string.lb_follow_title), tv_title, null, null, view);
        iv_left.setVisibility(View.GONE);
        ll_no_network.setVisibility(mApp.isNetworkConnected() ? View.GONE : View.VISIBLE);
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new HomeFmt();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        return view;
    }
}
