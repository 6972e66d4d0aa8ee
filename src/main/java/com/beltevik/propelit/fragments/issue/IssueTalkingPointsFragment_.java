/*
 * Concrete talking-points fragment that restores its request from the arguments, creates the
 * slider adapter and binds its views through the AndroidAnnotations notifier. onCreate runs init_
 * with this instance's notifier installed, so registration, argument reading and adapter creation
 * finish before the base onCreate. After the view is created, the notifier calls onViewChanged.
 * That method finds the pager, button and indicator, attaches the click handler and calls
 * initView. The builder carries the request as a serializable argument.
 */
package com.beltevik.propelit.fragments.issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevik.propelit.R;
import com.beltevik.propelit.adapters.TalkingPointsSliderAdapter_;
import com.beltevik.propelit.models.Request;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IssueTalkingPointsFragment_ extends IssueTalkingPointsFragment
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
        // The adapter is created from the activity and kept across view re-creation; unlike the
        // view fields, onDestroyView does not clear it.
        talkingPointsSliderAdapter= TalkingPointsSliderAdapter_.getInstance_(getActivity());
    }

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
        // Returns null between onDestroyView and the next onCreateView, so lookups then find
        // nothing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the talking-points layout when the base class gives no view.
            contentView_ = inflater.inflate(R.layout.activity_issues_talking_points, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        talkingPointViewPager = null;
        nextButton = null;
        talkingPointIndicator = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        talkingPointViewPager = hasViews.internalFindViewById(R.id.talkingPointViewPagerAITP);
        nextButton = hasViews.internalFindViewById(R.id.nextButtonAITP);
        // An id absent from the layout leaves its field null; initView then throws on use, and the
        // error is logged.
        talkingPointIndicator = hasViews.internalFindViewById(R.id.talkingPointIndicatorrAITP);
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextBtnClicked();
                }
            });
        }
        // Called last so initView sees all three views and the click handler is already in place.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, IssueTalkingPointsFragment> {

        @Override
        public IssueTalkingPointsFragment build() {
            IssueTalkingPointsFragment_ fragment_ = new IssueTalkingPointsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ request( Request request) {
            // Stored under the same key that injectFragmentArguments_ reads back.
            args.putSerializable(REQUEST_ARG, request);
            return this;
        }
    }
}
