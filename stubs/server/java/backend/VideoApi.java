// Part of the backend stand-in (stubs/server): /video-service — pre-signed upload URLs pointing back
// at this server, the PUT that stores the bytes, video records, their tags, and the uploaded files.
package backend;

import backend.Call.Status;
import backend.Store.Session;
import backend.Store.Upload;
import backend.Store.Video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

final class VideoApi {
    private static final String UPLOADS = "/uploads/";
    private static final String VIDEOS = "/videos/";
    private final Store store;

    VideoApi(Store store) {
        this.store = store;
    }

    /** Answers the call if its endpoint ("METHOD /path") is this service's; false otherwise. */
    boolean handle(String endpoint, Call call) throws IOException {
        switch (endpoint) {
            case "GET /video-service/v3/getPutUrl": getPutUrl(call); return true;
            case "POST /video-service/v3/uploadVideo": uploadVideo(call, false); return true;
            case "POST /video-service/v3/uploadAnonymousVideo": uploadVideo(call, true); return true;
            case "GET /video-service/v3/loadUploadedVideos": loadUploadedVideos(call); return true;
            case "PUT /video-service/v3/updateVideoTags": updateVideoTags(call); return true;
            default: return false;
        }
    }

    /** The upload PUT and the uploaded files; false for other paths. */
    boolean handleFile(Call call) throws IOException {
        if (call.method.equals("PUT") && call.path.startsWith(UPLOADS)) {
            Upload upload = store.pendingUploads.get(call.param("token"));
            if (upload == null || !upload.fileName.equals(fileName(call, UPLOADS))) {
                call.send(403, "text/plain", "upload URL not valid".getBytes(StandardCharsets.UTF_8));
                return true;
            }
            store.pendingUploads.remove(call.param("token"));
            upload.bytes = call.body;
            store.uploads.put(upload.fileName, upload);
            call.send(200, null, new byte[0]);
            return true;
        }
        if (call.method.equals("GET") && call.path.startsWith(VIDEOS)) {
            Upload upload = store.uploads.get(fileName(call, VIDEOS));
            if (upload == null) call.send(404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
            else call.send(200, "video/mp4", upload.bytes);
            return true;
        }
        return false;
    }

    private static String fileName(Call call, String prefix) {
        return URLDecoder.decode(call.path.substring(prefix.length()), StandardCharsets.UTF_8);
    }

    /** The live session the userKey names, if it is the one of the accountId parameter. */
    private Session owner(Call call) throws IOException {
        Session session = store.session(call);
        if (session == null || session.accountId != call.intParam("accountId", -1)) {
            call.fail(Status.SESSION_INVALID, "session no longer valid");
            return null;
        }
        return session;
    }

    private void getPutUrl(Call call) throws IOException {
        Session session = store.session(call);
        String fileName = call.param("fileName");
        if (session == null) {
            call.fail(Status.SESSION_INVALID, "session no longer valid");
        } else if (fileName.isEmpty() || fileName.contains("/")) {
            call.fail(Status.BAD_REQUEST, "fileName not valid");
        } else {
            String token = Store.token();
            store.pendingUploads.put(token, new Upload(fileName, session.accountId));
            JsonObject url = new JsonObject();
            url.addProperty("preSignedURL", call.base() + UPLOADS
                    + URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20") + "?token=" + token);
            call.ok(url);
        }
    }

    /** tagsIds as the app sends it ("[3,7]"); null if it is not such a list. */
    private static List<Integer> tagIds(String json) {
        try {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) ids.add(e.getAsInt());
            return ids;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Creates the video record (or updates it when the same file is submitted again). */
    private void uploadVideo(Call call, boolean anonymous) throws IOException {
        Session session = owner(call);
        if (session == null) return;
        Upload upload = store.uploads.get(call.param("fileName"));
        List<Integer> tagIds = tagIds(call.has("tagsIds") ? call.param("tagsIds") : "[]");
        if (upload == null || upload.accountId != session.accountId) {
            call.fail(Status.UPLOAD_MISSING, "nothing was uploaded under this fileName");
        } else if (store.request(call.param("requestId")) == null) {
            call.fail(Status.NOT_FOUND, "no such request");
        } else if (tagIds == null || call.param("title").isEmpty()
                || (anonymous && (call.param("accountFirstName").isEmpty() || call.param("accountEmail").isEmpty()))) {
            call.fail(Status.BAD_REQUEST, "video fields missing");
        } else {
            Video video = null;
            for (Video existing : store.videos.values())
                if (existing.accountId == session.accountId && existing.fileName.equals(upload.fileName)) video = existing;
            if (video == null) {
                video = new Video(store.videos.size() + 1, session.accountId, upload.fileName);
                video.thumbnail = "thumb-video-" + video.id + ".png";
                store.videos.put(video.id, video);
                store.media.add(video.thumbnail);
            }
            video.title = call.param("title");
            video.ctime = serverDate(call.param("recordDateTime"));
            video.duration = call.param("duration");
            video.requestId = Long.parseLong(call.param("requestId"));
            video.latitude = call.param("latitude");
            video.longitude = call.param("longitude");
            video.superLinkId = call.param("superLinkId");
            video.requestFields = call.param("requestFields");
            video.subjectFirstName = call.param("accountFirstName");
            video.subjectLastName = call.param("accountLastName");
            video.subjectEmail = call.param("accountEmail");
            video.tagIds.clear();
            video.tagIds.addAll(tagIds);
            System.out.println("backend: video submitted: " + video.title + " at latitude " + video.latitude + ", longitude " + video.longitude);
            call.ok(null);
        }
    }

    /** The recording time as sent, or now when it is not in the server format. */
    private static String serverDate(String text) {
        try {
            return Store.formatDate(Store.parseDate(text));
        } catch (RuntimeException e) {
            return Store.formatDate(Instant.now());
        }
    }

    private void loadUploadedVideos(Call call) throws IOException {
        Session session = owner(call);
        if (session == null) return;
        JsonArray list = new JsonArray();
        for (Video video : store.videos.values())
            if (video.accountId == session.accountId) list.add(store.videoJson(video, call.base()));
        call.ok(list);
    }

    private void updateVideoTags(Call call) throws IOException {
        Session session = owner(call);
        if (session == null) return;
        Video video = store.videos.get(call.intParam("videoId", 0));
        List<Integer> tagIds = tagIds(call.param("tagsIds"));
        if (video == null || video.accountId != session.accountId) {
            call.fail(Status.NOT_FOUND, "no such video");
        } else if (tagIds == null) {
            call.fail(Status.BAD_REQUEST, "tagsIds not valid");
        } else {
            video.tagIds.clear();
            video.tagIds.addAll(tagIds);
            call.ok(new JsonPrimitive(true));
        }
    }
}
