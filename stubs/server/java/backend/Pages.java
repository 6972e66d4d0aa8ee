// Part of the backend stand-in (stubs/server): the web pages the app opens — the legal page
// (STATIC_PAGE_BASE_URL + WEB_PAGE_LEGAL_URL + groupId), a shared video, a campaign and its
// donation page — written from the store.
package backend;

import backend.Store.Video;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class Pages {
    private final Store store;
    /** STATIC_PAGE_BASE_URL + WEB_PAGE_LEGAL_URL: the group id follows it. */
    private final String legalPrefix;

    Pages(Store store, String legalPrefix) {
        this.store = store;
        this.legalPrefix = legalPrefix;
    }

    /** Answers the GET if it asks for one of these pages; false otherwise. */
    boolean handle(Call call) throws IOException {
        if (!call.method.equals("GET")) return false;
        String query = call.exchange.getRequestURI().getRawQuery();
        String target = call.path + (query == null ? "" : "?" + query);
        String[] parts = call.path.split("/");
        if (target.startsWith(legalPrefix)) {
            legal(call, target.substring(legalPrefix.length()));
        } else if (parts.length == 3 && parts[1].equals("video")) {
            Video video = store.videos.get(number(parts[2]));
            if (video == null) return false;
            page(call, video.title, "<video controls src=\"" + call.base() + "/videos/" + video.fileName + "\"></video>");
        } else if (parts.length >= 3 && parts[1].equals("campaign")) {
            JsonObject campaign = null;
            for (JsonObject c : store.campaigns)
                if (c.get("id").getAsInt() == number(parts[2])) campaign = c;
            if (campaign == null) return false;
            String title = campaign.get("title").getAsString();
            if (parts.length == 4 && parts[3].equals("donate"))
                page(call, campaign.get("donationTitle").getAsString(), "<p>Support: " + escape(title) + "</p>");
            else page(call, title, "<p>" + escape(campaign.get("description").getAsString()) + "</p>");
        } else {
            return false;
        }
        return true;
    }

    /** Terms of the group's client, or the platform's when the group is empty or unknown. */
    private void legal(Call call, String groupId) throws IOException {
        JsonObject group = groupId.isEmpty() ? null : store.group(groupId);
        JsonObject client = group == null ? null : store.client(group.get("clientId").getAsString());
        String owner = client == null ? Backend.HOST : client.get("name").getAsString() + " - " + group.get("name").getAsString();
        page(call, "Terms of use", "<p>These terms apply to the videos you record and upload for "
                + escape(owner) + ". Uploaded videos may be published by the organisation that asked for them.</p>");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void page(Call call, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        call.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
