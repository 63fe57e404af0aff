/*
 * Caches the child views of one account row so AccountAdapter can rebind a recycled row without
 * finding them again; the views are filled once, when the row is inflated.
 */
package com.calsalin.trackgram.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountViewHolder {

    final AccountAdapter adapter;

    ImageView profileImage;
    TextView userName;
    TextView date;
    TextView secondDate;
    Button operationButton;
    ImageView activeIcon;

    public AccountViewHolder(AccountAdapter adapter) {
        this.adapter = adapter;
    }
}
