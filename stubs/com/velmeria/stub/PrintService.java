/*
 * Stand-in for the print service (not the real server): a small HTTP server on 127.0.0.1 that
 * answers the app's API, android_api_1_0.php (form POSTs with a request_code), and serves the
 * postcard back sides it renders under tmp_files/back_page/jpg/. It keeps its own price list and
 * postage tiers, stores uploaded images, refuses an order whose images were not uploaded, and
 * numbers the orders. Start it alone with: mvn -q test-compile exec:exec@print-service
 */
package com.velmeria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velmeria.SendActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class PrintService {

    static final String REQUEST_BACK_SIDE = "102";
    static final String RESPONSE_BACK_SIDE = "126";
    static final double PHOTO_PRICE = 0.35;
    static final double POSTCARD_PRICE = 1.5;
    /** Postage tiers: code, then pairs of (max_quantity, price); a count takes the first tier whose max_quantity is greater, so 10 photos cost the 50 tier. */
    static final Object[][] POSTAGES = {
            { "SK", 10, 1.2, 50, 2.5, 101, 4.0 },
            { "EU", 10, 2.4, 50, 4.5, 101, 8.0 },
            { "WORLD", 10, 3.9, 50, 7.5, 101, 14.0 } };

    private final HttpServer server;
    private final File files;
    private final AtomicInteger orders = new AtomicInteger();

    public PrintService(int port) throws IOException {
        files = Files.createTempDirectory("print-service").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android_api_1_0.php", this::api);
        server.createContext("/tmp_files/back_page/jpg/", this::backSide);
        server.start();
    }

    /** The base address, as the app's velmeria.service setting takes it. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PrintService service = new PrintService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Print service stand-in at " + service.address() + " (-Dvelmeria.service=" + service.address() + ")");
    }

    private void api(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            Map form = parseForm(exchange.getRequestBody());
            String code = String.valueOf(form.get("request_code"));
            if (SendActivity.REQUEST_PRICES.equals(code)) {
                reply = prices();
            } else if (REQUEST_BACK_SIDE.equals(code)) {
                reply = renderBackSide(new JSONObject((String) form.get("postcards")));
            } else if (SendActivity.REQUEST_UPLOAD.equals(code)) {
                reply = upload((String) form.get("file_name"), (String) form.get("file"));
            } else if (SendActivity.REQUEST_ORDER.equals(code)) {
                reply = order(form);
            } else {
                reply = error("Unknown request: " + code);
            }
        } catch (JSONException | RuntimeException e) {
            reply = error("Bad request: " + e.getMessage());
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject prices() throws JSONException {
        JSONArray postages = new JSONArray();
        for (Object[] tiers : POSTAGES) {
            for (int i = 1; i < tiers.length; i += 2) {
                postages.put(new JSONObject().put("code", tiers[0]).put("max_quantity", tiers[i]).put("price", tiers[i + 1]));
            }
        }
        return new JSONObject().put("response_code", SendActivity.RESPONSE_PRICES).put("photo_price", PHOTO_PRICE)
                .put("postcard_price", POSTCARD_PRICE).put("postages", postages.toString());
    }

    /** Draws the message on the left and the address on the right of a card-sized JPEG. */
    private JSONObject renderBackSide(JSONObject postcard) throws IOException, JSONException {
        BufferedImage card = new BufferedImage(1500, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = card.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1500, 1000);
        g.setColor(Color.DARK_GRAY);
        g.drawLine(750, 60, 750, 940);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
        int y = 120;
        for (String line : wrap(postcard.optString("message"), 34)) {
            g.drawString(line, 60, y);
            y += 48;
        }
        String[] address = { postcard.optString("name"), postcard.optString("address"),
                postcard.optString("postal") + " " + postcard.optString("city") };
        for (int i = 0; i < address.length; i++) {
            g.drawString(address[i], 800, 520 + i * 60);
        }
        g.dispose();
        String name = "back_" + postcard.optString("postcard_id") + "_" + Integer.toHexString(postcard.toString().hashCode()) + ".jpg";
        ImageIO.write(card, "jpg", new File(files, name));
        return new JSONObject().put("response_code", RESPONSE_BACK_SIDE).put("back_side_name", name);
    }

    private static String[] wrap(String text, int width) {
        StringBuilder out = new StringBuilder();
        for (String paragraph : text.split("\n")) {
            while (paragraph.length() > width) {
                int cut = paragraph.lastIndexOf(' ', width);
                cut = cut > 0 ? cut : width;
                out.append(paragraph, 0, cut).append('\n');
                paragraph = paragraph.substring(cut).trim();
            }
            out.append(paragraph).append('\n');
        }
        return out.toString().split("\n");
    }

    private JSONObject upload(String fileName, String data) throws IOException, JSONException {
        if (fileName == null || fileName.contains("/") || data == null || data.isEmpty()) {
            return error("No file was sent");
        }
        Files.write(new File(files, fileName).toPath(), Base64.getMimeDecoder().decode(data));
        return new JSONObject().put("response_code", SendActivity.RESPONSE_UPLOAD);
    }

    private JSONObject order(Map form) throws JSONException {
        if (String.valueOf(form.get("email")).indexOf('@') < 0) {
            return error("An order needs an email");
        }
        JSONArray photos = new JSONArray(String.valueOf(form.get("photos")));
        JSONArray postcards = new JSONArray(String.valueOf(form.get("postcards")));
        if (photos.length() + postcards.length() == 0) {
            return error("The order is empty");
        }
        JSONArray photoIds = new JSONArray();
        for (int i = 0; i < photos.length(); i++) {
            if (!uploaded(photos.getJSONObject(i).optString("serverFileName"))) {
                return error("A photo was not uploaded");
            }
            photoIds.put(photos.getJSONObject(i).optString("photo_id"));
        }
        JSONArray postcardIds = new JSONArray();
        for (int i = 0; i < postcards.length(); i++) {
            JSONObject postcard = postcards.getJSONObject(i);
            if (postcard.optString("server_id").isEmpty() && !uploaded(postcard.optString("serverFileName"))) {
                return error("A postcard's image was not uploaded");
            }
            postcardIds.put(postcard.optString("postcard_id"));
        }
        return new JSONObject().put("response_code", SendActivity.RESPONSE_ORDER).put("order_id", orders.incrementAndGet())
                .put("photos_id", photoIds).put("postcards_id", postcardIds);
    }

    private boolean uploaded(String fileName) {
        return !fileName.isEmpty() && !fileName.contains("/") && new File(files, fileName).isFile();
    }

    private void backSide(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/tmp_files/back_page/jpg/".length());
        File file = new File(files, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
        }
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("response_code", "400").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map parseForm(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.transferTo(bytes);
        Map form = new HashMap();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
