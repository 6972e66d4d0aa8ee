// Stand-in for Facebook Login and the Graph API (the answer to the login the SDK starts, plus a
// Robolectric shadow of GraphRequest): the login dialog the SDK opens (FacebookActivity, started for
// result) is answered with a new access token for the user it is given, and a Graph request for /me
// made with that token gets that user's fields, as many as the request asks for. Nothing leaves the
// machine; other Graph requests get an error.
package signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(GraphRequest.class)
public class FacebookLogin {

    /** The users signed in so far, by the access token issued to them (Graph field names). */
    private static final Map<String, JSONObject> users = new HashMap<>();

    @RealObject
    private GraphRequest request;

    /**
     * Answers the Facebook login that activity started (the SDK's LoginManager) as the user who
     * signs in: a token for the permissions it asked for comes back through onActivityResult.
     */
    public static void signIn(Activity activity, String id, String firstName, String lastName, String email) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the sign-in screen takes that start
        if (started == null || !FacebookActivity.class.getName().equals(started.intent.getComponent().getClassName()))
            throw new IllegalStateException("no Facebook login was started");
        Parcelable loginRequest = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Class<?> requestClass = loginRequest.getClass();
        Method permissions = requestClass.getDeclaredMethod("getPermissions");
        Method applicationId = requestClass.getDeclaredMethod("getApplicationId");
        permissions.setAccessible(true);
        applicationId.setAccessible(true);
        AccessToken token = new AccessToken("fb-" + UUID.randomUUID(), (String) applicationId.invoke(loginRequest), id,
                (Collection<String>) permissions.invoke(loginRequest), null, null, AccessTokenSource.WEB_VIEW, null, new Date(), null);
        users.put(token.getToken(), new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName)
                .put("name", firstName + " " + lastName).put("email", email));

        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, loginRequest, token));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** The Graph API: /me for a token it issued, answered on the main thread as the SDK does. */
    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        JSONObject user = request.getAccessToken() == null ? null : users.get(request.getAccessToken().getToken());
        GraphResponse response;
        if ("me".equals(request.getGraphPath()) && user != null) {
            JSONObject fields = new JSONObject();
            Bundle parameters = request.getParameters();
            try {
                for (String field : parameters.getString("fields", "id,name").split(","))
                    if (user.has(field)) fields.put(field, user.get(field));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            response = new GraphResponse(request, null, fields.toString(), fields);
        } else {
            response = new GraphResponse(request, null, new FacebookRequestError(404, "GraphMethodException", "unknown path " + request.getGraphPath()));
        }
        GraphRequest.Callback callback = request.getCallback();
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        return null;
    }
}
