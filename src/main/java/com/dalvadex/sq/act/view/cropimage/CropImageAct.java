package com.dalvadex.sq.act.view.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.CameraUtil;
import com.dalvadex.sq.utils.FileUitl;
import com.dalvadex.sq.utils.StringUtils;

/**
 * Shows the picture at the "picPath" extra cut to its centred square. "Done" saves the square as
 * a new file and returns RESULT_OK with its path under "result"; back returns RESULT_CANCELED.
 */
public class CropImageAct extends BaseAct {
    private Bitmap square;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crop_image);
        initView(null, null, (ImageView) findViewById(R.id.iv_left), null, this, null);
        String path = getIntent().getStringExtra("picPath");
        Bitmap bm = path == null ? null : BitmapUtil.resizeAndRotateImage(path, 800);
        if (bm == null) {
            ToastUtil.show(mContext, "无法读取图片");
            finish();
            return;
        }
        int side = Math.min(bm.getWidth(), bm.getHeight());
        square = Bitmap.createBitmap(bm, (bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.iv_img)).setImageBitmap(square);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(v -> {
            String out = FileUitl.getTempFilePath() + StringUtils.getPhotoFileName();
            CameraUtil.saveBitmap(out, square);
            setResult(RESULT_OK, new Intent().putExtra("result", out));
            finish();
        });
    }
}
