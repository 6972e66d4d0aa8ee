/*
 * Extends the web view screen with view binding, intent-extra injection, the options menu and a
 * builder for launching it. onCreate reads the urlType extra before the parent's onCreate runs.
 * Setting the layout then notifies this class, which binds the WebView and calls init(). The
 * static intent() methods return an IntentBuilder_ whose urlType() writes the same extra key that
 * injectExtras_ reads back.
 */
package com.beltevik.propelit.activities.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonWebViewActivity_ extends CommonWebViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_.urlType and injectExtras_ share this extra key, so both sides must use this
     * exact name.
     */
    public final static String URL_TYPE_EXTRA = "urlType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static CommonWebViewActivity_.IntentBuilder_ intent(Context context) {
        return new CommonWebViewActivity_.IntentBuilder_(context);
    }

    public static CommonWebViewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CommonWebViewActivity_.IntentBuilder_(supportFragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ registers the listener, so the
        // registration lands on onViewChangedNotifier_. Whatever notifier was current before is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and the overridden setContentView fires
        // onViewChanged from here.
        setContentView(R.layout.activity_common_web_view);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every setContentView variant triggers this, so webView is bound before init() is called.
        webView = hasViews.internalFindViewById(R.id.webviewACWV);
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again so that a replacement intent updates urlType.
        injectExtras_();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Toolbar home and the two items from R.menu.main are handled here, and any other item
            // falls back to the parent.
            return onHomePressed(item);
        } else {
            if (itemId == R.id.settingItemM) {
                navigateToSettingsActivity();
                return true;
            } else {
                if (itemId == R.id.notificationItemM) {
                    notificationItemClicked();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no urlType key, urlType keeps its current value, which is 0
        // (URL_LEGAL_URL) on a fresh instance.
        if (extras_!= null) {
            if (extras_.containsKey(URL_TYPE_EXTRA)) {
                urlType = extras_.getInt(URL_TYPE_EXTRA);
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommonWebViewActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommonWebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context but keeps the fragment, so a result is
            // delivered back to the fragment itself.
            super(fragment.getActivity(), CommonWebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is preferred, then an Activity context. Any other context starts the
            // screen with no result, so requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat
                        .startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public CommonWebViewActivity_.IntentBuilder_ urlType(int urlType) {
            return super.extra(URL_TYPE_EXTRA, urlType);
        }

    }

}
