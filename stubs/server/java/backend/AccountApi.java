// Part of the backend stand-in (stubs/server): /account-service — accounts, passwords, sessions
// (token for loginByToken, userKey for the header) and device tokens.
package backend;

import backend.Call.Status;
import backend.Store.Account;
import backend.Store.Session;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

final class AccountApi {
    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    /** Answers the call if its endpoint ("METHOD /path") is this service's; false otherwise. */
    boolean handle(String endpoint, Call call) throws IOException {
        switch (endpoint) {
            case "POST /account-service/v3/login": login(call); return true;
            case "POST /account-service/v3/loginByToken": loginByToken(call); return true;
            case "POST /account-service/v3/loginWithSocial": loginWithSocial(call); return true;
            case "POST /account-service/v3/register": register(call, false); return true;
            case "POST /account-service/v3/registerWithSocial": register(call, true); return true;
            case "POST /account-service/v3/updateAccount": updateAccount(call); return true;
            case "POST /account-service/v3/logout": logout(call); return true;
            case "POST /account-service/forgotPassword": forgotPassword(call); return true;
            case "POST /account-service/v4/register-device-token": registerDevice(call); return true;
            default: return false;
        }
    }

    /** The client the clientId header names; replies a failure and returns -1 when there is none. */
    private int clientId(Call call) throws IOException {
        JsonObject client = store.client(call.header("clientId"));
        if (client == null) {
            call.fail(Status.BAD_REQUEST, "no client selected");
            return -1;
        }
        return Store.id(client, "id");
    }

    private void loggedIn(Call call, Account account) throws IOException {
        call.ok(store.accountJson(account, store.openSession(account, call)));
    }

    private void login(Call call) throws IOException {
        int clientId = clientId(call);
        if (clientId < 0) return;
        Account account = store.accountByEmail(clientId, call.param("un"));
        if (account == null || !account.passwordMatches(call.param("pw"))) {
            call.fail(Status.NOT_FOUND, "wrong e-mail or password");
            return;
        }
        loggedIn(call, account);
    }

    private void loginByToken(Call call) throws IOException {
        Account account = store.accounts.get(call.intParam("accountId", 0));
        if (account == null) {
            call.fail(Status.ACCOUNT_INVALID, "account no longer exists");
            return;
        }
        for (Session session : store.sessions.values()) {
            if (session.accountId == account.id && session.token.equals(call.param("token"))) {
                System.out.println("backend: token login of " + account.email);
                call.ok(store.accountJson(account, session));
                return;
            }
        }
        call.fail(Status.SESSION_INVALID, "token no longer valid");
    }

    /** The "account" form field: the app's Account as JSON. */
    private static JsonObject accountField(Call call) {
        try {
            return JsonParser.parseString(call.param("account")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    /** facebookUserId / googleUserId from account.socialUser, null where absent. */
    private static String socialId(JsonObject account, String user, String idKey) {
        JsonObject social = account.has("socialUser") && account.get("socialUser").isJsonObject()
                ? account.getAsJsonObject("socialUser") : null;
        if (social == null || !social.has(user) || !social.get(user).isJsonObject()) return null;
        String id = text(social.getAsJsonObject(user), idKey);
        return id.isEmpty() ? null : id;
    }

    private void loginWithSocial(Call call) throws IOException {
        int clientId = clientId(call);
        if (clientId < 0) return;
        JsonObject fields = accountField(call);
        if (fields == null) {
            call.fail(Status.BAD_REQUEST, "account missing");
            return;
        }
        Account account = store.accountBySocialId(clientId, socialId(fields, "facebookUser", "facebookUserId"),
                socialId(fields, "googleUser", "googleUserId"));
        if (account == null) call.fail(Status.NOT_FOUND, "no account linked yet");
        else loggedIn(call, account);
    }

    /** Checks names, e-mail and group of an account form; the failure message, or null. */
    private String invalid(JsonObject fields, int clientId) {
        if (text(fields, "firstName").isEmpty() || text(fields, "lastName").isEmpty()) return "name missing";
        if (!text(fields, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "e-mail not valid";
        String groupId = text(fields, "groupId");
        JsonObject group = store.group(groupId);
        if (!groupId.isEmpty() && (group == null || Store.id(group, "clientId") != clientId)) return "no such group";
        return null;
    }

    /** register (password) and registerWithSocial (social id instead of a password). */
    private void register(Call call, boolean social) throws IOException {
        int clientId = clientId(call);
        if (clientId < 0) return;
        JsonObject fields = accountField(call);
        String problem = fields == null ? "account missing" : invalid(fields, clientId);
        String facebookId = fields == null ? null : socialId(fields, "facebookUser", "facebookUserId");
        String googleId = fields == null ? null : socialId(fields, "googleUser", "googleUserId");
        if (problem == null && !social && text(fields, "password").length() < 6) problem = "password too short";
        if (problem == null && social && facebookId == null && googleId == null) problem = "social id missing";
        if (problem != null) {
            call.fail(Status.BAD_REQUEST, problem);
            return;
        }
        if (store.accountByEmail(clientId, text(fields, "email")) != null) {
            call.fail(Status.EMAIL_TAKEN, "e-mail already registered");
            return;
        }
        Account account = store.newAccount(clientId);
        account.update(text(fields, "firstName"), text(fields, "lastName"), text(fields, "email"), text(fields, "groupId"));
        if (social) {
            account.facebookUserId = facebookId;
            account.googleUserId = googleId;
        } else {
            account.setPassword(text(fields, "password"));
        }
        loggedIn(call, account);
    }

    private void updateAccount(Call call) throws IOException {
        JsonObject fields = accountField(call);
        if (fields == null) {
            call.fail(Status.BAD_REQUEST, "account missing");
            return;
        }
        Account account = store.accounts.get(fields.has("id") ? fields.get("id").getAsInt() : 0);
        if (account == null) {
            call.fail(Status.ACCOUNT_INVALID, "account no longer exists");
            return;
        }
        Session session = store.session(call);
        if (session == null || session.accountId != account.id) {
            call.fail(Status.SESSION_INVALID, "session no longer valid");
            return;
        }
        String problem = invalid(fields, account.clientId);
        if (problem != null) {
            call.fail(Status.BAD_REQUEST, problem);
            return;
        }
        Account owner = store.accountByEmail(account.clientId, text(fields, "email"));
        if (owner != null && owner != account) {
            call.fail(Status.EMAIL_TAKEN, "e-mail already registered");
            return;
        }
        account.update(text(fields, "firstName"), text(fields, "lastName"), text(fields, "email"), text(fields, "groupId"));
        store.attachDevice(call, account.id);
        call.ok(store.accountJson(account, session));
    }

    private void logout(Call call) throws IOException {
        Session session = store.session(call);
        if (session == null || session.accountId != call.intParam("accountId", 0)) {
            call.fail(Status.SESSION_INVALID, "session no longer valid");
            return;
        }
        store.sessions.remove(session.userKey);
        if (!session.deviceId.isEmpty()) store.devices.get(session.deviceId).accountId = 0;
        call.ok(null);
    }

    private void forgotPassword(Call call) throws IOException {
        int clientId = clientId(call);
        if (clientId < 0) return;
        Account account = store.accountByEmail(clientId, call.param("email"));
        if (account == null) {
            call.fail(Status.NOT_FOUND, "no account with this e-mail");
            return;
        }
        store.resetMails.add(account.email);
        System.out.println("backend: password reset mail for " + account.email);
        call.ok(null);
    }

    private void registerDevice(Call call) throws IOException {
        if (call.param("deviceId").isEmpty()) {
            call.fail(Status.BAD_REQUEST, "deviceId missing");
            return;
        }
        Session session = store.session(call);
        store.attachDevice(call, session == null ? 0 : session.accountId);
        System.out.println("backend: push token " + call.param("deviceFCMToken") + " registered for device " + call.param("deviceId"));
        call.ok(null);
    }
}
