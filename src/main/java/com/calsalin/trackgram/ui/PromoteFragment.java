/*
 * Shows three promotion entries, each a layout whose click sends an operation bundle to the host
 * through its own listener class: thank-you (action 96), shoutout (97) and post maker (124).
 * newInstance writes the user and the tag into the arguments, and onCreateView reads them back
 * before wiring the clicks. Lock icons appear on the thank-you and shoutout labels unless at least
 * one of three AppState flags is set.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.model.InstaUser;

public class PromoteFragment extends BaseActionFragment {
    InstaUser user;
    private LinearLayout thankYouLayout, shoutoutLayout, postMakerLayout;

    public static PromoteFragment newInstance(InstaUser user, boolean premium, String tag) {
        PromoteFragment promoteFragment = new PromoteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putString("tag", tag);

        promoteFragment.setArguments(bundle);
        return promoteFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument tag replaces the fragment-manager tag that BaseActionFragment stored in
        // onCreate, so operations are reported under the tag passed to newInstance.
        tag = getArguments().getString("tag");
        View rootView = inflater.inflate(R.layout.fragment_dashboard_promote, container, false);
        if (getArguments() != null)
            user = getArguments().getParcelable("user");

        //Get layout
        thankYouLayout = rootView.findViewById(R.id.layThankYou);
        // Each listener reads user and tag from this fragment at click time, not when it is
        // created.
        thankYouLayout.setOnClickListener(new ThankYouClickListener(this));

        shoutoutLayout = rootView.findViewById(R.id.layShoutout);
        shoutoutLayout.setOnClickListener(new ShoutoutClickListener(this));

        postMakerLayout = rootView.findViewById(R.id.layPostMaker);
        postMakerLayout.setOnClickListener(new PostMakerClickListener(this));

        //Show lock icons unless fast sync, extras or premium is active
        if (!AppState.hasFastSync() && !AppState.hasExtras() && !AppState.isPremium()) {
            TextView txtThankYou = rootView.findViewById(R.id.txtThankYou);
            // The lock drawable goes on the left, and 0 for the top, right and bottom sides means
            // no drawable there.
            txtThankYou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_locked, 0, 0, 0);

            TextView txtShoutout = rootView.findViewById(R.id.txtShoutout);
            txtShoutout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_locked, 0, 0, 0);
        }
        return rootView;
    }
}
