/*
 * Stand-in for the app's GraphQL API server (not the real server): it parses the GraphQL text it is
 * sent and answers from api-data.json.
 *
 * Protocol: POST /graphql with a JSON body {"query": "<graphql text>"}. The answer is HTTP 200 with
 * {"data": {...}} or {"data": null, "errors": [{"message": "..."}]}; a body that is not JSON or has no
 * "query" string gets HTTP 400. The Authorization header is ignored.
 *
 * Resolution is generic (no canned replies): each selected field is looked up by name in the current
 * JSON object of api-data.json. A value {"$pick": [...]} yields the first item whose fields equal all
 * the field's arguments; an array is filtered by the arguments except "offset" and "limit", which page
 * it; a sub-selection keeps only the selected fields of an object.
 */
package apistub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Set<String> PAGING_ARGS = Set.of("offset", "limit");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject data;
    /** The query text of each request, in the order they came. */
    public final List<String> queries = new CopyOnWriteArrayList<>();

    private ApiServer(HttpServer http, JsonObject data) { this.http = http; this.data = data; }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port), waiting up to 2 min for a busy port. */
    public static ApiServer start(int port) {
        JsonObject data = loadData();
        try {
            HttpServer http = null;
            for (long end = System.currentTimeMillis() + 120_000; http == null; ) {
                try {
                    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                } catch (java.net.BindException busy) {
                    if (System.currentTimeMillis() > end) throw busy;
                    Thread.sleep(200);
                }
            }
            ApiServer server = new ApiServer(http, data);
            server.http.createContext("/graphql", server::handle);
            server.http.setExecutor(server.executor);
            server.http.start();
            return server;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("Cannot start the API stand-in on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.port() + "/graphql");
        // The HTTP server's dispatcher thread is not a daemon thread, so the JVM keeps running.
    }

    private static JsonObject loadData() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/api-data.json")) {
            if (in == null) throw new IllegalStateException("api-data.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject response = new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            JsonElement query = body.isJsonObject() ? body.getAsJsonObject().get("query") : null;
            if (!(query instanceof JsonPrimitive p && p.isString())) throw new JsonParseException("no query string");
            queries.add(query.getAsString());
            response.add("data", select(data, new Parser(query.getAsString()).parseDocument()));
        } catch (JsonParseException e) { // the body itself is bad
            status = 400;
            response = errorBody("The request body must be JSON with a \"query\" string");
        } catch (QueryError e) {
            response = errorBody(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            response = errorBody("Internal error: " + e);
        }
        byte[] bytes = GSON.toJson(response).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    private static JsonObject errorBody(String message) {
        JsonObject body = new JsonObject();
        body.add("data", JsonNull.INSTANCE);
        body.add("errors", GSON.toJsonTree(List.of(Map.of("message", message))));
        return body;
    }

    // ---- Resolution against the data tree ----

    /** Builds a new object holding only the selected fields of source. */
    private static JsonObject select(JsonObject source, List<Field> selection) {
        JsonObject out = new JsonObject();
        for (Field field : selection) out.add(field.key(), resolve(source, field));
        return out;
    }

    private static JsonElement resolve(JsonObject source, Field field) {
        JsonElement value = source.get(field.name());
        if (value == null) throw new QueryError("Cannot query field \"" + field.name() + "\"");
        if (value instanceof JsonObject o && o.size() == 1 && o.get("$pick") instanceof JsonArray candidates) {
            for (JsonElement item : candidates) {
                if (matches(item, field.args(), Set.of())) return shape(item, field.selection());
            }
            String args = field.args().entrySet().stream()
                    .map(e -> e.getKey() + ": " + GSON.toJson(e.getValue())).collect(Collectors.joining(", "));
            throw new QueryError("Not found: " + field.name() + "(" + args + ")");
        }
        if (value instanceof JsonArray items) {
            int offset = pagingArg(field, "offset", 0), limit = pagingArg(field, "limit", Integer.MAX_VALUE);
            JsonArray out = new JsonArray();
            int matched = 0;
            for (JsonElement item : items) {
                if (out.size() >= limit) break;
                if (matches(item, field.args(), PAGING_ARGS) && matched++ >= offset) out.add(shape(item, field.selection()));
            }
            return out;
        }
        return shape(value, field.selection()); // arguments on a plain field are ignored
    }

    /** Applies a sub-selection: objects keep the selected fields, arrays are shaped item by item. */
    private static JsonElement shape(JsonElement value, List<Field> selection) {
        if (selection == null) return value;
        if (value instanceof JsonObject o) return select(o, selection);
        if (!(value instanceof JsonArray items)) return value;
        JsonArray out = new JsonArray();
        for (JsonElement item : items) out.add(shape(item, selection));
        return out;
    }

    /** True if item has, for every argument not ignored, a field of that name with the same string form. */
    private static boolean matches(JsonElement item, Map<String, JsonElement> args, Set<String> ignored) {
        for (Map.Entry<String, JsonElement> arg : args.entrySet()) {
            if (ignored.contains(arg.getKey())) continue;
            JsonElement actual = item instanceof JsonObject o ? o.get(arg.getKey()) : null;
            if (actual == null || !text(actual).equals(text(arg.getValue()))) return false;
        }
        return true;
    }

    private static String text(JsonElement e) {
        return e.isJsonNull() ? "null" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int pagingArg(Field field, String name, int defaultValue) {
        JsonElement arg = field.args().get(name);
        if (arg == null || arg.isJsonNull()) return defaultValue;
        if (!text(arg).matches("\\d{1,9}")) throw new QueryError("Argument \"" + name + "\" must be a non-negative integer");
        return Integer.parseInt(text(arg));
    }

    // ---- GraphQL parsing ----

    /** One selected field: result key (alias or name), field name, arguments, sub-selection or null. */
    record Field(String key, String name, Map<String, JsonElement> args, List<Field> selection) {}

    /** A query that cannot be parsed or resolved; its message goes into the "errors" list. */
    @SuppressWarnings("serial")
    static final class QueryError extends RuntimeException {
        QueryError(String message) { super(message); }
    }

    /** Tokenizer plus recursive-descent parser for the supported GraphQL subset. */
    static final class Parser {
        private static final Pattern TOKEN = Pattern.compile(
                "[\\s,\\uFEFF]+|#[^\\n\\r]*"                      // ignored: whitespace, commas, comments
                + "|(\"(?:[^\"\\\\\\n\\r]++|\\\\.)*+\")"         // 1: string literal
                + "|(-?\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?)"    // 2: integer or float
                + "|([_A-Za-z][_0-9A-Za-z]*)"                   // 3: name
                + "|([{}():])");                                // 4: punctuator
        private enum Kind { STRING, NUMBER, NAME, PUNCT, END }
        private record Token(Kind kind, String text, int pos) {}

        private final List<Token> tokens = new ArrayList<>();
        private int next;

        Parser(String src) {
            Matcher m = TOKEN.matcher(src);
            for (int pos = 0; pos < src.length(); pos = m.end()) {
                if (!m.region(pos, src.length()).lookingAt()) {
                    String what = src.charAt(pos) == '"' ? "unterminated string" : "unexpected character '" + src.charAt(pos) + "'";
                    throw new QueryError("Syntax error at position " + pos + ": " + what);
                }
                if (m.group(1) != null) tokens.add(new Token(Kind.STRING, unescape(m.group(1), pos), pos));
                if (m.group(2) != null) tokens.add(new Token(Kind.NUMBER, m.group(2), pos));
                if (m.group(3) != null) tokens.add(new Token(Kind.NAME, m.group(3), pos));
                if (m.group(4) != null) tokens.add(new Token(Kind.PUNCT, m.group(4), pos));
            }
            tokens.add(new Token(Kind.END, "", src.length()));
        }

        /** Parses [query|mutation [Name]] { ... } and returns the top-level selection. */
        List<Field> parseDocument() {
            if (peek().kind() == Kind.NAME && List.of("query", "mutation").contains(peek().text())) {
                next++;
                if (peek().kind() == Kind.NAME) next++; // operation name
            }
            List<Field> selection = selectionSet();
            if (peek().kind() != Kind.END) throw error("unexpected text after the selection set");
            return selection;
        }

        private List<Field> selectionSet() {
            expect("{");
            List<Field> fields = new ArrayList<>();
            while (!accept("}")) fields.add(field());
            if (fields.isEmpty()) throw error("empty selection set");
            return fields;
        }

        private Field field() {
            String key = name(), name = key;
            if (accept(":")) name = name(); // alias: field
            Map<String, JsonElement> args = new LinkedHashMap<>();
            if (accept("(")) {
                while (!accept(")")) {
                    String argName = name();
                    expect(":");
                    args.put(argName, value());
                }
                if (args.isEmpty()) throw error("empty argument list");
            }
            return new Field(key, name, args, at("{") ? selectionSet() : null);
        }

        /** A string, number, true/false/null, or an enum name (kept as its name string). */
        private JsonElement value() {
            Token t = peek();
            if (t.kind() == Kind.PUNCT || t.kind() == Kind.END) throw error("expected a value");
            next++;
            if (t.kind() == Kind.STRING) return new JsonPrimitive(t.text());
            if (t.kind() == Kind.NUMBER) return new JsonPrimitive(new BigDecimal(t.text()));
            return switch (t.text()) {
                case "true", "false" -> new JsonPrimitive(Boolean.parseBoolean(t.text()));
                case "null" -> JsonNull.INSTANCE;
                default -> new JsonPrimitive(t.text());
            };
        }

        /** Decodes a string literal (quotes included); its escapes are those of JSON, so Gson does it. */
        private static String unescape(String literal, int pos) {
            try {
                return JsonParser.parseString(literal).getAsString();
            } catch (JsonParseException e) {
                throw new QueryError("Syntax error at position " + pos + ": bad escape in string " + literal);
            }
        }

        private Token peek() { return tokens.get(next); }

        private boolean at(String punct) { return peek().kind() == Kind.PUNCT && peek().text().equals(punct); }

        /** Consumes the punctuator if it comes next. */
        private boolean accept(String punct) {
            if (!at(punct)) return false;
            next++;
            return true;
        }

        private void expect(String punct) {
            if (!accept(punct)) throw error("expected " + punct);
        }

        private String name() {
            if (peek().kind() != Kind.NAME) throw error("expected a name");
            return tokens.get(next++).text();
        }

        private QueryError error(String message) {
            Token t = peek();
            String found = t.kind() == Kind.END ? "end of query" : "'" + t.text() + "'";
            return new QueryError("Syntax error at position " + t.pos() + " (found " + found + "): " + message);
        }
    }
}
