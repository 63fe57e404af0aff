/*
 * Binds each stored account to one row of the account list, showing its picture, username, an
 * active marker and two timestamps, with a remove button on each row. Rows are reused through a
 * holder kept in the view's tag. Images come from the owning fragment's loader. Each bind gives
 * the remove button a new listener tied to that row's account. The remove callback later changes
 * the very list passed in here, so the rows always show that list.
 */
package com.calsalin.trackgram.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

class AccountAdapter extends BaseAdapter {

    /**
     * Owning fragment; the row listeners and the remove callback reach its store, image loader and
     * callback through this field.
     */
    final MultiAccountFragment fragment;

    private ArrayList<InstaUser> accounts;
    private LayoutInflater inflater = null;

    /**
     * Target pixel size for profile images, worked out once from 55 dp so every bind passes the
     * same value to the loader.
     */
    private final int imageSize;

    public AccountAdapter(MultiAccountFragment fragment, ArrayList accounts, LayoutInflater inflater) {
        this.fragment = fragment;
        imageSize = Utils.dpToPx(fragment.getActivity(), 55);
        this.accounts = accounts;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    public InstaUser getAccount(int index) {
        // Returns null only when there is no list; an index outside the list still throws.
        return accounts != null ? accounts.get(index) : null;
    }

    public ArrayList<InstaUser> getAccounts() {
        return accounts;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays valid only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstaUser user = accounts.get(position);
        AccountViewHolder holder;

        try {
            // A row is inflated only when the list view has none to recycle; the holder caches its
            // child views so later binds skip the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_multi_login, null);

                holder = new AccountViewHolder(this);
                holder.profileImage = (ImageView) convertView.findViewById(R.id.imgProfileImage);
                holder.userName = (TextView) convertView.findViewById(R.id.txtUserName);
                holder.date = (TextView) convertView.findViewById(R.id.txtDate);
                holder.secondDate = (TextView) convertView.findViewById(R.id.txtDate2);
                holder.operationButton = (Button) convertView.findViewById(R.id.btnOperation);
                holder.activeIcon = (ImageView) convertView.findViewById(R.id.imgActive);

                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }
        } catch (Exception ex) {
            // If inflation or the tag cast fails, the row is returned unbound, and that is null
            // for a row that was never inflated.
            return convertView;
        }

        try {
            boolean showUsage = true;

            if (user.getProfilePicture() != null) {
                holder.profileImage.setVisibility(View.VISIBLE);
                fragment.imageLoader.display(user.getProfilePicture(), holder.profileImage, imageSize, showUsage);
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous account's
                // picture.
                holder.profileImage.setImageDrawable(null);
                holder.profileImage.setVisibility(View.INVISIBLE);
            }

            holder.userName.setText(user.getUsername());

            // Only the value 1 counts as active; any other value hides the marker and frees its
            // space.
            if (user.getIsActive() == 1) {
                holder.activeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.activeIcon.setVisibility(View.GONE);
            }

            // A time of 0 counts as never set and shows the not-available text; otherwise the
            // pattern splits the date over three lines: weekday and day, month and year, then hour
            // and minute.
            if (user.getBasics() != null && user.getBasics().getLastRefreshTime() != 0) {
                holder.date.setText(new SimpleDateFormat("EEE, dd\n MMM yyyy\nHH:mm").format(user.getBasics().getLastRefreshTime()));
            } else {
                holder.date.setText(fragment.getString(R.string.na));
            }

            if (user.getInvolvements() != null && user.getInvolvements().getCompletedAt() != 0) {
                holder.secondDate.setText(new SimpleDateFormat("EEE, dd\n MMM yyyy\nHH:mm").format(user.getInvolvements().getCompletedAt()));
            } else {
                holder.secondDate.setText(fragment.getString(R.string.na));
            }

            // The listener is replaced on every bind, so a recycled row removes the account it
            // shows now, not the one it showed before.
            holder.operationButton.setOnClickListener(new RemoveAccountClickListener(this, user));
        } catch (Exception ex) {
            return convertView;
        }

        return convertView;
    }
}
