/*
 * Callback for the menu dialog; receives the whole collection, selections already updated.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.ItemCollection;

public interface MenuSelectListener
{
	void onEntriesSelected(ItemCollection data);
}
