/*
 * Card-style row for one numbered talking point. It shows a title built from the row position and
 * the list size, the scrollable snippet text and, on the last row only, a pro tip block. The list
 * comes from the hosting IssuesTalkingPointsActivity at construction, while the subclass fills the
 * view fields after inflation. bind then sets the text and colors from the app configuration.
 */
package com.beltevik.propelit.commons.ui.list_items;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.beltevik.propelit.R;
import com.beltevik.propelit.activities.issue.IssuesTalkingPointsActivity;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;
import com.beltevik.propelit.commons.utils.StringUtil;

import java.text.MessageFormat;
import java.util.List;

public class TalkingPointItemView extends LinearLayout {

    protected TextView pointTitleTextView;
    protected TextView pointSnippetTextView;
    protected View horizontalSperator;
    protected RelativeLayout proTipView;
    protected CardView talkingPointCard;
    /**
     * Taken from the host activity once; bind reads its size for the title and to decide which row
     * is last.
     */
    private List<String> talkingPoints;

    public TalkingPointItemView(Context context) {
        super(context);
        // The context must be an IssuesTalkingPointsActivity, otherwise the cast throws and the
        // view cannot be built.
        talkingPoints = ((IssuesTalkingPointsActivity) context).getTalkingPoints();
    }

    public void bind(String pointSnippet, int position) {
        try {
            // A snippet that StringUtil does not count as non-empty returns early and leaves the
            // row as previously bound.
            if (!StringUtil.isNotEmpty(pointSnippet))
                return;
            // The zero-based position is shown one-based: position 2 in a list of 5 passes 3 and 5
            // as the format arguments.
            pointTitleTextView.setText(MessageFormat.format(ResourcesUtil.loadStringByResId(R.string.text_talking_points_title_text), (position + 1), talkingPoints.size()));
            pointTitleTextView.setTextColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getRequestTalkingPointTitleTextColor());
            horizontalSperator.setBackgroundColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getRequestTalkingPointTitleTextColor());
            talkingPointCard.setBackgroundColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getTalkingPointsBGColor());
            pointSnippetTextView.setText(pointSnippet);
            pointSnippetTextView.setTextColor(MyApplication.getAppConfiguration().getRequestsScreenConfigs().getRequestTalkingPointSnippetTextColor());
            // ScrollingMovementMethod lets the snippet scroll within its own bounds when the text
            // is taller than the view.
            pointSnippetTextView.setMovementMethod(new ScrollingMovementMethod());
            // The pro tip shows only on the last row.
            proTipView.setVisibility(position != talkingPoints.size() - 1 ? GONE : VISIBLE);
        } catch (Exception ex) {
            Logger.error(getClass().getName() + "=>bind", ex);
        }
    }


}
