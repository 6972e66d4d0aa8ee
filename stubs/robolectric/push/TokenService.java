// Stand-in for the FCM token service (a Robolectric shadow of firebase-iid's FirebaseInstanceId):
// the served library asks Google Play services for the push token, which a Robolectric device does
// not have, so its getToken() stays null. Here a token is issued for this app instance (its Firebase
// instance id) on the first request and kept.
package push;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(FirebaseInstanceId.class)
public class TokenService {

    private static final Map<String, String> tokens = new HashMap<>();

    @RealObject
    private FirebaseInstanceId instance;

    @Implementation
    protected String getToken() {
        return tokens.computeIfAbsent(instance.getId(), id -> id + ":" + UUID.randomUUID());
    }
}
