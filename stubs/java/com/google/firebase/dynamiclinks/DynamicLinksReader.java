// Stand-in for firebase-dynamic-links' implementation behind FirebaseDynamicLinks.getInstance()
// (not served here): reads the link from the intent's data, with no Firebase service behind it.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

class DynamicLinksReader extends FirebaseDynamicLinks {
    static final DynamicLinksReader INSTANCE = new DynamicLinksReader();

    /**
     * A short link carries its deep link in the "link" query parameter; any other link is its own
     * deep link. An intent without data gives a null result.
     */
    @Override
    public Task<PendingDynamicLinkData> getDynamicLink(final Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(new DynamicLinkData(link != null ? link : data.toString())));
    }
}
