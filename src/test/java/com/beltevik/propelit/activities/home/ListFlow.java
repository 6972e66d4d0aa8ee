package com.beltevik.propelit.activities.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.HomeTabsActivity_;

import java.lang.reflect.Method;

import org.robolectric.annotation.Config;

/** Base of the list screen tests: a phone tall enough to show every seeded row, and the host's reads and gestures. */
@Config(qualifiers = "w400dp-h1400dp")
public abstract class ListFlow extends AppFlow {

    protected HomeTabsActivity_ home(int tab) {
        return open(HomeTabsActivity_.class, HomeTabsActivity_.intent(app).currentTabIndex(tab).get());
    }

    /** The view of the screen's fragment of that class, once it has one. */
    protected static View page(FragmentActivity a, Class<? extends Fragment> type) {
        View[] found = new View[1];
        waitFor("a " + type.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f.getView();
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the view showing text inside root (or its nearest ancestor that takes taps). */
    protected static void tap(View root, String text) {
        View v = shown(root, text);
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Waits until a visible text view inside root shows text; returns it. */
    protected static TextView shown(View root, String text) {
        TextView[] found = new TextView[1];
        waitFor("a view showing " + text, () -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    protected static TextView shown(Activity a, String text) {
        return shown(a.getWindow().getDecorView(), text);
    }

    protected static boolean showing(View root, String text) {
        return find(root, text) != null;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The list row (its outermost view under the list) that shows text. */
    protected static View row(View root, String text) {
        View v = shown(root, text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    /** A finger pulling the list inside root down from its top, until the spinner has settled. */
    protected static void pullDown(View root) throws Exception {
        ViewGroup layout = root.findViewById(R.id.pullDownToRefreshLayoutCLV);
        float x = layout.getWidth() / 2f, y = 20, step = layout.getResources().getDisplayMetrics().density * 40;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        View spinner = null;
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i).getAnimation() != null) spinner = layout.getChildAt(i);
        View settling = spinner;
        waitFor("the spinner to settle", () -> settling.getAnimation() == null);
        // Robolectric runs the spinner's animation but leaves out the View.onAnimationEnd() call a
        // drawn frame makes, which is where SwipeRefreshLayout starts the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }
}
