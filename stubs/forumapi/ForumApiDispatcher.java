/*
 * Stand-in for the forum API server, which can't be had here: a dispatcher for okhttp's
 * MockWebServer that does the server's work itself. It keeps which user each platform account
 * (thirdPartyType + openId) is bound to, and per session (its cookie) who is signed in and the
 * accounts that the session has shown. A refusal is a ret other than 0 with its text.
 */
package forumapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class ForumApiDispatcher extends Dispatcher {
    private static class Session {
        int userId;
        /** thirdPartyType → the openId last shown */
        final Map<String, String> accounts = new HashMap<>();
    }

    /** thirdPartyType + ":" + openId → user_id */
    private final Map<String, Integer> boundUsers = new HashMap<>();
    /** the session's cookie → the session */
    private final Map<String, Session> sessions = new HashMap<>();
    private int lastUserId;

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/json");
        Session session = sessions.get(request.getHeader("Cookie"));
        if (session == null) {
            String cookie = "SESSION=" + (sessions.size() + 1);
            session = new Session();
            sessions.put(cookie, session);
            response.addHeader("Set-Cookie", cookie + "; Path=/");
        }
        String body = request.getBody().readUtf8();
        JsonObject params = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String thirdPartyType = string(params, "thirdPartyType");
        String openId = string(params, "openId");
        JsonObject data = new JsonObject();
        switch (request.getPath()) {
            case "/user/bind-info":
                session.accounts.put(thirdPartyType, openId);
                data.addProperty("user_id", boundUsers.getOrDefault(thirdPartyType + ":" + openId, 0));
                return answer(response, 0, "", data);
            case "/user/third-login":
                // an empty openId takes the platform's account that the session has shown
                if (openId.isEmpty()) {
                    openId = session.accounts.get(thirdPartyType);
                    if (openId == null) {
                        return answer(response, 1, "未获取到" + thirdPartyType + "账号，请重新授权", null);
                    }
                }
                String account = thirdPartyType + ":" + openId;
                if (params.get("type").getAsInt() == 1) {
                    // sign in the account's user, a new one when the account is unbound
                    if (!boundUsers.containsKey(account)) {
                        boundUsers.put(account, ++lastUserId);
                    }
                    session.userId = boundUsers.get(account);
                } else if (session.userId == 0) {
                    return answer(response, 1, "请先登录", null);
                } else {
                    boundUsers.put(account, session.userId);
                }
                return answer(response, 0, "", null);
            case "/user/info":
                if (session.userId == 0) {
                    return answer(response, 1, "请先登录", null);
                }
                data.addProperty("user_id", session.userId);
                return answer(response, 0, "", data);
            default:
                return response.setResponseCode(404);
        }
    }

    private static String string(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static MockResponse answer(MockResponse response, int ret, String text, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("ret", ret);
        body.addProperty("text", text);
        body.add("data", data);
        return response.setBody(body.toString());
    }
}
