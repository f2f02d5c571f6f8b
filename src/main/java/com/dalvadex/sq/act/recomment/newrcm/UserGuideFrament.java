/*
 * Shows a full-screen dialog with a transparent background, made of guide overlay images that the
 * user steps through by tapping the content frame. The constructor reads the stored guide record.
 * onCreateView picks the first image from that record and from whether the item has a video. Each
 * tap in onClick hides the visible image and shows the next one, through showPicGuide or
 * showVideoGuide and then nextGuide. showTp builds up a string of digits, which is saved through
 * GuideDao and copied to mApp.usrGuideTp when the sequence ends, and onStart sizes the window to
 * the visible display frame.
 */
package com.dalvadex.sq.act.recomment.newrcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GuideDao;
import com.dalvadex.sq.model.GuideModel;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.ValUtils;

/**
 * Lint flags fragments with non-default constructors because the system recreates fragments
 * through the empty constructor. After such a recreation twContentResp is null and onCreateView
 * dismisses the dialog at once.
 */
@SuppressLint("ValidFragment")
public class UserGuideFrament extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_guide_1)
    ImageView iv_guide_1;

    @BindView(R.id.iv_guide_2)
    ImageView iv_guide_2;

    @BindView(R.id.iv_guide_3)
    ImageView iv_guide_3;

    @BindView(R.id.iv_guide_4)
    ImageView iv_guide_4;

    @BindView(R.id.iv_guide_5)
    ImageView iv_guide_5;

    @BindView(R.id.iv_guide_6)
    ImageView iv_guide_6;

    @BindView(R.id.iv_guide_7)
    ImageView iv_guide_7;

    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    private Activity activity;
    /**
     * Filled from the host activity in onCreateView if not already set. It carries usrGuideTp and
     * showUsrGuide, which the tap logic reads and writes.
     */
    public MyApp mApp;
    public Context mContext;
    /**
     * Null when no guide record is stored yet. This decides between the full first-run sequence
     * and the single follow-up step.
     */
    private GuideModel guideModel;
    private TwContentResp twContentResp;
    private String showTp = "";//1视频，2图片，3动态

    public UserGuideFrament() {
    }

    @SuppressLint("ValidFragment")
    public UserGuideFrament(Activity act,TwContentResp resp) {
        this.twContentResp = resp;
        this.activity = act;
        // guideModel is read only here and never reassigned, so the tap logic keeps following the
        // path chosen at construction.
        guideModel = GuideDao.get(ViewHolderUtils.getDb());
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fmt_guide, container);
        mContext = getContext();
        if (mApp == null) {
            mApp = (MyApp) getActivity().getApplication();
        }

        // Binding must come before any use of the @BindView fields below, which it assigns through
        // UserGuideFrament_ViewBinding.
        ButterKnife.bind(this, rootView);


        fl_content.setOnClickListener(this);

        // Covers the empty-constructor case: with no content there is nothing to choose a path
        // from, so the dialog closes.
        if (twContentResp == null) {
            this.dismiss();
            return rootView;
        }

        //如果表中有值则取值的值，无则显示1视频
        if (guideModel != null) {
            showTp = guideModel.getGuide();
            // With a stored record, the picture step iv_guide_2 is shown only if the stored string
            // lacks "2" and the item has no video. For example, stored "1" with no video shows it,
            // while stored "12", or any item with a video, closes the dialog.
            if (!(showTp.indexOf("2") > -1) && StringUtils.isEmpty(twContentResp.getVideo())) {

                iv_guide_2.setVisibility(View.VISIBLE);
            } else {
                this.dismiss();
            }

        } else {
            // No record yet, so the first-run sequence starts at iv_guide_1.
            iv_guide_1.setVisibility(View.VISIBLE);

        }

        return rootView;
    }


    /**
     * Returns the pixel height of the activity window area reported as visible by its decor view;
     * onStart uses it as the dialog height.
     */
    private int getContextRect(Activity context) {
        Rect r = new Rect();
        Window window = context.getWindow();
        View decorView = window.getDecorView();
        //The rectangle filled in by the method is visible to the user.
        decorView.getWindowVisibleDisplayFrame(r);
        return r.height();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_content://显示一个界面

                // Follow-up path, which one tap ends. If "2" was missing it is appended (e.g. "1"
                // becomes "12"), copied to mApp.usrGuideTp and written back with updateGuide
                // before the dialog is dismissed.
                if(guideModel != null) {
                    if (!(showTp.indexOf("2") > -1)) {
                        iv_guide_5.setVisibility(View.VISIBLE);
                        mApp.usrGuideTp = showTp + "2";
                        showTp += "2";
                    }
                    GuideDao.updateGuide(ViewHolderUtils.getDb(), showTp);

                    this.dismiss();
                }else {
                    // First-run path: whether the item has a video decides which sequence the tap
                    // advances.
                    if (!StringUtils.isEmpty(twContentResp.getVideo())) {
                        showVideoGuide();
                    } else {
                        showPicGuide();
                    }
                }

                break;
            default:
                break;
        }
    }

    private void showPicGuide() {
        // The picture sequence runs 1 → 2 → 3, then nextGuide continues from 3. showTp is reset to
        // "12" on every tap, so the saved string contains both "1" and "2".
        showTp = "12";
        if (iv_guide_1.getVisibility() == View.VISIBLE) {
            iv_guide_1.setVisibility(View.GONE);
            iv_guide_2.setVisibility(View.VISIBLE);
        } else if (iv_guide_2.getVisibility() == View.VISIBLE) {
            iv_guide_2.setVisibility(View.GONE);
            iv_guide_3.setVisibility(View.VISIBLE);
        } else {
            nextGuide();
        }

    }

    private void showVideoGuide() {
        // The video sequence skips iv_guide_2: it goes 1 → 3, then nextGuide continues, and showTp
        // becomes "1".
        showTp = "1";
        if (iv_guide_1.getVisibility() == View.VISIBLE) {
            iv_guide_1.setVisibility(View.GONE);
            iv_guide_3.setVisibility(View.VISIBLE);
        } else {
            nextGuide();
        }

    }

    /**
     * Continues 3 → 5 → 6 → 7, and on the tap after 7 saves a new record and dismisses. The two
     * branches differ only in the saved string: with an ad URL "3" is appended (picture path "12"
     * becomes "123"), otherwise showTp is saved as it is.
     */
    private void nextGuide() {
        if(!StringUtils.isEmpty(twContentResp.getExt().getAdUrl())){
            if (iv_guide_3.getVisibility() == View.VISIBLE) {
                iv_guide_3.setVisibility(View.GONE);
                iv_guide_5.setVisibility(View.VISIBLE);
            } else if (iv_guide_5.getVisibility() == View.VISIBLE) {
                iv_guide_5.setVisibility(View.GONE);
                iv_guide_6.setVisibility(View.VISIBLE);

            } else if (iv_guide_6.getVisibility() == View.VISIBLE) {
                iv_guide_6.setVisibility(View.GONE);
                // iv_guide_7 is repositioned before it becomes visible, so it first appears at its
                // final place.
                updateSqX();
                iv_guide_7.setVisibility(View.VISIBLE);

            } else if (iv_guide_7.getVisibility() == View.VISIBLE) {
                iv_guide_7.setVisibility(View.GONE);
                mApp.usrGuideTp = showTp + "3";
                GuideModel model = new GuideModel();
                model.setGuide(showTp + "3");
                GuideDao.save(ViewHolderUtils.getDb(), model);

                this.dismiss();
            }
        }else{
            if (iv_guide_3.getVisibility() == View.VISIBLE) {
                iv_guide_3.setVisibility(View.GONE);
                iv_guide_5.setVisibility(View.VISIBLE);

            } else if (iv_guide_5.getVisibility() == View.VISIBLE) {
                iv_guide_5.setVisibility(View.GONE);
                iv_guide_6.setVisibility(View.VISIBLE);

            } else if (iv_guide_6.getVisibility() == View.VISIBLE) {
                iv_guide_6.setVisibility(View.GONE);
                updateSqX();
                iv_guide_7.setVisibility(View.VISIBLE);

            } else if (iv_guide_7.getVisibility() == View.VISIBLE) {
                iv_guide_7.setVisibility(View.GONE);
                mApp.usrGuideTp = showTp;
                GuideModel model = new GuideModel();
                model.setGuide(showTp);
                GuideDao.save(ViewHolderUtils.getDb(), model);

                this.dismiss();
            }
        }
        // Runs after every step, not only the last. Once mApp.usrGuideTp holds "1", "2" and "3" in
        // any order (e.g. "123") the app-wide guide flag is turned off. A video path without an ad
        // URL saves "1" and leaves the flag on.
        if ((mApp.usrGuideTp.indexOf("1") > -1)
                && (mApp.usrGuideTp.indexOf("2") > -1)
                && (mApp.usrGuideTp.indexOf("3") > -1)) {
            mApp.showUsrGuide = false;
        }
    }

    //更新标题位置
    private void updateLinkY() {
        int mY = ValUtils.rcmLinkY + StringUtils.dp2px(mContext, 35) - StringUtils.dp2px(mContext, 292f);

        if (!StringUtils.isEmpty(twContentResp.getExt().getLocateNm())) {
            mY = mY - StringUtils.dp2px(mContext, 45f);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(StringUtils.dp2px(mContext, 308), StringUtils.dp2px(mContext, 146f));
        params.setMargins(StringUtils.dp2px(mContext, 9), mY, 0, 0);
        iv_guide_4.setLayoutParams(params);
    }

    //更新广场x坐标位置
    private void updateSqX() {
        // Places the 242×194 dp iv_guide_7 relative to the point (ValUtils.guideSqX, guideSqY).
        // top = Y − 194 dp − 10 px puts its bottom edge 10 px above the point. left = X − 121 dp +
        // 10 px centres it 10 px right of the point, since 121 dp is half the width.
        int mY = ValUtils.guideSqY - StringUtils.dp2px(mContext, 194f) - 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(StringUtils.dp2px(mContext, 242), StringUtils.dp2px(mContext, 194f));
        params.setMargins(ValUtils.guideSqX - StringUtils.dp2px(mContext, 121f) + 10, mY, 0, 0);
        iv_guide_7.setLayoutParams(params);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        /**
         * 设置尺寸
         */
        Dialog dialog = getDialog();
        if (dialog != null) {

            Window window = dialog.getWindow();
            if (window != null) {
                // Both dimensions are first set to fill the parent, then the height is narrowed to
                // the visible frame; a height of 0 falls back to MATCH_PARENT.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            int height = getContextRect(getActivity());
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height);

            // The width is then set to the display's pixel width, keeping the height just applied.
            // ColorDrawable(0) makes the window background fully transparent, so only the layout
            // is drawn over the activity.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int hight = getDialog().getWindow().getAttributes().height;
            getDialog().getWindow().setLayout(width, hight);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the guide flag in RcmUtils whenever the view is torn down, however the dialog was
        // closed.
        RcmUtils.showUsrGuide = false;
    }
}
