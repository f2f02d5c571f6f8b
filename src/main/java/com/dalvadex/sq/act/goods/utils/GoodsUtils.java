package com.dalvadex.sq.act.goods.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.LoadFuncUtils;
import com.dalvadex.sq.act.goods.GoodsOrderAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.constant.BCType;
import com.dalvadex.sq.model.ProdsModel;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class GoodsUtils {
    /** True while the goods list is shown; NewCreateTwAct only searches then. */
    public static boolean showGoodsView;
    private static List<ProdsModel> mProds = new ArrayList<>();
    private static ArrayAdapter<String> mAdapter;
    private static ListView mListView;

    /**
     * Lists prods. With choose, the checked ones go to listener on OK; otherwise a tap opens
     * GoodsOrderAct (fromRcm sets its "fromRcm" extra). selectUserProd adds a mobile search that
     * broadcasts ACTION_DO_SEARCHPROD; the answer comes back through reloadData.
     */
    public static void showGoodsView(final Context context, List<ProdsModel> prods, final boolean choose, final boolean fromRcm,
                                     final String gno, String st, String src, boolean selectUserProd, final String originGno,
                                     final ActionCallbackListener<List<ProdsModel>> listener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (selectUserProd) {
            LinearLayout bar = new LinearLayout(context);
            final EditText et = new EditText(context);
            et.setHint("输入手机号查找促销品");
            et.setInputType(InputType.TYPE_CLASS_PHONE);
            Button search = new Button(context);
            search.setText("搜索");
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BCType.ACTION_DO_SEARCHPROD);
                    intent.putExtra("mobile", et.getText().toString().trim());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
            bar.addView(et, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(search);
            root.addView(bar);
        }
        mListView = new ListView(context);
        mListView.setChoiceMode(choose ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mAdapter = new ArrayAdapter<>(context, choose ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        reloadData(prods);
        if (!choose) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, GoodsOrderAct.class);
                    intent.putExtra("prodsModel", mProds.get(position));
                    intent.putExtra("gno", gno);
                    intent.putExtra("originGno", originGno);
                    if (fromRcm) {
                        intent.putExtra("fromRcm", "Y");
                    }
                    context.startActivity(intent);
                }
            });
        }
        root.addView(mListView);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(choose ? "选择促销品" : "促销品").setView(root)
                .setNegativeButton("取消", null);
        if (choose) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<ProdsModel> chosen = new ArrayList<>();
                    SparseBooleanArray checked = mListView.getCheckedItemPositions();
                    for (int i = 0; i < mProds.size(); i++) {
                        if (checked.get(i)) {
                            chosen.add(mProds.get(i));
                        }
                    }
                    listener.onSuccess(chosen);
                }
            });
        }
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showGoodsView = false;
                mAdapter = null;
                mListView = null;
            }
        });
        builder.show();
        showGoodsView = true;
    }

    /**
     * Replaces the products of the list now shown.
     */
    public static void reloadData(List<ProdsModel> prods) {
        mProds = prods != null ? new ArrayList<>(prods) : new ArrayList<ProdsModel>();
        if (mAdapter == null) {
            return;
        }
        mListView.clearChoices();
        mAdapter.clear();
        for (ProdsModel p : mProds) {
            mAdapter.add(p.getNm() + "  ¥" + p.getPrice());
        }
    }

    public static void showInputDialog(Context context, String title, String text, final ActionCallbackListener<String> listener) {
        final EditText et = new EditText(context);
        et.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(et).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess(et.getText().toString());
                    }
                }).show();
    }

    /**
     * Creates the order for num of prodId; the Payment goes on to PaymentChannelAct.
     */
    @SuppressLint("HandlerLeak")
    public static void saveOrder(final Context context, String prodId, String num, String types, String addrId, String remark,
                                 String gno, String originGno, final ActionCallbackListener<Payment> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/order/v2/saveProdOrder");
        params.addBodyParameter("prodId", prodId);
        params.addBodyParameter("num", num);
        params.addBodyParameter("types", types);
        params.addBodyParameter("addrId", addrId);
        params.addBodyParameter("remark", remark);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("originGno", originGno);
        DialogUtils.showProgress("saveOrder", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.disProgress("saveOrder");
                Payment payment = msg.what == 0 && msg.obj != null ? Payment.fromJson(msg.obj.toString()) : null;
                if (payment != null && "0".equals(payment.getError())) {
                    listener.onSuccess(payment);
                } else {
                    LoadFuncUtils.showNetTip(context, payment != null ? payment.getError_description() : null);
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }
}
