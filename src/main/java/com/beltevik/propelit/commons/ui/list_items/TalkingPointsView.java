/*
 * Panel that shows one request's title and all of its talking points as a single scrollable dash
 * list, and makes itself visible once bound. The view fields are filled by the subclass after
 * inflation.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.Request;

public class TalkingPointsView extends RelativeLayout {

    protected RelativeLayout talkingPointLayout;
    protected TextView issueNameTextView;
    protected TextView issueTalkingPointTextView;
    protected View issueSepratorView;

    public TalkingPointsView(Context context) {
        super(context);
    }

    public TalkingPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Request request) {
        try {
            // A null request leaves the panel unchanged, including its visibility.
            if (request != null) {
                Logger.debug("The Request Title Is : " + request.getRequestTitle());
                issueNameTextView.setText((request.getRequestTitle()));
                StringBuilder talkingPoints = new StringBuilder();
                for (String talkingPoint : request.getTalkingPoints()) {
                    // Each point becomes a dash line followed by a blank line: points A and B give
                    // "-A", a blank line, "-B", and another blank line.
                    talkingPoints.append("-").append(talkingPoint).append("\r\n").append("\r\n");
                }
                issueTalkingPointTextView.setText(talkingPoints);
                issueTalkingPointTextView.setMovementMethod(new ScrollingMovementMethod());
                // Visibility is set only after the text is in place, so if an earlier step throws,
                // a hidden panel stays hidden.
                setVisibility(VISIBLE);
            }
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>initView", ex);
        }
    }

}
