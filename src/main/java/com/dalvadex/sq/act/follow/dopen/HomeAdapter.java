/*
 * Feeds a RecyclerView with one fixed header row followed by one row per SyLR in the supplied
 * list. getItemViewType picks a numeric type from each entry's tp value, onCreateViewHolder
 * inflates the matching layout and holder class, and onBindViewHolder casts the holder back using
 * the same tp test and fills it. The logged-in user is read from the database once, in the
 * constructor, and passed to every bind.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;

import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MyApp mApp;
    /**
     * Must be non-null, since getItemCount and the type and bind methods read it directly; adapter
     * position p maps to list index p-1.
     */
    private List<SyLR> list = null;
    /**
     * Handed unchanged to HomeItemView rows only.
     */
    private Map<String, List<String>> usrMap;
    private OnItemOnClickListener addOnItemOnClickListener;

    private Context mContext;
    /**
     * Loaded once at construction, so a later profile change is not seen by this adapter.
     */
    private LoginUser user;
    private boolean hasDoors;
    private String myOpenId;

    public HomeAdapter(MyApp mApp, Context context, List<SyLR> list, Map<String, List<String>> usrMap) {
        this.mContext = context;
        this.list = list;
        this.mApp = mApp;
        user = UserProfileDao.getLoginUserInfo(mApp.db);
        List<SyLR> doorList = GpDao.findGpList(mApp.db, "60");
        // True only when the lookup returns at least one entry; a null result counts as false.
        hasDoors = doorList != null && doorList.size() > 0;
        this.usrMap = usrMap;
    }


    @Override
    public int getItemViewType(final int position) {
        int viewType = 0;
        // Position 0 is always the header; with three entries, positions 1 to 3 read list indices
        // 0 to 2.
        if(position==0){
            viewType = Integer.parseInt("99");
        }else {
            SyLR lr = list.get(position - 1);
            // tp "25" gives 70, "20" or "10" gives 80, and anything else, a null tp included,
            // gives 0.
            if ("25".equals(lr.getTp())) {
                viewType=Integer.parseInt("70");
            } else if("20".equals(lr.getTp()) || "10".equals(lr.getTp())){
                viewType=Integer.parseInt("80");
            }else{
                viewType=0;
            }
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // create a new view
        if(viewType == Integer.parseInt("99")){
            View itemView =  LayoutInflater.from(mContext).
                    inflate(R.layout.item_home_top, parent, false);
            holder=new HomeTopView(itemView);
        }else if(viewType == Integer.parseInt("60")){
            View itemView =  LayoutInflater.from(mContext).
                    inflate(R.layout.item_home_lock, parent, false);
            holder=new LockItemView(itemView);
        }else if(viewType == Integer.parseInt("70")){
            View itemView =  LayoutInflater.from(mContext).
                    inflate(R.layout.item_home_view, parent, false);
            holder=new HomeItemView(itemView);
        }else if(viewType == Integer.parseInt("80")){
            View itemView =  LayoutInflater.from(mContext).
                    inflate(R.layout.item_home_chat, parent, false);
            holder=new HomeSingleChatView(itemView);
        }else if(viewType == Integer.parseInt("90")){
            View itemView =  LayoutInflater.from(mContext).
                    inflate(R.layout.item_home_sec, parent, false);
            holder=new HomeSecView(itemView);
        }else if(viewType == Integer.parseInt("100")){
            View itemView =  LayoutInflater.from(mContext).
                    inflate(R.layout.item_home_view, parent, false);
            holder=new HomeItemView(itemView);
        }else{
            View itemView =  LayoutInflater.from(mContext).
                    inflate(R.layout.item_home_none, parent, false);
            holder=new NoneItemView(itemView);
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if(position==0){
            ((HomeTopView)holder).fillData(mContext,null,position,user);
        }else {
            int itemIndex = position - 1;
            SyLR lr = list.get(itemIndex);
            // This tp test must match getItemViewType exactly, because each cast assumes the
            // holder created for that type; if the two diverge, the cast throws
            // ClassCastException.
            if ("25".equals(lr.getTp())) {
                ((HomeItemView) holder).fillData(mContext, lr, itemIndex, user,usrMap);
            } else if ("20".equals(lr.getTp()) || "10".equals(lr.getTp())) {
                ((HomeSingleChatView) holder).fillData(mContext, lr, itemIndex, user);
            }else{
                ((NoneItemView) holder).fillData(mContext, lr, itemIndex, user);
            }
            // The listener is checked at bind time, so one set later only reaches rows bound after
            // it.
            if (addOnItemOnClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time, minus one, so the listener
                        // receives a list index rather than an adapter position.
                        addOnItemOnClickListener.onItemOnClick(holder.itemView, position-1);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        addOnItemOnClickListener.onItemLongOnClick(holder.itemView, position-1);
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            }
        }


    }



    public void setOnItemClickListener(OnItemOnClickListener addOnItemOnClickListener) {
        this.addOnItemOnClickListener = addOnItemOnClickListener;
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnItemOnClickListener {
        /**
         * position is the list index, with the header excluded.
         */
        void onItemOnClick(View view, int position);
        void onItemLongOnClick(View view, int position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when entries are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header.
        return list.size()+1;
    }


}
