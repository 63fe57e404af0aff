/*
 * Shows the stored accounts as rows with a picture, a name and a check box. Each check box writes
 * straight into its InstaUser through AccountCheckedChangeListener, and AddAccountsClickListener
 * later reads the same list back through getAccounts to collect the checked ones.
 */
package com.calsalin.trackgram.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

class SelectAccountAdapter extends BaseAdapter {
	final SelectAccountDialogFragment fragment;
	private LayoutInflater inflater = null;
	private final int imageSize;
	private ArrayList<InstaUser> accounts;

	@Override
	public Object getItem(int position) {
		return getAccount(position);
	}

	public SelectAccountAdapter(SelectAccountDialogFragment fragment, ArrayList<InstaUser> accounts, LayoutInflater inflater) {
		this.fragment = fragment;
		// Computed once as 55 dp in pixels and reused for every row's picture.
		this.imageSize = Utils.dpToPx(fragment.getActivity(), 55);
		this.accounts = accounts;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return accounts != null ? accounts.size() : 0;
	}

	public InstaUser getAccount(int position) {
		return accounts != null ? accounts.get(position) : null;
	}

	/**
	 * Returns the adapter's own list, so selection flags set by the check boxes are what the
	 * caller sees.
	 */
	public ArrayList<InstaUser> getAccounts() {
		return accounts;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		// position must lie within the list, since this lookup sits outside the try blocks.
		InstaUser account = accounts.get(position);
		SelectAccountViewHolder holder;
		View row;
		try {
			if (view == null) {
				view = inflater.inflate(R.layout.item_select_account, null);
				holder = new SelectAccountViewHolder(this);
				holder.profileImage = (ImageView) view.findViewById(R.id.imgProfileImage);
				holder.userName = (TextView) view.findViewById(R.id.txtUserName);
				holder.checkBox = (CheckBox) view.findViewById(R.id.chk);
				view.setTag(holder);
				row = view;
			} else {
				holder = (SelectAccountViewHolder) view.getTag();
				row = view;
			}
		} catch (Exception e) {
			return view;
		}
		try {
			if (account.getProfilePicture() != null) {
				holder.profileImage.setVisibility(View.VISIBLE);
				fragment.imageLoader.display(account.getProfilePicture(), holder.profileImage, imageSize, true);
			} else {
				holder.profileImage.setImageDrawable(null);
				// INVISIBLE rather than GONE keeps the picture's space in the row layout.
				holder.profileImage.setVisibility(View.INVISIBLE);
			}
			holder.userName.setText(account.getUsername());
			// The old listener is removed first; otherwise setChecked on a recycled row would fire
			// the listener bound to the previous account and overwrite that account's selection.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(account.isSelected());
			holder.checkBox.setOnCheckedChangeListener(new AccountCheckedChangeListener(this, account));
		} catch (Exception e) {}
		return row;
	}
}
