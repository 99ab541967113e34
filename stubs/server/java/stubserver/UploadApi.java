/*
 * Stub back end (see StubServer): the image server's uploads (inspections, self-inspections, ratings, complaints), violation types and rating levels.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class UploadApi {

    static void register(StubServer s) {
        s.handle("/NetVideo/rest/eventSign/queryViolationType", req -> StubServer.ok(s.table("violationTypes")));
        s.handle("/NetVideo/rest/appraiseLevel/query", req -> StubServer.ok(s.table("appraiseLevels")));
        // multipart: "json" = {"url": platform service, "param": {...}} and an optional "pic" file; the
        // image server keeps the picture and hands "param" on to the service named by "url"
        s.handle("/ImageServer/rest/upload/uploadFile", req -> {
            JsonObject json;
            try {
                json = JsonParser.parseString(req.get("json", "")).getAsJsonObject();
            } catch (RuntimeException e) {
                return answer(-1, "json unreadable");
            }
            if (!json.has("param") || !json.get("param").isJsonObject()) {
                return answer(-1, "param missing");
            }
            JsonObject param = json.getAsJsonObject("param");
            String url = StubServer.str(json, "url");
            String id = UUID.randomUUID().toString().substring(0, 8);
            String reason;
            if (url.equals("/rest/eventSign/add")) {
                reason = addRecord(s, param, id, req.files.get("pic"));
            } else if (url.equals("/rest/feedback/add")) {
                reason = addComplaint(s, param, id, req.files.get("pic"));
            } else if (url.equals("/rest/appraiseHistory/addAppraiuseHistory")) {
                reason = addAppraisal(s, param, id, req.files.get("pic"));
            } else {
                reason = "unknown service " + url;
            }
            return reason == null ? answer(0, null) : answer(-1, reason);
        });
        // the map service's reverse geocoder (the inspection form asks it for the photo's address):
        // the address of the located seed company nearest to "lat,lng", in its JSONP wrapping
        s.handle("/geocoder/v2/", req -> {
            JsonObject answer = new JsonObject();
            String[] at = req.get("location", "").split(",");
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : at.length == 2 ? s.table("companies") : new JsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("latitude").getAsDouble() == 0 && c.get("longitude").getAsDouble() == 0) {
                    continue; // not located
                }
                // A real reverse geocoder gives the address at the given point itself. This stub
                // instead gives the address of the nearest located company, measured as a plain
                // distance in degrees. So any well-formed point, however far from every company,
                // gets an address as long as one company is located.
                double d = Math.hypot(c.get("latitude").getAsDouble() - Double.parseDouble(at[0]),
                        c.get("longitude").getAsDouble() - Double.parseDouble(at[1]));
                if (d < best) {
                    best = d;
                    nearest = c;
                }
            }
            answer.addProperty("status", nearest == null ? 1 : 0);
            if (nearest != null) {
                JsonObject result = new JsonObject();
                result.addProperty("formatted_address", StubServer.str(nearest, "address"));
                answer.add("result", result);
            }
            String callback = req.get("callback", "renderReverse");
            return StubServer.Raw.html(callback + "&&" + callback + "(" + answer + ")");
        });
    }

    /** An inspection (patrolType 1) or self-inspection (2) record. */
    private static String addRecord(StubServer s, JsonObject p, String id, byte[] pic) {
        JsonObject company = CompanyApi.company(s, StubServer.str(p, "enterpriseId"));
        JsonObject user = LoginApi.find(s, "userId", StubServer.str(p, "userId"));
        String patrolType = StubServer.str(p, "patrolType");
        if (company == null || user == null || !(patrolType.equals("1") || patrolType.equals("2"))) {
            return company == null ? "unknown enterprise" : user == null ? "unknown user" : "patrolType missing";
        }
        // an id array, or its text (an empty java List arrives as the string "[]")
        JsonElement ids = p.get("violationType");
        if (ids != null && ids.isJsonPrimitive()) {
            ids = JsonParser.parseString(ids.getAsString());
        }
        JsonArray types = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                JsonObject type = StubServer.find(s.table("violationTypes"), "id", e.getAsString());
                if (type == null) {
                    return "unknown violation type " + e.getAsString();
                }
                types.add(type);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("enterpriseId", StubServer.str(company, "id"));
        r.addProperty("patrolType", Integer.parseInt(patrolType));
        r.addProperty("userId", StubServer.str(user, "userId"));
        r.addProperty("submitPerson", StubServer.str(user, "userName"));
        r.addProperty("violationDetails", decoded(StubServer.str(p, "describe")));
        r.addProperty("imageUrl", image(s, id, pic));
        r.addProperty("violationTime", now());
        r.add("violationTypeList", types);
        s.table("records").add(r);
        return null;
    }

    private static String addComplaint(StubServer s, JsonObject p, String id, byte[] pic) {
        JsonObject company = CompanyApi.company(s, StubServer.str(p, "enterpriseId"));
        JsonObject user = LoginApi.find(s, "userId", StubServer.str(p, "userId"));
        String phone = StubServer.str(p, "phoneNum");
        String text = decoded(StubServer.str(p, "description")).replace("<br>", "\n");
        if (company == null || user == null || phone.isEmpty() || text.isEmpty()) {
            return company == null ? "unknown enterprise" : user == null ? "unknown user" : "phoneNum or description missing";
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("enterpriseId", StubServer.str(company, "id"));
        c.addProperty("enterpriseCaption", StubServer.str(company, "caption"));
        c.addProperty("userId", StubServer.str(user, "userId"));
        c.addProperty("phoneNum", phone);
        c.addProperty("describe", text);
        c.addProperty("dtTime", now());
        c.addProperty("complaintImg", image(s, id, pic));
        c.addProperty("verifyStatus", 0);
        s.table("complaints").add(c);
        return null;
    }

    /** A security rating: the rater's id comes as "userName". */
    private static String addAppraisal(StubServer s, JsonObject p, String id, byte[] pic) {
        JsonObject company = CompanyApi.company(s, StubServer.str(p, "sEnterpriseId"));
        JsonObject user = LoginApi.find(s, "userId", StubServer.str(p, "userName"));
        JsonObject level = StubServer.find(s.table("appraiseLevels"), "id", StubServer.str(p, "sAppraise"));
        if (company == null || user == null || level == null) {
            return company == null ? "unknown enterprise" : user == null ? "unknown user" : "unknown level";
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("enterpriseId", StubServer.str(company, "id"));
        a.addProperty("userId", StubServer.str(user, "userId"));
        a.addProperty("levelId", StubServer.str(level, "id"));
        a.addProperty("describe", StubServer.str(p, "sMessage"));
        a.addProperty("time", now());
        a.addProperty("imageUrl", image(s, id, pic));
        s.table("appraisals").add(a);
        return null;
    }

    /** The image server's answer; platformRet is the platform service's answer, as text. */
    private static JsonObject answer(int ret, String reason) {
        JsonObject platform = StubServer.ret(ret);
        if (reason != null) {
            platform.addProperty("msg", reason);
        }
        JsonObject content = new JsonObject();
        content.addProperty("platformRet", platform.toString());
        JsonObject o = StubServer.ok(content);
        o.addProperty("ret", ret);
        return o;
    }


    /** "/files/upload_ID.png|jpg" for a kept picture, "" without one. */
    private static String image(StubServer s, String id, byte[] pic) {
        if (pic == null || pic.length == 0) {
            return "";
        }
        boolean png = pic.length > 3 && pic[1] == 'P' && pic[2] == 'N' && pic[3] == 'G';
        return s.keep("upload_" + id + (png ? ".png" : ".jpg"), pic);
    }

    /** Text the app URL-encoded (only URL-safe characters, with %XX or '+') is decoded; other text is kept. */
    private static String decoded(String text) {
        if (text.matches("[A-Za-z0-9._*~%+-]*") && (text.contains("%") || text.contains("+"))) {
            try {
                return URLDecoder.decode(text, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return text;
            }
        }
        return text;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
