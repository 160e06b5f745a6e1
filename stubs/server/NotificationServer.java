/*
 * Stand-in for the notification server (notify.example and push.example), which can't be had
 * here. It listens on port 80 and answers as the app expects: its messages as a JSON array, the
 * image files that it holds, and the read and like marks that it records.
 * By hand, after a build: java -cp target/classes server.NotificationServer messages.json images/
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationServer implements HttpHandler {
    final String messages;
    final File images;
    public final List<String> reads = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> likes = Collections.synchronizedList(new ArrayList<String>());
    HttpServer http;

    /**
     * messages: a JSON array of objects with Title, Text, Image, Id, Position and Color; images:
     * the folder of the image files that it serves by name.
     */
    public NotificationServer(String messages, File images) {
        this.messages = messages;
        this.images = images;
    }

    public static void main(String[] args) throws IOException {
        new NotificationServer(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8), new File(args[1])).start();
    }

    public NotificationServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(80), 0);
        http.createContext("/", this);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int status = 200;
        byte[] body = new byte[0];
        String id = query.get("MessageId");
        if (id != null) {
            if ("1".equals(query.get("Read")))
                reads.add(id);
            else if ("1".equals(query.get("Like")))
                likes.add(id);
            else
                status = 400;
        } else if (query.containsKey("DeviceId") && query.containsKey("PackId") && query.containsKey("DeviceVer")) {
            body = messages.getBytes(StandardCharsets.UTF_8);
        } else {
            File image = new File(images, new File(exchange.getRequestURI().getPath()).getName());
            if (image.isFile())
                body = Files.readAllBytes(image.toPath());
            else
                status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
