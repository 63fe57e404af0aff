/*
 * Caches a menu row's check box so recycled rows skip findViewById.
 */
package com.calsalin.trackgram.ui;

import android.widget.CheckBox;

public class MenuViewHolder
{
	final MenuAdapter adapter;
	CheckBox checkBox;

	public MenuViewHolder(MenuAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
