/*
 * Shows a list of users chosen by an integer operation code, loaded by LoadUsersTask for the user
 * passed in the fragment arguments. The two factory methods pack the operation, access token,
 * logged user id, user and either a count or a date into arguments. onCreateView finds the views,
 * reads those arguments, lets configureForOperation set the headers and which buttons show, builds
 * sort or hide options for the operations that use them, and then either reuses a kept adapter or
 * starts a load. Search, range changes and reloadList each reset page to 1, drop the adapter and
 * start a fresh LoadUsersTask. updateGhosts and updateInactive flip a per-user database flag for a
 * held user and drop that user from the list.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.model.DrawerItem;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.InteractUser;
import com.calsalin.trackgram.model.ItemCollection;
import com.calsalin.trackgram.model.SortPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class InteractListFragment extends BaseActionFragment {

    /**
     * Argument keys shared by the factory methods and onCreateView. Each factory writes only one
     * of KEY_COUNT and KEY_DATE, so the other is absent and Bundle returns 0 for it.
     */
    private static String KEY_OPERATION = "currentOperation";
    private static String KEY_ACCESS_TOKEN = "accessToken";
    private static String KEY_USER = "user";
    private static String KEY_LOGGED_USER_ID = "loggedUserId";
    /**
     * A count of 0, including the absent case, makes configureForOperation leave the numeric
     * prefix off the sub header.
     */
    private static String KEY_COUNT = "count";
    /**
     * A date of 0, including the absent case, makes operation 10 show the not-available text
     * instead of a formatted time.
     */
    private static String KEY_DATE = "date";

    private TextView subtitleOneText;
    private TextView subtitle2View;
    /**
     * Fields without the private modifier are package-private, so other classes in this package,
     * such as the listeners built with this fragment, can reach them.
     */
    Button actionButton;

    TextView headerText;
    private TextView subHeaderText;
    ProgressBar spinner;
    LayoutInflater inflater;
    LoadMoreListView listView;
    TextView emptyListView;
    /**
     * A non-null adapter when onCreateView runs again on the same instance means the list is
     * reused as it is and no new load starts. Every reload path sets it back to null.
     */
    InvolvementAdapter adapter;
    private ImageButton backButton;
    LinearLayout buttonsLayout;
    private LinearLayout selectNumberLayout;
    private TextView selectedNumberText;
    private TextView datesText;
    private TextView inactiveCompletedText;
    ImageButton hideButton, searchButton;
    private ImageButton menuButton;
    private ImageButton sortButton;
    ImageLoader settingsHelper;
    ItemCollection hideOptions;
    SortPreferences filter;
    EditText searchField;
    com.calsalin.trackgram.helpers.DatabaseHelper interactionDb;

    final long delayMillis = 700;
    Handler handler = new Handler();

    String accessToken, loggedUserId;
    /**
     * pendingRemovalA is read by updateGhosts and pendingRemovalB by updateInactive. Each method
     * clears its own field after handling it.
     */
    InstaUser user, pendingRemovalA, pendingRemovalB;

    int operation;
    /**
     * fromNetwork is true only on the first load from onCreateView. It becomes false when a kept
     * adapter is reused or when a search reload starts.
     */
    boolean fromNetwork, loadingMore, autoRefresh, needsRefresh = false, searchVisible, pendingReload;
    // True while a LikeTask runs; the task sets and clears it.
    boolean sortReversed;
    /**
     * page goes back to 1 on every reload. postsRange and daysRange keep these defaults only until
     * operations 12 and 125 overwrite postsRange, or operation 123 overwrites daysRange, in
     * configureForOperation.
     */
    int page = 1, postsRange = 10, daysRange = 7;
    private int itemCount;
    final String defaultQuery = null;
    private long lastCheckTime;

    private LinearLayout processingLayout;
    private Button checkInactiveButton, cancelButton;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * The three tasks that onDestroy cancels when they are non-null and not already cancelled.
     */
    private LikeTask likesTask;
    LinearLayout inactiveButtonLayout;
    FollowTask refreshTask;
    LoadUsersTask loadTask;
    /**
     * Emptied in onPause whenever it is non-null.
     */
    private ArrayList<InteractUser> pendingItems;

    public InteractListFragment() {
    }

    /**
     * Builds a fragment whose arguments carry a count and no date, so lastCheckTime reads as 0.
     */
    public static InteractListFragment newInstanceWithCount(int currentOperation, InstaUser user, String accessToken, String loggedUserId, int count) {
        InteractListFragment fragment = new InteractListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_OPERATION, currentOperation);
        args.putString(KEY_LOGGED_USER_ID, loggedUserId);
        args.putString(KEY_ACCESS_TOKEN, accessToken);
        args.putParcelable(KEY_USER, user);
        args.putInt(KEY_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment whose arguments carry a date and no count, so itemCount reads as 0. The
     * date is kept as epoch milliseconds and formatted only by operation 10.
     */
    public static InteractListFragment newInstanceWithDate(int currentOperation, InstaUser user, String accessToken, String loggedUserId, long date) {
        InteractListFragment fragment = new InteractListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_OPERATION, currentOperation);
        args.putString(KEY_LOGGED_USER_ID, loggedUserId);
        args.putString(KEY_ACCESS_TOKEN, accessToken);
        args.putParcelable(KEY_USER, user);
        args.putLong(KEY_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The inflater is kept in a field so that code running after onCreateView can inflate
        // further views.
        this.inflater = inflater;
        View rootView = inflater.inflate(
                R.layout.fragment_interact_list, container, false);

        interactionDb = new DatabaseHelper(getActivity());

        // On Lollipop and later the window must draw the system bar backgrounds and must not have
        // a translucent status bar, or setStatusBarColor has no visible effect. All four calls
        // therefore stay together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            );
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            getActivity().getWindow().setNavigationBarColor(
                    Color.BLACK
            );
            getActivity().getWindow().setStatusBarColor(
                    Color.BLACK
            );
        }

        buttonsLayout = (LinearLayout) rootView.findViewById(R.id.layButtons);
        headerText = (TextView) rootView.findViewById(R.id.txtHeader);
        subHeaderText = (TextView) rootView.findViewById(R.id.txtSubHeader);
        spinner = (ProgressBar) rootView.findViewById(R.id.spinner);
        selectNumberLayout = (LinearLayout) rootView.findViewById(R.id.laySelectNumber);
        selectedNumberText = (TextView) rootView.findViewById(R.id.txtSelectedNumber);
        datesText = (TextView) rootView.findViewById(R.id.txtDates);
        subtitleOneText = (TextView) rootView.findViewById(R.id.txtSubtitle1);
        subtitle2View = (TextView) rootView.findViewById(R.id.txtSubtitle2);
        sortButton = (ImageButton) rootView.findViewById(R.id.btnSort);
        // The sort button gets FilterDialogClickListener and the menu button gets
        // SortDialogClickListener. Each listener, like the others below, receives this fragment so
        // it can act on its fields.
        sortButton.setOnClickListener(new FilterDialogClickListener(this));
        menuButton = (ImageButton) rootView.findViewById(R.id.btnMenu);
        menuButton.setOnClickListener(new SortDialogClickListener(this));
        selectNumberLayout.setOnClickListener(new ActionClickListener(this));
        backButton = (ImageButton) rootView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new HomeClickListener(this));
        hideButton = (ImageButton) rootView.findViewById(R.id.btnHide);
        hideButton.setOnClickListener(new ToggleVisibilityClickListener(this));
        searchField = (EditText) rootView.findViewById(R.id.edtSearch);
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchButton = (ImageButton) rootView.findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new SearchToggleClickListener(this));
        // searchVisible is a field, so it outlives a rebuilt view. When onCreateView runs again on
        // the same instance, this restores the search field in place of the header and shows the
        // cancel icon.
        if (searchVisible) {
            searchField.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);
            searchButton.setImageResource(R.drawable.ic_cancel);
        }

        processingLayout = (LinearLayout) rootView.findViewById(R.id.layProcessing);
        progressText = (TextView) rootView.findViewById(R.id.txtProgress);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        inactiveButtonLayout = (LinearLayout) rootView.findViewById(R.id.layInactiveButton);
        inactiveCompletedText = (TextView) rootView.findViewById(R.id.txtInactivePeopleCompleted);
        checkInactiveButton = (Button) rootView.findViewById(R.id.btnCheckInactive);
        checkInactiveButton.setOnClickListener(new SyncClickListener(this));

        listView = (LoadMoreListView) rootView.findViewById(R.id.list);
        emptyListView = (TextView) rootView.findViewById(R.id.empty_list_view);
        settingsHelper = new ImageLoader(getActivity());
        listView.setOnLoadMoreListener(new FeedRefreshCallback(this));
        //Handle listview touch events.
        listView
                .setOnItemClickListener(new ItemClickListener(this));

        // The arguments are read only after every findViewById above, because
        // configureForOperation writes to headerText, subHeaderText, the buttons and the layouts.
        // Reading them earlier would leave those references null.
        if (getArguments() != null) {
            operation = getArguments().getInt(KEY_OPERATION);
            accessToken = getArguments().getString(KEY_ACCESS_TOKEN);
            user = getArguments().getParcelable(KEY_USER);
            loggedUserId = getArguments().getString(KEY_LOGGED_USER_ID);
            itemCount = getArguments().getInt(KEY_COUNT);
            lastCheckTime = getArguments().getLong(KEY_DATE);
            configureForOperation();
        }
        // Every operation except 113 gets long-click handling on list items.
        if (operation != 113)
            listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        // Only these four operations use a SortPreferences. The null check keeps a filter the user
        // already changed when the view is rebuilt, instead of resetting it to its defaults.
        if (operation == 55 || operation == 12 || operation == 125 || operation == 123) {
            if (filter == null) {
                initFilterOptions();
            }
        }
        // Only operation 10 uses hide options, and, as with the filter, they are built once per
        // instance.
        if (operation == 10) {

            if (hideOptions == null) {
                initHideOptions();
            }
        }

        // When the adapter is kept, a user stored in AppState.getSelectedHashtag passes its
        // background colour to the list item with the same user id, compared without case. The
        // loop stops at the first match, and the value is then cleared so it is applied only once.
        if (adapter != null) {
            fromNetwork = false;
            if (AppState.getSelectedHashtag() != null) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    InstaUser item = adapter.getItems().get(i);
                    if (item.getUserId().equalsIgnoreCase(AppState.getSelectedHashtag().getUserId())) {
                        item.setBackgroundColor(AppState.getSelectedHashtag().getBackgroundColor());
                        break;
                    }
                }
                AppState.setSelectedHashtag(null);
            }
            listView.setAdapter(adapter);
            // The redraw is requested only when AppState.hasAccounts() is true. Otherwise the
            // adapter is attached without an explicit change notice.
            if (AppState.hasAccounts())
                adapter.notifyDataSetChanged();
        } else {
            fromNetwork = true;
            // First load for this instance, with the user id and a null query. From Honeycomb on,
            // plain execute() runs AsyncTasks one at a time on a shared serial executor, so the
            // thread pool lets this load run beside other tasks. The same pattern appears in each
            // reload method below.
            loadTask = new LoadUsersTask(this);
            // Load users
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        user.getUserId(), null);
            else
                loadTask.execute(user.getUserId(), null);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attached in onResume, by which time onCreateView has assigned searchField.
        searchField.addTextChangedListener(new SearchTextWatcher(InteractListFragment.this));

    }

    /**
     * query must not be null, because equalsIgnoreCase is called on it. An empty string becomes
     * null, so clearing the search sends the same arguments as the first load in onCreateView.
     */
    void reloadWithQuery(String query) {

        page = 1;
        // Dropping the adapter and detaching it from the list means the results of this load are
        // not mixed with the previous list. fromNetwork stays false for search reloads.
        adapter = null;
        listView.setAdapter(null);
        fromNetwork = false;

        if (query.equalsIgnoreCase(""))
            query = null;

        loadTask = new LoadUsersTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    user.getUserId(), query);
        else
            loadTask.execute(user.getUserId(), query);
    }

    /**
     * Sets the header texts, the analytics view name and the visibility of each button for the
     * current operation. A code with no case, the default branch, leaves the views as the layout
     * inflated them.
     */
    public void configureForOperation() {
        switch (operation) {
            case 4:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "best_followers");
                headerText.setText(R.string.biggest_fans);
                // Example: itemCount 25 gives "25 " followed by the upper-cased header, and
                // itemCount 0 gives the header alone. Cases 6, 7, 8, 9 and 55 build their sub
                // headers the same way.
                subHeaderText.setText((itemCount > 0 ? String.valueOf(itemCount) + " " : "") + getString(R.string.biggest_fans_header).toUpperCase(Locale.getDefault()));
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                selectNumberLayout.setVisibility(View.GONE);
                sortButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 6:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "fav_people");
                headerText.setText(R.string.favorite_people);
                subHeaderText.setText((itemCount > 0 ? String.valueOf(itemCount) + " " : "") + getString(R.string.favorite_people_header).toUpperCase(Locale.getDefault()));
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                selectNumberLayout.setVisibility(View.GONE);
                sortButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 7:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "least_fav_people");
                headerText.setText(R.string.least_favorite_people);
                subHeaderText.setText((itemCount > 0 ? String.valueOf(itemCount) + " " : "") + getString(R.string.least_favorite_people_header).toUpperCase(Locale.getDefault()));
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                selectNumberLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 8:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "you_are_ghost");
                headerText.setText(R.string.ghost_following);
                subHeaderText.setText((itemCount > 0 ? String.valueOf(itemCount) + " " : "") + getString(R.string.ghost_following_header).toUpperCase(Locale.getDefault()));
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                selectNumberLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 9:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "secret_admirers");
                headerText.setText(R.string.watchers);
                subHeaderText.setText((itemCount > 0 ? String.valueOf(itemCount) + " " : "") + getString(R.string.watchers_header).toUpperCase(Locale.getDefault()));
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                selectNumberLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 10:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "inactive_following");
                //Show dialog before entering list for the first time
                if (Prefs.isInactiveEnabled(getActivity())) {
                    MessageDialog help = MessageDialog.newInstance("", getString(R.string.inactive_help), getString(R.string.i_understand));
                    help.show(getChildFragmentManager(), ScreenTag.DIALOG.toString());
                    Prefs.setInactiveEnabled(getActivity(), false);
                }
                headerText.setText(R.string.inactive_people);
                emptyListView.setText(R.string.inactive_people_empty);
                subHeaderText.setText(getString(R.string.inactive_people_header).toUpperCase(Locale.getDefault()));
                // SimpleDateFormat is built without a Locale, so day and month names follow the
                // device default locale.
                if (lastCheckTime != 0) {
                    //Format time
                    SimpleDateFormat since = new SimpleDateFormat("EEE, dd MMM yyyy 'at' HH:mm");
                    inactiveCompletedText.setText(String.format(getString(R.string.last_interactive_check), since.format(lastCheckTime)));
                } else {
                    inactiveCompletedText.setText(String.format(getString(R.string.last_interactive_check), getString(R.string.na)));
                }
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                selectNumberLayout.setVisibility(View.GONE);
                // Operation 10 shows the hide button and the menu button but never sets the sort
                // button, which keeps whatever visibility it had before.
                hideButton.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
                break;
            case 11:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "recent_likers");
                // On the first visit only, this passes an arguments bundle with operationAction 93
                // to the inherited listener, then clears the Prefs flag so it is not sent again.
                if (Prefs.isLikersEnabled(getActivity())) {
                    Bundle args = new Bundle();
                    args.putInt("operationAction", 93);
                    listener.onOperation(getTag(), args);
                    Prefs.setLikersEnabled(getActivity(), false);
                }
                headerText.setText(R.string.recent_likers);
                subHeaderText.setText(getString(R.string.recent_likers_header).toUpperCase(Locale.getDefault()));
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                selectNumberLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 12:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "followers_likes");
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                subHeaderText.setVisibility(View.GONE);
                headerText.setText(getString(R.string.followers_likes).toUpperCase());
                selectNumberLayout.setVisibility(View.VISIBLE);
                subtitleOneText.setText(R.string.followers_likes_subtitle1);
                subtitle2View.setText(R.string.followers_likes_subtitle2);
                // The posts range for operation 12 comes from Prefs, while operation 125 takes it
                // from the current user in AppState. Both fill the date text from the database
                // through formatPostsDate.
                postsRange = Prefs.getPostsNo(getActivity());
                datesText.setText(formatPostsDate(postsRange));
                selectedNumberText.setText(String.valueOf(postsRange));
                searchButton.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 55:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "ghost_followers");
                headerText.setText(R.string.ghost_followers);
                subHeaderText.setText((itemCount > 0 ? String.valueOf(itemCount) + " " : "") + getString(R.string.ghost_followers_header).toUpperCase(Locale.getDefault()));
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                selectNumberLayout.setVisibility(View.GONE);
                sortButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.GONE);
                break;
            case 113:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "interact_activity");
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                subHeaderText.setVisibility(View.VISIBLE);
                headerText.setText(getString(R.string.activity_title).toUpperCase());
                subHeaderText.setText(R.string.activity_subtitle);
                selectNumberLayout.setVisibility(View.GONE);
                sortButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 123:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "likes_ratio");
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                subHeaderText.setVisibility(View.GONE);
                headerText.setText(getString(R.string.likes_liked_ratio).toUpperCase());
                selectNumberLayout.setVisibility(View.VISIBLE);
                // Operation 123 counts days, not posts, so its date text comes from
                // formatSyncedDays and its second subtitle is the days string.
                daysRange = AppState.getCurrentUser().getDaysNoForLikesLikedRatio();
                subtitleOneText.setText(R.string.followers_likes_subtitle1);
                subtitle2View.setText(R.string.days);
                datesText.setText(formatSyncedDays(daysRange));
                selectedNumberText.setText(String.valueOf(daysRange));
                searchButton.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 125:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "recent_ghosts");
                loadingMore = false;
                inactiveButtonLayout.setVisibility(View.GONE);
                subHeaderText.setVisibility(View.GONE);
                headerText.setText(getString(R.string.recent_ghosts).toUpperCase());
                subtitleOneText.setText(R.string.followers_likes_subtitle1);
                subtitle2View.setText(R.string.followers_likes_subtitle2);
                selectNumberLayout.setVisibility(View.VISIBLE);
                postsRange = AppState.getCurrentUser().getPostsNoForRecentGhosts();
                datesText.setText(formatPostsDate(postsRange));
                selectedNumberText.setText(String.valueOf(postsRange));
                searchButton.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            case 134:
                AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "inactive_followers");
                //Show dialog before entering list for the first time
                if (Prefs.isInactiveFollowersEnabled(getActivity())) {
                    MessageDialog help = MessageDialog.newInstance("", getString(R.string.inactive_followers_help), getString(R.string.i_understand));
                    help.show(getChildFragmentManager(), ScreenTag.DIALOG.toString());
                    Prefs.setInactiveFollowersEnabled(getActivity(), false);
                }
                headerText.setText(R.string.inactive_followers);
                emptyListView.setText(R.string.inactive_followers_empty);
                subHeaderText.setText(getString(R.string.inactive_followers_header).toUpperCase(Locale.getDefault()));
                // Like operation 10, operation 134 shows a one-time help dialog, but it keeps the
                // inactive button layout hidden and never sets the sort button.
                inactiveButtonLayout.setVisibility(View.GONE);
                loadingMore = false;
                searchButton.setVisibility(View.VISIBLE);
                selectNumberLayout.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the filter for operations 12, 55, 123 and 125. Each case fills a fresh list of
     * enabled item ids in a fixed order. Cases 12, 123 and 125 take the sort type and order saved
     * on the current user, while 55 uses fixed values. Any other operation leaves filter null.
     */
    private void initFilterOptions() {
        switch (operation) {
            case 12:
                filter = new SortPreferences();
                filter.setSortType(AppState.getCurrentUser().getMenuFollowersLikesSortType());
                filter.setSortOrder(AppState.getCurrentUser().getMenuFollowersLikesSortOrder());
                filter.setEnabledItems(new ArrayList<Integer>());
                filter.getEnabledItems().add(2);
                filter.getEnabledItems().add(1);
                filter.getEnabledItems().add(3);
                filter.getEnabledItems().add(4);
                filter.getEnabledItems().add(9);
                filter.getEnabledItems().add(7);
                filter.getEnabledItems().add(8);
                break;
            case 55:
                filter = new SortPreferences();
                filter.setSortType(6);
                filter.setSortOrder(8);
                filter.setEnabledItems(new ArrayList<Integer>());
                filter.getEnabledItems().add(5);
                filter.getEnabledItems().add(6);
                filter.getEnabledItems().add(4);
                filter.getEnabledItems().add(7);
                filter.getEnabledItems().add(8);
                break;
            case 123:
                filter = new SortPreferences();
                filter.setSortType(AppState.getCurrentUser().getMenuLikesLikedRatioSortType());
                filter.setSortOrder(AppState.getCurrentUser().getMenuLikesLikedRatioSortOrder());
                filter.setEnabledItems(new ArrayList<Integer>());
                filter.getEnabledItems().add(1);
                filter.getEnabledItems().add(12);
                filter.getEnabledItems().add(13);
                filter.getEnabledItems().add(15);
                filter.getEnabledItems().add(14);
                filter.getEnabledItems().add(4);
                filter.getEnabledItems().add(7);
                filter.getEnabledItems().add(8);
                break;
            case 125:
                filter = new SortPreferences();
                filter.setSortType(AppState.getCurrentUser().getMenuRecentGhostsSortType());
                filter.setSortOrder(AppState.getCurrentUser().getMenuRecentGhostsSortOrder());
                filter.setEnabledItems(new ArrayList<Integer>());
                filter.getEnabledItems().add(5);
                filter.getEnabledItems().add(6);
                filter.getEnabledItems().add(4);
                filter.getEnabledItems().add(7);
                filter.getEnabledItems().add(8);
                break;
            default:
                break;
        }
    }

    /**
     * Builds two options for operation 10, typed ItemCollection.TYPE_LIKE and TYPE_COMMENT and
     * each created with false. The list is sized for exactly these two entries.
     */
    private void initHideOptions() {
        hideOptions = new ItemCollection();
        hideOptions.setItems(new ArrayList<DrawerItem>(2));
        hideOptions
                .getItems()
                .add(new DrawerItem(ItemCollection.TYPE_LIKE,
                        getString(R.string.hide_private_users), false));
        hideOptions.getItems().add(
                new DrawerItem(ItemCollection.TYPE_COMMENT,
                        getString(R.string.hide_users_no_media), false));
    }

    /**
     * The parameter receives a posts count from its callers. The range string comes from the
     * database for the logged user and that count, and it fills the posts_date template.
     */
    private String formatPostsDate(int days) {
        return String.format(getString(R.string.posts_date), interactionDb.getDateRange(loggedUserId, days));
    }

    private String formatSyncedDays(int days) {
        // Formats the start of the range from getStartOfDayMillis, so the shown time is always
        // 00:00. SimpleDateFormat uses the default locale and time zone.
        return String.format(getString(R.string.synced_days), new SimpleDateFormat("dd MMM yyyy HH:mm").format(getStartOfDayMillis(days)));
    }

    // Midnight of today, moved back by the given number of days
    long getStartOfDayMillis(int days) {
        // Uses the default time zone. Example: days 7 on any day D gives 00:00 on D minus 7, and
        // days 0 gives 00:00 today. Calendar.add carries across month and year ends, and a
        // negative count moves the result forward.
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_YEAR, -days);
        return cal.getTimeInMillis();
    }

    @Override
    public void onDestroy() {

        // Each task is cancelled with interruption allowed, and only if it exists and is not
        // already cancelled. This happens before super.onDestroy so that no task is left running
        // for a destroyed fragment.
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);
        if (refreshTask != null && !refreshTask.isCancelled())
            refreshTask.cancel(true);
        if (likesTask != null && !likesTask.isCancelled())
            likesTask.cancel(true);

        super.onDestroy();
    }

    @Override
    public void onPause() {

        if (pendingItems != null)
            pendingItems.clear();

        // The keyboard can only be open while the search field shows, so it is hidden only in that
        // state.
        if (searchVisible) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }

        super.onPause();
    }

    /**
     * Toggles the not-ghost flag of pendingRemovalA: a stored 0 writes 1, and any other value
     * writes 0. The user leaves the list and is added to AppState.getHashtags only when the
     * database reports at least one changed row. adapter must be non-null in that case.
     */
    public void updateGhosts() {

        if (pendingRemovalA != null) {

            if (pendingRemovalA.getIsNotGhost() == 0) {

                if (interactionDb.setNotGhost(pendingRemovalA.getUserId(), loggedUserId, 1) > 0) {
                    adapter.getItems().remove(pendingRemovalA);
                    adapter.notifyDataSetChanged();
                    AppState.getHashtags().add(pendingRemovalA);
                }
                // Cleared whether or not a row changed, so a later call does nothing until
                // pendingRemovalA is set again.
                pendingRemovalA = null;
            } else {
                if (interactionDb.setNotGhost(pendingRemovalA.getUserId(), loggedUserId, 0) > 0) {
                    adapter.getItems().remove(pendingRemovalA);
                    adapter.notifyDataSetChanged();
                    AppState.getHashtags().add(pendingRemovalA);
                }
                pendingRemovalA = null;
            }
        }
    }

    /**
     * Same toggle as updateGhosts, but on the not-inactive-following flag. The list and
     * AppState change only when the update touches a row.
     */
    public void updateInactive() {

        // As in updateGhosts, pendingRemovalB is cleared in both branches even when no row
        // changed. remove relies on the equals method of InstaUser to find the item.
        if (pendingRemovalB != null) {

            if (pendingRemovalB.getIsNotInactive() == 0) {

                if (interactionDb.setNotInactiveFollowing(pendingRemovalB.getUserId(), loggedUserId, 1) > 0) {
                    adapter.getItems().remove(pendingRemovalB);
                    adapter.notifyDataSetChanged();
                    AppState.getHashtags().add(pendingRemovalB);
                }
                pendingRemovalB = null;
            } else {
                if (interactionDb.setNotInactiveFollowing(pendingRemovalB.getUserId(), loggedUserId, 0) > 0) {
                    adapter.getItems().remove(pendingRemovalB);
                    adapter.notifyDataSetChanged();
                    AppState.getHashtags().add(pendingRemovalB);
                }
                pendingRemovalB = null;
            }
        }
    }

    /**
     * Reloads the list from page 1 without a query, after showing the inactive check layout and
     * its last-completed time.
     */
    public void reloadList() {
        if (inactiveButtonLayout != null)
            inactiveButtonLayout.setVisibility(View.VISIBLE);
        // Any exception while building the completed-time text is printed and swallowed, so the
        // reload below still runs and the text keeps its previous value.
        try {
            SimpleDateFormat since = new SimpleDateFormat("EEE, dd MMM yyyy 'at' HH:mm");
            inactiveCompletedText.setText(String.format(getString(R.string.last_interactive_check), since.format(user.getInvolvements().getInactiveCompletedAt())));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        page = 1;
        adapter = null;
        listView.setAdapter(null);
        loadTask = new LoadUsersTask(InteractListFragment.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    user.getUserId(), null);
        else
            loadTask.execute(user.getUserId(), null);
    }

    /**
     * AppState.setReady(true) is called only for operations 12 and 125. The number and date texts
     * are updated before the load starts, so the header already shows the new range while the list
     * is empty.
     */
    public void setPostsRange(int postsRange) {
        if (operation == 12 || operation == 125)
            AppState.setReady(true);
        this.postsRange = postsRange;
        selectedNumberText.setText(String.valueOf(this.postsRange));
        datesText.setText(formatPostsDate(this.postsRange));
        page = 1;
        adapter = null;
        listView.setAdapter(null);
        loadTask = new LoadUsersTask(InteractListFragment.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    user.getUserId(), null);
        else
            loadTask.execute(user.getUserId(), null);
    }

    /**
     * The days counterpart of setPostsRange. It marks AppState ready only for operation 123, then
     * reloads from page 1 with no query.
     */
    public void setDaysRange(int daysRange) {
        if (operation == 123)
            AppState.setReady(true);
        this.daysRange = daysRange;
        datesText.setText(formatSyncedDays(this.daysRange));
        selectedNumberText.setText(String.valueOf(this.daysRange));
        page = 1;
        adapter = null;
        listView.setAdapter(null);
        loadTask = new LoadUsersTask(InteractListFragment.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    user.getUserId(), null);
        else
            loadTask.execute(user.getUserId(), null);
    }

}
