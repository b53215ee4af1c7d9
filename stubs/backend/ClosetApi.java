// Stand-in for the app's backend, for runs and tests: the closet (uploads with their images, items,
// categories, colours, tags, rotation, bulk edits, stock items, favourite items) and occasions.
package backend;

import com.google.gson.*;
import java.awt.image.BufferedImage;
import java.util.*;

import static backend.Backend.*;

final class ClosetApi {
    /** Category given to uploads in turn (the stand-in cannot tell a shoe from a top): top, bottom, shoe, jacket, accessory, one piece. */
    private static final int[] UPLOAD_CYCLE = {1, 2, 5, 4, 6, 3};
    private static final Map<String, byte[]> CARDS = new HashMap<>();

    static void register(Backend b) {
        b.on("POST", "v1/closet/add", ClosetApi::upload);
        b.on("GET", "v1/closet", ClosetApi::closetV1);
        b.on("GET", "v2/closet", ClosetApi::closetV2);
        b.on("GET", "v1/closet/items/{}", r -> r.store.itemV1(r.user(), r.store.item(r.user(), r.intParam(0))));
        b.on("DELETE", "v1/closet/items/{}", r -> {
            Store.Item i = r.store.item(r.user(), r.intParam(0));
            JsonObject json = r.store.itemV1(r.user(), i);
            r.store.items.remove(i.id);
            return json;
        });
        b.on("PUT", "v1/closet/items/{}/tags/tag-types/{}", ClosetApi::editTags);
        b.on("POST", "v1/closet/items/colours", ClosetApi::editColours);
        b.on("POST", "v2/closet/items/{}/rotate", ClosetApi::rotate);
        b.on("PATCH", "v2/closet/items/tags/occasion", ClosetApi::bulkOccasions);
        b.on("DELETE", "v2/closet/items", ClosetApi::bulkDelete);
        b.on("GET", "v1/closet/basic_items_setting", r -> obj("show_basic_items", r.user().showBasic));
        b.on("PATCH", "v1/closet/basic_items_setting", r -> {
            Store.User u = r.user();
            JsonObject j = r.json();
            if (!j.has("show_basic_items") || j.get("show_basic_items").isJsonNull()) throw new ApiError(400, "Missing field show_basic_items");
            u.showBasic = j.get("show_basic_items").getAsBoolean();
            return obj("success", "true", "show_basic_items", u.showBasic);
        });
        b.on("GET", "v2/closet/help", r -> {
            r.user();
            return obj("title", "How can we help with your closet?", "options", arr(java.util.Arrays.asList(
                    obj("title", "How do I upload an item?", "url", "https://www.wardrobe-app.example/tutorial/uploading-to-the-closet/"),
                    obj("title", "How do I edit an item?", "url", "https://www.wardrobe-app.example/tutorial/editing-items/"),
                    obj("title", "What are basic items?", "url", "https://www.wardrobe-app.example/tutorial/basic-items/"))));
        });
        b.on("PUT", "v1/favourites/items/{}", r -> favourite(r, true));
        b.on("DELETE", "v1/favourites/items/{}", r -> favourite(r, false));

        b.on("GET", "v2/occasions", r -> {
            Store.User u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (int id : u.occasions) list.add(r.store.occasionJson(u, r.store.occasions.get(id)));
            return obj("occasions", list);
        });
        b.on("GET", "v1/occasions/defaults", r -> {
            Store.User u = r.user();
            List<JsonObject> mine = new ArrayList<>(), rest = new ArrayList<>();
            for (int id : u.occasions) mine.add(r.store.occasionJson(u, r.store.occasions.get(id)));
            for (Store.Occ o : r.store.occasions.values()) if (o.owner == 0 && !u.occasions.contains(o.id)) rest.add(r.store.occasionJson(u, o));
            return obj("user_occasions", mine, "remaining_occasions", rest);
        });
        b.on("POST", "v1/occasions", ClosetApi::addOccasion);
        b.on("PATCH", "v1/occasions", r -> {
            Store.User u = r.user();
            Integer id = integer(r.json(), "tag_id");
            if (id == null || !u.occasions.contains(id)) throw new ApiError(404, "Occasion not found");
            u.occasions.remove(id);
            return msg("Occasion hidden");
        });

        // Images served back by URL (no token: image loaders send none).
        b.on("GET", "images/items/{}", r -> {
            Store.Item i = r.store.items.get(number(r.param(0)));
            if (i == null) throw new ApiError(404, "No such image");
            return Reply.png(i.image);
        });
        b.on("GET", "images/cards/{}", r -> {
            String design = r.param(0).replace(".png", "");
            byte[] png = CARDS.get(design);
            if (png == null) CARDS.put(design, png = Images.card(design));
            return Reply.png(png);
        });
    }

    static int number(String name) {
        try { return Integer.parseInt(name.replaceAll("\\..*", "")); } catch (NumberFormatException e) { throw new ApiError(404, "No such image"); }
    }

    private static Object upload(Req r) throws Exception {
        Store.User u = r.user();
        Map<String, Part> parts = r.parts();
        Part file = parts.get("item_image_file");
        if (file == null) throw new ApiError(400, "Missing part item_image_file");
        BufferedImage img = Images.read(file.data);
        if (img == null) throw new ApiError(400, "The file is not an image");
        List<Store.Occ> occs = new ArrayList<>();
        for (int k = 1; k <= 5; k++) {
            Part p = parts.get("occasion_" + k);
            if (p == null || p.text().isEmpty()) continue;
            Store.Occ o = r.store.occasionByName(u, p.text());
            if (o == null) throw new ApiError(400, "Unknown occasion " + p.text());
            occs.add(o);
        }
        int category = categoryFromName(file.filename);
        if (category == 0) category = UPLOAD_CYCLE[u.uploads % UPLOAD_CYCLE.length];
        u.uploads++;
        Store.Item i = r.store.newItem(u, category, file.data);
        i.primary.add(Images.mainColour(img));
        for (Store.Occ o : occs) {
            r.store.occasionFor(u, o.id);
            if (!i.occasions.contains(o.id)) i.occasions.add(o.id);
        }
        return obj("message", "Item added to your closet", "item_id", i.id);
    }

    /** A category named in the upload's file name (e.g. "shoe.jpg"), else 0. */
    static int categoryFromName(String filename) {
        String f = filename == null ? "" : filename.toLowerCase(Locale.ROOT);
        if (f.contains("one_piece") || f.contains("dress")) return 3;
        for (int c = 1; c <= 6; c++) if (f.contains(Store.CATEGORY[c])) return c;
        return 0;
    }

    private static boolean favouritesOnly(Req r) { return "true".equalsIgnoreCase(r.q("favourites_only")); }

    private static Object closetV1(Req r) {
        Store.User u = r.user();
        JsonArray categories = new JsonArray();
        for (int c = 1; c <= 6; c++) {
            List<JsonObject> list = new ArrayList<>();
            for (Store.Item i : r.store.closet(u))
                if (i.category == c && (i.favourite || !favouritesOnly(r))) list.add(r.store.itemV1(u, i));
            categories.add(obj("category", obj("tag_id", c, "description", Store.CATEGORY_PLURAL[c].toUpperCase(Locale.ROOT)), "items", list));
        }
        return obj("categories", categories);
    }

    private static Object closetV2(Req r) {
        Store.User u = r.user();
        List<Store.Item> closet = new ArrayList<>();
        JsonObject items = new JsonObject();
        for (Store.Item i : r.store.closet(u)) {
            if (favouritesOnly(r) && !i.favourite) continue;
            closet.add(i);
            items.add(String.valueOf(i.id), r.store.itemV2(u, i));
        }
        JsonArray occasions = new JsonArray();
        occasions.add(closetOccasion(0, "All Closet", closet, null));
        for (int id : u.occasions) occasions.add(closetOccasion(id, r.store.occasions.get(id).description, closet, id));
        return obj("items", items, "occasions", occasions);
    }

    private static JsonObject closetOccasion(int tagId, String description, List<Store.Item> closet, Integer occasion) {
        JsonArray categories = new JsonArray();
        int count = 0;
        for (int c = 1; c <= 6; c++) {
            List<Integer> ids = new ArrayList<>();
            for (Store.Item i : closet) if (i.category == c && (occasion == null || i.occasions.contains(occasion))) ids.add(i.id);
            count += ids.size();
            categories.add(obj("item_ids", ids, "tag_id", c, "description", Store.CATEGORY_PLURAL[c]));
        }
        return obj("tag_id", tagId, "description", description, "number_of_items", count, "categories", categories);
    }

    private static Object editTags(Req r) throws Exception {
        Store.User u = r.user();
        Store.Item i = r.store.item(u, r.intParam(0));
        int type = r.intParam(1);
        JsonObject j = r.json();
        List<Integer> add = ints(j, "tag_ids_for_adding"), remove = ints(j, "tag_ids_for_deletion");
        if (type == Store.TYPE_CATEGORY) {
            if (i.basic) throw new ApiError(403, "Basic items cannot be edited");
            if (add.size() != 1 || add.get(0) < 1 || add.get(0) > 6) throw new ApiError(400, "Give exactly one category tag (1-6) to add");
            i.category = add.get(0);
        } else if (type == Store.TYPE_OCCASION) {
            for (Integer id : remove) i.occasions.remove(id);
            for (int id : add) {
                r.store.occasionFor(u, id);
                if (!i.occasions.contains(id)) i.occasions.add(id);
            }
        } else {
            throw new ApiError(400, "Tags of type " + type + " cannot be edited here");
        }
        return r.store.itemV1(u, i);
    }

    private static Object editColours(Req r) throws Exception {
        Store.User u = r.user();
        JsonObject j = r.json();
        Integer id = integer(j, "item_id");
        if (id == null) throw new ApiError(400, "Missing field item_id");
        Store.Item i = r.store.item(u, id);
        if (i.basic) throw new ApiError(403, "Basic items cannot be edited");
        List<String> primary = strings(j, "primary_colours"), secondary = strings(j, "secondary_colours");
        if (primary.size() > 3 || secondary.size() > 3) throw new ApiError(400, "At most 3 primary and 3 secondary colours");
        if (primary.contains("") || secondary.contains("")) throw new ApiError(400, "Empty colour name");
        i.primary.clear();
        i.primary.addAll(primary);
        i.secondary.clear();
        i.secondary.addAll(secondary);
        return r.store.itemV1(u, i);
    }

    private static Object rotate(Req r) throws Exception {
        Store.User u = r.user();
        Store.Item i = r.store.item(u, r.intParam(0));
        Integer degrees = integer(r.json(), "degrees");
        if (degrees == null || degrees % 90 != 0) throw new ApiError(400, "degrees must be a multiple of 90");
        if (i.basic) throw new ApiError(403, "Basic items cannot be rotated");
        BufferedImage img = Images.read(i.image);
        if (img == null) throw new ApiError(400, "The stored image cannot be read");
        if (degrees % 360 != 0) {
            i.image = Images.rotate(img, degrees);
            i.version++;
        }
        return msg("Image rotated");
    }

    private static Object bulkOccasions(Req r) throws Exception {
        Store.User u = r.user();
        JsonObject j = r.json();
        List<Store.Item> list = items(r, u, ints(j, "item_ids"));
        List<Integer> add = ints(j, "tag_ids_to_add"), remove = ints(j, "tag_ids_to_remove");
        for (int id : add) r.store.occasionFor(u, id);
        for (Store.Item i : list) {
            for (Integer id : remove) i.occasions.remove(id);
            for (int id : add) if (!i.occasions.contains(id)) i.occasions.add(id);
        }
        return msg(list.size() + " items updated");
    }

    private static Object bulkDelete(Req r) throws Exception {
        Store.User u = r.user();
        List<Store.Item> list = items(r, u, ints(r.json(), "item_ids"));
        for (Store.Item i : list) r.store.items.remove(i.id);
        return msg(list.size() + " items deleted");
    }

    private static List<Store.Item> items(Req r, Store.User u, List<Integer> ids) {
        if (ids.isEmpty()) throw new ApiError(400, "No items given");
        List<Store.Item> list = new ArrayList<>();
        for (int id : ids) list.add(r.store.item(u, id));
        return list;
    }

    private static Object favourite(Req r, boolean on) {
        Store.Item i = r.store.item(r.user(), r.intParam(0));
        i.favourite = on;
        return msg(on ? "Item added to favourites" : "Item removed from favourites");
    }

    private static Object addOccasion(Req r) throws Exception {
        Store.User u = r.user();
        JsonObject j = r.json();
        String description = needStr(j, "description");
        if (description.length() > 30) throw new ApiError(400, "Occasion name is too long");
        String design = str(j, "card_design");
        Store.Occ o = r.store.occasionByName(u, description);
        if (o != null && u.occasions.contains(o.id)) throw new ApiError(409, "You already have this occasion");
        if (o != null) u.occasions.add(o.id);
        else r.store.newOccasion(u, description, design == null || design.isEmpty() ? "generic_1_cover" : design);
        return msg("Occasion added");
    }
}
