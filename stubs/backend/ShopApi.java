// Stand-in for the app's backend, for runs and tests: onboarding and style preferences, shopping
// questions and answers, recommendations from catalogue.json (love, hide, url opened) and "shop
// with my closet" outfits (closet items plus one catalogue item).
package backend;

import com.google.gson.*;
import java.util.*;

import static backend.Backend.*;

final class ShopApi {
    static final int SHOP_PAGE_SIZE = 5;
    static final List<String> AGES = Arrays.asList("18-24", "25-29", "30-34", "35-44", "45-54", "55+");
    static final List<String> COUNTRIES = Arrays.asList("Canada", "United States", "United Kingdom", "Australia", "Other");
    static final List<String> BUDGETS = Arrays.asList("$", "$$", "$$$", "$$$$", "$$$$$");
    static final Map<String, String> SEGMENTS = new LinkedHashMap<>();
    static final List<String> BRANDS = Arrays.asList("walmart", "primark", "old navy", "macy's", "gap", "ardene", "adidas", "zara",
            "h&m", "aritzia", "coach", "nike", "levi's", "lululemon", "michael kors", "kate spade", "club monaco", "tory burch",
            "chanel", "dior", "louis vuitton", "gucci");
    /** Style setting ids: 1 gender, 2-4 preferences (MyStyle), 5-7 colour combinations (ColorCombos). */
    static final String[] STYLE_NAMES = {null, "gender", "classic", "follow trends", "neutral colours", "tonal", "pop of colour", "contrast"};

    static {
        SEGMENTS.put("luxury", "Luxury (eg. Chanel)");
        SEGMENTS.put("affordable luxury", "Affordable Luxury (eg. Michael Kors)");
        SEGMENTS.put("premium", "Premium (eg. Nike)");
        SEGMENTS.put("mid market", "Mid Market (eg. Zara)");
        SEGMENTS.put("value", "Value (eg. TJ Maxx)");
        SEGMENTS.put("discount", "Discount (eg. Target)");
    }

    static void register(Backend b) {
        b.on("GET", "v1/user/style", r -> style(r.user()));
        b.on("POST", "v1/user/style", r -> {
            JsonObject j = r.json();
            applyStyle(r.user(), j);
            return msg("Style preferences saved");
        });
        b.on("POST", "v1/onboarding", ShopApi::onboard);
        b.on("GET", "v1/shopping/questions", r -> questions(r.user()));
        b.on("PUT", "v1/shopping/questions", ShopApi::answer);
        b.on("GET", "v1/shopping/is_user_onboarded", r -> {
            Store.User u = r.user();
            return obj("message", u.shoppingOnboarded ? "Shopping preferences saved" : "Shopping preferences not set", "onboarded", u.shoppingOnboarded);
        });
        b.on("GET", "v1/recommendations/categories", ShopApi::categories);
        b.on("GET", "v1/recommendations/{}", ShopApi::recommendations);
        b.on("PATCH", "v1/recommendations/hidden", r -> {
            Store.User u = r.user();
            int id = catalogueId(r, r.json());
            u.hiddenRecs.add(id);
            u.lovedRecs.remove(id);
            return msg("Recommendation hidden");
        });
        b.on("PATCH", "v1/recommendations/loved", r -> {
            Store.User u = r.user();
            JsonObject j = r.json();
            int id = catalogueId(r, j);
            if (!j.has("status") || j.get("status").isJsonNull()) throw new ApiError(400, "Missing field status");
            if (j.get("status").getAsBoolean()) u.lovedRecs.add(id); else u.lovedRecs.remove(id);
            return msg(j.get("status").getAsBoolean() ? "Recommendation loved" : "Recommendation unloved");
        });
        b.on("PATCH", "v1/shop_with_closet/recommendation", r -> {
            Store.User u = r.user();
            JsonObject j = r.json();
            int id = catalogueId(r, j);
            if (!"url_opened".equals(str(j, "patch_field"))) throw new ApiError(400, "patch_field must be url_opened");
            Integer n = u.urlOpened.get(id);
            u.urlOpened.put(id, n == null ? 1 : n + 1);
            return msg("Recorded");
        });
        b.on("GET", "v2/shop_with_closet", ShopApi::shopWithCloset);
        b.on("GET", "images/catalogue/{}", r -> {
            JsonObject c = r.store.catalogueItem(ClosetApi.number(r.param(0)));
            return Reply.png(Images.solidPng(Images.parse(c.get("hex").getAsString()), 300, 300));
        });
    }

    // ---- style and onboarding ----

    private static JsonObject style(Store.User u) {
        List<JsonObject> settings = new ArrayList<>(), combinations = new ArrayList<>();
        for (Map.Entry<Integer, Float> e : u.style.entrySet())
            (e.getKey() <= 4 ? settings : combinations).add(obj("id", e.getKey(), "description", STYLE_NAMES[e.getKey()],
                    "type", "slider", "min", 0, "max", 1, "initial_value", 0.5, "curr_value", e.getValue()));
        return obj("screens", Arrays.asList("gender", "preferences"),
                "gender_data", obj("description", "Which clothes do you wear?", "id", 1, "value", u.gender,
                        "setting_data", obj("id", 1, "description", "gender", "type", "slider", "min", 0, "max", 4, "initial_value", 1, "curr_value", u.gender),
                        "gender_note", obj("body_text", "You can change this at any time.")),
                "preference_data", obj("description", "Tell us about your style", "setting_data", settings),
                "colour_combination_data", obj("description", "Which colour combinations do you like?", "setting_data", combinations),
                "open_research_data", obj("description", "Help us learn about style", "research_sections", new Object[0]));
    }

    /** Gender code 0-4, preferences {id 2-4, value 0-1} and colour combinations {id 5-7, value 0-1}; 400 when out of range. */
    private static void applyStyle(Store.User u, JsonObject j) {
        Integer gender = integer(j, "gender");
        if (gender != null && (gender < 0 || gender > 4)) throw new ApiError(400, "gender must be 0-4");
        Map<Integer, Float> prefs = new LinkedHashMap<>();
        for (String key : new String[]{"preferences", "colour_combinations"}) {
            JsonElement list = j.get(key);
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                Integer id = integer(p, "id");
                float value = p.has("value") ? p.get("value").getAsFloat() : -1;
                boolean preference = key.equals("preferences");
                if (id == null || id < (preference ? 2 : 5) || id > (preference ? 4 : 7)) throw new ApiError(400, "Unknown " + key + " id " + id);
                if (value < 0 || value > 1) throw new ApiError(400, "Values are 0-1");
                prefs.put(id, value);
            }
        }
        if (gender != null) u.gender = gender;
        u.style.putAll(prefs);
    }

    private static Object onboard(Req r) throws Exception {
        Store.User u = r.user();
        JsonObject j = r.json();
        JsonObject first = j.has("first_occasion") && j.get("first_occasion").isJsonObject() ? j.getAsJsonObject("first_occasion") : new JsonObject();
        Integer tagId = integer(first, "tag_id");
        Store.Occ occ = tagId != null ? r.store.occasions.get(tagId) : null;
        if (occ == null && str(first, "description") != null) occ = r.store.occasionByName(u, str(first, "description"));
        if (occ == null || (occ.owner != 0 && occ.owner != u.id)) throw new ApiError(400, "Unknown first occasion");
        applyStyle(u, j);
        u.occasions.remove((Integer) occ.id);
        u.occasions.add(0, occ.id);
        for (Store.Item i : r.store.items.values()) if (i.owner == u.id && i.basic && !i.occasions.contains(occ.id)) i.occasions.add(occ.id);
        u.onboarded = true;
        String inside = "Your first occasion is " + occ.description;
        return obj("outside_green_box_text", "You are all set!", "inside_green_box_text", inside,
                "body_text", "Add clothes to your closet and we will put outfits together for " + occ.description + ".",
                "header_title", Store.list(obj("start", 0, "end", 12)), "bold_ranges", Store.list(obj("start", inside.indexOf(occ.description), "end", inside.length())),
                "first_occasion", obj("tag_id", String.valueOf(occ.id), "description", occ.description, "primary_colour", "#F2C57C"));
    }

    // ---- shopping questions ----

    private static JsonObject questions(Store.User u) {
        JsonObject a = u.shopping == null ? new JsonObject() : u.shopping;
        List<String> budgets = strings(a, "budget_data"), segments = strings(a, "segment_data"), brands = strings(a, "brands_data");
        List<JsonObject> ages = new ArrayList<>(), countries = new ArrayList<>(), budgetValues = new ArrayList<>(), segmentValues = new ArrayList<>(), brandValues = new ArrayList<>();
        for (String age : AGES) ages.add(value(ages.size() + 1, "age", age, age.equals(str(a, "age_data"))));
        for (String c : COUNTRIES) countries.add(value(countries.size() + 1, "country", c, c.equals(str(a, "country_data"))));
        for (String bu : BUDGETS) budgetValues.add(value(bu.length(), "budget", bu, budgets.contains(bu)));
        for (Map.Entry<String, String> s : SEGMENTS.entrySet())
            segmentValues.add(value(segmentValues.size() + 1, s.getKey(), s.getValue(), segments.contains(s.getKey())));
        for (String brand : BRANDS) brandValues.add(value(brandValues.size() + 1, brand, brandName(brand), brands.contains(brand)));
        float growth = a.has("growth_data") && !a.get("growth_data").isJsonNull() ? a.get("growth_data").getAsFloat() : 2.5f;
        float colours = a.has("colours_data") && !a.get("colours_data").isJsonNull() ? a.get("colours_data").getAsFloat() : 2.5f;
        return obj("screens", Arrays.asList("age", "country", "budget", "segment", "brands", "growth_colours"),
                "age_data", obj("description", "How old are you?", "age_values", ages),
                "country_data", obj("description", "Where do you shop?", "country_values", countries),
                "budget_data", obj("description", "What do you usually spend?", "budget_reference",
                        obj("$", "under $25", "$$", "$25 - $50", "$$$", "$50 - $100", "$$$$", "$100 - $250", "$$$$$", "over $250"), "budget_values", budgetValues),
                "segment_data", obj("description", "Which kinds of shops do you like?", "segment_values", segmentValues),
                "brand_data", obj("description", "Which brands do you like?", "brand_values", brandValues),
                "growth_colours_data", obj("description_growth", "Classic or trendy?", "description_colour", "Neutral or colourful?", "budget_values",
                        Arrays.asList(slider(1, "growth", "Classic", "Trendy", growth), slider(2, "colours", "Neutral", "Colourful", colours))));
    }

    private static JsonObject value(int id, String type, String description, boolean selected) {
        return obj("id", id, "type", type, "description", description, "selected", selected);
    }

    private static JsonObject slider(int id, String type, String low, String high, float value) {
        return obj("id", id, "type", type, "values", Arrays.asList(obj("value", 0, "title", low), obj("value", 5, "title", high)),
                "min", 0, "max", 5, "initial_value", 2.5, "curr_value", value);
    }

    static String brandName(String key) {
        if (key.contains("&")) return key.toUpperCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder();
        for (String w : key.split(" ")) sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return sb.toString();
    }

    private static Object answer(Req r) throws Exception {
        Store.User u = r.user();
        JsonObject j = r.json();
        String age = str(j, "age_data"), country = str(j, "country_data");
        if (age != null && !AGES.contains(age)) throw new ApiError(400, "Unknown age " + age);
        if (country != null && !COUNTRIES.contains(country)) throw new ApiError(400, "Unknown country " + country);
        check(strings(j, "budget_data"), BUDGETS, "budget");
        check(strings(j, "segment_data"), new ArrayList<>(SEGMENTS.keySet()), "segment");
        check(strings(j, "brands_data"), BRANDS, "brand");
        for (String k : new String[]{"growth_data", "colours_data"})
            if (j.has(k) && !j.get(k).isJsonNull() && (j.get(k).getAsFloat() < 0 || j.get(k).getAsFloat() > 5)) throw new ApiError(400, k + " must be 0-5");
        u.shopping = j;
        u.shoppingOnboarded = true;
        return msg("Shopping preferences saved");
    }

    private static void check(List<String> given, List<String> known, String what) {
        for (String g : given) if (!known.contains(g)) throw new ApiError(400, "Unknown " + what + " " + g);
    }

    // ---- recommendations ----

    private static int catalogueId(Req r, JsonObject j) {
        Integer id = integer(j, "item_id");
        if (id == null) throw new ApiError(400, "Missing field item_id");
        return r.store.catalogueItem(id).get("item_id").getAsInt();
    }

    private static Object categories(Req r) {
        Store.User u = r.user();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject c : r.store.catalogue) {
            if (u.hiddenRecs.contains(c.get("item_id").getAsInt())) continue;
            Integer n = counts.get(c.get("category").getAsString());
            counts.put(c.get("category").getAsString(), n == null ? 1 : n + 1);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) list.add(obj("num_items", e.getValue(), "category", e.getKey()));
        return obj("categories", list);
    }

    /** A category's catalogue items the user has not hidden, brands the user picked first. */
    private static Object recommendations(Req r) {
        Store.User u = r.user();
        String category = r.param(0);
        List<String> brands = u.shopping == null ? new ArrayList<String>() : strings(u.shopping, "brands_data");
        List<JsonObject> liked = new ArrayList<>(), rest = new ArrayList<>();
        boolean known = false;
        for (JsonObject c : r.store.catalogue) {
            if (!c.get("category").getAsString().equals(category)) continue;
            known = true;
            int id = c.get("item_id").getAsInt();
            if (u.hiddenRecs.contains(id)) continue;
            JsonObject rec = obj("item", shopItem(r.store, c), "loved", u.lovedRecs.contains(id));
            (brands.contains(c.get("retailer").getAsString().toLowerCase(Locale.ROOT)) ? liked : rest).add(rec);
        }
        if (!known) throw new ApiError(404, "Unknown category " + category);
        liked.addAll(rest);
        return obj("recommendations", liked);
    }

    private static JsonObject shopItem(Store s, JsonObject c) {
        String image = s.catalogueImage(c);
        return obj("item_id", c.get("item_id"), "item_name", c.get("item_name"), "price", c.get("price"), "currency_code", c.get("currency_code"),
                "retailer", c.get("retailer"), "item_url", c.get("item_url"), "category_family", c.get("category_family"),
                "item_type", c.get("item_type"), "s3_image_url", image, "s3_image_presigned_url", image);
    }

    // ---- shop with closet ----

    private static Object shopWithCloset(Req r) {
        Store.User u = r.user();
        int page = 1;
        try { if (r.q("page") != null) page = Integer.parseInt(r.q("page")); } catch (NumberFormatException e) { throw new ApiError(400, "page must be a number"); }
        if (page < 1) throw new ApiError(400, "page starts at 1");
        List<List<Store.Item>> byCategory = new ArrayList<>();
        for (int c = 0; c <= 6; c++) byCategory.add(new ArrayList<>());
        for (Store.Item i : r.store.closet(u)) byCategory.get(i.category).add(i);
        List<JsonObject> all = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (int k = 0; k < 3; k++) {
            for (JsonObject c : r.store.catalogue) {
                if (u.hiddenRecs.contains(c.get("item_id").getAsInt())) continue;
                int family = Arrays.asList(Store.CATEGORY).indexOf(c.get("category_family").getAsString());
                int[] slots = closetSlots(byCategory, family, k);
                if (slots == null || !seen.add(c.get("item_id") + Arrays.toString(slots))) continue;
                all.add(shopOutfit(r.store, u, c, family, slots, all.size() + 1));
            }
        }
        int from = (page - 1) * SHOP_PAGE_SIZE;
        if (page > 1 && from >= all.size()) throw new ApiError(404, "No more outfits");
        return obj("shopping_outfits", all.subList(Math.min(from, all.size()), Math.min(all.size(), from + SHOP_PAGE_SIZE)), "shopping_outfits_count", all.size());
    }

    /** Closet items (at least one) that complete an outfit around a catalogue item of the given category, or null. */
    private static int[] closetSlots(List<List<Store.Item>> by, int family, int k) {
        int[] slots = new int[7];
        if (family == 1 || family == 2) {
            List<Store.Item> other = by.get(family == 1 ? 2 : 1);
            if (other.isEmpty()) return null;
            slots[family == 1 ? 2 : 1] = other.get(k % other.size()).id;
        } else if (family != 3) {
            if (!by.get(1).isEmpty() && !by.get(2).isEmpty()) {
                slots[1] = by.get(1).get(k % by.get(1).size()).id;
                slots[2] = by.get(2).get(k % by.get(2).size()).id;
            } else if (!by.get(3).isEmpty()) {
                slots[3] = by.get(3).get(k % by.get(3).size()).id;
            } else return null;
        }
        for (int c : new int[]{4, 5, 6})
            if (c != family && !by.get(c).isEmpty() && (c != 4 || k % 2 == 1)) slots[c] = by.get(c).get(k % by.get(c).size()).id;
        for (int slot : slots) if (slot != 0) return slots;
        return null; // a one piece with none of the user's clothes is no outfit "with my closet"
    }

    private static JsonObject shopOutfit(Store s, Store.User u, JsonObject c, int family, int[] slots, int id) {
        List<JsonObject> items = new ArrayList<>();
        String occasion = "";
        for (int cat = 1; cat <= 6; cat++) {
            if (slots[cat] == 0) continue;
            Store.Item i = s.items.get(slots[cat]);
            items.add(obj("category", Store.CATEGORY[cat], "colour", i.primary.isEmpty() ? null : i.primary.get(0),
                    "image_url", s.imageUrl(i), "item_id", i.id, "type", Store.CATEGORY[cat]));
            if (occasion.isEmpty() && !s.occasionNames(u, i).isEmpty()) occasion = s.occasionNames(u, i).get(0);
        }
        String image = s.catalogueImage(c);
        JsonObject shopping = obj("item_category", Store.CATEGORY[family], "image_url", image, "item_id", c.get("item_id"),
                "price", c.get("price"), "item_url", c.get("item_url"), "item_name", c.get("item_name"), "retailer_id", c.get("retailer_id"),
                "item_type", c.get("item_type"), "item_gender", c.get("gender"), "s3_image_url", image, "s3_image_bucket", "catalogue",
                "s3_image_key", c.get("item_id") + ".png");
        return obj("outfit_id", id, "occasion", occasion, "weather_category", "all", "contains_one_piece", slots[3] != 0 || family == 3,
                "items", items, "shopping_item", shopping, "replaceable_item", obj("category", Store.CATEGORY[family], "colour", c.get("colour"),
                        "occasion", occasion, "type", c.get("item_type"), "weather_category", "all"));
    }
}
