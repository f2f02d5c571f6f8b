/*
 * A list adapter that draws each SelectOption as a row with a text value, a hidden icon and a
 * divider line. Rows are recycled through a view holder kept in each view's tag. A tap on a row
 * passes its position to IOnSelectItemListener, which the dialog fragment supplies. The list is
 * used as given and is never changed, so its size and order decide what rows are shown.
 */
package com.dalvadex.sq.act.publicfunc.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.model.selection.SelectOption;

import java.util.List;

public class SelectDialogFragmentAdapter extends BaseAdapter{

	private Context mContext;

	private List<SelectOption> options;

	private boolean beIcon;

	private IOnSelectItemListener onSelectItemListener;

	public SelectDialogFragmentAdapter(Context context, List<SelectOption> options, IOnSelectItemListener onSelectItemListener, boolean beIcon){
		this.mContext = context;
		this.options = options;
		this.onSelectItemListener = onSelectItemListener;
		this.beIcon = beIcon;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and are not stable if the list
		// is changed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectItemHolder vh = null;
		View v = null;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the tag avoids repeated findViewById calls.
		if (convertView == null) {
			vh = new SelectItemHolder();
			v = LayoutInflater.from(this.mContext).inflate(R.layout.act_select_option_item, null);
			vh.ll_item_id = (LinearLayout) v.findViewById(R.id.ll_item_id);
			vh.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
			vh.tv_val = (TextView) v.findViewById(R.id.tv_val);
			vh.view_line = (View) v.findViewById(R.id.view_line);
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (SelectItemHolder) v.getTag();
		}

		SelectOption option = options.get(position);

		// The icon is hidden for every row, whatever beIcon holds.
		vh.iv_icon.setVisibility(View.GONE);
		vh.tv_val.setText(option.getVal());
		// The click listener is set again on every bind, so a recycled row reports its current
		// position, not the one it was first built for.
		vh.ll_item_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelectItemListener.onSelectItem(position);
			}
		});
		// Only the last row hides its divider; with three options, position 2 hides it while
		// positions 0 and 1 show it. Setting VISIBLE in the else branch undoes a hidden state left
		// by recycling.
		if(options.size() > 0 && position == (options.size() - 1)){
			vh.view_line.setVisibility(View.GONE);
		}else{
			vh.view_line.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Caches the four child views of one row so a recycled row skips lookups.
	 */
	class SelectItemHolder{
		private LinearLayout ll_item_id;
		private ImageView iv_icon;
		private TextView tv_val;
		private View view_line;
	}

	public interface IOnSelectItemListener{
		public void onSelectItem(int position);
	}
}
