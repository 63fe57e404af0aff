/*
 * Records a check box change on its DrawerItem, closes the menu dialog, then passes the adapter's
 * whole collection to the dialog's listener if one is set.
 */
package com.calsalin.trackgram.ui;

import android.widget.CompoundButton;

import com.calsalin.trackgram.model.DrawerItem;

class MenuCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MenuAdapter adapter;
	final DrawerItem item;

	MenuCheckListener(MenuAdapter adapter, DrawerItem item)
	{
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		item.setSelected(isChecked);
		adapter.dialog.dismissAllowingStateLoss();
		if (adapter.dialog.listener != null)
			adapter.dialog.listener.onEntriesSelected(adapter.entries);
	}
}
