/*
 * A chooser dialog that shows a list of SelectOption rows and reports the tapped row's position to
 * an IOnSelectCompleteListener. The options, the listener and the beIcon flag arrive only through
 * the three-argument constructor. onCreateView hands them to SelectDialogFragmentAdapter, whose
 * row clicks come back through OnSelectItemListener to the caller. Without options, the dialog
 * closes itself as soon as it is shown.
 */
package com.dalvadex.sq.act.publicfunc.selection;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.model.selection.SelectOption;

import java.util.List;

public class SelectDialogFragment extends DialogFragment{

	private ListView listView;

	private SelectDialogFragmentAdapter selectAdapter;
	
	private List<SelectOption> options;
	
	private IOnSelectCompleteListener onSelectCompleteListener;

	String id;

	private boolean beIcon;

	/**
	 * Builds the fragment with an empty argument bundle and no options, so a dialog made this way
	 * dismisses itself in onCreateView.
	 */
	public static SelectDialogFragment getInstance(){
		SelectDialogFragment fragment = new SelectDialogFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Needed by Android to recreate the fragment; a recreated instance has null options and the
	 * same self-dismissing path.
	 */
	public SelectDialogFragment(){

	}

	@SuppressLint("ValidFragment")
	public SelectDialogFragment(List<SelectOption> options, IOnSelectCompleteListener onSelectCompleteListener, boolean beIcon){
		this.options = options;
		this.onSelectCompleteListener = onSelectCompleteListener;
		this.beIcon = beIcon;
	}
	
	/**
	 * Forwards the adapter's row position unchanged; it does not dismiss the dialog, so closing is
	 * left to the listener.
	 */
	class OnSelectItemListener implements SelectDialogFragmentAdapter.IOnSelectItemListener{

		@Override
		public void onSelectItem(int position) {
			onSelectCompleteListener.onSelected(position);
		}

	}
	
	public interface IOnSelectCompleteListener{
		public void onSelected(int position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Must run before the view is added, because Android only accepts window features before
		// content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.act_select_option, container);
		listView = (ListView) view.findViewById(R.id.lv_select_list);
		// Returns the inflated view even when dismissing, because onCreateView must not hand back
		// a missing layout here.
		if (options == null) {
			dismiss();
			return view;
		}
		selectAdapter = new SelectDialogFragmentAdapter(getActivity(), options, new OnSelectItemListener(), beIcon);
		listView.setAdapter(selectAdapter);
		selectAdapter.notifyDataSetChanged();
		return view;
	}
}
