// Stand-in for the film site and the hosts it talks to (lordfilms.tv, moonwalk.cc, kino50,
// updates.example), which can't be reached from here. It is an HTTP proxy on 127.0.0.1: start()
// points http.proxyHost and http.proxyPort at it, so the app's urls stay as they are. Every answer is
// computed from titles.tsv beside this file, in the markup that the app reads.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Site {
    /** The answer of the version url. */
    public static volatile String version = "2.2.6";
    /** Every url asked for, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    static final int PAGE_SIZE = 18;
    static final int CATALOGUE_SIZE = 45;
    static final String BASE = "http://lordfilms.tv";

    private static Site running;
    private final HttpServer server;
    private final List<String[]> titles = new ArrayList<>();

    private Site() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/site/titles.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) titles.add(line.split("\t", -1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once and makes it the JVM's HTTP proxy. */
    public static synchronized Site start() throws IOException {
        if (running == null) running = new Site();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // The host is only logged and never used to pick the answer, whereas a real HTTP proxy
        // would pass the request on to that host.
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        requests.add(uri.isAbsolute() ? uri.toString() : "http://" + host + uri);
        Matcher m;
        try {
            if (path.equals("/apps/version")) {
                send(exchange, "text/plain", version);
            } else if (path.equals("/apps/proxies")) {
                send(exchange, "text/plain", "127.0.0.1:" + port() + "\nlocalhost:" + port() + "\n");
            } else if ((m = Pattern.compile("/uploads/posters/(\\d+)\\.png").matcher(path)).matches()) {
                send(exchange, "image/png", poster(Integer.parseInt(m.group(1))));
            } else if (path.equals("/index.php") && exchange.getRequestMethod().equals("POST")) {
                send(exchange, "text/html", search(form(exchange, "story")));
            } else if ((m = Pattern.compile("/[\\w-]+/page/(\\d+)/").matcher(path)).matches()) {
                String page = catalogue(Integer.parseInt(m.group(1)));
                if (page == null) send(exchange, 404, "text/html", "");
                else send(exchange, "text/html", page);
            } else if ((m = Pattern.compile("/(filmy|serialy)/(\\d+)\\.html").matcher(path)).matches()) {
                send(exchange, "text/html", titlePage(title(m.group(2)), param(query, "season", "1")));
            } else if ((m = Pattern.compile("/(serial|video)/(\\w+)/iframe").matcher(path)).matches()) {
                String key = m.group(2) + (m.group(1).equals("serial")
                        ? "s" + param(query, "season", "1") + "e" + param(query, "episode", "1") : "");
                send(exchange, "text/html", "<html><body><div id=\"player\"><button id=\"play_button\" class=\"fp-toggle-animation\">&#9654;</button></div>"
                        + "<script>var play_button = document.getElementById('play_button'); play_button.onclick = function(){ fetch('" + stream(key, null) + "'); };</script></body></html>");
            } else if ((m = Pattern.compile("/hls/(\\w+)/index\\.m3u8").matcher(path)).matches()) {
                StringBuilder master = new StringBuilder("#EXTM3U\n");
                for (int quality : new int[]{360, 480, 720, 1080}) {
                    master.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(quality * 2000).append(",RESOLUTION=")
                            .append(quality * 16 / 9).append('x').append(quality).append('\n').append(stream(m.group(1), quality)).append('\n');
                }
                send(exchange, "application/vnd.apple.mpegurl", master.toString());
            } else if (Pattern.matches("/hls/\\w+/\\d+/index\\.m3u8", path)) {
                send(exchange, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\nseg0.ts\n#EXT-X-ENDLIST\n");
            } else if (Pattern.matches("/hls/\\w+/\\d+/seg0\\.ts", path)) {
                byte[] packet = new byte[188];
                packet[0] = 0x47;
                send(exchange, 200, "video/mp2t", packet);
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", "Error: " + e);
        }
    }

    private String[] title(String id) {
        for (String[] title : titles) {
            if (title[0].equals(id)) return title;
        }
        throw new IllegalArgumentException("no title " + id);
    }

    private static String link(String[] title) {
        return BASE + "/" + title[1] + "/" + title[0] + ".html";
    }

    private static String poster(String[] title) {
        return "/uploads/posters/" + title[0] + ".png";
    }

    private static String stream(String key, Integer quality) {
        return "http://kino50.org/hls/" + key + (quality == null ? "" : "/" + quality) + "/index.m3u8?cdn=kino50.top";
    }

    /** Catalogue entries go round the titles; a page past the last entry is missing. */
    private String catalogue(int page) {
        int first = (page - 1) * PAGE_SIZE;
        if (page < 1 || first >= CATALOGUE_SIZE) return null;
        StringBuilder html = new StringBuilder("<html><body><div id=\"dle-content\">");
        for (int i = first; i < Math.min(first + PAGE_SIZE, CATALOGUE_SIZE); i++) {
            String[] title = titles.get(i % titles.size());
            html.append("<div class=\"short-in\"><a href=\"").append(link(title)).append("\"><img src=\"").append(poster(title))
                    .append("\" alt=\"").append(escape(title[2])).append("\"></a></div>");
        }
        return html.append("</div></body></html>").toString();
    }

    private String search(String story) {
        StringBuilder html = new StringBuilder("<html><body>");
        String needle = story == null ? "" : story.toLowerCase(Locale.ROOT);
        for (String[] title : titles) {
            if (!needle.isEmpty() && title[2].toLowerCase(Locale.ROOT).contains(needle)) {
                html.append("<a class=\"sres-wrap clearfix\" href=\"").append(link(title)).append("\"><img src=\"").append(poster(title))
                        .append("\" alt=\"").append(escape(title[2])).append("\"></a>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** A title's page; a series shows the given season's episodes. Lists are written without spaces between items. */
    private String titlePage(String[] title, String season) {
        boolean series = !title[6].equals("0");
        StringBuilder html = new StringBuilder("<html><head><title>").append(escape(title[2])).append("</title></head><body>")
                .append("<div class=\"fposter\"><img src=\"").append(poster(title).substring(1)).append("\"></div>")
                .append("<div id=\"s-list\">Название: ").append(escape(title[2])).append("<br>Год: ").append(title[3])
                .append("<br>Страна: ").append(escape(title[4])).append("<br>Жанр: ").append(escape(title[5])).append("</div>")
                .append("<div id=\"s-desc\">").append(escape(title[9])).append("</div>");
        String iframe = "http://moonwalk.cc/" + (series ? "serial/s" : "video/v") + title[0] + "/iframe";
        if (series) {
            html.append("<div id=\"episodes_selector\">Сезон ").append(season).append("</div><select id=\"translators\">");
            String[] voices = title[8].split(";");
            for (int i = 0; i < voices.length; i++) {
                html.append("<option value=\"").append(link(title)).append("?voice=").append(i + 1).append("\">").append(escape(voices[i])).append("</option>");
            }
            html.append("</select><select id=\"seasons\" class=\"przvk\">");
            for (int s = 1; s <= Integer.parseInt(title[6]); s++) {
                html.append("<option value=\"").append(link(title)).append("?season=").append(s).append("\">Сезон ").append(s).append("</option>");
            }
            html.append("</select><select id=\"episodes\" class=\"pgs-playlists-list\">");
            for (int e = 1; e <= Integer.parseInt(title[7]); e++) {
                html.append("<option data-season_id=\"").append(e).append("\" value=\"").append(iframe).append("?season=").append(season)
                        .append("&amp;episode=").append(e).append("\">Серия ").append(e).append("</option>");
            }
            html.append("</select>");
        }
        return html.append("<iframe src=\"").append(iframe).append("?ref=lordfilms&amp;n=1\"></iframe></body></html>").toString();
    }

    private static byte[] poster(int id) {
        BufferedImage image = new BufferedImage(20, 28, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor(id * 0.27f, 0.6f, 0.8f));
        graphics.fillRect(0, 0, 20, 28);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static String param(String query, String name, String otherwise) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return otherwise;
    }

    private static String form(HttpExchange exchange, String name) throws IOException {
        return param(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), name, null);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
