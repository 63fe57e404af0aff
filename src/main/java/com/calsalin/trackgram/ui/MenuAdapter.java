/*
 * Backs the menu dialog's list, with one check box row per DrawerItem of the ItemCollection passed
 * in. Rows are recycled through a MenuViewHolder kept as the view's tag. Each bound check box gets
 * a fresh MenuCheckListener, which records the choice on the item and reports the whole
 * collection.
 */
package com.calsalin.trackgram.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.DrawerItem;
import com.calsalin.trackgram.model.ItemCollection;

import java.util.ArrayList;

class MenuAdapter extends BaseAdapter
{
	final MenuDialog dialog;
	/**
	 * Kept whole so MenuCheckListener can hand the full collection, not only the changed item,
	 * back to the dialog's listener.
	 */
	ItemCollection entries;
	private ArrayList<DrawerItem> items;

	private LayoutInflater inflater = null;

	public MenuAdapter(MenuDialog dialog, ItemCollection data, LayoutInflater inflater)
	{
		super();
		this.dialog = dialog;
		this.entries = data;
		this.items = data.getItems();
		this.inflater = inflater;
	}

	@Override
	public int getCount()
	{
		// A collection with no item list shows as an empty menu.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return itemAt(position);
	}
	
	public DrawerItem itemAt(int position)
	{
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		View vi = convertView;
		MenuViewHolder holder;
		final DrawerItem item;
		
		item = items.get(position);

		try
		{
			if (convertView == null)
			{
				vi = inflater.inflate(R.layout.menu_item, null);
				holder = new MenuViewHolder(this);
				
				holder.checkBox = (CheckBox)vi.findViewById(R.id.chk);
				
				vi.setTag(holder);
			}
			else
				holder = (MenuViewHolder)vi.getTag();

			try
			{
				// Without this, setChecked below would fire the listener left by the row's
				// previous item, changing that item and dismissing the dialog.
				holder.checkBox.setOnCheckedChangeListener(null); // clear any
																	// recycled
																	// listeners
				holder.checkBox.setChecked(item.isSelected());
				holder.checkBox.setText(item.getName());
				holder.checkBox.setOnCheckedChangeListener(new MenuCheckListener(this, item));
			}
			catch (Exception e)
			{
			}
		}
		catch (Exception e)
		{
		}

		return vi;
	}
}
