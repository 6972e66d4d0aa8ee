// Stand-in for Google Sign-In (the account picker and Google's servers behind the sign-in intent
// of play-services-auth): the sign-in an activity started for result (SignInHubActivity) is answered
// with the Google account of the user it is given, as the served library reads it back
// (GoogleSignInApi.getSignInResultFromIntent).
package signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /** The user picks this account: it comes back to the activity's onActivityResult. */
    public static void signIn(Activity activity, String id, String givenName, String familyName, String email) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the sign-in screen takes that start
        if (started == null || !"com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(started.intent.getAction()))
            throw new IllegalStateException("no Google sign-in was started");
        // The library's own form of a stored account.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject()
                .put("id", id).put("tokenId", "google-id-" + UUID.randomUUID()).put("email", email)
                .put("displayName", givenName + " " + familyName).put("givenName", givenName).put("familyName", familyName)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "g" + id).put("grantedScopes", new JSONArray().put("openid").put("email").put("profile"))
                .toString());
        Intent data = new Intent().putExtra("googleSignInAccount", account);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }
}
