/*
 * Shows a full-screen translucent dialog listing the stored accounts for multi-selection.
 * onCreateView loads the accounts from the database and hands them to SelectAccountAdapter; the
 * Add button's AddAccountsClickListener collects the checked ones and passes them to the listener
 * given to setOnAccountsSelectedListener.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SelectAccountDialogFragment extends BannerManagerDialog {
	ImageLoader imageLoader;
	SelectAccountAdapter adapter;
	private DatabaseHelper accountStore;
	/**
	 * Read by AddAccountsClickListener at tap time, so it can be set any time before Add is
	 * pressed.
	 */
	OnAccountsSelectedListener listener;

	public void setOnAccountsSelectedListener(OnAccountsSelectedListener listener) {
		this.listener = listener;
	}

	public static SelectAccountDialogFragment newInstance() {
		SelectAccountDialogFragment fragment = new SelectAccountDialogFragment();
		fragment.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		getDialog().getWindow().requestFeature(1);
		View view = inflater.inflate(R.layout.fragment_select_account, null);
		// Created before the adapter, which uses it for every row's picture.
		imageLoader = new ImageLoader(getActivity());
		accountStore = new DatabaseHelper(getActivity());
		ListView listView = (ListView) view.findViewById(R.id.list);
		((Button) view.findViewById(R.id.btnAdd)).setOnClickListener(new AddAccountsClickListener(this));
		// Accounts are read synchronously on the main thread each time the view is created.
		ArrayList<InstaUser> accounts = accountStore.getAllUsersBasic();
		adapter = new SelectAccountAdapter(this, accounts, inflater);
		listView.setAdapter(adapter);
		return view;
	}
}
