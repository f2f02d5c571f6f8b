/*
 * Binds each PhoneContact in the list it is given to a NewFriView row inflated from
 * item_new_friend, passing the row's position and the click listener to fillData. The list is kept
 * by reference, so the caller changes it in place and must call notifyDataSetChanged afterwards.
 */
package com.dalvadex.sq.act.contact.newfriend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.phonecontacts.PhoneContact;

import java.util.List;

public class NewFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private MyApp mApp;
    private List<PhoneContact> list = null;
    private INewFriendListener newFriendListener;


    public NewFriendAdapter(MyApp mApp1, Context context, List<PhoneContact> list) {
        this.mContext = context;
        this.list = list;
        this.mApp = mApp1;
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list on every call.
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when rows before it are removed.
        return i;
    }

    @Override
    public int getItemViewType(int i) {

        // There is only one view type, so every holder is a NewFriView, which the cast in
        // onBindViewHolder relies on.
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        NewFriView viewHolder = (NewFriView) holder;
        // Each row gets the listener in place when it is bound. Rows bound before
        // setOnItemClickListener get null until they are bound again.
        viewHolder.fillData(mContext, list.get(position), position, newFriendListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View launchView = LayoutInflater.from(mContext).inflate(R.layout.item_new_friend, parent, false);
        return new NewFriView(launchView);
    }



    /**
     * 创建一个回调接口
     */
    public interface INewFriendListener {
        /**
         * 对列表的条目设置点击监听时调用
         *
         * @param position 点击的条目在列表中的位置
         */
        void onItemClick(int position, String type, String request);
    }


    /**
     * 对外提供的设置监听的方法
     *
     * @param listener 监听器对象
     */
    public void setOnItemClickListener(INewFriendListener listener) {
        // Replaces any earlier listener. Rows already on screen keep the one they were bound with
        // until they are bound again.
        this.newFriendListener = listener;
    }
}
