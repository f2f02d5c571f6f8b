/*
 * Full-screen intro pager that puts one ImageView per entry in pics into a ViewPager. A row of dot
 * views from the layout mirrors the selected page, and tapping a dot jumps to its page. Both the
 * go button and trying to swipe past the last page open MainAct and finish this screen. The
 * location service is started on every resume and stopped on destroy.
 */
package com.dalvadex.sq.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.publicfunc.adapter.ViewPagerAdapter;
import com.dalvadex.sq.service.LocatedFromAmapService;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    // 定义ViewPager对象
    private ViewPager viewPager;
    // 定义ViewPager适配器
    private ViewPagerAdapter vpAdapter;
    // 定义一个ArrayList来存放View
    private ArrayList<View> views;
    // 引导图片资源
    private static final int[] pics = {
            R.drawable.welcome};
    // 底部小点的图片
    private ImageView[] points;
    // 记录当前选中位置
    private int         currentIndex;
    /**
     * False while the user is dragging. It turns true when the pager settles on its own, and again
     * after an idle state has been handled.
     */
    private boolean     flag;
    public  Context     mContext    = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_boot);
        // 初始化页面
        initView();
        initData();
    }

    private void initView() {
        // 实例化ArrayList对象
        views = new ArrayList<View>();
        // 实例化ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 实例化ViewPager适配器
        vpAdapter = new ViewPagerAdapter(views);
    }

    // 初始化底部小点
    private void initPoint() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        // Dots are the first pics.length children of the ll layout, so that layout must hold at
        // least that many ImageViews. Each dot is tagged with its page index for onClick. A
        // disabled dot marks the current page, starting with page 0.
        points = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setOnClickListener(this);
            points[i].setTag(i);
        }

        currentIndex = 0;
        points[currentIndex].setEnabled(false);
    }

    private void initData() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(-1, -1);

        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(iv);
        }

        // The adapter is attached only after the views list has been filled.
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);
        initPoint();
        //进入主页
        findViewById(R.id.tv_go_sy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainAct.class);
                startActivity(intent);
                finish();
            }
        });
    }

    // 当滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int state) {
        // state==1时表示正在滑动，
        // state==2时表示滑动完毕了，
        // state==0时表示什么都没做。
        switch (state) {
            case 2:
                flag = true;
                break;

            case 1:
                flag = false;
                break;

            // Idle reached straight after a drag, with no settling step in between, on the last
            // page means the user tried to swipe past the end. With the single image here, count
            // is 1 and the current item is 0. A drag that can't move gives state 1 then 0, so
            // MainAct opens.
            case 0:
                // 当前页面是最后一个页面并且flag等于false跳转到主页面
                if (viewPager.getCurrentItem() == vpAdapter.getCount() - 1 && !flag) {
                    startActivity(new Intent(this, MainAct.class));
                    finish();
                }
                flag = true;
                break;
        }
    }

    // 当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position :当前页面，及你点击滑动的页面
        // positionOffset:当前页面偏移的百分比
        // positionOffsetPixels:当前页面偏移的像素位置

    }

    // 当新的页面被选中时调用
    @Override
    public void onPageSelected(int position) {
        // 设置底部小点选中状态
        setCurDot(position);
    }

    /**
     * 通过点击事件来切换当前的页面
     */
    @Override
    public void onClick(View v) {
        // The tag set in initPoint is the dot's Integer page index.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    /**
     * 设置当前页面的位置
     */
    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int posit) {
        // Out-of-range positions and the already-selected position are ignored. Otherwise the
        // enabled states of the new and old dots are swapped.
        if (posit < 0 || posit > pics.length - 1 || currentIndex == posit) {
            return;
        }

        points[posit].setEnabled(false);
        points[currentIndex].setEnabled(true);

        currentIndex = posit;
    }

    @Override
    protected void onResume() {
        // 开启amap 定位服务
        startService(new Intent(mContext, LocatedFromAmapService.class));
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Stops the location service started in onResume.
        stopService(new Intent(mContext, LocatedFromAmapService.class));
        super.onDestroy();
    }
}
