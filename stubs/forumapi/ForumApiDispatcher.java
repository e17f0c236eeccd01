/*
 * Stand-in for the forum API server, which can't be had here: a dispatcher for okhttp's
 * MockWebServer that does the server's work itself. It keeps which user each platform account
 * (thirdPartyType + openId) is bound to, and per session (a cookie) who is signed in and the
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
    private static final String COOKIE = "SESSION";

    private static class Session {
        int userId;
        /** thirdPartyType → the openId and unionId last shown in this session */
        final Map<String, String[]> accounts = new HashMap<>();
    }

    /** thirdPartyType + ":" + openId → user_id */
    private final Map<String, Integer> boundUsers = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private int lastUserId;

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        MockResponse response = new MockResponse();
        String sessionId = sessionId(request.getHeader("Cookie"));
        Session session = sessions.get(sessionId);
        if (session == null) {
            sessionId = String.valueOf(sessions.size() + 1);
            session = new Session();
            sessions.put(sessionId, session);
            response.addHeader("Set-Cookie", COOKIE + "=" + sessionId + "; Path=/");
        }
        String body = request.getBody().readUtf8();
        JsonObject params = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (request.getPath()) {
            case "/user/bind-info":
                return bindInfo(response, session, params);
            case "/user/third-login":
                return thirdLogin(response, session, params);
            case "/user/info":
                if (session.userId == 0) {
                    return answer(response, 1, "请先登录", null);
                }
                JsonObject user = new JsonObject();
                user.addProperty("user_id", session.userId);
                return answer(response, 0, "", user);
            default:
                return response.setResponseCode(404);
        }
    }

    private MockResponse bindInfo(MockResponse response, Session session, JsonObject params) {
        String thirdPartyType = string(params, "thirdPartyType");
        String openId = string(params, "openId");
        session.accounts.put(thirdPartyType, new String[]{openId, string(params, "unionId")});
        JsonObject data = new JsonObject();
        data.addProperty("user_id", boundUsers.getOrDefault(thirdPartyType + ":" + openId, 0));
        return answer(response, 0, "", data);
    }

    /**
     * type 1 signs in the account's user, a new one when the account is unbound; type 0 binds the
     * account to the signed-in user. An empty openId takes the platform's account shown in the
     * session.
     */
    private MockResponse thirdLogin(MockResponse response, Session session, JsonObject params) {
        String thirdPartyType = string(params, "thirdPartyType");
        String openId = string(params, "openId");
        if (openId.isEmpty()) {
            String[] shown = session.accounts.get(thirdPartyType);
            if (shown == null) {
                return answer(response, 1, "未获取到" + thirdPartyType + "账号，请重新授权", null);
            }
            openId = shown[0];
        }
        String account = thirdPartyType + ":" + openId;
        if (params.get("type").getAsInt() == 1) {
            Integer userId = boundUsers.get(account);
            if (userId == null) {
                userId = ++lastUserId;
                boundUsers.put(account, userId);
            }
            session.userId = userId;
        } else if (session.userId == 0) {
            return answer(response, 1, "请先登录", null);
        } else {
            boundUsers.put(account, session.userId);
        }
        return answer(response, 0, "", null);
    }

    private static String sessionId(String cookieHeader) {
        if (cookieHeader != null) {
            for (String cookie : cookieHeader.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE)) {
                    return pair[1];
                }
            }
        }
        return null;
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
        return response.setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
