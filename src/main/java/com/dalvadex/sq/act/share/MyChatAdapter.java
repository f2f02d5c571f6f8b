/*
 * Backs a list of SyLR entries, each shown as a row with a name and either an avatar image or a
 * coloured one-letter badge. getView reuses rows through a ViewHolder kept in the view tag and
 * picks the head from the entry's tp code: "25", "22" and "10" load an image with Glide or
 * Universal Image Loader, and any other code shows the badge. Taps on a row's info area go to
 * IMyChatListener with the row position and an empty action string.
 */
package com.dalvadex.sq.act.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.constant.Const;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;
import java.util.Random;

public class MyChatAdapter extends BaseAdapter {

	/**
	 * Held by reference, and getView writes a default name back into its entries.
	 */
	private List<SyLR> list;

	private IMyChatListener myChatListener;
	private Context mContext;

	public interface IMyChatListener {
		/**
		 * This adapter always passes an empty string as action.
		 */
		void onItemClick(int position, String action);

	}

	public MyChatAdapter(Context context, List<SyLR> list,
                         IMyChatListener listener) {
		this.list = list;
		this.myChatListener = listener;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A null convertView means there is no recycled row, so the row is inflated and its child
		// views are cached in a ViewHolder; otherwise the cached lookups are reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.act_contact_my_group_item, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_1);
			viewHolder.tv_head = (TextView) convertView
					.findViewById(R.id.tv_head_1);
			viewHolder.ll_gp_info = (LinearLayout) convertView.findViewById(R.id.ll_gp_info);
			viewHolder.view_line = convertView.findViewById(R.id.view_line);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.iv_icon_s = (ImageView) convertView
					.findViewById(R.id.iv_icon_s);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.position = position;
		

		final SyLR lr = list.get(position);

		// Puts the localized unknown label into the entry itself, so later reads of the list see
		// it too.
		if (StringUtils.isEmpty(lr.getNm())) {
			lr.setNm(mContext.getString(R.string.lb_unknow));
		}

		viewHolder.tv_name.setText(lr.getNm());

		// The badge text is the first character that StringUtils.isChinese accepts, or else the
		// first character in upper case. For example, "ab张三" gives "张" and "bob" gives "B".
		char[] chars = lr.getNm().toCharArray();
		String firstWord = null;

		for (int i = 0; i < chars.length; ++i) {
			if (StringUtils.isChinese(chars[i])) {
				firstWord = String.valueOf(chars[i]);
				break;
			}
		}

		if (StringUtils.isEmpty(firstWord)) {
			firstWord = String.valueOf(chars[0]).toUpperCase();
		}

		viewHolder.tv_head.setText(firstWord);

		// A new random index is drawn on every bind, so a row's badge colour can change when it is
		// rebound while scrolling. The same index picks the text colour from Const.gpTxColor and
		// the background from Const.gpNmColor, so gpTxColor needs at least as many entries as
		// gpNmColor.
		Random random = new Random();
		int num = random.nextInt(Const.gpNmColor.size());
		// 超出颜色范围时取第一个颜色
		num = num >= Const.gpNmColor.size() ? 0 : num;

		viewHolder.tv_head.setTextColor(mContext.getResources().getColor(
				Const.gpTxColor.get(num)));
		viewHolder.tv_head.setBackgroundResource(Const.gpNmColor.get(num));

		// A new listener is set on each bind so that it captures this row's position rather than
		// that of an earlier use of a recycled row.
		viewHolder.ll_gp_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myChatListener.onItemClick(position,"");
			}
		});

		// Each branch sets the visibility of both head views, because a recycled row may still
		// carry the other state.
		if ("25".equals(lr.getTp())) {
			viewHolder.iv_head.setVisibility(View.VISIBLE);
			viewHolder.tv_head.setVisibility(View.INVISIBLE);
			// An icon is loaded through Glide with head_no_f as placeholder. With no icon,
			// official entries ("Y") get head_no_f and the others head_no.
			if (!StringUtils.isEmpty(lr.getIco())) {
				if (StringUtils.isEmpty(lr.getIsOffical())
						|| !"Y".equals(lr.getIsOffical())) {
					Glide.with(mContext).load(lr.getIco())
							.centerCrop()
							.dontAnimate()
							.placeholder(R.drawable.head_no_f)
							.into(viewHolder.iv_head);
				} else {
					Glide.with(mContext).load(lr.getIco())
							.centerCrop()
							.dontAnimate()
							.placeholder(R.drawable.head_no_f)
							.into(viewHolder.iv_head);
				}
			} else {
				if (!StringUtils.isEmpty(lr.getIsOffical())
						&& "Y".equals(lr.getIsOffical())) {
					viewHolder.iv_head.setImageResource(R.drawable.head_no_f);
				} else {
					viewHolder.iv_head.setImageResource(R.drawable.head_no);
				}
			}

		} else if ("22".equals(lr.getTp())) {
			// Code "22" loads the icon with the plain head options, and falls back to head_no when
			// there is none.
			viewHolder.iv_head.setVisibility(View.VISIBLE);
			viewHolder.tv_head.setVisibility(View.INVISIBLE);
			if (!StringUtils.isEmpty(lr.getIco())) {
				ImageLoader.getInstance().displayImage(
						lr.getIco(),
						viewHolder.iv_head,
						ImageUtil.getHeadOptionsInstance());
			} else {
				viewHolder.iv_head.setImageResource(R.drawable.head_no);
			}
		} else if ("10".equals(lr.getTp())) {
			// Code "10" loads the icon with the HeadF options. Without an icon it falls back to
			// head_no_f or head_no, depending on the official flag.
			viewHolder.iv_head.setVisibility(View.VISIBLE);
			viewHolder.tv_head.setVisibility(View.INVISIBLE);
			if (!StringUtils.isEmpty(lr.getIco())) {
				if (!StringUtils.isEmpty(lr.getIsOffical())
						&& "Y".equals(lr.getIsOffical())) {
					ImageLoader.getInstance().displayImage(
							lr.getIco(),
							viewHolder.iv_head,
							ImageUtil.getHeadFOptionsInstance());
				} else {
					ImageLoader.getInstance().displayImage(
							lr.getIco(),
							viewHolder.iv_head,
							ImageUtil.getHeadFOptionsInstance());
				}
			} else {
				if (!StringUtils.isEmpty(lr.getIsOffical())
						&& "Y".equals(lr.getIsOffical())) {
					viewHolder.iv_head.setImageResource(R.drawable.head_no_f);
				} else {
					viewHolder.iv_head.setImageResource(R.drawable.head_no);
				}
			}
		} else {
			// Any other code shows the letter badge instead of an image.
			viewHolder.iv_head.setVisibility(View.INVISIBLE);
			viewHolder.tv_head.setVisibility(View.VISIBLE);
		}

		// The small group mark is shown only for code "25" and hidden for all others, which again
		// resets recycled rows.
		if ("25".equals(lr.getTp())) {
			viewHolder.iv_icon_s.setImageResource(R.drawable.icon_group_iden);
			viewHolder.iv_icon_s.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_icon_s.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so that findViewById runs only when a row is first inflated;
	 * position is overwritten on every bind.
	 */
	static final class ViewHolder {
		public TextView tv_name;
		public TextView tv_head;
		public LinearLayout ll_gp_info;
		public View view_line;
		public ImageView iv_head;
		public ImageView iv_icon_s;
		public int position;
	}
}
