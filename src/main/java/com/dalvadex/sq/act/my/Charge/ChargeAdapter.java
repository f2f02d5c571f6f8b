/*
 * Lays out recharge options as a grid framed by a header row and a footer row that holds the pay
 * button. Position 0 is the header, positions 1 to n are options (option index = position - 1),
 * and position n + 1 is the footer, so the count is n + 2. Tapping an option stores its id in the
 * activity's optId and redraws, so the matching item is highlighted. The footer button hands off
 * to the activity's getOrderData.
 */
package com.dalvadex.sq.act.my.Charge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.model.charge.ChargeModel;
import com.dalvadex.sq.model.charge.Charges;

public class ChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder; any type
     * other than header or footer gets an option holder.
     */
    private final static int ITEM_VIEW_TYPE_HEADER = 0;
    private final static int ITEM_VIEW_TYPE_ITEM = 1;
    private final static int ITEM_VIEW_TYPE_FOOSTER = 2;
    private Charges chargess;
    private ChargeAct act;
    public ChargeAdapter(Charges orders, ChargeAct act) {
        this.chargess = orders;
        this.act = act;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == ITEM_VIEW_TYPE_HEADER) {
            // Inflated without a parent, so the layout parameters of the layout's root are not
            // applied.
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_charge_header, null);
            return new HeaderViewHolder(headerView);
        } else if (i == ITEM_VIEW_TYPE_FOOSTER) {
            View foosterView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_charge_fooster, null);
            return new FoosterViewHolder(foosterView);
        } else {
            View bodyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_charge_item, null);
            return new BodyViewHolder(bodyView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer carry no per-position data, so nothing is bound for them.
        if (isHeader(position) || isFooster(position)) {
            return;
        } else {
            // Shift by one for the header: position 1 shows the first option.
            ChargeModel charge = (ChargeModel) chargess.getOpts().get(position-1);
            BodyViewHolder holder = (BodyViewHolder) viewHolder;

            holder.getItem_disp().setText(charge.getDisp());
            holder.getItem_disp2().setText(charge.getDisp2());
            // The option whose id equals the activity's optId gets the selected background and
            // white text, and all others get the normal background and blue text. Both branches
            // set all three properties because a recycled holder keeps the previous item's
            // styling.
            if(act.optId!=null && act.optId.equals(charge.getOptId())){
                holder.getLl_item().setBackground(act.getResources().getDrawable(R.drawable.bc_charge_item_select));
                holder.getItem_disp().setTextColor(act.getResources().getColor(R.color.color_ffffff));
                holder.getItem_disp2().setTextColor(act.getResources().getColor(R.color.color_ffffff));
            }else{
                holder.getLl_item().setBackground(act.getResources().getDrawable(R.drawable.bc_charge_item));
                holder.getItem_disp().setTextColor(act.getResources().getColor(R.color.color_29BFFF));
                holder.getItem_disp2().setTextColor(act.getResources().getColor(R.color.color_29BFFF));
            }
            // The listener reads the option back from this tag instead of from the bind-time
            // variable.
            holder.getLl_item().setTag(charge);
            holder.getLl_item().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChargeModel charge = (ChargeModel) view.getTag();
                    // notifyDataSetChanged only schedules a rebind, so optId, set on the next
                    // line, is already in place when the items are redrawn.
                    notifyDataSetChanged();
                    act.optId=charge.getOptId();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Two extra rows for header and footer; an empty option list still yields 2.
        return chargess.getOpts().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (isFooster(position)) {
            return ITEM_VIEW_TYPE_FOOSTER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }



    public boolean isHeader(int position) {
        return position == 0;
    }

    //判断当前item是否为FoosterView
    public boolean isFooster(int position) {
        // The footer is the last position, n + 1; with 3 options that is position 4, and with none
        // it is position 1.
        return position == chargess.getOpts().size() + 1;
    }


    //HeaderView
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_charge_header;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_charge_header= (TextView) itemView.findViewById(R.id.tv_charge_header);
        }

        public TextView getItem_disp() {
            return tv_charge_header;
        }

    }

    //ItemView 充值列表
    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private TextView item_disp;
        private TextView item_disp2;
        private LinearLayout ll_item;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            item_disp = (TextView) itemView.findViewById(R.id.item_disp);
            item_disp2 = (TextView) itemView.findViewById(R.id.item_disp2);

            ll_item=(LinearLayout) itemView.findViewById(R.id.ll_item);

        }

        public TextView getItem_disp() {
            return item_disp;
        }

        public TextView getItem_disp2() {
            return item_disp2;
        }

        public LinearLayout getLl_item() {
            return ll_item;
        }
    }

    //FoosterView
    public class FoosterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_pay;

        public FoosterViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_pay=  (TextView) itemView.findViewById(R.id.tv_pay);
            // The pay button is wired once, when the holder is created, because it does not depend
            // on bound data.
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //下单 校验
                    act.getOrderData();
                }
            });
        }

        public TextView getTv_pay() {
            return tv_pay;
        }
    }
}
