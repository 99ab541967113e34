/*
 * Stub back end (see StubServer): the login web services. Users, passwords and their granted
 * home modules come from the seed's "users" table.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class LoginApi {

    static void register(StubServer s) {
        Map<String, String> sessions = new ConcurrentHashMap<>();   // session uuid -> user id
        Map<String, double[]> positions = new ConcurrentHashMap<>(); // user id -> last reported latitude, longitude
        s.handle("/NetVideo/apps/WebService/LogIn.jsp", req -> {
            JsonObject user = find(s, "userName", req.get("UserName"));
            if (user == null) {
                return StubServer.ret(-11);
            }
            if (!StubServer.str(user, "password").equals(req.get("Password"))) {
                return StubServer.ret(-12);
            }
            JsonObject o = StubServer.ret(0);
            o.addProperty("platformId", s.seed.get("platformId").getAsString());
            String uuid = UUID.randomUUID().toString();
            sessions.put(uuid, StubServer.str(user, "userId"));
            o.addProperty("uuid", uuid);
            o.addProperty("ip", "127.0.0.1");
            o.addProperty("loginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.addProperty("time", "1800");
            o.addProperty("content", StubServer.str(user, "userId"));
            return o;
        });
        s.handle("/NetVideo/apps/WebService/GetCurrentCmsInfo.jsp", req -> {
            JsonObject user = find(s, "userId", req.get("CurrentUserId"));
            if (user == null) {
                return StubServer.ret(-1);
            }
            JsonObject cms = s.seed.getAsJsonObject("cms");
            JsonObject o = new JsonObject();
            o.add("id", cms.get("id"));
            o.add("port", cms.get("port"));
            return o;
        });
        s.handle("/NetVideo/rest/authGroup/getMenuAuthByUserId", req -> {
            JsonObject user = find(s, "userId", req.get("userId"));
            if (user == null) {
                return StubServer.ret(-1);
            }
            return StubServer.ok(user.getAsJsonArray("modules"));
        });
        // location heartbeat of a logged-in user: keeps the reported position
        s.handle("/NetVideo/apps/WebService/SetUserActive.jsp", req -> {
            String userId = req.get("CurrentUserId");
            if (userId == null || !userId.equals(sessions.get(req.get("SessionUuid", "")))) {
                return StubServer.ret(-1);
            }
            try {
                positions.put(userId, new double[]{Double.parseDouble(req.get("Latitude")), Double.parseDouble(req.get("Longitude"))});
            } catch (RuntimeException e) {
                return StubServer.ret(-2);
            }
            return StubServer.ret(0);
        });
    }

    static JsonObject find(StubServer s, String field, String value) {
        return StubServer.find(s.table("users"), field, value);
    }
}
