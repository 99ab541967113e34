/*
 * Stub back end (see StubServer): news, laws (served from the news bulletins), the exposure page's system parameter and page, the complaint (feedback) list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NewsApi {

    static final String COMPLAINT_MODULE = "3fc52f69-660f-49a0-b005-f914892aflaa8-tousufankui";

    static void register(StubServer s) {
        // published (status) news, newest first, paged
        s.handle("/NetVideo/rest/newsBulletin/query", req -> {
            List<JsonElement> news = new ArrayList<>();
            for (JsonElement e : s.table("news")) {
                JsonObject n = e.getAsJsonObject();
                if (req.get("status") == null || req.get("status").equals(StubServer.str(n, "status"))) {
                    JsonObject item = n.deepCopy();
                    item.remove("text");
                    news.add(item);
                }
            }
            news.sort(newestFirst("dtReleaseTime"));
            return StubServer.ok(paged(req, news));
        });
        s.handle("/FMM/templates/WfrmOneNewsInfo_Test.html", req -> {
            JsonObject n = StubServer.find(s.table("news"), "id", req.get("newsId"));
            if (n == null) {
                return new StubServer.Raw(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return StubServer.Raw.html("<html><head><meta charset=\"utf-8\"><title>" + StubServer.str(n, "caption") + "</title></head><body>"
                    + "<h3>" + StubServer.str(n, "caption") + "</h3><p style=\"color:#999\">" + StubServer.str(n, "dtReleaseTime") + "</p>"
                    + "<p>" + StubServer.str(n, "text") + "</p></body></html>");
        });
        // a system parameter; a path in sParam is a page on this server
        s.handle("/NetVideo/rest/systemInfo/getSystemInfo", req -> {
            JsonObject p = StubServer.find(s.table("systemInfo"), "systemId", req.get("systemId"));
            if (p == null) {
                return StubServer.ret(-1);
            }
            JsonObject o = p.deepCopy();
            String param = StubServer.str(p, "sParam");
            o.addProperty("sParam", param.startsWith("/") ? s.url(param) : param);
            return StubServer.ok(o);
        });
        // the exposure page: the exposed companies with the reason
        s.handle("/NetVideo/exposure/blackList.html", req -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>曝光台</h3>");
            for (JsonElement e : s.table("exposures")) {
                JsonObject x = e.getAsJsonObject();
                JsonObject c = StubServer.find(s.table("companies"), "id", StubServer.str(x, "enterpriseId"));
                html.append("<div><b>").append(StubServer.str(c, "caption")).append("</b> ").append(StubServer.str(c, "address"))
                        .append("<br>").append(StubServer.str(x, "reason")).append(" (").append(StubServer.str(x, "dtTime")).append(")</div><hr>");
            }
            return StubServer.Raw.html(html.append("</body></html>").toString());
        });
        // complaints the user may see (all with the complaint module, else their own), by company name, newest first, paged
        s.handle("/NetVideo/rest/feedback/query", req -> {
            JsonObject user = LoginApi.find(s, "userId", req.get("userId"));
            boolean all = user == null || user.getAsJsonArray("modules").toString().contains(COMPLAINT_MODULE);
            String caption = req.get("enterpriseCaption", "");
            List<JsonElement> complaints = new ArrayList<>();
            for (JsonElement e : s.table("complaints")) {
                JsonObject c = e.getAsJsonObject();
                if ((all || StubServer.str(c, "userId").equals(req.get("userId")))
                        && StubServer.str(c, "enterpriseCaption").contains(caption)) {
                    complaints.add(c);
                }
            }
            complaints.sort(newestFirst("dtTime"));
            return StubServer.ok(paged(req, complaints));
        });
    }

    static JsonArray paged(StubServer.Req req, List<JsonElement> items) {
        if (!"true".equals(req.get("needPage"))) {
            JsonArray out = new JsonArray();
            items.forEach(out::add);
            return out;
        }
        return StubServer.page(items, req.getInt("pageSize", 10), req.getInt("pageNum", 1));
    }

    static Comparator<JsonElement> newestFirst(String field) {
        return Comparator.comparing((JsonElement e) -> StubServer.str(e.getAsJsonObject(), field)).reversed();
    }
}
