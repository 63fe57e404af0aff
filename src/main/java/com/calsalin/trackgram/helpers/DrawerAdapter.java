/*
 * Backs the navigation drawer list with DrawerItem entries built once in the constructor from
 * AppState's premium flag. A later change to premium does not alter an existing adapter's items.
 * getView inflates item_drawer rows and caches their child views in a ViewHolder stored as the
 * row's tag. When Android passes back a recycled row, both the row and its holder are reused.
 */
package com.calsalin.trackgram.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.DrawerItem;

import java.util.List;

public class DrawerAdapter extends BaseAdapter {

    /**
     * Per instance, so each adapter holds an inflater from its own activity.
     */
    private LayoutInflater inflater = null;
    private final Activity activity;
    private final List<DrawerItem> items;

    @Override
    public Object getItem(int position) {
        return getDrawerItem(position);
    }

    /**
     * The item set is fixed here from AppState.isPremium(), so a new adapter is needed to reflect
     * a plan change.
     */
    public DrawerAdapter(Activity activity) {
        this.activity = activity;

        this.items = DrawerItem.createDefaultItems(AppState.isPremium());

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DrawerItem getDrawerItem(int position) {
        return items.get(position);
    }

    /**
     * The position serves as the id, so ids are not stable if the item list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_drawer, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layMain);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.label = (TextView) convertView.findViewById(R.id.txtItem);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        DrawerItem item = items.get(position);

        // The icon is set as the ImageView background, not its image source.
        holder.icon.setBackgroundResource(item.getIconResId());

        holder.label.setText(item.getNameResId());

        return convertView;
    }

}
