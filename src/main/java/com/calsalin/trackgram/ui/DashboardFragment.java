/*
 * Hosts the main screen for one InstaUser: a header with name, picture and sync controls, a bottom
 * navigation bar, and an area that shows one child section at a time. A navigation tap sets
 * selectedMenu and calls selectSection, which swaps the child fragment and recolors the bars.
 * Clicks on sync, sync options, cancel, the user header, menu and help become operation bundles
 * for the listener inherited from BaseActionFragment. Data arrives through setUser, the update
 * methods and setSyncState, which store it on the user and forward it to whichever child fragment
 * is found by its tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.AccountInsights;
import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.AccountStats2;
import com.calsalin.trackgram.model.InstaUser;

public class DashboardFragment extends BaseActionFragment {

    private LinearLayout fragmentContainer, actionBarLayout, userLayout;
    private BottomNavigationView bottomNavigation;
    private ImageView profileImage;
    private TextView userNameText, syncText, syncOptionsText, syncCancelText;
    private ImageButton menuButton, helpButton;
    private ProgressBar spinner;
    /**
     * Cached results of tag lookups; each method that uses one looks it up again first, because
     * the child in the container changes with the section.
     */
    private DashboardStatsFragment statsFragment;
    private DashboardManageFragment manageFragment;
    private InteractionFragment interactFragment;
    /**
     * Kept by the fragment instance across view rebuilds, so a rebuilt view reopens the last
     * section; starts at the dashboard.
     */
    int selectedMenu = R.id.menuDashboard;
    /**
     * Null until a user comes from the arguments or from setUser; onCreateView uses null versus
     * set to tell a first build from a rebuild.
     */
    InstaUser user;
    private ImageLoader imageLoader;
    /**
     * Reads the active user and its sync results; created anew on each view build in initHelpers.
     */
    DatabaseHelper syncHelper;
    /**
     * Last values given to setSyncState, replayed in onCreateView so a rebuilt view shows the same
     * sync controls.
     */
    boolean manageChecked, interactChecked;

    /**
     * The framework recreates fragments through a public no-argument constructor, so the user
     * travels in the arguments rather than as a constructor parameter.
     */
    public DashboardFragment() { }

    /**
     * The user is stored as a Parcelable under the "user" key, which onCreateView reads back on
     * the first build.
     */
    public static DashboardFragment newInstance(InstaUser user) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments the fragment has no user until setUser is called, and the search tab
     * refuses taps until then.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Helpers must exist before setUser or the database calls below, and views must be bound
        // before listeners are attached or visibilities changed.
        initHelpers();
        bindViews(rootView);
        setupListeners();
        placeholder();

        // A nonzero tab index puts the header in its cancel-only state; on the rebuild path
        // setSyncState can change it again further down.
        if(AppState.getTabIndex() != 0){

            syncCancelText.setVisibility(View.VISIBLE);
            syncOptionsText.setVisibility(View.GONE);
            syncText.setVisibility(View.GONE);

        }

        // The field is still null only on the first build of this instance; a later view rebuild
        // of the same instance finds it set and takes the else branch.
        if(user == null){

            if (getArguments() != null) {

                user = getArguments().getParcelable("user");

            }

            if(user != null)
                setUser(user);

            // false makes selectSection create and commit the dashboard child, since no child
            // exists yet on a first build.
            selectSection(false);

        }else{

            // Pending hashtags or accounts in AppState trigger a reload from the database before
            // the screen is shown again; the entries are cleared afterwards so the next rebuild
            // skips this block.
            if(AppState.hasHashtags() || AppState.hasAccounts()){

                // When the database has an active user, it replaces the kept one, and its basics,
                // involvements and dashboard stats are loaded in that order, each keyed by its
                // user id.
                InstaUser activeUser = syncHelper.getActiveUser();


                if(activeUser != null){

                    user = activeUser;

                    user.setBasics(syncHelper.startSync(user.getUserId()));
                    user.setInvolvements(syncHelper.refreshStats(user.getUserId()));
                    user.setDashboardStats(syncHelper.loadStats(user.getUserId()));

                }else if(AppState.isLoaded()){

                    // With no active user, only the involvements are refreshed, and only when
                    // AppState reports a finished load.
                    if(user != null)
                        user.setInvolvements(syncHelper.getLatestSyncInvolvement(user.getUserId()));

                }

                // Each update stores its data on the user and pushes it to the matching child if
                // that child is attached.
                updateStats(user.getDashboardStats());
                updateManage(user.getBasics());
                updateInteract(user.getInvolvements());

                AppState.setHashtags(null);
                AppState.setAccounts(null);

                AppState.setLoaded(false);

                if(AppState.getSelectedHashtag() != null)
                    AppState.setSelectedHashtag(null);

            }

            // setUser refreshes the header from the kept user, setSyncState replays the remembered
            // flags, and true keeps the child the child manager already holds while recoloring the
            // bars.
            setUser(user);
            setSyncState(manageChecked, interactChecked);
            selectSection(true);

        }

        return rootView;
    }

    private void initHelpers(){

        imageLoader = new ImageLoader(getActivity());
        syncHelper = new DatabaseHelper(getActivity());

    }
    /**
     * Listeners, setUser and the update methods all use these fields, so binding has to happen
     * before any of them runs.
     */
    private void bindViews(View rootView){

        syncText = (TextView) rootView.findViewById(R.id.txtSync);
        syncOptionsText = (TextView) rootView.findViewById(R.id.txtSyncOptions);
        syncCancelText = (TextView) rootView.findViewById(R.id.txtSyncCancel);
        spinner = (ProgressBar) rootView.findViewById(R.id.spinner);

        profileImage = (ImageView) rootView.findViewById(R.id.imgProfileImage);
        userNameText = (TextView) rootView.findViewById(R.id.txtUserName);
        menuButton = (ImageButton) rootView.findViewById(R.id.btnMenu);
        helpButton = (ImageButton) rootView.findViewById(R.id.btnHelp);

        actionBarLayout = (LinearLayout) rootView.findViewById(R.id.layActionBar);
        userLayout = (LinearLayout) rootView.findViewById(R.id.layUser);

        bottomNavigation = (BottomNavigationView) rootView.findViewById(R.id.bottomNavigation);
        fragmentContainer = (LinearLayout) rootView.findViewById(R.id.layFragment);

    }

    private void placeholder(){

    }

    private void setupListeners(){

        // Returning true lets the bar mark the tapped item as selected; false leaves the previous
        // item highlighted.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()){

                    case R.id.menuDashboard:

                        selectedMenu = R.id.menuDashboard;

                        break;

                    case R.id.menuManage:

                        selectedMenu = R.id.menuManage;

                        break;

                    case R.id.menuInteract:

                        selectedMenu = R.id.menuInteract;

                        break;

                    case R.id.menuPromote:

                        selectedMenu = R.id.menuPromote;

                        break;

                    case R.id.menuSearch:

                        // Search is built from the user's access token and id, so the tap is
                        // refused while no user is set. Example: tapping Search before setUser
                        // returns false, selectedMenu stays as it was and no child is swapped.
                        if(user == null)
                            return false;

                        selectedMenu = R.id.menuSearch;

                        break;

                }

                // false makes selectSection replace the child, so tapping the item already shown
                // rebuilds that section from the current user.
                selectSection(false);

                return true;

            }

        });

        syncText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a user the click does nothing. The header switches to its cancel-only
                // state before the request is sent, so the controls match the sync the listener is
                // asked to start.
                if(user == null)
                    return;

                syncCancelText.setVisibility(View.VISIBLE);
                syncOptionsText.setVisibility(View.GONE);
                syncText.setVisibility(View.GONE);

                Bundle args = new Bundle();
                args.putInt("operationAction", BaseActionFragment.OPERATION_SYNC);
                // The tag lets the host tell which screen sent the operation code.
                if(listener != null)
                    listener.onOperation(getTag(), args);

            }
        });

        syncOptionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the sync button, but sends the sync-options code instead.
                if(user == null)
                    return;

                syncCancelText.setVisibility(View.VISIBLE);
                syncOptionsText.setVisibility(View.GONE);
                syncText.setVisibility(View.GONE);

                Bundle args = new Bundle();
                args.putInt("operationAction", BaseActionFragment.OPERATION_SYNC_OPTIONS);

                if(listener != null)
                    listener.onOperation(getTag(), args);

            }
        });

        syncCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns the header to its idle state, showing sync and options again, and asks
                // the listener to stop syncing.
                if(user == null)
                    return;

                syncCancelText.setVisibility(View.GONE);
                syncOptionsText.setVisibility(View.VISIBLE);
                syncText.setVisibility(View.VISIBLE);

                Bundle args = new Bundle();
                args.putInt("operationAction", BaseActionFragment.OPERATION_STOP_SYNC);

                if(listener != null)
                    listener.onOperation(getTag(), args);

            }
        });

        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the sync controls, this click does not check for a user.
                Bundle args = new Bundle();
                args.putInt("operationAction", BaseActionFragment.OPERATION_USER_INFO);

                if(listener != null)
                    listener.onOperation(getTag(), args);

            }
        });

        // Code 5 opens or closes the drawer.
        menuButton.setOnClickListener(new OperationClickListener5(this));

        // Code 93 opens the help page.
        helpButton.setOnClickListener(new ItemOperationClickListener(this));

    }

    /**
     * keepState true only recolors; false also replaces the content of layFragment with a new
     * child for selectedMenu, built from the current user, and pushes the swap on the back stack.
     * The tag given to each child is what setUser, the update methods and setSyncState use to find
     * it later.
     */
    void selectSection(boolean keepState){

        // Each case pairs a section color for the bottom bar and action bar with its darker
        // variant for the system status and navigation bars.
        switch (selectedMenu){

            case R.id.menuDashboard:

                if(!keepState){

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // The four animations cover enter, exit and both directions of a back-stack
                    // pop.
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.fade_out);
                    ft.replace(R.id.layFragment, DashboardStatsFragment.newInstance(user, ScreenTag.FRAGMENT_DASHBOARD.toString()), ScreenTag.FRAGMENT_DASHBOARD_STATS.toString());
                    // Adding the transaction to the back stack lets a back press undo the swap and
                    // restore the previous section's child.
                    ft.addToBackStack((String) null);
                    ft.commit();

                }

                bottomNavigation.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_dashboard));

                actionBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_dashboard));

                // System bar colors need API 21; older devices keep their defaults and only the
                // bottom bar and action bar change color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // A status bar color takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    // set and FLAG_TRANSLUCENT_STATUS cleared; of the five branches, this one
                    // alone clears the translucent flag.
                    Window window = getActivity().getWindow();

                    // clear FLAG_TRANSLUCENT_STATUS flag:
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    // finally change the color
                    window.setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.section_dashboard_darker));
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.section_dashboard_darker));

                }

                break;

            case R.id.menuManage:

                if(!keepState){

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.fade_out);
                    ft.replace(R.id.layFragment, DashboardManageFragment.newInstance(user, ScreenTag.FRAGMENT_DASHBOARD.toString()), ScreenTag.FRAGMENT_DASHBOARD_MANAGE.toString());
                    ft.addToBackStack((String) null);
                    ft.commit();

                }

                bottomNavigation.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_basics));

                actionBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_basics));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Window window = getActivity().getWindow();

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // finally change the color
                    window.setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.section_basics_darker));
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.section_basics_darker));

                }

                break;

            case R.id.menuInteract:

                if(!keepState){

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.fade_out);
                    ft.replace(R.id.layFragment, InteractionFragment.newInstance(user, ScreenTag.FRAGMENT_DASHBOARD.toString()), ScreenTag.FRAGMENT_DASHBOARD_INTERACT.toString());
                    ft.addToBackStack((String) null);
                    ft.commit();

                }

                bottomNavigation.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_involvement));

                actionBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_involvement));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Window window = getActivity().getWindow();

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // finally change the color
                    window.setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.section_involvement_darker));
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.section_involvement_darker));

                }

                break;

            case R.id.menuPromote:

                if(!keepState){

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.fade_out);
                    ft.replace(R.id.layFragment, PromoteFragment.newInstance(user, false, ScreenTag.FRAGMENT_DASHBOARD.toString()), ScreenTag.FRAGMENT_DASHBOARD_PROMOTE.toString());
                    ft.addToBackStack((String) null);
                    ft.commit();

                }

                bottomNavigation.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_studio));

                actionBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_studio));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Window window = getActivity().getWindow();

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // finally change the color
                    window.setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.section_studio_darker));
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.section_studio_darker));

                }

                break;

            case R.id.menuSearch:

                if(!keepState){

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.fade_out);
                    // Unlike the other sections, search is built from the access token and user id
                    // rather than the user object; selectedMenu only becomes menuSearch through
                    // the navigation listener after its user check.
                    ft.replace(R.id.layFragment, SearchFragment.newInstance(user.getAccessToken(), user.getUserId()), ScreenTag.FRAGMENT_SEARCH.toString());
                    ft.addToBackStack((String) null);
                    ft.commit();

                }

                bottomNavigation.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_search));

                actionBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_search));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Window window = getActivity().getWindow();

                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // finally change the color
                    window.setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.section_search_darker));
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.section_search_darker));

                }

                break;

        }

    }

    /**
     * Replaces the kept user, fills the header with the name and the picture when each is present,
     * and hands the user to the stats child if it is attached. The picture is drawn with a 20dp
     * value converted to pixels for the current screen density.
     */
    public void setUser(InstaUser user){

        this.user = user;

        if(user.getUsername() != null)
            userNameText.setText(user.getUsername());

        if(user.getProfilePicture() != null) {

            imageLoader.display(user.getProfilePicture(), profileImage, Utils.dpToPxFloat(getActivity(), 20f), true);

        }

        statsFragment = (DashboardStatsFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_STATS.toString());

        if(statsFragment != null)
            statsFragment.setUser(user);

    }

    /**
     * When another section is showing, the tag lookup returns null and the stats are kept only on
     * the user object.
     */
    public void updateStats(AccountInsights stats){

        if(user != null)
            user.setDashboardStats(stats);

        statsFragment = (DashboardStatsFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_STATS.toString());

        if(statsFragment != null)
            statsFragment.refreshStats(stats);

    }

    /**
     * Stores the basics on the user and passes both to the manage child if it is attached;
     * otherwise only the user is updated.
     */
    public void updateManage(AccountStats2 stats){

        if(user != null)
            user.setBasics(stats);

        manageFragment = (DashboardManageFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_MANAGE.toString());

        if(manageFragment != null)
            manageFragment.showUserStats(user, stats);

    }

    /**
     * Stores the involvements on the user and binds both into the interaction child if it is
     * attached.
     */
    public void updateInteract(AccountStats stats){

        if(user != null)
            user.setInvolvements(stats);

        interactFragment = (InteractionFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_INTERACT.toString());

        if(interactFragment != null)
            interactFragment.bindStats(user, stats);

    }

    public void onMenuItemChanged(int menuItemId){

    }

    /**
     * Each flag goes to its own child, while either flag counts as syncing for the header and the
     * stats child. Example: (true, false) shows only the cancel text, sets the manage child
     * loading, leaves the interaction child unrestricted and marks the stats child syncing;
     * (false, false) shows sync and options again.
     */
    public void setSyncState(boolean manageSync, boolean interactSync){

        this.manageChecked = manageSync;
        this.interactChecked = interactSync;

        if(!manageSync && !interactSync){

            syncCancelText.setVisibility(View.GONE);
            syncOptionsText.setVisibility(View.VISIBLE);
            syncText.setVisibility(View.VISIBLE);

        }else{

            syncCancelText.setVisibility(View.VISIBLE);
            syncOptionsText.setVisibility(View.GONE);
            syncText.setVisibility(View.GONE);

        }

        // The lookups run on every call, so a child added since the last call still receives the
        // new state.
        manageFragment = (DashboardManageFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_MANAGE.toString());

        if(manageFragment != null)
            manageFragment.setLoadingState(manageSync);

        interactFragment = (InteractionFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_INTERACT.toString());

        if(interactFragment != null)
            interactFragment.setRestricted(interactSync);

        if(!manageSync && !interactSync){


            statsFragment = (DashboardStatsFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_STATS.toString());

            if(statsFragment != null)
                statsFragment.setSyncing(false);

        }else{

            statsFragment = (DashboardStatsFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_STATS.toString());

            if(statsFragment != null)
                statsFragment.setSyncing(true);

        }

    }

}
