/*
 * Stub back end (see StubServer): a company's details and licences, staff, inspection records, big events, video channels and alarm statistics.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class EnterpriseApi {

    static void register(StubServer s) {
        // the company as stored, plus its licences: businessImgUrl and permitList [{imgUrl, licenceType}]
        s.handle("/NetVideo/rest/enterprise/getInfoById", req -> {
            JsonObject company = StubServer.find(s.table("companies"), "id", req.get("id"));
            if (company == null) {
                return StubServer.ret(1);
            }
            JsonObject content = company.deepCopy();
            if (!StubServer.str(company, "bussinessImgUrl").isEmpty()) {
                content.addProperty("businessImgUrl", StubServer.str(company, "bussinessImgUrl"));
            }
            JsonArray permits = new JsonArray();
            for (JsonElement e : rows(s.table("permits"), "enterpriseId", req.get("id"))) {
                permits.add(e);
            }
            content.add("permitList", permits);
            // its latest stored security rating (appraisals, in the order stored) is the one shown
            for (JsonElement e : rows(s.table("appraisals"), "enterpriseId", req.get("id"))) {
                JsonObject level = StubServer.find(s.table("appraiseLevels"), "id", StubServer.str(e.getAsJsonObject(), "levelId"));
                content.addProperty("everydayRating", StubServer.str(level, "appraiseLevel"));
                content.addProperty("everydayRatingDescribe", StubServer.str(level, "describe"));
                content.addProperty("everydayRatingImage", StubServer.str(level, "image"));
            }
            return StubServer.ok(content);
        });
        // staff of a company, paged; sex -1 and caption "" mean any
        s.handle("/NetVideo/rest/enterprise/getPersonById", req -> {
            int sex = req.getInt("sex", -1);
            String caption = req.get("caption", "");
            List<JsonElement> people = filter(s.table("people"), p -> StubServer.str(p, "enterpriseId").equals(req.get("enterpriseId"))
                    && (sex == -1 || p.get("sex").getAsInt() == sex)
                    && StubServer.str(p, "caption").contains(caption));
            return StubServer.ok(StubServer.page(people, req.getInt("pageSize", 10), req.getInt("currentPage", 1)));
        });
        // inspection records of a company and patrol type (1 mobile inspection, 2 self-inspection), newest first, paged
        s.handle("/NetVideo/rest/eventSign/queryViolationRecord", req -> {
            List<JsonElement> records = filter(s.table("records"), r -> StubServer.str(r, "enterpriseId").equals(req.get("enterpriseId"))
                    && StubServer.str(r, "patrolType").equals(req.get("patrolType")));
            records.sort(Comparator.comparing((JsonElement r) -> StubServer.str(r.getAsJsonObject(), "violationTime")).reversed());
            return StubServer.ok(StubServer.page(records, req.getInt("pageSize", 10), req.getInt("currentPage", 1)));
        });
        // big events organised by a company, newest first, paged
        s.handle("/NetVideo/rest/activitie/query", req -> {
            List<JsonElement> events = rows(s.table("activities"), "organizerId", req.get("organizerId"));
            events.sort(Comparator.comparing((JsonElement a) -> StubServer.str(a.getAsJsonObject(), "startTime")).reversed());
            return StubServer.ok(StubServer.page(events, req.getInt("pageSize", 10), req.getInt("pageNum", 1)));
        });
        // a company's video channels (online 5 = offline)
        s.handle("/NetVideo/rest/enterprise/getChannelInfosByEnterpriseId", req -> {
            JsonArray channels = new JsonArray();
            rows(s.table("channels"), "enterpriseId", req.get("id")).forEach(channels::add);
            return StubServer.ok(channels);
        });
        // a company's alarms counted by alarm type
        s.handle("/NetVideo/rest/enterpriseForm/getAlarmStaByAlarmType", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement a : rows(s.table("alarms"), "enterpriseId", req.get("enterpriseId"))) {
                counts.merge(StubServer.str(a.getAsJsonObject(), "alarmType"), 1, Integer::sum);
            }
            JsonArray content = new JsonArray();
            for (JsonElement t : s.table("alarmTypes")) {
                String type = StubServer.str(t.getAsJsonObject(), "id");
                if (counts.containsKey(type)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("alarmType", type);
                    o.addProperty("alarmName", StubServer.str(t.getAsJsonObject(), "caption"));
                    o.addProperty("alarmCount", counts.get(type));
                    content.add(o);
                }
            }
            return StubServer.ok(content);
        });
    }

    private static List<JsonElement> filter(JsonArray table, Predicate<JsonObject> test) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : table) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private static List<JsonElement> rows(JsonArray table, String field, String value) {
        return filter(table, o -> StubServer.str(o, field).equals(value));
    }
}
