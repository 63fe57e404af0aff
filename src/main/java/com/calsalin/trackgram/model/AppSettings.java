/*
 * Holds chart styles, first-sync exclusions, day and post counts, per-list sort choices and a sync
 * schedule as a Gson-mapped object whose JSON keys equal the field names. Because the class has a
 * no-argument constructor, Gson runs the field initializers first, so keys missing from stored
 * JSON keep the defaults written here. The sync schedule is the only nested object and is created
 * on demand by getSync. Setters assign values without any checks.
 */
package com.calsalin.trackgram.model;

import android.view.Menu;

import com.google.gson.annotations.SerializedName;

public class AppSettings {

    /**
     * Has no initializer, so it is false unless set through setChartManageIsLine or present in the
     * JSON.
     */
    @SerializedName("chartManageIsLine")
    private boolean chartManageIsLine;

    /**
     * The *IsLine and *IgnoreFirstSync flags in this block default to false, unlike the three
     * isDashboard flags further down, which default to true.
     */
    @SerializedName("chartStatsManageIsLine")
    private boolean chartStatsManageIsLine = false;

    @SerializedName("chartStatsManageIgnoreFirstSync")
    private boolean chartStatsManageIgnoreFirstSync = false;

    @SerializedName("chartInteractIsLine")
    private boolean chartInteractIsLine = false;

    @SerializedName("chartStatsInteractIsLine")
    private boolean chartStatsInteractIsLine = false;

    @SerializedName("chartStatsInteractIgnoreFirstSync")
    private boolean chartStatsInteractIgnoreFirstSync = false;

    @SerializedName("chartUserStatsIsLine")
    private boolean chartUserStatsIsLine = false;

    @SerializedName("chartUserStatsIgnoreFirstSync")
    private boolean chartUserStatsIgnoreFirstSync = false;

    /**
     * 7 applies when the key is absent; the setter takes any int, including zero or negative
     * values.
     */
    @SerializedName("daysNoForLikesLikedRatio")
    private int daysNoForLikesLikedRatio = 7;

    /**
     * Written as the literal 1 rather than Menu.NONE + n; either way only the int is stored and
     * serialized.
     */
    @SerializedName("menuFollowersLikesSortType")
    private int menuFollowersLikesSortType = 1;

    /**
     * Menu.NONE is 0, so Menu.NONE + 8 stores 8; every SortOrder field in this class starts at 8.
     */
    @SerializedName("menuFollowersLikesSortOrder")
    private int menuFollowersLikesSortOrder = Menu.NONE + 8;

    /**
     * Menu.NONE + 14 stores 14.
     */
    @SerializedName("menuLikesLikedRatioSortType")
    private int menuLikesLikedRatioSortType = Menu.NONE + 14;

    @SerializedName("menuLikesLikedRatioSortOrder")
    private int menuLikesLikedRatioSortOrder = Menu.NONE + 8;

    /**
     * 5 applies when the key is absent, and the setter takes any int.
     */
    @SerializedName("postsNoForRecentGhosts")
    private int postsNoForRecentGhosts = 5;

    /**
     * Menu.NONE + 6 stores 6.
     */
    @SerializedName("menuRecentGhostsSortType")
    private int menuRecentGhostsSortType = Menu.NONE + 6;

    @SerializedName("menuRecentGhostsSortOrder")
    private int menuRecentGhostsSortOrder = Menu.NONE + 8;

    /**
     * The follower, following, new-follower, not-following-back and not-following-anymore sort
     * types all start at 17; NewUnFollowers starts at 18 and PostsStats at 3.
     */
    @SerializedName("menuFollowersSortType")
    private int menuFollowersSortType = Menu.NONE + 17;

    @SerializedName("menuFollowersSortOrder")
    private int menuFollowersSortOrder = Menu.NONE + 8;

    @SerializedName("menuFollowingSortType")
    private int menuFollowingSortType = Menu.NONE + 17;

    @SerializedName("menuFollowingSortOrder")
    private int menuFollowingSortOrder = Menu.NONE + 8;

    @SerializedName("menuNewFollowersSortType")
    private int menuNewFollowersSortType = Menu.NONE + 17;

    @SerializedName("menuNewFollowersSortOrder")
    private int menuNewFollowersSortOrder = Menu.NONE + 8;

    @SerializedName("menuNewUnFollowersSortType")
    private int menuNewUnFollowersSortType = Menu.NONE + 18;

    @SerializedName("menuNewUnFollowersSortOrder")
    private int menuNewUnFollowersSortOrder = Menu.NONE + 8;

    /**
     * In this pair and the next two, the Order key is declared before the Type key; Gson matches
     * keys by name, so the declaration order does not affect the JSON.
     */
    @SerializedName("menuAreNotFollowingBackSortOrder")
    private int menuAreNotFollowingBackSortOrder = Menu.NONE + 8;

    @SerializedName("menuAreNotFollowingBackSortType")
    private int menuAreNotFollowingBackSortType = Menu.NONE + 17;

    @SerializedName("menuYouAreNotFollowingBackSortOrder")
    private int menuYouAreNotFollowingBackSortOrder = Menu.NONE + 8;

    @SerializedName("menuYouAreNotFollowingBackSortType")
    private int menuYouAreNotFollowingBackSortType = Menu.NONE + 17;

    @SerializedName("menuPostsStatsSortOrder")
    private int menuPostsStatsSortOrder = Menu.NONE + 8;

    @SerializedName("menuPostsStatsSortType")
    private int menuPostsStatsSortType = Menu.NONE + 3;

    @SerializedName("menuNotFollowingAnymoreSortType")
    private int menuNotFollowingAnymoreSortType = Menu.NONE + 17;

    @SerializedName("menuNotFollowingAnymoreSortOrder")
    private int menuNotFollowingAnymoreSortOrder = Menu.NONE + 8;

    /**
     * The field keeps its "is" prefix, so the JSON key is isDashboardNewFollowersChartLine while
     * the setter drops the prefix to setDashboardNewFollowersChartLine.
     */
    @SerializedName("isDashboardNewFollowersChartLine")
    private boolean isDashboardNewFollowersChartLine = true;

    @SerializedName("isDashboardLikesCommentsChartLine")
    private boolean isDashboardLikesCommentsChartLine = true;

    @SerializedName("isDashboardNetFollowersChartLine")
    private boolean isDashboardNetFollowersChartLine = true;

    /**
     * Null after construction and when the JSON has no sync key, until getSync fills it in.
     */
    @SerializedName("sync")
    private SyncSchedule sync;


    /**
     * Gson instantiates through this constructor, which is why the field initializers act as
     * defaults for missing keys.
     */
    public AppSettings() {
    }

    public void setChartManageIsLine(boolean chartManageIsLine) {
        this.chartManageIsLine = chartManageIsLine;
    }

    public boolean isChartInteractIsLine() {
        return chartInteractIsLine;
    }

    public void setChartInteractIsLine(boolean chartInteractIsLine) {
        this.chartInteractIsLine = chartInteractIsLine;
    }

    public boolean isChartStatsManageIsLine() {
        return chartStatsManageIsLine;
    }

    public void setChartStatsManageIsLine(boolean chartStatsManageIsLine) {
        this.chartStatsManageIsLine = chartStatsManageIsLine;
    }

    public boolean isChartStatsManageIgnoreFirstSync() {
        return chartStatsManageIgnoreFirstSync;
    }

    public void setChartStatsManageIgnoreFirstSync(boolean chartStatsManageIgnoreFirstSync) {
        this.chartStatsManageIgnoreFirstSync = chartStatsManageIgnoreFirstSync;
    }

    public boolean isChartStatsInteractIsLine() {
        return chartStatsInteractIsLine;
    }

    public void setChartStatsInteractIsLine(boolean chartStatsInteractIsLine) {
        this.chartStatsInteractIsLine = chartStatsInteractIsLine;
    }

    public boolean isChartStatsInteractIgnoreFirstSync() {
        return chartStatsInteractIgnoreFirstSync;
    }

    public void setChartStatsInteractIgnoreFirstSync(boolean chartStatsInteractIgnoreFirstSync) {
        this.chartStatsInteractIgnoreFirstSync = chartStatsInteractIgnoreFirstSync;
    }

    public boolean isChartUserStatsIsLine() {
        return chartUserStatsIsLine;
    }

    public void setChartUserStatsIsLine(boolean chartUserStatsIsLine) {
        this.chartUserStatsIsLine = chartUserStatsIsLine;
    }

    public boolean isChartUserStatsIgnoreFirstSync() {
        return chartUserStatsIgnoreFirstSync;
    }

    public void setChartUserStatsIgnoreFirstSync(boolean chartUserStatsIgnoreFirstSync) {
        this.chartUserStatsIgnoreFirstSync = chartUserStatsIgnoreFirstSync;
    }

    public int getDaysNoForLikesLikedRatio() {
        return daysNoForLikesLikedRatio;
    }

    public void setDaysNoForLikesLikedRatio(int daysNoForLikesLikedRatio) {
        this.daysNoForLikesLikedRatio = daysNoForLikesLikedRatio;
    }

    public int getPostsNoForRecentGhosts() {
        return postsNoForRecentGhosts;
    }

    public void setPostsNoForRecentGhosts(int postsNoForRecentGhosts) {
        this.postsNoForRecentGhosts = postsNoForRecentGhosts;
    }

    public int getMenuFollowersLikesSortType() {
        return menuFollowersLikesSortType;
    }

    public void setMenuFollowersLikesSortType(int menuFollowersLikesSortType) {
        this.menuFollowersLikesSortType = menuFollowersLikesSortType;
    }

    public int getMenuFollowersLikesSortOrder() {
        return menuFollowersLikesSortOrder;
    }

    public void setMenuFollowersLikesSortOrder(int menuFollowersLikesSortOrder) {
        this.menuFollowersLikesSortOrder = menuFollowersLikesSortOrder;
    }

    public int getMenuLikesLikedRatioSortType() {
        return menuLikesLikedRatioSortType;
    }

    public void setMenuLikesLikedRatioSortType(int menuLikesLikedRatioSortType) {
        this.menuLikesLikedRatioSortType = menuLikesLikedRatioSortType;
    }

    public int getMenuLikesLikedRatioSortOrder() {
        return menuLikesLikedRatioSortOrder;
    }

    public void setMenuLikesLikedRatioSortOrder(int menuLikesLikedRatioSortOrder) {
        this.menuLikesLikedRatioSortOrder = menuLikesLikedRatioSortOrder;
    }

    public int getMenuRecentGhostsSortType() {
        return menuRecentGhostsSortType;
    }

    public void setMenuRecentGhostsSortType(int menuRecentGhostsSortType) {
        this.menuRecentGhostsSortType = menuRecentGhostsSortType;
    }

    public int getMenuRecentGhostsSortOrder() {
        return menuRecentGhostsSortOrder;
    }

    public void setMenuRecentGhostsSortOrder(int menuRecentGhostsSortOrder) {
        this.menuRecentGhostsSortOrder = menuRecentGhostsSortOrder;
    }

    public int getMenuFollowersSortType() {
        return menuFollowersSortType;
    }

    public void setMenuFollowersSortType(int menuFollowersSortType) {
        this.menuFollowersSortType = menuFollowersSortType;
    }

    public int getMenuFollowersSortOrder() {
        return menuFollowersSortOrder;
    }

    public void setMenuFollowersSortOrder(int menuFollowersSortOrder) {
        this.menuFollowersSortOrder = menuFollowersSortOrder;
    }

    public int getMenuFollowingSortType() {
        return menuFollowingSortType;
    }

    public void setMenuFollowingSortType(int menuFollowingSortType) {
        this.menuFollowingSortType = menuFollowingSortType;
    }

    public int getMenuFollowingSortOrder() {
        return menuFollowingSortOrder;
    }

    public void setMenuFollowingSortOrder(int menuFollowingSortOrder) {
        this.menuFollowingSortOrder = menuFollowingSortOrder;
    }

    public int getMenuNewFollowersSortType() {
        return menuNewFollowersSortType;
    }

    public void setMenuNewFollowersSortType(int menuNewFollowersSortType) {
        this.menuNewFollowersSortType = menuNewFollowersSortType;
    }

    public int getMenuNewFollowersSortOrder() {
        return menuNewFollowersSortOrder;
    }

    public void setMenuNewFollowersSortOrder(int menuNewFollowersSortOrder) {
        this.menuNewFollowersSortOrder = menuNewFollowersSortOrder;
    }

    public int getMenuNewUnFollowersSortType() {
        return menuNewUnFollowersSortType;
    }

    public void setMenuNewUnFollowersSortType(int menuNewUnFollowersSortType) {
        this.menuNewUnFollowersSortType = menuNewUnFollowersSortType;
    }

    public int getMenuNewUnFollowersSortOrder() {
        return menuNewUnFollowersSortOrder;
    }

    public void setMenuNewUnFollowersSortOrder(int menuNewUnFollowersSortOrder) {
        this.menuNewUnFollowersSortOrder = menuNewUnFollowersSortOrder;
    }

    public int getMenuAreNotFollowingBackSortOrder() {
        return menuAreNotFollowingBackSortOrder;
    }

    public void setMenuAreNotFollowingBackSortOrder(int menuAreNotFollowingBackSortOrder) {
        this.menuAreNotFollowingBackSortOrder = menuAreNotFollowingBackSortOrder;
    }

    public int getMenuAreNotFollowingBackSortType() {
        return menuAreNotFollowingBackSortType;
    }

    public void setMenuAreNotFollowingBackSortType(int menuAreNotFollowingBackSortType) {
        this.menuAreNotFollowingBackSortType = menuAreNotFollowingBackSortType;
    }

    public int getMenuYouAreNotFollowingBackSortOrder() {
        return menuYouAreNotFollowingBackSortOrder;
    }

    public void setMenuYouAreNotFollowingBackSortOrder(int menuYouAreNotFollowingBackSortOrder) {
        this.menuYouAreNotFollowingBackSortOrder = menuYouAreNotFollowingBackSortOrder;
    }

    public int getMenuYouAreNotFollowingBackSortType() {
        return menuYouAreNotFollowingBackSortType;
    }

    public void setMenuYouAreNotFollowingBackSortType(int menuYouAreNotFollowingBackSortType) {
        this.menuYouAreNotFollowingBackSortType = menuYouAreNotFollowingBackSortType;
    }

    public int getMenuPostsStatsSortOrder() {
        return menuPostsStatsSortOrder;
    }

    public void setMenuPostsStatsSortOrder(int menuPostsStatsSortOrder) {
        this.menuPostsStatsSortOrder = menuPostsStatsSortOrder;
    }

    public int getMenuPostsStatsSortType() {
        return menuPostsStatsSortType;
    }

    public void setMenuPostsStatsSortType(int menuPostsStatsSortType) {
        this.menuPostsStatsSortType = menuPostsStatsSortType;
    }

    public int getMenuNotFollowingAnymoreSortType() {
        return menuNotFollowingAnymoreSortType;
    }

    public void setMenuNotFollowingAnymoreSortType(int menuNotFollowingAnymoreSortType) {
        this.menuNotFollowingAnymoreSortType = menuNotFollowingAnymoreSortType;
    }

    public int getMenuNotFollowingAnymoreSortOrder() {
        return menuNotFollowingAnymoreSortOrder;
    }

    public void setMenuNotFollowingAnymoreSortOrder(int menuNotFollowingAnymoreSortOrder) {
        this.menuNotFollowingAnymoreSortOrder = menuNotFollowingAnymoreSortOrder;
    }

    /**
     * The created default is stored in the field, so repeated calls return the same instance and
     * later serialization includes it; after setSync(null), the next call creates a fresh default.
     */
    public SyncSchedule getSync() {
        // lazily create a default sync schedule
        if (this.sync == null) {
            this.sync = new SyncSchedule();
            // The default schedule has syncManageInt set to 1; its other fields keep whatever
            // SyncSchedule's constructor gives.
            this.sync.setSyncManageInt(1);
        }
        return sync;
    }

    /**
     * Accepts null, which getSync later replaces with a new default.
     */
    public void setSync(SyncSchedule sync) {
        this.sync = sync;
    }

    public boolean isDashboardNewFollowersChartLine() {
        return isDashboardNewFollowersChartLine;
    }

    /**
     * Assigns the is-prefixed field directly.
     */
    public void setDashboardNewFollowersChartLine(boolean dashboardNewFollowersChartLine) {
        isDashboardNewFollowersChartLine = dashboardNewFollowersChartLine;
    }

    public boolean isDashboardLikesCommentsChartLine() {
        return isDashboardLikesCommentsChartLine;
    }

    public void setDashboardLikesCommentsChartLine(boolean dashboardLikesCommentsChartLine) {
        isDashboardLikesCommentsChartLine = dashboardLikesCommentsChartLine;
    }

    public boolean isDashboardNetFollowersChartLine() {
        return isDashboardNetFollowersChartLine;
    }

    public void setDashboardNetFollowersChartLine(boolean dashboardNetFollowersChartLine) {
        isDashboardNetFollowersChartLine = dashboardNetFollowersChartLine;
    }
}
