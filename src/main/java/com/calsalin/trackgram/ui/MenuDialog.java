/*
 * Shows an ItemCollection as a list of check boxes in a translucent, title-less dialog.
 * newInstance stores the collection in the arguments under "entries", and onCreateView reads it
 * back into a MenuAdapter. That adapter's check listeners close the dialog and report to the
 * MenuSelectListener given through setListener.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.model.ItemCollection;

@SuppressLint("NewApi")
public class MenuDialog extends BannerManagerDialog
{
	/**
	 * Package-visible so MenuCheckListener can reach it. When null, toggles still change the items
	 * and close the dialog but are not reported.
	 */
	MenuSelectListener listener;

	public void setListener(MenuSelectListener listener)
	{
		this.listener = listener;
	}

	public static MenuDialog newInstance(ItemCollection data)
	{
		MenuDialog fragment = new MenuDialog();

		fragment.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);

		Bundle args = new Bundle();
		args.putParcelable("entries", data);

		fragment.setArguments(args);

		return fragment;
	}

	private ImageLoader prefs;
	private DatabaseHelper db;
	private MenuAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.menu_dialog, null);

		prefs = new ImageLoader(getActivity());
		db = new DatabaseHelper(getActivity());

		ListView lstMenu = (ListView)view.findViewById(R.id.list);
		// Relies on newInstance having set the "entries" argument.
		adapter = new MenuAdapter(this, (ItemCollection) getArguments().getParcelable("entries"), inflater);

		lstMenu.setAdapter(adapter);
		return view;
	}

}
