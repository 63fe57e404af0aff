/*
 * Shows the saved accounts as a full-screen dialog list with an add-account footer. onCreateView
 * creates the store and the image loader before the adapter, because the adapter and the row
 * listeners read them from this fragment. The key, item and footer listeners all report through
 * the inherited callback with this fragment's tag. A tap on a row activates that account, the
 * footer starts adding one, each row's button removes one, and Back works only while an account is
 * active.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

/**
 * Multiple account fragment
 */

@SuppressLint("NewApi")
public class MultiAccountFragment extends BannerManagerDialog {

    /**
     * Created in onCreateView and used by the adapter when it binds pictures.
     */
    ImageLoader imageLoader;

    /**
     * Shared with the key listener and the remove callback, which read and change its account
     * list.
     */
    AccountAdapter adapter;

    /**
     * Account database; the item listener changes the active user through it and the remove
     * callback deletes accounts through it.
     */
    DatabaseHelper accountStore;

    /**
     * Creates a new instance.
     *
     * @return MultiAccountFragment
     */
    public static MultiAccountFragment newInstance() {
        MultiAccountFragment frag = new MultiAccountFragment();
        // The translucent theme without a title bar lets the dialog fill the screen over the
        // activity.
        frag.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<InstaUser> accounts;
        ListView lstAccounts;
        View layout, footer;

        // The title feature must be requested before the window's content is set, which is why
        // this comes first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "multi_accounts");

        layout = inflater.inflate(R.layout.fragment_multi_account, null);

        getDialog().setOnKeyListener(new AccountKeyListener(this));

        imageLoader = new ImageLoader(getActivity());
        accountStore = new DatabaseHelper(getActivity());

        lstAccounts = (ListView) layout.findViewById(R.id.list);

        footer = inflater.inflate(R.layout.item_multi_login_add, null);

        // The lock icon on the footer shows only when no plan is held.
        if (!AppState.hasAnyPlan()) {
            footer.findViewById(R.id.imgLocked).setVisibility(View.VISIBLE);
        }

        footer.setOnClickListener(new AddAccountClickListener(this));

        // The footer is added before the adapter is set, an order that older list views require.
        lstAccounts.addFooterView(footer);
        lstAccounts.setOnItemClickListener(new AccountItemClickListener(this));

        // The list is read once for each view creation; later removals change it in place through
        // the adapter.
        accounts = accountStore.getAllUsers();

        adapter = new AccountAdapter(this, accounts, inflater);

        lstAccounts.setAdapter(adapter);

        return layout;
    }

}
