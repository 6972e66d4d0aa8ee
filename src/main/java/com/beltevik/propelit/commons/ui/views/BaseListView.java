/*
 * A paged list container built from a ListView inside a pull-to-refresh layout, with an
 * empty-result label and an optional loading footer. A Listable supplies the no-result text, a
 * config adjustment, page loading through initListService, adapter binding and a reload hook. bind
 * either loads the first page with loadListItems or shows items it is given, and both paths end in
 * updateUIAfterLoading, which sets the footer, empty label, adapter and scroll listener. Scrolling
 * to the end of a full page calls loadMore, which appends the next page. The shared isLoadingMore
 * flag keeps loads from overlapping.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.common.ListOptionsConfig;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.Listable;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Base List View
 * Dynamic List Design with customs configurations
 */
public class BaseListView<T>
        extends RelativeLayout
        implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    //limit value
    public static final int LIMIT_SIZE = 20;
    /**
     * Assigned by the subclass after inflation; every UI step below dereferences it.
     */
    @Getter
    @Setter
    protected ListView listView;

    public SwipeRefreshLayout pullDownToRefreshLayout;

    /**
     * Visible only when the current list is null or empty, as decided in updateUIAfterLoading.
     */
    TextView emptyResultTextView;

    /**
     * Created lazily by getFooterView when load-more is on; the setter lets a caller supply one
     * instead.
     */
    @Setter
    private View footerView;
    @Setter
    @Getter
    private List<T> listOfItems;
    /**
     * Holds the latest page fetched by loadMore until addMoreItemsToList merges it into
     * listOfItems.
     */
    private List<T> moreItems;
    @Setter
    @Getter
    private int start;
    @Setter
    @Getter
    private long lastId;
    @Setter
    private ListOptionsConfig listOptionsConfig;
    /**
     * Set by both bind methods. Every load path dereferences it, so a load started before bind
     * throws and is only logged.
     */
    private Listable<T> listable;
    /**
     * Set true by loadMore and onRefresh. Cleared when a non-empty page is appended, or when a
     * load finishes with pull-down enabled.
     */
    protected boolean isLoadingMore;


    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Acts only while no items are held, so binding again after a successful load neither reloads
     * nor replaces the listable. A null listable is ignored.
     */
    public void bind(Listable listable){
        try {
            if (listable != null &&
                    (this.listOfItems == null || this.listOfItems.isEmpty())) {
                this.listable = listable;
                init();
                loadListItems(false);
            }
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>init", ex);
        }
    }

    /**
     * Bind List Data If Listing Data Loaded
     *
     * @param listable
     * @param listOfItems
     */
    public void bind(Listable listable, List<T> listOfItems) {
        try {
            // An empty or null list is ignored completely; the listable is not stored and nothing
            // is initialised, so use the single-argument bind to fetch instead.
            if (listable != null && listOfItems != null && !listOfItems.isEmpty()) {
                this.listable = listable;
                this.listOfItems = listOfItems;
                init();
                updateUIAfterLoading(false);
            }
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>bind", ex);
        }
    }

    /**
     * Returns the list options, creating default options on first access.
     */
    public ListOptionsConfig getListOptionsConfig() {
        if (listOptionsConfig == null) {
            listOptionsConfig = new ListOptionsConfig();
        }
        return listOptionsConfig;
    }

    private void init() {
        try {
            emptyResultTextView.setTextColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            emptyResultTextView.setText(listable.getNoResultText());
            // initPullDownLayout runs after adjustListingConfig, so it reads the options as the
            // listable leaves them.
            listable.adjustListingConfig();
            initPullDownLayout();
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>init", ex);
        }
    }

    private void initPullDownLayout() {
        try {
            // With pull-down off, the layout is disabled and no refresh listener is attached, so
            // onRefresh is never triggered by a swipe.
            pullDownToRefreshLayout.setEnabled(getListOptionsConfig().isPullDown());
            pullDownToRefreshLayout.setColorSchemeColors(MyApplication.getAppConfiguration().getCommonConfigs().getProgressColor());
            if (getListOptionsConfig().isPullDown()) {
                pullDownToRefreshLayout.setOnRefreshListener(this);
            }
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>initPullDownLayout", e);
        }
    }

    private boolean isListViewFooterReached(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last row. For example, first visible 15 plus 5
        // visible equals 20 total, so the end is reached, unless a load is already running.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
            try {
                if (!isLoadingMore) {
                    return true;
                }
            } catch (Exception ex) {
                Logger.error(this.getClass().getName() + "=>isListViewFooterReached", ex);
            }
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // Paging starts only from a full page. With 19 items the first page was short, so no
            // further page is requested. onScroll fires repeatedly at the bottom, and
            // isLoadingMore stops duplicate requests.
            if (getListOptionsConfig().isLoadMore() &&
                    listOfItems != null &&
                    listOfItems.size() >= LIMIT_SIZE &&
                    isListViewFooterReached(firstVisibleItem, visibleItemCount, totalItemCount)) {
                loadMore();
            }
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>onScroll", ex);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Add the footer view to the list view
     */
    public void addFooterViewToListView() {
        try {
            // The footer is added as non-selectable with no data, so it cannot be tapped as a list
            // item.
            listView.addFooterView(getFooterView(), null, false);
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>addFooterViewToListView", ex);
        }
    }

    /**
     * inflate footer view only if loading more is enabled
     *
     * @return footer view, or null on failure
     */
    public View getFooterView() {
        try {
            // Inflated at most once. When load-more is off and no footer was set, this returns
            // null.
            if (this.footerView == null && getListOptionsConfig().isLoadMore()) {
                this.footerView = MyApplication.getActivity().getLayoutInflater().inflate(R.layout.footer_base_list, this.listView, false);
                ProgressWheel progressWheel = this.footerView.findViewById(R.id.progressBar1);
                progressWheel.setBarColor(MyApplication.getAppConfiguration().getCommonConfigs().getMasterColor());
            }
            return this.footerView;
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>getFooterView", ex);
        }
        return null;
    }


    /**
     * Load Data From start
     */
    public void loadListItems(final boolean isRefresh) {
        try {
            // The preloader runs before the paging cursors are reset and the first page is
            // fetched.
            executePreLoader(isRefresh);
            if (isRefresh) {
                setLastId(0);
                setStart(0);
            }
            // The whole list is replaced, not appended, so a refresh discards previously loaded
            // pages.
            listOfItems = listable.initListService();
            updateUIAfterLoading(isRefresh);
        } catch (Exception ex) {
            // Dismissed here because a failed fetch never reaches updateUIAfterLoading, whose
            // finally would otherwise close the dialog.
            MyProgressDialog.dismissDialog();
            Logger.error(this.getClass().getName() + "=>loadListItems", ex);
        }
    }

    protected void executePreLoader(boolean isRefresh) {
        //show progress dialog only when not refreshing
        if (!isRefresh) {
            MyProgressDialog.show(getContext(), true);
        }
    }

    /**
     * Update UI With load More And Load All
     *
     * @param isRefresh
     */
    protected void updateUIAfterLoading(boolean isRefresh) {
        try {
            /*if listingType is load more check exist footer view */
            if (this.listView != null && this.listView.getFooterViewsCount() > 0 && getListOptionsConfig().isLoadMore()) {
                this.listView.removeFooterView(getFooterView());
            }
            if (getListOptionsConfig().isLoadMore() && this.listOfItems != null && this.listOfItems.size() >= LIMIT_SIZE &&
                    this.listView.getFooterViewsCount() == 0) {
                addFooterViewToListView();
            }

            // With pull-down off, this step never clears isLoadingMore, so the flag keeps whatever
            // value it had.
            if (getListOptionsConfig().isPullDown()) {
                this.pullDownToRefreshLayout.setRefreshing(false);
                // The refresh is over, so the next page may be loaded again.
                isLoadingMore = false;
            }
            if (this.listOfItems != null && !this.listOfItems.isEmpty()) {
                emptyResultTextView.setVisibility(View.GONE);
            } else {
                emptyResultTextView.setVisibility(View.VISIBLE);
            }

            // The adapter is bound only after listOfItems holds the new data.
            this.listable.bindAdapter();

            // The scroll listener is attached only once a load has completed, so onScroll cannot
            // request more pages before the first one exists.
            this.listView.setOnScrollListener(this);
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>updateUIAfterLoading", e);
        }finally {

            // This mirrors executePreLoader: the progress dialog is dismissed only for loads that
            // showed it.
            if (!isRefresh) {
                MyProgressDialog.dismissDialog();
            }
        }
    }

    protected void addMoreItemsToList() {
        try {
            if (moreItems != null && !moreItems.isEmpty()) {
                // The position is taken before appending so the list can be scrolled back near its
                // old end. For example, last visible 20 gives a selection of 19.
                int lastPosition = this.listView.getLastVisiblePosition() - 1;
                this.listOfItems.addAll(moreItems);
                this.listable.getAdapter().notifyDataSetChanged();
                // Only a non-empty page clears the flag. An empty page removes the footer and
                // leaves isLoadingMore true, so no further pages are requested.
                isLoadingMore = false;
                this.listView.setSelection(lastPosition);
            } else {
                this.listView.removeFooterView(getFooterView());
            }
        } catch (Exception ex) {
            Logger.error(this.getClass().getName() + "=>addMoreItemsToList", ex);
        }
    }

    /**
     * Load next items
     */
    public void loadMore() {
        try {
            // Set before fetching so scroll callbacks that arrive during the fetch do not start a
            // second loadMore.
            isLoadingMore = true;
            moreItems = listable.initListService();
            addMoreItemsToList();
        } catch (Exception e) {
            Logger.error(this.getClass().getName() + "=>loadMore", e);
        }
    }

    @Override
    public void onRefresh() {

        try {
            if (getListOptionsConfig().isPullDown()) {
                // Set before reloading so scroll events during the refresh do not also start
                // loadMore; updateUIAfterLoading clears it when the reload is shown.
                isLoadingMore = true;
                // The listable's reload hook runs before the list is fetched again from the start.
                listable.onReload();
                loadListItems(true);
            }
        } catch (Exception e) {
            Logger.error("BaseListActivity=>onRefresh", e);
        }

    }
}
