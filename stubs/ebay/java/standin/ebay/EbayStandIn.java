// Stand-in for eBay's Finding and Shopping APIs, for the tests: a small HTTP server on 127.0.0.1
// that answers findItemsAdvanced / findItemsByProduct, GetCategoryInfo / GetSingleItem and the
// picture URLs ($_1.JPG, $_57.JPG). Every answer is computed from the request and the catalog in
// /ebay-catalog.json (item times there are minutes from start()).
package standin.ebay;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Construction binds the server, reads the catalog once into the category, item and condition maps
 * and then starts serving, so every later request reads those maps without changing them. A
 * catalog entry with copies becomes that many items with consecutive ids and prices, bids and
 * times varied by copy number. Each request goes through handle, which allows only GET, sends it
 * by path to the picture, Finding or Shopping code, and turns any RuntimeException into a 500 text
 * reply. Finding keeps items not yet ended that pass the keyword, category, product and itemFilter
 * checks, sorts and pages them, and wraps every value in a one-element array. Shopping answers
 * category lookups, optionally with child categories, and single-item details, optionally with
 * description and specifics.
 */
public final class EbayStandIn {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern FILTER = Pattern.compile("itemFilter\\((\\d+)\\)\\.(name|value)(?:\\((\\d+)\\))?");

    record Category(String id, String name, String parent) {}

    record Item(String id, String title, String subtitle, String desc, String cat, BigDecimal price,
                BigDecimal converted, BigDecimal ship, String type, String cond, int bids, Instant start,
                Instant end, String pidType, String pid, int pics, JsonNode specs) {
        BigDecimal total() { return price.add(ship); }
    }

    private record Reply(int status, String type, byte[] body) {}

    private final HttpServer server;
    private final Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    private final String base;
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, String> conditionNames = new LinkedHashMap<>();

    private EbayStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        loadCatalog();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and serves at once; "now" for the catalog is this moment. */
    public static EbayStandIn start(int port) throws IOException {
        return new EbayStandIn(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    // ---- catalog ----

    private void loadCatalog() throws IOException {
        JsonNode root;
        try (InputStream in = EbayStandIn.class.getResourceAsStream("/ebay-catalog.json")) {
            if (in == null) throw new IOException("ebay-catalog.json is not on the class path");
            root = JSON.readTree(in);
        }
        root.get("conditions").fields().forEachRemaining(e -> conditionNames.put(e.getKey(), e.getValue().asText()));
        for (JsonNode c : root.get("categories")) {
            categories.put(c.get("id").asText(), new Category(c.get("id").asText(), c.get("name").asText(), c.get("parent").asText()));
        }
        JsonNode rates = root.get("rates");
        for (JsonNode e : root.get("items")) {
            boolean multi = e.has("copies");
            int copies = e.path("copies").asInt(1);
            String type = e.get("type").asText(), cur = e.path("cur").asText("USD");
            for (int k = 1; k <= copies; k++) {
                String id = String.valueOf(e.get("id").asLong() + k - 1);
                BigDecimal price = e.get("price").decimalValue();
                int bids = e.path("bids").asInt(0);
                long start = e.get("start").asLong();
                if (multi) {
                    price = price.add(BigDecimal.valueOf((k * 13) % 29)).add(BigDecimal.valueOf(k, 2));
                    bids = type.startsWith("Auction") ? (bids + 5 * k) % 12 : 0;
                    start -= 37L * k;
                }
                long end = e.get("end").asLong() + (k - 1) * e.path("endStep").asLong(0);
                BigDecimal converted = price.multiply(rates.get(cur).decimalValue()).setScale(2, RoundingMode.HALF_UP);
                items.put(id, new Item(id, e.get("title").asText() + (multi ? " No. " + k : ""), text(e, "subtitle"),
                        e.path("desc").asText(""), e.get("cat").asText(), price, converted,
                        e.path("ship").decimalValue(), type, e.get("cond").asText(), bids,
                        now.plus(start, ChronoUnit.MINUTES), now.plus(end, ChronoUnit.MINUTES),
                        text(e, "pidType"), text(e, "pid"), e.path("pics").asInt(0), e.get("specs")));
            }
        }
    }

    private static String text(JsonNode n, String field) {
        return n.hasNonNull(field) ? n.get(field).asText() : null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (!"GET".equals(ex.getRequestMethod())) r = text(405, "GET only");
            else if (path.endsWith(".JPG")) r = picture(path);
            else if (path.equals("/services/search/FindingService/v1")) r = finding(q);
            else if (path.equals("/shopping")) r = shopping(q);
            else r = text(404, "Not found: " + path);
        } catch (RuntimeException e) {
            r = text(500, "Stand-in failed: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(int status, JsonNode body) {
        try {
            return new Reply(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    // ---- Finding API ----

    private Reply finding(Map<String, String> q) {
        String op = q.getOrDefault("OPERATION-NAME", "");
        if (blank(q.get("SECURITY-APPNAME"))) {
            return findingError("11002", "Security", "Authentication failed : Invalid Application: " + q.getOrDefault("SECURITY-APPNAME", ""));
        }
        if (!op.equals("findItemsAdvanced") && !op.equals("findItemsByProduct")) {
            return findingError("2000", "CoreRuntime", "Service operation " + op + " is unknown");
        }
        Instant t = Instant.now();
        Map<String, List<String>> filters = itemFilters(q);
        List<Item> hits = new ArrayList<>();
        for (Item i : items.values()) {
            if (matches(i, q, filters, t)) hits.add(i);
        }
        Comparator<Item> order = switch (q.getOrDefault("sortOrder", "BestMatch")) {
            case "BidCountFewest" -> Comparator.comparingInt(Item::bids);
            case "BidCountMost" -> Comparator.comparingInt(Item::bids).reversed();
            case "CurrentPriceHighest" -> Comparator.comparing(Item::price).reversed();
            case "EndTimeSoonest" -> Comparator.comparing(Item::end);
            case "PricePlusShippingHighest" -> Comparator.comparing(Item::total).reversed();
            case "PricePlusShippingLowest" -> Comparator.comparing(Item::total);
            case "StartTimeNewest" -> Comparator.comparing(Item::start).reversed();
            // eBay ranks Best Match by its own relevance, but here the hits simply stay in catalog
            // order.
            default -> null; // BestMatch: catalog order
        };
        if (order != null) hits.sort(order); // stable: ties keep catalog order

        int perPage = Math.max(1, Math.min(100, intParam(q, "paginationInput.entriesPerPage", 100)));
        int page = Math.max(1, intParam(q, "paginationInput.pageNumber", 1));
        int total = hits.size(), pages = (total + perPage - 1) / perPage;
        List<Item> slice = hits.subList(Math.min(total, (page - 1) * perPage), Math.min(total, page * perPage));

        ObjectNode result = JSON.createObjectNode();
        result.put("@count", String.valueOf(slice.size()));
        if (!slice.isEmpty()) {
            ArrayNode list = result.putArray("item");
            for (Item i : slice) list.add(searchItem(i, t));
        }
        ObjectNode pagination = JSON.createObjectNode();
        pagination.set("pageNumber", one(page));
        pagination.set("entriesPerPage", one(perPage));
        pagination.set("totalPages", one(pages));
        pagination.set("totalEntries", one(total));

        ObjectNode response = JSON.createObjectNode();
        response.set("ack", one("Success"));
        response.set("version", one("1.13.0"));
        response.set("timestamp", one(ISO.format(t)));
        response.set("searchResult", wrap(result));
        response.set("paginationOutput", wrap(pagination));
        ObjectNode root = JSON.createObjectNode();
        root.set(op + "Response", wrap(response));
        return json(200, root);
    }

    private static Reply findingError(String id, String domain, String message) {
        ObjectNode error = JSON.createObjectNode();
        error.set("errorId", one(id));
        error.set("domain", one(domain));
        error.set("severity", one("Error"));
        error.set("message", one(message));
        ObjectNode inner = JSON.createObjectNode();
        inner.set("error", wrap(error));
        ObjectNode root = JSON.createObjectNode();
        root.set("errorMessage", wrap(inner));
        return json(500, root);
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        String v = q.get(name);
        return blank(v) ? fallback : Integer.parseInt(v.trim());
    }

    /** itemFilter(n).name / itemFilter(n).value(m), in order of n and m: name -> values. */
    private static Map<String, List<String>> itemFilters(Map<String, String> q) {
        Map<Integer, String> names = new TreeMap<>();
        Map<Integer, Map<Integer, String>> values = new TreeMap<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            Matcher m = FILTER.matcher(e.getKey());
            if (!m.matches()) continue;
            int n = Integer.parseInt(m.group(1));
            if (m.group(2).equals("name")) names.put(n, e.getValue());
            else values.computeIfAbsent(n, x -> new TreeMap<>())
                    .put(m.group(3) == null ? 0 : Integer.parseInt(m.group(3)), e.getValue());
        }
        Map<String, List<String>> filters = new LinkedHashMap<>();
        names.forEach((n, name) -> filters.put(name, new ArrayList<>(values.getOrDefault(n, Map.of()).values())));
        return filters;
    }

    private boolean matches(Item i, Map<String, String> q, Map<String, List<String>> filters, Instant t) {
        if (!i.end().isAfter(t)) return false;
        String keywords = q.get("keywords");
        if (!blank(keywords)) {
            String text = i.title();
            if ("true".equalsIgnoreCase(q.get("descriptionSearch"))) text += " " + i.desc().replaceAll("<[^>]*>", " ");
            if (!keywordsMatch(keywords, text)) return false;
        }
        String category = q.get("categoryId");
        if (!blank(category) && !within(i.cat(), category.trim())) return false;
        String pid = q.get("productId");
        if (pid != null && !(pid.equals(i.pid()) && q.getOrDefault("productId.@type", "").equalsIgnoreCase(i.pidType()))) {
            return false;
        }
        for (Map.Entry<String, List<String>> f : filters.entrySet()) {
            if (!filterMatches(i, f.getKey(), f.getValue())) return false;
        }
        return true;
    }

    /** "a b": every word in the text; "(a,b,c)" (the app's typo search): any of a, b, c. */
    static boolean keywordsMatch(String keywords, String text) {
        String k = keywords.trim().toLowerCase(Locale.ROOT), t = text.toLowerCase(Locale.ROOT);
        if (k.startsWith("(") && k.endsWith(")")) {
            return Arrays.stream(k.substring(1, k.length() - 1).split(",")).anyMatch(a -> allWords(a, t));
        }
        return allWords(k, t);
    }

    private static boolean allWords(String words, String text) {
        return !words.isBlank() && Arrays.stream(words.trim().split("\\s+")).allMatch(text::contains);
    }

    /** True when category is the wanted one or one of its descendants. */
    private boolean within(String category, String wanted) {
        for (Category c = categories.get(category); c != null; c = categories.get(c.parent())) {
            if (c.id().equals(wanted)) return true;
        }
        return false;
    }

    private static boolean filterMatches(Item i, String name, List<String> v) {
        if (v.isEmpty()) return true;
        return switch (name) {
            case "ListingType" -> v.contains(i.type());
            case "Condition" -> v.contains(i.cond());
            case "MaxPrice" -> i.price().compareTo(new BigDecimal(v.get(0).trim())) <= 0;
            case "MaxBids" -> i.bids() <= Integer.parseInt(v.get(0).trim());
            case "EndTimeFrom" -> !i.end().isBefore(time(v.get(0)));
            case "EndTimeTo" -> !i.end().isAfter(time(v.get(0)));
            default -> true;
        };
    }

    /** yyyy-MM-dd'T'HH:mm:ss.SSS in UTC, a trailing Z allowed. */
    private static Instant time(String s) {
        String t = s.trim();
        if (t.endsWith("Z")) t = t.substring(0, t.length() - 1);
        return LocalDateTime.parse(t).toInstant(ZoneOffset.UTC);
    }

    private ObjectNode searchItem(Item i, Instant t) {
        ObjectNode n = JSON.createObjectNode();
        n.set("itemId", one(i.id()));
        n.set("title", one(i.title()));
        if (i.subtitle() != null) n.set("subtitle", one(i.subtitle()));
        ObjectNode category = JSON.createObjectNode();
        category.set("categoryId", one(i.cat()));
        n.set("primaryCategory", wrap(category));
        n.set("galleryURL", one(pictureUrl(i, 0)));
        n.set("viewItemURL", one(base + "/itm/" + i.id()));
        if (i.pid() != null) n.set("productId", wrap(JSON.createObjectNode().put("@type", i.pidType()).put("__value__", i.pid())));
        ObjectNode selling = JSON.createObjectNode();
        selling.set("convertedCurrentPrice", wrap(money("USD", i.converted())));
        selling.set("timeLeft", one(timeLeft(i, t)));
        n.set("sellingStatus", wrap(selling));
        ObjectNode listing = JSON.createObjectNode();
        listing.set("listingType", one(i.type()));
        n.set("listingInfo", wrap(listing));
        ObjectNode condition = JSON.createObjectNode();
        condition.set("conditionId", one(i.cond()));
        condition.set("conditionDisplayName", one(conditionNames.getOrDefault(i.cond(), i.cond())));
        n.set("condition", wrap(condition));
        return n;
    }

    private static ObjectNode money(String currency, BigDecimal value) {
        return JSON.createObjectNode().put("@currencyId", currency).put("__value__", plain(value));
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static ArrayNode one(Object value) {
        return JSON.createArrayNode().add(String.valueOf(value));
    }

    private static ArrayNode wrap(JsonNode node) {
        return JSON.createArrayNode().add(node);
    }

    private static String timeLeft(Item i, Instant t) {
        Duration d = Duration.between(t, i.end());
        if (d.isNegative()) d = Duration.ZERO;
        return String.format("P%dDT%dH%dM%dS", d.toDays(), d.toHoursPart(), d.toMinutesPart(), d.toSecondsPart());
    }

    private String pictureUrl(Item i, int n) {
        return base + "/images/" + i.id() + "/" + n + "/$_1.JPG";
    }

    // ---- Shopping API ----

    private Reply shopping(Map<String, String> q) {
        if (blank(q.get("appid"))) return shoppingError("Application ID invalid.", "1.20");
        String call = q.getOrDefault("callname", "");
        String selector = q.getOrDefault("IncludeSelector", "");
        ObjectNode root = JSON.createObjectNode();
        root.put("Ack", "Success");
        root.put("Timestamp", ISO.format(Instant.now()));
        root.put("Version", q.getOrDefault("version", "0"));
        if (call.equals("GetCategoryInfo")) {
            Category c = categories.get(q.getOrDefault("CategoryID", "").trim());
            if (c == null) return shoppingError("Invalid category ID: " + q.get("CategoryID") + ".", "10.1");
            ArrayNode list = root.putObject("CategoryArray").putArray("Category");
            list.add(categoryNode(c));
            if (selector.contains("ChildCategories")) {
                for (Category child : categories.values()) {
                    if (child.parent().equals(c.id())) list.add(categoryNode(child));
                }
            }
            root.put("CategoryCount", list.size());
        } else if (call.equals("GetSingleItem")) {
            Item i = items.get(q.getOrDefault("ItemID", "").trim());
            if (i == null) return shoppingError("Invalid item ID: " + q.get("ItemID") + ".", "10.12");
            ObjectNode n = root.putObject("Item");
            if (selector.contains("Description")) n.put("Description", i.desc());
            n.put("ItemID", i.id());
            ArrayNode pictures = n.putArray("PictureURL");
            for (int k = 0; k < i.pics(); k++) pictures.add(pictureUrl(i, k));
            if (selector.contains("ItemSpecifics") && i.specs() != null) {
                ArrayNode specifics = n.putObject("ItemSpecifics").putArray("NameValueList");
                i.specs().fields().forEachRemaining(e -> {
                    ObjectNode pair = specifics.addObject().put("Name", e.getKey());
                    pair.set("Value", e.getValue().deepCopy());
                });
            }
        } else {
            return shoppingError("Unsupported API call: " + call + ".", "1.23");
        }
        return json(200, root);
    }

    private static Reply shoppingError(String message, String code) {
        ObjectNode root = JSON.createObjectNode();
        root.put("Ack", "Failure");
        root.put("Timestamp", ISO.format(Instant.now()));
        root.putArray("Errors").addObject().put("ShortMessage", message).put("LongMessage", message)
                .put("ErrorCode", code).put("SeverityCode", "Error");
        return json(500, root);
    }

    private ObjectNode categoryNode(Category c) {
        ObjectNode n = JSON.createObjectNode();
        n.put("CategoryID", c.id());
        n.put("CategoryName", c.name());
        n.put("CategoryParentID", c.parent());
        n.put("LeafCategory", categories.values().stream().noneMatch(x -> x.parent().equals(c.id())));
        return n;
    }

    // ---- pictures ----

    /** A solid PNG whose colour depends on the item and picture number; $_57 is the bigger size. */
    private static Reply picture(String path) {
        int size = path.endsWith("$_57.JPG") ? 160 : 64;
        int rgb = 0x404040 | (path.substring(0, path.lastIndexOf('/')).hashCode() & 0xbfbfbf);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }
}
