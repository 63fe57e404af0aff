/*
 * Shows one of several user lists, chosen by an integer operation code, with a header, optional
 * tabs, search, sort and a secondary action button. A factory packs the code and its inputs into
 * the arguments Bundle. onCreateView reads them into fields, wires widgets to listeners built with
 * this fragment, lets configureForOperation set texts and visibility, then reattaches a kept
 * adapter or starts a FetchUsersTask. search, retryBlockedCheck and syncNewFollowers restart
 * loading by resetting pageNumber to 1, dropping the adapter and launching a new task, and
 * onDestroy cancels the referenced tasks. Most state is package-private so those listener and task
 * classes can reach it.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.InteractUser;
import com.calsalin.trackgram.model.SortPreferences;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class ManageListFragment extends BaseActionFragment {
    /**
     * Bundle keys shared by both factories and onCreateView. A value must be read under the same
     * key it was written with, or onCreateView gets the Bundle default of 0, false or null.
     */
    private static String operationKey = "currentOperation", accessTokenKey = "accessToken", userKey = "user", isLoggedUserKey = "isLoggedUser", loggedUserIdKey = "loggedUserId", countKey = "count", mediaIdKey = "mediaId";

    // layout
    LinearLayout buttonsLayout, secondaryLayout;
    TextView headerView, subHeaderView;
    ImageButton hideButton, searchButton;
    private ImageButton sortButton;
    private ImageButton backButton;
    private Button secondaryButton;

    // data
    int operation;
    /**
     * Null for lists built by the media factory, which stores no user; then the username is not
     * put into the header, and loads pass a null user id.
     */
    com.calsalin.trackgram.model.InstaUser user;
    com.calsalin.trackgram.helpers.ImageLoader avatarCache;
    com.calsalin.trackgram.helpers.StatsLoader storage;
    private ArrayList<InteractUser> items;
    LoadMoreListView listView;
    TextView emptyView;
    ProgressBar spinner;
    EditText searchEdit;
    UserListAdapter adapter;
    com.calsalin.trackgram.helpers.DatabaseHelper appSettings;
    LayoutInflater layoutInflater;
    String accessToken, loggedUserId;
    /**
     * Latest load task started by this fragment; each reload assigns a new task here, and
     * onDestroy cancels the one held at that moment.
     */
    FetchUsersTask loadTask;
    RelationshipTask refreshTask;
    /**
     * onCreateView sets needsLoad true when it starts a first load, and false when it reuses the
     * adapter; search also sets it false. searchVisible lives on the fragment, so an open search
     * pane is restored when the view is rebuilt.
     */
    boolean isLoading, searchVisible, hasMore, needsLoad, isLoggedUser;
    /**
     * pageNumber starts at 1, and every reload path puts it back to 1. A selectedRadioId of 0
     * means no tab was chosen yet; as a field it outlives the view, so the checked tab comes back
     * when the view is rebuilt.
     */
    int pageNumber = 1, totalCount, itemCount, selectedRadioId;
    /**
     * Built once by initSortOptions for sortable operations and kept across view rebuilds; stays
     * null for every other operation.
     */
    SortPreferences sortOptions;
    String mediaId;

    Handler handler;
    String searchQuery = null;
    final long searchDelayMillis = 700;

    // radio buttons
    RadioGroup radioGroup;
    private RadioButton firstRadio, middleRadio, secondRadio;

    private com.google.android.gms.ads.l adHandler;

    public ManageListFragment() {
    }

    /**
     * Factory for lists about a user. count is shown as a prefix of the sub-header when it is
     * above zero, and isCurrentUser is stored as isLoggedUser. Without arguments onCreateView
     * leaves operation at 0, which no case handles.
     */
    public static ManageListFragment newInstance(int operation, com.calsalin.trackgram.model.InstaUser user,
                                                 String accessToken, boolean isCurrentUser, String loggedUserId,
                                                 int count) {
        ManageListFragment giveLikeFragment = new ManageListFragment();
        Bundle args = new Bundle();
        args.putInt(operationKey, operation);
        args.putString(loggedUserIdKey, loggedUserId);
        args.putString(accessTokenKey, accessToken);
        args.putParcelable(userKey, user);
        args.putBoolean(isLoggedUserKey, isCurrentUser);
        args.putInt(countKey, count);
        giveLikeFragment.setArguments(args);
        return giveLikeFragment;
    }

    /**
     * Factory for lists tied to a media item. It stores no user, flag or count, so onCreateView
     * reads null, false and 0 for them, the sub-header gets no count prefix, and loads start with
     * a null user id. search does nothing for such lists because it requires a user.
     */
    public static ManageListFragment newInstance(int operation, String mediaId, String accessToken, String loggedUserId) {
        ManageListFragment fragment = new ManageListFragment();
        Bundle args = new Bundle();
        args.putInt(operationKey, operation);
        args.putString(loggedUserIdKey, loggedUserId);
        args.putString(accessTokenKey, accessToken);
        args.putString(mediaIdKey, mediaId);
        fragment.setArguments(args);
        return fragment;
    }

    // builds the fragment's view
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View rootView = inflater.inflate(com.calsalin.trackgram.R.layout.fragment_manage_list, parent, false);

        // From Lollipop the window draws its own system bar backgrounds. Translucent status is
        // cleared because a status bar color only takes effect without it, and both bars are then
        // painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setNavigationBarColor(Color.BLACK);
            getActivity().getWindow().setStatusBarColor(Color.BLACK);
        }

        appSettings = new com.calsalin.trackgram.helpers.DatabaseHelper(getActivity());

        // read arguments passed
        if (getArguments() != null) {
            // Read on every view creation. With no arguments Bundle, operation stays 0, so neither
            // configureForOperation nor initSortOptions matches a case.
            operation = getArguments().getInt(operationKey);

            loggedUserId = getArguments().getString(loggedUserIdKey);
            accessToken = getArguments().getString(accessTokenKey);
            user = getArguments().getParcelable(userKey);
            isLoggedUser = getArguments().getBoolean(isLoggedUserKey);
            totalCount = getArguments().getInt(countKey);
            mediaId = getArguments().getString(mediaIdKey);
        }

        // show the "Open" info message once
        if (!com.calsalin.trackgram.helpers.AppState.hasFastSync() && !com.calsalin.trackgram.helpers.Prefs.isFollowShown(getActivity())) {
            // The two tips are chained with else-if, so at most one shows per view creation.
            // Example: on operation 41 with neither flag set and no fast sync, the Open tip shows
            // now and the new-followers tip waits for a later view creation. Each flag is saved
            // right after its dialog is shown, so each tip appears once.
            MessageDialog mg = MessageDialog.newInstance(
                    getString(com.calsalin.trackgram.R.string.info),
                    getString(com.calsalin.trackgram.R.string.info_open),
                    getString(com.calsalin.trackgram.R.string.ok));
            mg.show(getChildFragmentManager(), ScreenTag.DIALOG.toString());

            // don't show this tip again
            com.calsalin.trackgram.helpers.Prefs.setFollowShown(getActivity(), true);
        }

        // show the new followers info message once
        else if (!com.calsalin.trackgram.helpers.Prefs.isNewFollowersShown(getActivity()) && operation == 41) {
            // Reached only when the Open tip is skipped, because fast sync is on or its flag is
            // already set, and only on operation 41.
            MessageDialog mg = MessageDialog.newInstance(
                    getString(com.calsalin.trackgram.R.string.info),
                    getString(com.calsalin.trackgram.R.string.new_followers_info),
                    getString(com.calsalin.trackgram.R.string.ok));
            mg.show(getChildFragmentManager(), ScreenTag.DIALOG.toString());

            com.calsalin.trackgram.helpers.Prefs.setNewFollowersShown(getActivity(), true);
        }

        // buttons
        buttonsLayout = (LinearLayout) rootView.findViewById(com.calsalin.trackgram.R.id.layButtons);

        // header
        headerView = (TextView) rootView.findViewById(com.calsalin.trackgram.R.id.txtHeader);
        subHeaderView = (TextView) rootView.findViewById(com.calsalin.trackgram.R.id.txtSubHeader);

        // spinner
        spinner = (ProgressBar) rootView.findViewById(com.calsalin.trackgram.R.id.spinner);

        // hide button
        hideButton = (ImageButton) rootView.findViewById(com.calsalin.trackgram.R.id.btnHide);
        // Each listener is built with this fragment so it can reach the fragment's fields and
        // methods.
        hideButton.setOnClickListener(new ClearDialogClickListener(this));

        // back button
        backButton = (ImageButton) rootView.findViewById(com.calsalin.trackgram.R.id.btnBack);
        backButton.setOnClickListener(new ActionClickListener4(this));

        // search inside listView
        searchEdit = (EditText) rootView.findViewById(com.calsalin.trackgram.R.id.edtSearch);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener2(this));
        searchButton = (ImageButton) rootView.findViewById(com.calsalin.trackgram.R.id.btnSearch);
        searchButton.setOnClickListener(new SearchToggleClickListener2(this));

        // open the search pane if it was left visible
        if (searchVisible) {
            // When the view is rebuilt with the pane left open, the search field is shown, the
            // title is hidden, and the search icon is swapped for the cancel icon.
            searchEdit.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
            searchButton.setImageResource(com.calsalin.trackgram.R.drawable.ic_cancel);
        }

        // secondary operation
        secondaryLayout = (LinearLayout) rootView.findViewById(com.calsalin.trackgram.R.id.laySecondaryOperation);
        secondaryButton = (Button) rootView.findViewById(com.calsalin.trackgram.R.id.btnSecondaryOperation);

        // Only operations 51 and 41 give the secondary button a label, colors, an icon and a click
        // listener. configureForOperation later decides whether its layout shows, and every other
        // handled operation hides it.
        if (operation == 51) {
            secondaryButton.setText(com.calsalin.trackgram.R.string.check_blocked);

            secondaryButton.setBackgroundColor(ContextCompat.getColor(getContext(), com.calsalin.trackgram.R.color.stop));
            // On API 21 exactly, a missing tint mode is set to SRC_IN before the tint list is
            // applied, so the tint colors the button background.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && secondaryButton.getBackgroundTintMode() == null)
                secondaryButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
            ViewCompat.setBackgroundTintList(secondaryButton, ContextCompat.getColorStateList(getContext(), com.calsalin.trackgram.R.color.stop));
            secondaryButton.setCompoundDrawablesWithIntrinsicBounds(com.calsalin.trackgram.R.drawable.ic_block, 0, 0, 0);
            secondaryButton.setOnClickListener(new FollowActionClickListener(this));
        } else if (operation == 41) {
            secondaryButton.setText(com.calsalin.trackgram.R.string.sync_interact_last5);

            secondaryButton.setBackgroundColor(ContextCompat.getColor(getContext(), com.calsalin.trackgram.R.color.section_involvement));
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && secondaryButton.getBackgroundTintMode() == null)
                secondaryButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
            ViewCompat.setBackgroundTintList(secondaryButton, ContextCompat.getColorStateList(getContext(), com.calsalin.trackgram.R.color.section_involvement));
            secondaryButton.setCompoundDrawablesWithIntrinsicBounds(com.calsalin.trackgram.R.drawable.ic_sync, 0, 0, 0);
            secondaryButton.setOnClickListener(new PerformListActionClickListener(this));
        }


        // main list
        listView = (LoadMoreListView) rootView.findViewById(com.calsalin.trackgram.R.id.list);
        emptyView = (TextView) rootView.findViewById(com.calsalin.trackgram.R.id.empty_list_view);
        // The list shows emptyView whenever its adapter is missing or has no items; several
        // operations later replace this view's text.
        listView.setEmptyView(emptyView);
        avatarCache = new com.calsalin.trackgram.helpers.ImageLoader(getActivity());
        storage = new com.calsalin.trackgram.helpers.StatsLoader(getActivity());

        listView.setOnLoadMoreListener(new RefreshCallback(this));

        listView.setOnItemClickListener(new ItemClickListener2(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener2(this));

        // radio buttons
        radioGroup = (RadioGroup) rootView.findViewById(com.calsalin.trackgram.R.id.radGroup);
        firstRadio = (RadioButton) rootView.findViewById(com.calsalin.trackgram.R.id.radFirst);
        middleRadio = (RadioButton) rootView.findViewById(com.calsalin.trackgram.R.id.radMiddle);
        secondRadio = (RadioButton) rootView.findViewById(com.calsalin.trackgram.R.id.radSecond);

        // check the first radio button, or restore the previously checked one
        if (selectedRadioId == 0) {
            // The tab is checked before the change listener is attached below, so defaulting or
            // restoring it fires no callback.
            radioGroup.check(com.calsalin.trackgram.R.id.radFirst);
            selectedRadioId = com.calsalin.trackgram.R.id.radFirst;
        } else {
            radioGroup.check(selectedRadioId);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(this));

        // sort options for the sortable lists
        if (operation == 2
                || operation == 3
                || operation == 41
                || operation == 51
                || operation == 61
                || operation == 71
                || operation == 224) {

            // Only these operations find and show the sort button, the same set initSortOptions
            // handles; for the rest sortButton stays unassigned.
            sortButton = (ImageButton) rootView.findViewById(com.calsalin.trackgram.R.id.btnSort);
            sortButton.setVisibility(View.VISIBLE);

            // Built only on the first view creation, so later rebuilds keep the same
            // SortPreferences object.
            if (sortOptions == null)
                initSortOptions();

            sortButton.setOnClickListener(new ShowItemDialogClickListener(this));
        }

        // Runs after the radio group is checked, because operations 41 and 51 read the checked tab
        // to decide what to show.
        configureForOperation();

        // load data
        if (adapter != null) {
            // A kept adapter means the fragment still holds data from an earlier view, so the list
            // is reattached without fetching.
            needsLoad = false;

            // copy the background color of the selected user to the matching list item
            if (com.calsalin.trackgram.helpers.AppState.getSelectedHashtag() != null) {
                // Copies the background color of the user held in AppState onto the first list
                // user with the same id, compared ignoring case. AppState is then cleared so the
                // color is applied once; with no match nothing changes, but it is still cleared.
                for (InstaUser usr : adapter.getItems()) {
                    if (usr.getUserId().equalsIgnoreCase(com.calsalin.trackgram.helpers.AppState.getSelectedHashtag().getUserId())) {
                        usr.setBackgroundColor(com.calsalin.trackgram.helpers.AppState.getSelectedHashtag().getBackgroundColor());
                        break;
                    }
                }
                com.calsalin.trackgram.helpers.AppState.setSelectedHashtag((InstaUser) null);
            }

            listView.setAdapter(adapter);
        } else {
            needsLoad = true;
            // With no data yet, the first load gets the user id (or null for media lists) and a
            // null query, the same value search uses for an empty filter.
            loadTask = new FetchUsersTask(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // From Honeycomb, execute runs tasks one at a time on a serial executor; the
                // thread pool lets this load run alongside other tasks.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user != null ? user.getUserId() : null, null);
            } else {
                loadTask.execute(user != null ? user.getUserId() : null, null);
            }
        }

        return rootView;
    }

    /**
     * Each sortable operation gets a new SortPreferences with the sort type and order saved on the
     * current user for that list, plus a list of enabled sort item ids. AppState.getCurrentUser()
     * must not be null here. Operations without a case leave sortOptions as it is.
     */
    private void initSortOptions() {
        switch (operation) {
            case 3: // following
                sortOptions = new SortPreferences();
                sortOptions.setSortType(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuFollowingSortType());
                sortOptions.setSortOrder(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuFollowingSortOrder());
                sortOptions.setEnabledItems(new ArrayList<Integer>());
                sortOptions.getEnabledItems().add(17);
                sortOptions.getEnabledItems().add(4);
                sortOptions.getEnabledItems().add(16);
                sortOptions.getEnabledItems().add(7);
                sortOptions.getEnabledItems().add(8);
                break;

            case 2: // followers
                sortOptions = new SortPreferences();
                sortOptions.setSortType(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuFollowersSortType());
                sortOptions.setSortOrder(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuFollowersSortOrder());
                sortOptions.setEnabledItems(new ArrayList<Integer>());
                sortOptions.getEnabledItems().add(17);
                sortOptions.getEnabledItems().add(4);
                sortOptions.getEnabledItems().add(16);
                sortOptions.getEnabledItems().add(7);
                sortOptions.getEnabledItems().add(8);
                break;

            case 41: // new followers
                sortOptions = new SortPreferences();
                sortOptions.setSortType(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuNewFollowersSortType());
                sortOptions.setSortOrder(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuNewFollowersSortOrder());
                sortOptions.setEnabledItems(new ArrayList<Integer>());
                sortOptions.getEnabledItems().add(17);
                sortOptions.getEnabledItems().add(4);
                sortOptions.getEnabledItems().add(16);
                sortOptions.getEnabledItems().add(7);
                sortOptions.getEnabledItems().add(8);
                break;

            case 51: // new unfollowers
                sortOptions = new SortPreferences();
                sortOptions.setSortType(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuNewUnFollowersSortType());
                sortOptions.setSortOrder(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuNewUnFollowersSortOrder());
                sortOptions.setEnabledItems(new ArrayList<Integer>());
                // Operation 51 is the only list with six enabled items: 18 comes first, followed
                // by the same five ids the other lists use.
                sortOptions.getEnabledItems().add(18);
                sortOptions.getEnabledItems().add(17);
                sortOptions.getEnabledItems().add(4);
                sortOptions.getEnabledItems().add(16);
                sortOptions.getEnabledItems().add(7);
                sortOptions.getEnabledItems().add(8);
                break;

            case 71: // you are not following back
                sortOptions = new SortPreferences();
                sortOptions.setSortType(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuYouAreNotFollowingBackSortType());
                sortOptions.setSortOrder(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuYouAreNotFollowingBackSortOrder());
                sortOptions.setEnabledItems(new ArrayList<Integer>());
                sortOptions.getEnabledItems().add(17);
                sortOptions.getEnabledItems().add(4);
                sortOptions.getEnabledItems().add(16);
                sortOptions.getEnabledItems().add(7);
                sortOptions.getEnabledItems().add(8);
                break;

            case 61: // are not following back
                sortOptions = new SortPreferences();
                sortOptions.setSortType(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuAreNotFollowingBackSortType());
                sortOptions.setSortOrder(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuAreNotFollowingBackSortOrder());
                sortOptions.setEnabledItems(new ArrayList<Integer>());
                sortOptions.getEnabledItems().add(17);
                sortOptions.getEnabledItems().add(4);
                sortOptions.getEnabledItems().add(16);
                sortOptions.getEnabledItems().add(7);
                sortOptions.getEnabledItems().add(8);
                break;

            case 224: // not following anymore
                sortOptions = new SortPreferences();
                sortOptions.setSortType(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuNotFollowingAnymoreSortType());
                sortOptions.setSortOrder(com.calsalin.trackgram.helpers.AppState.getCurrentUser().getMenuNotFollowingAnymoreSortOrder());
                sortOptions.setEnabledItems(new ArrayList<Integer>());
                sortOptions.getEnabledItems().add(17);
                sortOptions.getEnabledItems().add(4);
                sortOptions.getEnabledItems().add(16);
                sortOptions.getEnabledItems().add(7);
                sortOptions.getEnabledItems().add(8);
                break;
        }
    }

    // attaches the search text watcher
    @Override
    public void onResume() {
        super.onResume();

        // Attached here, after the view's saved state has been restored, so text restored into the
        // field does not reach the watcher.
        searchEdit.addTextChangedListener(new SearchTextWatcher2(this));
    }

    public void configureForOperation() {
        // With no user, as in media lists, the header keeps its layout text unless a case below
        // sets it.
        if (user != null) {
            headerView.setText(user.getUsername());
        }

        // Each case logs one analytics view event and sets which of the tabs, hide button,
        // secondary layout, sub-header and search button show. An operation with no case gets no
        // further changes.
        switch (operation) {

            case 3:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "following");

                radioGroup.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                // The count is prefixed only when it is above zero: a totalCount of 25 gives "25 "
                // followed by the upper-cased label, while 0 gives the label alone. Upper-casing
                // uses the default locale.
                subHeaderView.setText((totalCount > 0 ? String.valueOf(totalCount) + " " : "")
                        + getString(com.calsalin.trackgram.R.string.following).toUpperCase(Locale.getDefault()));

                searchButton.setVisibility(View.VISIBLE);
                break;

            case 2:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "followers");

                radioGroup.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                subHeaderView.setText((totalCount > 0 ? String.valueOf(totalCount) + " " : "")
                        + getString(com.calsalin.trackgram.R.string.followers).toUpperCase(Locale.getDefault()));
                searchButton.setVisibility(View.VISIBLE);
                break;

            case 41:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "new_followers");

                radioGroup.setVisibility(View.VISIBLE);
                firstRadio.setText(com.calsalin.trackgram.R.string.current_sync);
                secondRadio.setText(com.calsalin.trackgram.R.string.history);

                // The checked tab decides the extra controls: the first tab shows the secondary
                // layout and hides the hide button, and any other tab does the reverse.
                if (radioGroup.getCheckedRadioButtonId() == com.calsalin.trackgram.R.id.radFirst) {
                    hideButton.setVisibility(View.GONE);
                    secondaryLayout.setVisibility(View.VISIBLE);
                } else {
                    hideButton.setVisibility(View.VISIBLE);
                    secondaryLayout.setVisibility(View.GONE);
                }

                subHeaderView.setText((totalCount > 0 ? String.valueOf(totalCount) + " " : "")
                        + getString(com.calsalin.trackgram.R.string.new_followers).toUpperCase(Locale.getDefault()));

                searchButton.setVisibility(View.VISIBLE);
                break;

            case 16:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "recent_likes");

                radioGroup.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);
                subHeaderView.setVisibility(View.GONE);

                // Recent likes and recent comments replace any username header with a fixed title,
                // and they leave the search button as the layout sets it.
                headerView.setText(com.calsalin.trackgram.R.string.recent_likes);
                break;

            case 17:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "recent_comments");

                radioGroup.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);
                subHeaderView.setVisibility(View.GONE);

                headerView.setText(com.calsalin.trackgram.R.string.recent_comments);
                break;

            case 61:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "are_not_following_back");

                radioGroup.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                subHeaderView.setText((totalCount > 0 ? String.valueOf(totalCount) + " " : "")
                        + getString(com.calsalin.trackgram.R.string.are_not_following_back).toUpperCase(Locale.getDefault()));

                searchButton.setVisibility(View.VISIBLE);
                break;

            case 71:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "you_are_not_following_back");

                radioGroup.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                subHeaderView.setText((totalCount > 0 ? String.valueOf(totalCount) + " " : "")
                        + getString(com.calsalin.trackgram.R.string.you_not_following_back).toUpperCase(Locale.getDefault()));

                searchButton.setVisibility(View.VISIBLE);
                break;

            case 81:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "block_info");

                radioGroup.setVisibility(View.VISIBLE);
                firstRadio.setText(com.calsalin.trackgram.R.string.blocked);
                secondRadio.setText(com.calsalin.trackgram.R.string.youve_blocked_app);
                emptyView.setText(com.calsalin.trackgram.R.string.empty_blocked_you);

                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                searchButton.setVisibility(View.VISIBLE);
                break;

            case 51:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "new_unfollowers");

                hideButton.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);

                firstRadio.setText(com.calsalin.trackgram.R.string.current_sync);
                secondRadio.setText(com.calsalin.trackgram.R.string.history);

                // The hide button shows only when a tab other than the first is checked.
                if (radioGroup.getCheckedRadioButtonId() == com.calsalin.trackgram.R.id.radFirst) {
                    hideButton.setVisibility(View.GONE);
                } else {
                    hideButton.setVisibility(View.VISIBLE);
                }

                // On the first tab the secondary layout shows and the sub-header follows the
                // count-prefix rule. On any other tab the layout hides and the sub-header gets a
                // fixed text with no count.
                if (radioGroup.getCheckedRadioButtonId() == com.calsalin.trackgram.R.id.radFirst) {
                    secondaryLayout.setVisibility(View.VISIBLE);
                    subHeaderView.setText((totalCount > 0 ? String.valueOf(totalCount) + " " : "")
                            + getString(com.calsalin.trackgram.R.string.new_unfollowers).toUpperCase(Locale.getDefault()));
                } else {
                    secondaryLayout.setVisibility(View.GONE);
                    subHeaderView.setText(com.calsalin.trackgram.R.string.past_new_unfollowers);
                }

                searchButton.setVisibility(View.VISIBLE);
                break;

            case 224:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "not_following_anymore");

                radioGroup.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                // This list never shows a count, and its empty text is replaced.
                subHeaderView.setText(getString(com.calsalin.trackgram.R.string.you_not_following_anymore).toUpperCase());
                emptyView.setText(com.calsalin.trackgram.R.string.empty_not_following_anymore);
                break;

            case 111:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "requests");

                radioGroup.setVisibility(View.VISIBLE);
                firstRadio.setText(com.calsalin.trackgram.R.string.not_accepted);
                middleRadio.setText(com.calsalin.trackgram.R.string.accepted);
                // Requests is the only operation that shows the middle tab, giving three tabs.
                middleRadio.setVisibility(View.VISIBLE);
                secondRadio.setText(com.calsalin.trackgram.R.string.requested_active);
                emptyView.setText(com.calsalin.trackgram.R.string.requests_empty);

                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                subHeaderView.setVisibility(View.GONE);
                headerView.setText(getString(com.calsalin.trackgram.R.string.requests_title).toUpperCase());

                searchButton.setVisibility(View.VISIBLE);
                break;

            case 112:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "manage_activity");

                radioGroup.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                subHeaderView.setVisibility(View.VISIBLE);
                headerView.setText(getString(com.calsalin.trackgram.R.string.activity_title).toUpperCase());
                subHeaderView.setText(com.calsalin.trackgram.R.string.activity_subtitle);

                // The activity list hides the search button, as the shared-people case below also
                // does.
                searchButton.setVisibility(View.GONE);

                break;

            case 223:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "shared_people");

                radioGroup.setVisibility(View.VISIBLE);
                firstRadio.setText(com.calsalin.trackgram.R.string.followers);
                secondRadio.setText(com.calsalin.trackgram.R.string.following2);

                hideButton.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.GONE);

                subHeaderView.setText(com.calsalin.trackgram.R.string.shared_following_header);
                emptyView.setText(com.calsalin.trackgram.R.string.empty_shared_people);

                searchButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Restarts loading for the current user with the query as a filter; when there is no user it
     * does nothing.
     */
    void search(String query) {
        if (user != null) {
            // invalidate current data set
            pageNumber = 1;
            // Dropping the adapter clears the shown list, which then shows emptyView, and
            // resetting pageNumber to 1 restarts paging for the new query.
            adapter = null;
            listView.setAdapter(null);

            needsLoad = false;

            // query must not be null here. An empty query becomes null, the same value the first
            // load passes, so clearing the search reloads the unfiltered list. Example: "" is sent
            // as null, while "ann" is sent unchanged.
            if (query.equalsIgnoreCase("")) {
                query = null;
            }

            // filter by query string, if any
            loadTask = new FetchUsersTask(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user.getUserId(), query);
            } else {
                loadTask.execute(user.getUserId(), query);
            }
        }
    }

    // clears the items, releases the ad and hides the keyboard
    @Override
    public void onPause() {
        if (items != null)
            items.clear();

        if (adHandler != null)
            adHandler.b();

        // The keyboard is hidden only when the search pane is open, using the search field's
        // window token.
        if (searchVisible)
            // hide keyboard
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

        super.onPause();
    }

    // cancels the running tasks
    @Override
    public void onDestroy() {
        // cancel(true) may interrupt the task's background thread; a task that is already
        // cancelled is skipped.
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);

        if (refreshTask != null && !refreshTask.isCancelled())
            refreshTask.cancel(true);

        super.onDestroy();
    }

    public void retryBlockedCheck() {
        // Acts only for operation 51. It reopens the secondary layout and reloads the unfiltered
        // list from pageNumber 1. user must not be null, since its id is passed to the task.
        if (operation == 51) {
            secondaryLayout.setVisibility(View.VISIBLE);
            pageNumber = 1;
            adapter = null;
            listView.setAdapter(null);

            loadTask = new FetchUsersTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user.getUserId(), null);
            } else {
                loadTask.execute(user.getUserId(), null);
            }
        }
    }

    public void syncNewFollowers() {
        // Acts only for operation 41. It drops the adapter and reloads the unfiltered list from
        // pageNumber 1; unlike retryBlockedCheck, it leaves secondaryLayout as it is. user must
        // not be null.
        if (operation == 41) {
            pageNumber = 1;
            adapter = null;
            listView.setAdapter(null);

            loadTask = new FetchUsersTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user.getUserId(), null);
            } else {
                loadTask.execute(user.getUserId(), null);
            }
        }
    }

}
