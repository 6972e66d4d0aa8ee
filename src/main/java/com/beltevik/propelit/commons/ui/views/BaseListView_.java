/*
 * Moves the list's work onto the right threads and wires its child views. loadListItems and
 * loadMore run their parent bodies through BackgroundExecutor, so initListService fetches off the
 * UI thread. executePreLoader, updateUIAfterLoading and addMoreItemsToList are posted back to the
 * UI thread, because the parent calls them from those background tasks. onFinishInflate inflates
 * custom_list_view once and fires the notifier, and onViewChanged then assigns the list, the
 * refresh layout and the empty label.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltevik.propelit.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseListView_<T>
    extends BaseListView<T>
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BaseListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static <T> BaseListView<T> build(Context context, AttributeSet attrs) {
        BaseListView_<T> instance = new BaseListView_<>(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only registers this view as a listener; no other fields are filled here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <V extends View> V internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_list_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three lookups must succeed before any bind, since the parent dereferences each of
        // them.
        listView = hasViews.internalFindViewById(R.id.baseListViewCLV);
        pullDownToRefreshLayout = hasViews.internalFindViewById(R.id.pullDownToRefreshLayoutCLV);
        emptyResultTextView = hasViews.internalFindViewById(R.id.emptyResultTextViewCLV);
    }

    @Override
    protected void addMoreItemsToList() {
        // Posted with zero delay. Because these UI steps run later, exceptions inside them are not
        // seen by the caller's catch blocks.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BaseListView_.super.addMoreItemsToList();
            }

        }, 0L);
    }

    @Override
    protected void executePreLoader(final boolean isRefresh) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BaseListView_.super.executePreLoader(isRefresh);
            }

        }, 0L);
    }

    @Override
    protected void updateUIAfterLoading(final boolean isRefresh) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BaseListView_.super.updateUIAfterLoading(isRefresh);
            }

        }, 0L);
    }

    @Override
    public void loadListItems(final boolean isRefresh) {
        // Tasks sharing the LIST_LOADING serial run one after another, so overlapping full loads
        // such as repeated refreshes are queued rather than run in parallel.
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0L, "LIST_LOADING") {

            @Override
            public void execute() {
                try {
                    BaseListView_.super.loadListItems(isRefresh);
                } catch (Throwable e) {
                    // Any throwable escaping the load goes to the thread's default
                    // uncaught-exception handler instead of vanishing in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        };
        BackgroundExecutor.execute(task);
    }

    @Override
    public void loadMore() {
        // With an empty serial, a load-more task is not queued behind LIST_LOADING tasks and can
        // run alongside a full load.
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BaseListView_.super.loadMore();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        };
        BackgroundExecutor.execute(task);
    }

}
