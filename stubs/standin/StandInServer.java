/*
 * Stand-in for the app's own server and for the Google Custom Search service, which can't be
 * reached here. It answers every request that NetworkManager builds, and DsSearchActivity's
 * search at /customsearch/v1, from its own data in stubs/standin-data.json: each answer is
 * computed from that data and the request (filtering, paging, lookup, ranking).
 *
 * Start it alone (from the project's root): mvn -q test-compile exec:java [-Dexec.args=PORT]
 * The port is 8080 by default; tests start it in-process on port 0 (a free port).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    // The fields that each list answer carries, as the app's parsers read them
    private static final String[] NEWS = {"id", "title", "pubDate", "author", "source", "sourceUrl", "tags", "shortDesc"};
    private static final String[] POPULAR = {"id", "title", "pubDate", "source", "sourceUrl", "shortDesc", "content"};
    private static final String[] JOBS = {"id", "title", "tags", "city", "country", "employer", "pubDate"};
    private static final String[] CALLS = {"id", "title", "tags", "city", "dates", "submissionDate"};

    private final JSONObject data;

    private StandInServer(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts the server on 127.0.0.1 at the given port (0: any free port).
     */
    public static HttpServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs", "standin-data.json")), StandardCharsets.UTF_8);
        final StandInServer standIn;
        try {
            standIn = new StandInServer(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", standIn::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://localhost:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        JSONObject answer;
        try {
            answer = answer(uri.getPath(), query);
        } catch (JSONException | RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The answer to one request, or null for an unknown path, id or topic.
     */
    private JSONObject answer(String path, Map<String, String> q) throws JSONException {
        switch (path) {
            case "/news/latest":
                return list(select(data.getJSONArray("news"), null, -1, count(q)), NEWS);
            case "/news/popular":
                return list(select(data.getJSONArray("popular"), null, -1, count(q)), POPULAR);
            case "/jobs/latest":
                return list(select(data.getJSONArray("jobs"), null, -1, count(q)), JOBS);
            case "/calls/latest":
                return list(select(data.getJSONArray("calls"), null, -1, count(q)), CALLS);
            case "/news/more":
                return list(select(data.getJSONArray("news"), q.get("tag"), Long.parseLong(q.get("lastId")), count(q)), NEWS);
            case "/jobs/more":
                return list(select(data.getJSONArray("jobs"), q.get("tag"), Long.parseLong(q.get("lastId")), count(q)), JOBS);
            case "/calls/more":
                return list(select(data.getJSONArray("calls"), q.get("tag"), Long.parseLong(q.get("lastId")), count(q)), CALLS);
            case "/news/item": {
                JSONObject news = find(data.getJSONArray("news"), q.get("id"));
                return news == null ? new JSONObject().put("code", "not found")
                        : new JSONObject().put("code", "ok").put("object", pick(news, NEWS));
            }
            case "/jobs/item":
                return object(find(data.getJSONArray("jobs"), q.get("id")), "employer", "pubDate", "title", "city", "country", "tags");
            case "/jobs/details":
                return object(find(data.getJSONArray("jobs"), q.get("id")), "content", "applyUrl", "sourceUrl");
            case "/calls/item":
                return object(find(data.getJSONArray("calls"), q.get("id")), "title", "submissionDate", "tags");
            case "/calls/details":
                return object(find(data.getJSONArray("calls"), q.get("id")), "content", "sourceUrl");
            case "/info": {
                String page = data.getJSONObject("topics").optString(q.get("key"), null);
                return page == null ? null : new JSONObject().put("msg", page);
            }
            case "/activities":
                return new JSONObject().put("msg", data.getString("activities"));
            case "/recommend":
                return recommend(q);
            case "/customsearch/v1":
                return search(q);
            default:
                return null;
        }
    }

    private static int count(Map<String, String> q) {
        return Integer.parseInt(q.get("count"));
    }

    private static List<String> tags(JSONObject item) {
        return Arrays.asList(item.optString("tags").split(","));
    }

    /**
     * Up to count items, newest (highest id) first, carrying tag when it is given and with an id
     * below lastId unless lastId is -1.
     */
    private static List<JSONObject> select(JSONArray items, String tag, long lastId, int count) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if ((tag == null || tags(item).contains(tag)) && (lastId == -1 || item.getLong("id") < lastId)) {
                result.add(item);
            }
        }
        result.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        return result.subList(0, Math.min(count, result.size()));
    }

    private static JSONObject list(List<JSONObject> items, String[] fields) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(pick(item, fields));
        }
        return new JSONObject().put("items", array);
    }

    private static JSONObject pick(JSONObject item, String... fields) throws JSONException {
        JSONObject result = new JSONObject();
        for (String field : fields) {
            result.put(field, item.get(field));
        }
        return result;
    }

    /**
     * {"object": the given fields of item}, or null when there is no item.
     */
    private static JSONObject object(JSONObject item, String... fields) throws JSONException {
        return item == null ? null : new JSONObject().put("object", pick(item, fields));
    }

    private static JSONObject find(JSONArray items, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).getLong("id")).equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Items not browsed yet that share a tag with the browsed ones (all items when nothing was
     * browsed), most shared tags first, then newest; ten from the 1-based indexAll.
     */
    private JSONObject recommend(Map<String, String> q) throws JSONException {
        String[][] kinds = {{"news", "News", "pubDate"}, {"jobs", "Jobs", "pubDate"}, {"calls", "Calls", "submissionDate"}};
        Set<String> browsed = new HashSet<>();
        Set<String> browsedTags = new HashSet<>();
        for (String[] kind : kinds) {
            for (String id : q.getOrDefault(kind[0], "").split(",")) {
                JSONObject item = find(data.getJSONArray(kind[0]), id);
                if (item != null) {
                    browsed.add(kind[1] + id);
                    browsedTags.addAll(tags(item));
                }
            }
        }
        List<JSONObject> found = new ArrayList<>();
        final Map<JSONObject, Integer> shared = new HashMap<>();
        for (String[] kind : kinds) {
            JSONArray items = data.getJSONArray(kind[0]);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int common = 0;
                for (String tag : tags(item)) {
                    if (browsedTags.contains(tag)) common++;
                }
                if (browsed.contains(kind[1] + item.getLong("id")) || (!browsed.isEmpty() && common == 0)) continue;
                JSONObject recommended = pick(item, "id", "title", "tags").put("type", kind[1]).put("pubDate", item.get(kind[2]));
                shared.put(recommended, common);
                found.add(recommended);
            }
        }
        found.sort((a, b) -> shared.get(a).equals(shared.get(b))
                ? Long.compare(b.optLong("id"), a.optLong("id")) : shared.get(b) - shared.get(a));
        int from = Math.min(Integer.parseInt(q.getOrDefault("indexAll", "1")) - 1, found.size());
        return new JSONObject().put("items", new JSONArray(found.subList(from, Math.min(from + 10, found.size()))));
    }

    /**
     * Items whose title or description hold every word of q, ten from the 1-based start.
     */
    private JSONObject search(Map<String, String> q) throws JSONException {
        long started = System.nanoTime();
        // The key and cx parameters are ignored and the search runs without them, unlike Google's
        // Custom Search JSON API, which refuses a request that lacks an API key; matching here is
        // only a substring test of each word against a fixed set of titles and descriptions.
        String[] words = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JSONObject> hits = new ArrayList<>();
        for (String kind : new String[]{"news", "popular", "jobs", "calls"}) {
            JSONArray items = data.getJSONArray(kind);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String description = item.has("shortDesc") ? item.getString("shortDesc")
                        : item.getString("content").replaceAll("<[^>]*>", " ").trim();
                String text = (item.getString("title") + " " + description).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all) {
                    String link = item.getString("sourceUrl");
                    hits.add(new JSONObject().put("title", item.getString("title")).put("snippet", description)
                            .put("displayLink", URI.create(link).getHost()).put("link", link));
                }
            }
        }
        int start = Integer.parseInt(q.getOrDefault("start", "1"));
        JSONObject result = new JSONObject();
        // searchTime is sent as a string with six decimals, whereas the real API gives it as a
        // number; the real searchInformation also carries formattedSearchTime and
        // formattedTotalResults, which this stub leaves out.
        result.put("searchInformation", new JSONObject()
                .put("searchTime", String.format(Locale.ROOT, "%.6f", (System.nanoTime() - started) / 1e9))
                .put("totalResults", String.valueOf(hits.size())));
        if (!hits.isEmpty()) {
            int from = Math.min(start - 1, hits.size());
            // The page size is always ten because the num parameter is never read, while the real
            // API returns num results (one to ten, ten by default).
            result.put("items", new JSONArray(hits.subList(from, Math.min(from + 10, hits.size()))));
        }
        // Each request entry here holds only startIndex, while the real API's request entries also
        // carry fields such as searchTerms, count and totalResults, and a nextPage entry when more
        // results follow.
        result.put("queries", new JSONObject().put("request",
                new JSONArray().put(new JSONObject().put("startIndex", start))));
        return result;
    }
}
