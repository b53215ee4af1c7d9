// Stand-in for the app's backend, for runs and tests: the in-memory data (users, tokens, codes,
// closet items with their images, occasions, outfits, catalogue) and the JSON shapes the app reads.
package backend;

import com.google.gson.*;
import java.awt.Color;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

import static backend.Backend.*;

final class Store {
    /** Category tags 1..6 (EditCategory's ids); index 0 unused. */
    static final String[] CATEGORY = {null, "top", "bottom", "one_piece", "jacket", "shoe", "accessory"};
    static final String[] CATEGORY_PLURAL = {null, "tops", "bottoms", "one pieces", "jackets", "shoes", "accessories"};
    static final int TYPE_CATEGORY = 1, TYPE_COLOUR = 3, TYPE_OTHER = 8, TYPE_OCCASION = 7;

    static final class User {
        int id; String name = "", phone, email, password, created;
        boolean verified, onboarded, shoppingOnboarded, showBasic = true;
        int gender = 1, invites = 5, uploads;
        String code; int attempts;                        // pending sign-up code
        final Map<Integer, Float> style = new TreeMap<>(); // style setting id (2-4 preferences, 5-7 colour combinations) -> 0..1
        final List<Integer> occasions = new ArrayList<>();
        JsonObject shopping;                              // last PUT v1/shopping/questions
        final Set<Integer> hiddenRecs = new HashSet<>(), lovedRecs = new HashSet<>();
        final Map<Integer, Integer> urlOpened = new HashMap<>();
        final List<JsonObject> referrals = new ArrayList<>(), feedback = new ArrayList<>();
    }

    static final class Item {
        int id, owner, category, version = 1, worn; boolean favourite, basic; byte[] image;
        String created, lastWorn;
        final List<Integer> occasions = new ArrayList<>();
        final List<String> primary = new ArrayList<>(), secondary = new ArrayList<>();
    }

    static final class Occ {
        final int id; final String description, design; final int owner; // owner 0 = a default occasion
        Occ(int id, String description, String design, int owner) { this.id = id; this.description = description; this.design = design; this.owner = owner; }
    }

    static final class Outfit {
        int id, owner, occasion, worn; boolean favourite, removed, edited; String key;
        final int[] slots = new int[7]; // by category tag id 1..6; 0 = empty
    }

    /** A code sent for a sign-in, recovery or password reset. */
    static final class Pending {
        final int userId; final String contact, code; int attempts;
        Pending(int userId, String contact, String code) { this.userId = userId; this.contact = contact; this.code = code; }
    }

    final Backend backend;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byContact = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Pending> pending = new HashMap<>(); // login session / cognito token / reset challenge or session -> code
    final Map<Integer, Item> items = new LinkedHashMap<>();
    final Map<Integer, Occ> occasions = new LinkedHashMap<>();
    final Map<Integer, Outfit> outfits = new LinkedHashMap<>();
    final Map<String, Integer> colourIds = new HashMap<>();
    final List<JsonObject> catalogue = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    private int nextUser = 1, nextItem = 1, nextOutfit = 1, nextOccasion = 200, nextColour = 300;

    Store(Backend backend) {
        this.backend = backend;
        String[] defaults = {"casual", "smart casual", "office", "virtual office", "evening"};
        for (int k = 0; k < defaults.length; k++) occasions.put(180 + k, new Occ(180 + k, defaults[k], defaults[k].replace(' ', '_') + "_cover", 0));
        JsonObject cat = new JsonParser().parse(resource("catalogue.json")).getAsJsonObject();
        for (JsonElement e : cat.getAsJsonArray("items")) catalogue.add(e.getAsJsonObject());
    }

    static String resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) throw new IllegalStateException("missing class-path resource /backend/" + name);
            Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return sc.hasNext() ? sc.next() : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users, codes, tokens ----

    static String contactKey(String contact) {
        String c = contact == null ? "" : contact.trim();
        return c.contains("@") ? c.toLowerCase(Locale.ROOT) : c.replaceAll("[\\s\\-().]", "");
    }

    String newCode(String contact) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastCodes.put(contactKey(contact), code);
        System.out.println("code for " + contact + ": " + code);
        return code;
    }

    String newSecret() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }

    String newToken(User u) {
        String t = newSecret();
        tokens.put(t, u.id);
        return t;
    }

    User userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User createUser(String phone, String email) {
        User u = new User();
        u.id = nextUser++;
        u.phone = phone;
        u.email = email;
        u.created = now();
        for (int id = 2; id <= 7; id++) u.style.put(id, 0.5f);
        u.occasions.add(180);
        u.occasions.add(184);
        users.put(u.id, u);
        byContact.put(contactKey(phone != null ? phone : email), u);
        // Stock ("basic") items every closet starts with; GET/PATCH v1/closet/basic_items_setting shows or hides them.
        basicItem(u, 1, "white", new Color(0xF4F4F4));
        basicItem(u, 2, "navy", new Color(0x2B3A67));
        basicItem(u, 5, "white", new Color(0xEDEDED));
        return u;
    }

    void deleteUser(User u) {
        users.remove(u.id);
        byContact.values().remove(u);
        tokens.values().removeIf(id -> id == u.id);
        items.values().removeIf(i -> i.owner == u.id);
    }

    private void basicItem(User u, int category, String colour, Color rgb) {
        Item i = newItem(u, category, Images.solidPng(rgb, 240, 240));
        i.basic = true;
        i.primary.add(colour);
        i.occasions.addAll(u.occasions);
    }

    Item newItem(User u, int category, byte[] image) {
        Item i = new Item();
        i.id = nextItem++;
        i.owner = u.id;
        i.category = category;
        i.image = image;
        i.created = now();
        items.put(i.id, i);
        return i;
    }

    /** The user's items shown in the closet (stock items only when the setting is on), newest first. */
    List<Item> closet(User u) {
        List<Item> list = new ArrayList<>();
        for (Item i : items.values()) if (i.owner == u.id && (!i.basic || u.showBasic)) list.add(0, i);
        return list;
    }

    Item item(User u, int id) {
        Item i = items.get(id);
        if (i == null || i.owner != u.id) throw new ApiError(404, "Item " + id + " not found");
        return i;
    }

    // ---- occasions ----

    /** An occasion the user has, or a default one (which gets added to the user's list); 400 otherwise. */
    Occ occasionFor(User u, int id) {
        Occ o = occasions.get(id);
        if (o == null || (o.owner != 0 && o.owner != u.id)) throw new ApiError(400, "Unknown occasion " + id);
        if (!u.occasions.contains(id)) u.occasions.add(id);
        return o;
    }

    Occ occasionByName(User u, String description) {
        for (Occ o : occasions.values())
            if ((o.owner == 0 || o.owner == u.id) && o.description.equalsIgnoreCase(description.trim())) return o;
        return null;
    }

    Occ newOccasion(User u, String description, String design) {
        Occ o = new Occ(nextOccasion++, description, design, u.id);
        occasions.put(o.id, o);
        u.occasions.add(o.id);
        return o;
    }

    /** The number of outfits is that of the outfits that recommending builds for the occasion (with no weather given). */
    JsonObject occasionJson(User u, Occ o) {
        return obj("tag_id", o.id, "description", o.description, "number_of_outfits", OutfitApi.build(this, u, o.id, true).size(),
                "card_image_url", backend.url() + "images/cards/" + o.design + ".png", "card_design", o.design);
    }

    // ---- colours ----

    int colourId(String name) {
        Integer id = colourIds.get(name);
        if (id == null) colourIds.put(name, id = nextColour++);
        return id;
    }

    // ---- outfits ----

    Outfit outfit(User u, int id) {
        Outfit o = outfits.get(id);
        if (o == null || o.owner != u.id) throw new ApiError(404, "Outfit " + id + " not found");
        return o;
    }

    /** The stored outfit with these items for this occasion, made on first sight so its id stays stable. */
    Outfit outfitFor(User u, int occasion, int[] slots) {
        StringBuilder key = new StringBuilder(u.id + ":" + occasion);
        for (int c = 1; c <= 6; c++) key.append(':').append(slots[c]);
        for (Outfit o : outfits.values()) if (key.toString().equals(o.key)) return o;
        Outfit o = new Outfit();
        o.id = nextOutfit++;
        o.owner = u.id;
        o.occasion = occasion;
        o.key = key.toString();
        System.arraycopy(slots, 0, o.slots, 0, 7);
        outfits.put(o.id, o);
        return o;
    }

    /** True while every item of the outfit is still in the user's visible closet. */
    boolean outfitValid(User u, Outfit o) {
        boolean any = false;
        for (int c = 1; c <= 6; c++) {
            if (o.slots[c] == 0) continue;
            Item i = items.get(o.slots[c]);
            if (i == null || i.owner != u.id || (i.basic && !u.showBasic)) return false;
            any = true;
        }
        return any;
    }

    JsonObject outfitJson(Outfit o) {
        JsonObject j = obj("outfit_id", o.id, "favourite", o.favourite);
        for (int c = 1; c <= 6; c++) {
            Item i = o.slots[c] == 0 ? null : items.get(o.slots[c]);
            j.add(CATEGORY[c], i == null ? null : obj("item_id", i.id, "image_url", imageUrl(i)));
        }
        return j;
    }

    // ---- items as JSON ----

    String imageUrl(Item i) { return backend.url() + "images/items/" + i.id + ".png?v=" + i.version; }

    List<String> occasionNames(User u, Item i) {
        List<String> names = new ArrayList<>();
        for (int id : i.occasions) if (u.occasions.contains(id)) names.add(occasions.get(id).description);
        return names;
    }

    List<String> details(Item i) {
        List<String> d = new ArrayList<>();
        d.add("Added on " + day(i.created));
        d.add(i.worn == 0 ? "You have not worn this item yet"
                : "Worn " + i.worn + (i.worn == 1 ? " time" : " times") + ", last on " + day(i.lastWorn));
        return d;
    }

    /** models.closet.Item (v1). */
    JsonObject itemV1(User u, Item i) {
        JsonArray sections = new JsonArray();
        sections.add(section(TYPE_CATEGORY, "category", !i.basic, arr(list(tag(i.category, CATEGORY[i.category], null)))));
        JsonArray occ = new JsonArray();
        for (int id : i.occasions) if (u.occasions.contains(id)) occ.add(tag(id, occasions.get(id).description, null));
        sections.add(section(TYPE_OCCASION, "occasion", true, occ));
        JsonArray colours = new JsonArray();
        for (String c : i.primary) colours.add(tag(colourId(c), c, true));
        for (String c : i.secondary) colours.add(tag(colourId(c), c, false));
        sections.add(section(TYPE_COLOUR, "colour", !i.basic, colours));
        JsonArray other = new JsonArray();
        if (i.basic) other.add(tag(9, "basic", null));
        if (i.favourite) other.add(tag(10, "favourite", null));
        sections.add(section(TYPE_OTHER, "other tags", false, other));
        return obj("item_id", i.id, "favourite", i.favourite, "image_url", imageUrl(i), "created_at", i.created,
                "is_basic", i.basic, "occasion_tags", occasionNames(u, i), "tag_sections", sections, "details", details(i));
    }

    /** models.filteredCloset.Item (v2). */
    JsonObject itemV2(User u, Item i) {
        return obj("item_id", i.id, "favourite", i.favourite, "occasion_tags", occasionNames(u, i),
                "category_name", CATEGORY[i.category], "details", details(i), "created_at", i.created,
                "is_basic", i.basic, "image_url", imageUrl(i));
    }

    private static JsonObject section(int type, String description, boolean editable, JsonArray tags) {
        return obj("type", obj("tag_type_id", type, "description", description), "tags", tags, "editable", editable);
    }

    private static JsonObject tag(int id, String description, Boolean primary) {
        JsonObject t = obj("tag_id", id, "description", description);
        if (primary != null) t.addProperty("primary_color", primary);
        return t;
    }

    static <T> List<T> list(T one) {
        List<T> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    // ---- catalogue ----

    JsonObject catalogueItem(int id) {
        for (JsonObject c : catalogue) if (c.get("item_id").getAsInt() == id) return c;
        throw new ApiError(404, "Catalogue item " + id + " not found");
    }

    String catalogueImage(JsonObject c) { return backend.url() + "images/catalogue/" + c.get("item_id").getAsInt() + ".png"; }

    // ---- dates ----

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String day(String iso) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(in.parse(iso));
        } catch (Exception e) {
            return iso;
        }
    }
}
