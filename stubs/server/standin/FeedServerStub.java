/*
 * Routes by path. The feed call builds a JSON page from the fixed PRODUCTS table, starting at
 * offset and holding at most count items, with every media and purchase link pointing back at the
 * request's Host header. Media names are read from the feed resource folder, and a name with a
 * slash gives no reply. Each product link, numbered from 1, returns a small HTML page with that
 * product's title and description.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the video feed's shop server: serves pages of the product feed (video and picture
 * products with their prices, coupons and coin bonus), the small placeholder media files the feed
 * names, and a plain page for each product's purchase link.
 */
public class FeedServerStub extends StubServer {
    public static final int PORT = 18304;

    /** type, title, description, coupon code, discount, minimum order, bonus coins */
    static final String[][] PRODUCTS = {
            {"video", "Trail backpack", "A light 30 l pack for day hikes.", "HIKE10", "$10", "$50", "30"},
            {"picture", "Desk lamp", "A warm LED lamp with three levels.", null, "$5", "$25", "20"},
            {"video", "Water bottle", "Keeps drinks cold all day.", null, "$3", "$15", "10"},
            {"picture", "Phone stand", "Folds flat for travel.", "STAND5", "$5", "$20", "15"},
    };

    public static void main(String[] args) throws Exception {
        new FeedServerStub().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    @Override
    protected Reply handle(Call call) throws IOException {
        String base = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/";
        if ("/api/v1/feed".equals(call.path)) {
            return feed(base, call);
        }
        if (call.path.startsWith("/media/")) {
            return media(call.path.substring("/media/".length()));
        }
        if (call.path.startsWith("/product/")) {
            String[] product = PRODUCTS[Integer.parseInt(call.path.substring("/product/".length())) - 1];
            return new Reply(200, "text/html; charset=utf-8", ("<h1>" + product[1] + "</h1><p>" + product[2]
                    + "</p>").getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    /** The products from offset on, at most count of them. */
    private Reply feed(String base, Call call) {
        int count = call.query.containsKey("count") ? Integer.parseInt(call.query.get("count")) : PRODUCTS.length;
        int offset = call.query.containsKey("offset") ? Integer.parseInt(call.query.get("offset")) : 0;
        JsonArray items = new JsonArray();
        for (int i = offset; i < PRODUCTS.length && items.size() < count; i++) {
            String[] p = PRODUCTS[i];
            String id = "?product=" + (i + 1);
            JsonObject item = new JsonObject();
            item.addProperty("type", p[0]);
            item.addProperty("icon_url", base + "media/image.png");
            item.addProperty("product_title", p[1]);
            item.addProperty("product_description", p[2]);
            item.addProperty("coupon_code", p[3]);
            item.addProperty("discounted_price", p[4]);
            item.addProperty("discount_over_price", p[5]);
            item.addProperty("bonus_coin", Integer.parseInt(p[6]));
            item.addProperty("purchase_link", base + "product/" + (i + 1));
            if ("video".equals(p[0])) {
                item.addProperty("video_cover_url", base + "media/image.png" + id);
                item.addProperty("video_url", base + "media/video.mp4" + id);
                item.addProperty("video_width", 320);
                item.addProperty("video_height", 180);
            } else {
                item.addProperty("product_picture_url", base + "media/image.png" + id);
            }
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        return Reply.json(page);
    }

    private Reply media(String name) throws IOException {
        try (InputStream in = FeedServerStub.class.getResourceAsStream("feed/" + name)) {
            if (in == null || name.contains("/")) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new Reply(200, name.endsWith(".png") ? "image/png" : "video/mp4", out.toByteArray());
        }
    }
}
