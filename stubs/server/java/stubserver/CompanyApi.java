/*
 * Stub back end (see StubServer): the company list, its filter conditions, a company's module permissions and rating check, the map search and the supervision lists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class CompanyApi {

    static void register(StubServer s) {
        // filter groups ("selectConditions"); each group id is a company field and a query parameter of enterprise/query
        s.handle("/NetVideo/rest/enterprise/querySelectCondition", req -> {
            if (LoginApi.find(s, "userId", req.get("currentUserId")) == null) {
                return StubServer.ret(-1);
            }
            return StubServer.ok(s.table("selectConditions"));
        });
        // companies by industry type, part of the name and the filter groups; paged when pageSize is given
        s.handle("/NetVideo/rest/enterprise/query", req -> {
            if (LoginApi.find(s, "userId", req.get("currentUserId")) == null) {
                return StubServer.ret(-1);
            }
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : s.table("companies")) {
                JsonObject c = e.getAsJsonObject();
                boolean match = StubServer.str(c, "caption").contains(req.get("caption", ""))
                        && StubServer.str(c, "industryType").equals(req.get("industryType", StubServer.str(c, "industryType")));
                for (JsonElement g : s.table("selectConditions")) {
                    String field = StubServer.str(g.getAsJsonObject(), "id");
                    match &= StubServer.str(c, field).equals(req.get(field, StubServer.str(c, field)));
                }
                if (match) {
                    found.add(c);
                }
            }
            int pageSize = req.getInt("pageSize", found.size());
            JsonObject o = StubServer.ok(StubServer.page(found, pageSize, req.getInt("currentPage", 1)));
            o.addProperty("count", found.size());
            return o;
        });
        // the company-details modules ("companyInfoModules") that the user holds
        s.handle("/NetVideo/rest/authGroup/getDetailsAuthById", req -> {
            JsonObject user = LoginApi.find(s, "userId", req.get("userId"));
            if (user == null || company(s, req.get("enterpriseId")) == null) {
                return StubServer.ret(-1);
            }
            JsonArray granted = new JsonArray();
            for (JsonElement m : s.table("companyInfoModules")) {
                if (user.getAsJsonArray("modules").contains(m)) {
                    granted.add(m);
                }
            }
            return StubServer.ok(granted);
        });
        // ret 1: this user already rated this company today (appraisals table)
        s.handle("/NetVideo/rest/appraiseHistory/checkAppraiseUniqueness", req -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonElement e : s.table("appraisals")) {
                JsonObject a = e.getAsJsonObject();
                if (StubServer.str(a, "userId").equals(req.get("userId"))
                        && StubServer.str(a, "enterpriseId").equals(req.get("enterpriseId"))
                        && StubServer.str(a, "time").startsWith(today)) {
                    return StubServer.ret(1);
                }
            }
            return StubServer.ret(0);
        });
        // supervision header: the four counts
        s.handle("/NetVideo/rest/enterprise/getHomePageInfo", req -> {
            if (LoginApi.find(s, "userId", req.get("userId")) == null) {
                return StubServer.ret(-1);
            }
            JsonObject counts = new JsonObject();
            int patrolled = patrolled(s, req.get("userId")).size();
            counts.addProperty("havePatrolRecordCount", patrolled);
            counts.addProperty("noPatrolRecordCount", s.table("companies").size() - patrolled);
            counts.addProperty("focusEnterpriseCount", s.table("focusEnterprises").size());
            counts.addProperty("complaintEnterpriseCount", complained(s, "1").size());
            return StubServer.ok(counts);
        });
        // companies this user has (patrolStatus 1) or has not (0) inspected (records, patrolType 1)
        s.handle("/NetVideo/rest/eventSign/queryPatrolRecord", req -> {
            Set<String> patrolled = patrolled(s, req.get("userId"));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("companies")) {
                JsonObject c = e.getAsJsonObject();
                if (patrolled.contains(StubServer.str(c, "id")) == "1".equals(req.get("patrolStatus"))) {
                    JsonObject row = new JsonObject();
                    row.add("enterpriseId", c.get("id"));
                    row.add("enterpriseName", c.get("caption"));
                    row.add("telephone", c.get("phoneNum"));
                    copy(c, row, "address", "enterpriseImgUrl", "legalrepreson");
                    rows.add(row);
                }
            }
            return paged(rows, req);
        });
        // focus companies (focusEnterprises)
        s.handle("/NetVideo/rest/enterprise/queryPointEnterprise", req -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("focusEnterprises")) {
                JsonObject c = company(s, StubServer.str(e.getAsJsonObject(), "enterpriseId"));
                if (c != null) {
                    rows.add(c);
                }
            }
            return paged(rows, req);
        });
        // companies with complaints of the asked verifyStatus (complaints)
        s.handle("/NetVideo/rest/feedback/queryEnterprise", req -> {
            List<JsonElement> rows = new ArrayList<>();
            for (String id : complained(s, req.get("verifyStatus", "1"))) {
                JsonObject c = company(s, id);
                if (c != null) {
                    JsonObject row = new JsonObject();
                    row.add("enterpriseId", c.get("id"));
                    row.add("enterpriseCaption", c.get("caption"));
                    row.add("enterpriseTelephone", c.get("phoneNum"));
                    copy(c, row, "address", "enterpriseImgUrl", "legalrepreson");
                    rows.add(row);
                }
            }
            return paged(rows, req);
        });
    }

    static JsonObject company(StubServer s, String id) {
        return StubServer.find(s.table("companies"), "id", id);
    }

    /** Ids of the companies with a mobile-inspection record (patrolType 1) by this user. */
    private static Set<String> patrolled(StubServer s, String userId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : s.table("records")) {
            JsonObject r = e.getAsJsonObject();
            if ("1".equals(StubServer.str(r, "patrolType")) && StubServer.str(r, "userId").equals(userId)
                    && company(s, StubServer.str(r, "enterpriseId")) != null) {
                ids.add(StubServer.str(r, "enterpriseId"));
            }
        }
        return ids;
    }

    /** Ids of the companies with a complaint of this verifyStatus, in complaint order. */
    private static Set<String> complained(StubServer s, String verifyStatus) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : s.table("complaints")) {
            JsonObject c = e.getAsJsonObject();
            if (StubServer.str(c, "verifyStatus").equals(verifyStatus) && company(s, StubServer.str(c, "enterpriseId")) != null) {
                ids.add(StubServer.str(c, "enterpriseId"));
            }
        }
        return ids;
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            to.add(name, from.get(name));
        }
    }

    /** Page pageNum of pageSize rows (the supervision lists' paging). */
    private static JsonObject paged(List<JsonElement> rows, StubServer.Req req) {
        JsonObject o = StubServer.ok(StubServer.page(rows, req.getInt("pageSize", rows.size()), req.getInt("pageNum", 1)));
        o.addProperty("count", rows.size());
        return o;
    }
}
