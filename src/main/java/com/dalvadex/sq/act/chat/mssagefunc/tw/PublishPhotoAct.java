package com.dalvadex.sq.act.chat.mssagefunc.tw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks up to "maxImg" pictures, shows them, and sends each into group "gp" as a picture message.
 * Leaving the picker without a choice closes the screen.
 */
public class PublishPhotoAct extends BaseAct {
    private static final int PICK = 23;
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_photo);
        initView("发送图片", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        final SyLR gp = (SyLR) getIntent().getSerializableExtra("gp");
        ((GridView) findViewById(R.id.gv_photo)).setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (110 * getResources().getDisplayMetrics().density)));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), iv, ImageUtil.getImageOptionsInstance());
                return iv;
            }
        });
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("发送");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String p : paths) {
                    LoadChatDataUtils.sendSinglePic(mContext, Collections.singletonList(p), 3056, true, gp, null);
                }
                finish();
            }
        });
        Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(getIntent().getIntExtra("maxImg", 9)).forResult(PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        List<String> picked = resultCode == RESULT_OK ? Matisse.obtainPathResult(data) : null;
        if (picked == null || picked.isEmpty()) {
            finish();
            return;
        }
        paths.addAll(picked);
        ((ArrayAdapter<?>) ((GridView) findViewById(R.id.gv_photo)).getAdapter()).notifyDataSetChanged();
    }
}
