// Part of the backend stand-in (stubs/server): /client-group-service — app version, clients and
// their configuration, groups, requests, campaigns, super links and tags.
package backend;

import backend.Call.Status;
import backend.Store.Account;
import backend.Store.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class CatalogApi {
    private final Store store;

    CatalogApi(Store store) {
        this.store = store;
    }

    /** Answers the call if its endpoint ("METHOD /path") is this service's; false otherwise. */
    boolean handle(String endpoint, Call call) throws IOException {
        switch (endpoint) {
            case "GET /client-group-service/v4/loadAppVersion": call.ok(store.appVersion.deepCopy()); return true;
            case "GET /client-group-service/v4/loadClientByCode": loadClientByCode(call); return true;
            case "GET /client-group-service/v4/loadConfiguration": loadConfiguration(call); return true;
            case "GET /client-group-service/v3/loadGroups": loadGroups(call); return true;
            case "GET /client-group-service/v3/loadVideographerGroups": loadVideographerGroups(call); return true;
            case "GET /client-group-service/v3/loadRequests": loadRequests(call); return true;
            case "GET /client-group-service/v4/loadRequest": loadRequest(call); return true;
            case "GET /client-group-service/v3/loadCampaigns": loadCampaigns(call); return true;
            case "GET /client-group-service/v4/loadSuperLink": loadSuperLink(call); return true;
            case "GET /client-group-service/v4/loadTag": loadTags(call); return true;
            default: return false;
        }
    }

    /** The client as the app caches it; the splash is drawn at the screen size asked for. */
    private JsonObject clientJson(JsonObject client, Call call) {
        JsonObject o = Store.publicCopy(client, call.base(), "configuration");
        o.addProperty("splash", o.get("splash").getAsString()
                + "?w=" + call.intParam("screenWidth", 320) + "&h=" + call.intParam("screenHeight", 533));
        return o;
    }

    private void loadClientByCode(Call call) throws IOException {
        JsonObject client = store.clientByCode(call.param("clientCode"));
        if (client == null) call.fail(Status.NOT_FOUND, "no client with this code");
        else call.ok(clientJson(client, call));
    }

    private void loadConfiguration(Call call) throws IOException {
        JsonObject client = store.clientByCode(call.param("clientCode"));
        if (client == null) {
            call.fail(Status.NOT_FOUND, "no client with this code");
            return;
        }
        JsonObject configuration = Store.publicCopy(client.getAsJsonObject("configuration"), call.base());
        configuration.add("clientConfigs", clientJson(client, call));
        call.ok(configuration);
    }

    /** Groups of the client in the clientId header (null, with a failure replied, if none). */
    private List<JsonObject> clientGroups(Call call) throws IOException {
        JsonObject client = store.client(call.header("clientId"));
        if (client == null) {
            call.fail(Status.BAD_REQUEST, "no client selected");
            return null;
        }
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : store.groups)
            if (Store.id(group, "clientId") == Store.id(client, "id")) groups.add(group);
        return groups;
    }

    /**
     * The groups a call is scoped to: the one in the groupId header (which must belong to the
     * client in the clientId header), or every group of that client when the header is empty.
     */
    private List<JsonObject> scope(Call call) throws IOException {
        List<JsonObject> groups = clientGroups(call);
        String groupId = call.header("groupId");
        if (groups == null || groupId.isEmpty()) return groups;
        JsonObject group = store.group(groupId);
        if (group == null || !groups.contains(group)) {
            call.fail(Status.NOT_FOUND, "no such group");
            return null;
        }
        return List.of(group);
    }

    private JsonArray groupList(List<JsonObject> groups, Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject group : groups) list.add(Store.publicCopy(group, call.base(), "clientId"));
        return list;
    }

    private void loadGroups(Call call) throws IOException {
        List<JsonObject> groups = clientGroups(call);
        if (groups != null) call.ok(groupList(groups, call));
    }

    /** The groups the operator the userKey names may record for (none for other users). */
    private void loadVideographerGroups(Call call) throws IOException {
        Session session = store.session(call);
        if (session == null) {
            call.fail(Status.SESSION_INVALID, "session no longer valid");
            return;
        }
        List<JsonObject> groups = clientGroups(call);
        if (groups == null) return;
        Account account = store.accounts.get(session.accountId);
        groups.removeIf(group -> !account.videographerOperator || !account.videographerGroups.contains(Store.id(group, "id")));
        call.ok(groupList(groups, call));
    }

    private static boolean inScope(JsonObject o, List<JsonObject> groups) {
        for (JsonObject group : groups)
            if (group.get("id").getAsString().equals(o.get("groupId").getAsString())) return true;
        return false;
    }

    private void loadRequests(Call call) throws IOException {
        List<JsonObject> groups = scope(call);
        if (groups == null) return;
        JsonArray list = new JsonArray();
        for (JsonObject request : store.requests)
            if (inScope(request, groups)) list.add(store.requestJson(request, call.base()));
        call.ok(list);
    }

    private void loadRequest(Call call) throws IOException {
        List<JsonObject> groups = clientGroups(call);
        if (groups == null) return;
        JsonObject request = store.request(call.param("requestId"));
        if (request == null || !inScope(request, groups)) call.fail(Status.NOT_FOUND, "no such request");
        else call.ok(store.requestJson(request, call.base()));
    }

    /** Items [s*l, s*l + l) of a list; l <= 0 means all of it. */
    private static JsonArray page(List<JsonElement> items, Call call) {
        int limit = call.intParam("l", 0);
        int from = limit <= 0 ? 0 : Math.max(0, call.intParam("s", 0)) * limit;
        int to = limit <= 0 ? items.size() : Math.min(items.size(), from + limit);
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) page.add(items.get(i));
        return page;
    }

    /** requestId 0 means the campaigns of every request in scope. */
    private void loadCampaigns(Call call) throws IOException {
        List<JsonObject> groups = scope(call);
        if (groups == null) return;
        long requestId = call.intParam("requestId", 0);
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject campaign : store.campaigns)
            if (inScope(campaign, groups) && (requestId == 0 || campaign.get("requestId").getAsLong() == requestId))
                items.add(Store.publicCopy(campaign, call.base(), "groupId"));
        call.ok(page(items, call));
    }

    private void loadSuperLink(Call call) throws IOException {
        JsonObject link = null;
        for (JsonObject candidate : store.superLinks)
            if (candidate.get("id").getAsString().equals(call.param("superLinkId"))) link = candidate;
        if (link == null) {
            call.fail(Status.NOT_FOUND, "no such super link");
            return;
        }
        JsonArray steps = new JsonArray();
        for (JsonElement e : link.getAsJsonArray("steps")) {
            JsonObject step = new JsonObject();
            step.add("groupRequest", store.requestJson(store.request(e.getAsJsonObject().get("requestId").getAsString()), call.base()));
            step.add("thankyouMessage", e.getAsJsonObject().get("thankyouMessage"));
            steps.add(step);
        }
        call.ok(steps);
    }

    private void loadTags(Call call) throws IOException {
        JsonObject client = store.client(call.header("clientId"));
        if (client == null) {
            call.fail(Status.BAD_REQUEST, "no client selected");
            return;
        }
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject tag : store.tags)
            if (Store.id(tag, "clientId") == Store.id(client, "id")) items.add(store.tagJson(tag));
        call.ok(page(items, call));
    }
}
