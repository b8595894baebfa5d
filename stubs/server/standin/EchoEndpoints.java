/*
 * Stand-in server's plain endpoints, for the requests pages make themselves (_TIFAHttp,
 * _TIFAFile, a saved image). Every answer is computed from the request:
 *   /echo   JSON of what arrived: method, query, body, form fields, uploaded files and cookies;
 *           ?status=N answers with that status, ?setcookie=k=v sends that Set-Cookie.
 *   /bytes  ?type=T&n=N: N bytes (byte i is i % 256) with Content-Type T.
 *   /image  ?w=W&h=H&rgb=RRGGBB: a PNG of that size in that colour.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class EchoEndpoints {

    private EchoEndpoints() {
    }

    public static void register(StandInServer server) {
        server.context("/echo", EchoEndpoints::echo);
        server.context("/bytes", EchoEndpoints::bytes);
        server.context("/image", EchoEndpoints::image);
    }

    private static void echo(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JSONObject form = new JSONObject();
        JSONObject files = new JSONObject();
        JSONObject cookies = new JSONObject();
        try {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            } else if (type.startsWith("multipart/form-data")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
                for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                    int split = part.indexOf("\r\n\r\n");
                    if (split < 0) {
                        continue;
                    }
                    String head = part.substring(0, split);
                    String value = new String(part.substring(split + 4, part.length() - 2)
                            .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    if (head.contains("filename=\"")) {
                        files.put(quoted(head, "; name=\""), StandInServer.json("filename", quoted(head, "filename=\""),
                                "content", value));
                    } else {
                        form.put(quoted(head, "; name=\""), value);
                    }
                }
            }
            String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookieHeader != null) {
                for (String cookie : cookieHeader.split(";\\s*")) {
                    cookies.put(cookie.substring(0, cookie.indexOf('=')), cookie.substring(cookie.indexOf('=') + 1));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (query.containsKey("setcookie")) {
            exchange.getResponseHeaders().add("Set-Cookie", query.get("setcookie"));
        }
        JSONObject echo = StandInServer.json("method", exchange.getRequestMethod(), "query", new JSONObject(query),
                "body", new String(body, StandardCharsets.UTF_8), "form", form, "files", files, "cookies", cookies);
        StandInServer.send(exchange, Integer.parseInt(query.getOrDefault("status", "200")), "application/json",
                echo.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String quoted(String head, String key) {
        int start = head.indexOf(key) + key.length();
        return head.substring(start, head.indexOf('"', start));
    }

    private static void bytes(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        byte[] body = new byte[Integer.parseInt(query.get("n"))];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        StandInServer.send(exchange, 200, query.get("type"), body);
    }

    private static void image(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        BufferedImage image = new BufferedImage(Integer.parseInt(query.get("w")), Integer.parseInt(query.get("h")),
                BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, Integer.parseInt(query.get("rgb"), 16));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StandInServer.send(exchange, 200, "image/png", png.toByteArray());
    }
}
