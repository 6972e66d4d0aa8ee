/*
 * Concrete issue preview fragment that reads its request from the fragment arguments and binds its
 * views through the AndroidAnnotations notifier. A caller builds it with
 * builder().request(r).build(), which stores the request as a serializable argument under
 * REQUEST_ARG. onCreate restores the request before the base onCreate. onViewChanged finds the
 * image, title, snippet and button views, attaches the click handler and calls initView.
 * onDestroyView clears every view field so none outlives its view.
 */
package com.beltevik.propelit.fragments.issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.propelit.R;
import com.beltevik.propelit.models.Request;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssuePreviewFragment_ extends IssuePreviewFragment
        implements HasViews, OnViewChangedListener {

    public static final String REQUEST_ARG = "request";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * With no arguments or no request key, the field is left as it was, which is null on a fresh
     * instance.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(REQUEST_ARG)) {
                request = ((Request) args.getSerializable(REQUEST_ARG));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier for the duration of init_ makes the registration
        // there land on it; the previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout when the base class returns no view.
            contentView_ = inflater.inflate(R.layout.activity_issue_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        issueImageView = null;
        issueNameView = null;
        issueSnippetView = null;
        nextButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        issueImageView = hasViews.internalFindViewById(R.id.issueImageViewAIP);
        issueNameView = hasViews.internalFindViewById(R.id.issueNameTextViewAIP);
        issueSnippetView = hasViews.internalFindViewById(R.id.issueSnippetTextViewAIP);
        nextButton = hasViews.internalFindViewById(R.id.nextBtnLayoutAIP);
        // The listener is attached only when the button id was found, so a layout without it still
        // loads.
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextBtnClicked();
                }
            });
        }
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, IssuePreviewFragment> {

        @Override
        public IssuePreviewFragment build() {
            IssuePreviewFragment_ fragment_ = new IssuePreviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ request( Request request) {
            // The request must be Serializable. A null request is stored under the key and is read
            // back as null.
            args.putSerializable(REQUEST_ARG, request);
            return this;
        }
    }
}
