package com.dalvadex.sq.act.my.myinfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.clip.HeaderCropImageAct;
import com.dalvadex.sq.act.my.MineUtils;
import com.dalvadex.sq.act.publicfunc.albums.MyAlbumAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.service.UploadUsrInfoService;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * The user's avatar and nickname ("user" extra), both editable. A new avatar goes up with the name
 * through UploadUsrInfoService; a name alone is posted directly. Once saved, the profile is
 * reloaded and ACTION_EDIT_NICK (and ACTION_EDIT_HEADIMG) tell the "me" tab.
 */
public class PersonInformationAct extends BaseAct {
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int PHOTO_CROP_IMAGE = 3022;
    private static final String TAG = "PersonInformationAct";
    private ImageView iv_head;
    private EditText et_nm;
    private String picPath;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_info);
        initView("个人信息", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_nm = (EditText) findViewById(R.id.et_nm);
        LoginUser user = (LoginUser) getIntent().getSerializableExtra("user");
        if (user != null) {
            et_nm.setText(user.getNm());
            ((TextView) findViewById(R.id.tv_tel)).setText(!StringUtils.isEmpty(user.getMp()) ? user.getMp() : user.getBno());
            if (!StringUtils.isEmpty(user.getImg())) {
                ImageLoader.getInstance().displayImage(user.getImg(), iv_head, ImageUtil.getHeadOptionsInstance());
            }
        }
        iv_head.setOnClickListener(v -> {
            if (!MyAlbumAct.checkReadPermissions(mContext)) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"}, 124);
                return;
            }
            Matisse.from(this).choose(MimeType.ofImage()).showSingleMediaType(true).maxSelectable(1).forResult(REQUEST_CODE_CHOOSE);
        });
        findViewById(R.id.tv_summit).setOnClickListener(v -> save());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_SUCCESS".equals(intent.getAction())) {
                    reloadProfile();
                } else {
                    failed(intent.getStringExtra("tip"));
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_SUCCESS");
        filter.addAction("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                startActivityForResult(new Intent(mContext, HeaderCropImageAct.class).putExtra("picPath", paths.get(0)), PHOTO_CROP_IMAGE);
            }
        } else if (requestCode == PHOTO_CROP_IMAGE && data.getStringExtra("result") != null) {
            picPath = data.getStringExtra("result");
            iv_head.setImageBitmap(BitmapFactory.decodeFile(picPath));
        }
    }

    @SuppressLint("HandlerLeak")
    private void save() {
        String nm = et_nm.getText().toString().trim();
        if (StringUtils.isEmpty(nm)) {
            return;
        }
        DialogUtils.showProgress(TAG, mContext, getString(R.string.lb_loading), false);
        if (picPath != null) {
            Intent intent = new Intent(mContext, UploadUsrInfoService.class);
            intent.putExtra("path", picPath);
            intent.putExtra("nm", nm);
            intent.putExtra("loginResponse", LoginDao.getLoginInfo(mApp.db));
            startService(intent);
            return;
        }
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/usr/752879");
        params.addBodyParameter("nm", nm);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUser rsp = msg.what == 0 && msg.obj != null ? LoginUser.fromJson(msg.obj.toString()) : null;
                if (rsp != null && "0".equals(rsp.getError())) {
                    reloadProfile();
                } else {
                    failed(rsp != null ? rsp.getError_description() : null);
                }
            }
        }, null, null);
    }

    private void reloadProfile() {
        MineUtils.loadUsrInfo(mContext, new ActionCallbackListener<LoginUser>() {
            @Override
            public void onSuccess(LoginUser data) {
                UserProfileDao.saveLoginUserInfo(mApp.db, data);
                ContactDao.setUserHeadImgAndName(mApp.db, data.getUoid(), data.getImg(), data.getNm());
                saved();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                saved();
            }
        });
    }

    private void saved() {
        DialogUtils.disProgress(TAG);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_EDIT_NICK"));
        if (picPath != null) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_EDIT_HEADIMG"));
        }
        finish();
    }

    private void failed(String tip) {
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, !StringUtils.isEmpty(tip) ? tip : getString(R.string.msg_err_server));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }
}
