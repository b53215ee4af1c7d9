// Stand-in for the app's backend, for runs and tests: weather computed from latitude, longitude and
// date; outfits built from the user's own closet items for an occasion; outfit favourites, removal,
// wear, change and share picture; favourites grouped by category and occasion.
package backend;

import com.google.gson.*;
import java.time.*;
import java.time.format.DateTimeParseException;
import java.util.*;

import static backend.Backend.*;

final class OutfitApi {
    static final int PAGE_SIZE = 10;
    static final String[] WEATHER_NAMES = {"Thunderstorm", "Showers", "Rain", "Snow", "Overcast", "Windy", "Sunny", "Partly cloudy", "Cloudy", "Mist"};

    static void register(Backend b) {
        b.on("GET", "v1/weather", r -> {
            r.user();
            return obj("weather_data", weather(coordinate(r, "lat", 90), coordinate(r, "lon", 180), unit(r.q("temperature_unit")), date(r.q("date"))));
        });
        b.on("POST", "v1/outfits/occasions/{}", OutfitApi::recommend);
        b.on("PUT", "v1/favourites/outfits/{}", r -> {
            r.store.outfit(r.user(), r.intParam(0)).favourite = true;
            return msg("Outfit added to favourites");
        });
        b.on("DELETE", "v1/favourites/outfits/{}", r -> {
            r.store.outfit(r.user(), r.intParam(0)).favourite = false;
            return msg("Outfit removed from favourites");
        });
        b.on("PUT", "v1/outfits/remove/{}", r -> {
            Store.Outfit o = r.store.outfit(r.user(), r.intParam(0));
            o.removed = true;
            o.favourite = false;
            return msg("Outfit removed");
        });
        b.on("PUT", "v1/outfits/worn/{}", r -> {
            wear(r.store, r.store.outfit(r.user(), r.intParam(0)));
            return msg("Enjoy your outfit");
        });
        b.on("PUT", "v1/outfits/{}", OutfitApi::change);
        b.on("GET", "v1/outfits/{}/image", r -> {
            Store.Outfit o = r.store.outfit(r.user(), r.intParam(0));
            return obj("share", r.backend.url() + "images/outfits/" + o.id + ".png");
        });
        b.on("GET", "images/outfits/{}", r -> {
            Store.Outfit o = r.store.outfits.get(ClosetApi.number(r.param(0)));
            if (o == null) throw new ApiError(404, "No such image");
            List<byte[]> pictures = new ArrayList<>();
            for (int c = 1; c <= 6; c++) {
                Store.Item i = o.slots[c] == 0 ? null : r.store.items.get(o.slots[c]);
                if (i != null) pictures.add(i.image);
            }
            return Reply.png(Images.compose(pictures));
        });
        b.on("GET", "v1/favourites", OutfitApi::favourites);
        b.on("GET", "v1/favourites/categories/{}/items", r -> {
            Store.User u = r.user();
            int c = r.intParam(0);
            if (c < 1 || c > 6) throw new ApiError(404, "Unknown category " + c);
            return obj("item_group", favouriteItems(r.store, u, c));
        });
        b.on("GET", "v1/favourites/categories/{}/outfits", r -> {
            Store.User u = r.user();
            int occasion = r.intParam(0);
            Store.Occ o = r.store.occasions.get(occasion);
            if (o == null || (o.owner != 0 && o.owner != u.id)) throw new ApiError(404, "Unknown occasion " + occasion);
            return obj("outfit_group", favouriteOutfits(r.store, u, occasion));
        });
    }

    // ---- weather ----

    private static double coordinate(Req r, String key, double limit) {
        try {
            double v = Double.parseDouble(r.needQ(key));
            if (Math.abs(v) > limit) throw new ApiError(400, key + " out of range");
            return v;
        } catch (NumberFormatException e) {
            throw new ApiError(400, key + " must be a number");
        }
    }

    private static String unit(String unit) {
        if (unit == null || unit.isEmpty()) return "metric";
        if (!unit.equals("metric") && !unit.equals("imperial")) throw new ApiError(400, "temperature_unit must be metric or imperial");
        return unit;
    }

    private static LocalDate date(String date) {
        try {
            return date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "date must be yyyy-MM-dd");
        }
    }

    /** Temperature from latitude and season (warmest mid-July in the north, mid-January in the south), sky from a seed of place and day. */
    static JsonObject weather(double lat, double lon, String unit, LocalDate date) {
        double a = Math.abs(lat);
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 196) / 365.0) * (lat >= 0 ? 1 : -1);
        Random rnd = new Random(Math.round(lat * 10) * 31_000_003L + Math.round(lon * 10) * 7919L + date.toEpochDay());
        double mean = 27 - 0.0075 * a * a + 0.25 * a * season + rnd.nextGaussian() * 2;
        double max = mean + 4 + rnd.nextDouble() * 2, min = mean - 4 - rnd.nextDouble() * 2;
        int roll = rnd.nextInt(100), id;
        if (roll < 30) id = 6;
        else if (roll < 48) id = 7;
        else if (roll < 60) id = 8;
        else if (roll < 68) id = 4;
        else if (roll < 76) id = 5;
        else if (roll < 87) id = max <= 1 ? 3 : 2;
        else if (roll < 94) id = max <= 1 ? 3 : 1;
        else if (roll < 97) id = max <= 1 ? 3 : 0;
        else id = 9;
        if (unit.equals("imperial")) { max = max * 9 / 5 + 32; min = min * 9 / 5 + 32; }
        return obj("current_max", Math.round(max * 10) / 10.0, "current_min", Math.round(min * 10) / 10.0,
                "current_weather_name", WEATHER_NAMES[id], "current_weather_id", Store.list(id),
                "temperature_unit", unit, "date", date.toString(), "lat", lat, "lon", lon);
    }

    /** A jacket for wet, windy or cool days (under 18 °C; values over 45 are taken as °F), or when no weather is known. */
    static boolean wantsJacket(JsonObject w) {
        if (w == null || !w.has("current_max") || w.get("current_max").isJsonNull()) return true;
        double max = w.get("current_max").getAsDouble();
        if (max > 45) max = (max - 32) * 5 / 9;
        int id = -1;
        JsonElement ids = w.get("current_weather_id");
        if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0) id = ids.getAsJsonArray().get(0).getAsInt();
        return max < 18 || (id >= 0 && id <= 3) || id == 5;
    }

    // ---- outfits ----

    private static Object recommend(Req r) throws Exception {
        Store.User u = r.user();
        int occasion = r.intParam(0);
        if (!u.occasions.contains(occasion)) throw new ApiError(404, "Occasion " + occasion + " not found");
        int page = 1;
        if (r.q("page") != null) {
            try { page = Integer.parseInt(r.q("page")); } catch (NumberFormatException e) { throw new ApiError(400, "page must be a number"); }
        }
        if (page < 1) throw new ApiError(400, "page starts at 1");
        JsonObject body = r.json();
        JsonObject weather = body.has("weather_data") && body.get("weather_data").isJsonObject() ? body.getAsJsonObject("weather_data") : null;
        List<Store.Outfit> all = build(r.store, u, occasion, wantsJacket(weather));
        List<JsonObject> pageList = new ArrayList<>();
        for (int k = (page - 1) * PAGE_SIZE; k < Math.min(all.size(), page * PAGE_SIZE); k++) pageList.add(r.store.outfitJson(all.get(k)));
        return obj("outfits", pageList);
    }

    /** Outfits for an occasion: the user's changed ones first, then each top with each bottom and each one piece,
     *  with shoes, a jacket (if wanted) and an accessory taken in turn; least worn first. */
    static List<Store.Outfit> build(Store s, Store.User u, int occasion, boolean jacket) {
        List<List<Store.Item>> byCategory = new ArrayList<>();
        for (int c = 0; c <= 6; c++) byCategory.add(new ArrayList<>());
        for (Store.Item i : s.closet(u)) if (i.occasions.contains(occasion)) byCategory.get(i.category).add(i);
        List<int[]> bases = new ArrayList<>();
        for (Store.Item top : byCategory.get(1))
            for (Store.Item bottom : byCategory.get(2)) bases.add(new int[]{top.id, bottom.id, 0});
        for (Store.Item one : byCategory.get(3)) bases.add(new int[]{0, 0, one.id});
        Set<Store.Outfit> result = new LinkedHashSet<>();
        for (Store.Outfit o : s.outfits.values())
            if (o.owner == u.id && o.occasion == occasion && o.edited && !o.removed && s.outfitValid(u, o)) result.add(o);
        for (int k = 0; k < Math.min(bases.size(), 100); k++) {
            int[] slots = new int[7];
            slots[1] = bases.get(k)[0];
            slots[2] = bases.get(k)[1];
            slots[3] = bases.get(k)[2];
            slots[5] = pick(byCategory.get(5), k);
            slots[4] = jacket ? pick(byCategory.get(4), k) : 0;
            slots[6] = pick(byCategory.get(6), k);
            Store.Outfit o = s.outfitFor(u, occasion, slots);
            if (!o.removed && s.outfitValid(u, o)) result.add(o);
        }
        List<Store.Outfit> list = new ArrayList<>(result);
        list.sort(Comparator.comparingInt(o -> o.worn));
        return list;
    }

    private static int pick(List<Store.Item> items, int k) {
        return items.isEmpty() ? 0 : items.get(k % items.size()).id;
    }

    private static void wear(Store s, Store.Outfit o) {
        o.worn++;
        String now = Store.now();
        for (int c = 1; c <= 6; c++) {
            Store.Item i = o.slots[c] == 0 ? null : s.items.get(o.slots[c]);
            if (i != null) { i.worn++; i.lastWorn = now; }
        }
    }

    private static Object change(Req r) throws Exception {
        Store.User u = r.user();
        Store.Outfit o = r.store.outfit(u, r.intParam(0));
        JsonObject j = r.json();
        int[] slots = new int[7];
        boolean any = false;
        for (int c = 1; c <= 6; c++) {
            Integer id = Backend.integer(j, Store.CATEGORY[c]);
            if (id == null || id == 0) continue;
            Store.Item i = r.store.item(u, id);
            if (i.category != c) throw new ApiError(400, "Item " + id + " is not a " + Store.CATEGORY[c].replace('_', ' '));
            slots[c] = id;
            any = true;
        }
        if (!any) throw new ApiError(400, "An outfit needs at least one item");
        System.arraycopy(slots, 0, o.slots, 0, 7);
        o.edited = true;
        o.removed = false;
        o.key = null;
        if (j.has("favourite") && !j.get("favourite").isJsonNull()) o.favourite = j.get("favourite").getAsBoolean();
        if (j.has("wear") && !j.get("wear").isJsonNull() && j.get("wear").getAsBoolean()) wear(r.store, o);
        return msg("Outfit changed");
    }

    // ---- favourites ----

    private static Object favourites(Req r) {
        Store.User u = r.user();
        List<JsonObject> itemGroups = new ArrayList<>(), outfitGroups = new ArrayList<>();
        for (int c = 1; c <= 6; c++) {
            List<JsonObject> items = favouriteItems(r.store, u, c);
            String name = Store.CATEGORY_PLURAL[c];
            if (!items.isEmpty()) itemGroups.add(obj("category", obj("tag_id", c, "description",
                    name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1)), "items", items));
        }
        Set<Integer> occasions = new LinkedHashSet<>(u.occasions);
        for (Store.Outfit o : r.store.outfits.values()) if (o.owner == u.id) occasions.add(o.occasion);
        for (int id : occasions) {
            List<JsonObject> outfits = favouriteOutfits(r.store, u, id);
            if (!outfits.isEmpty()) outfitGroups.add(obj("category", obj("tag_id", id, "description", r.store.occasions.get(id).description), "outfits", outfits));
        }
        return obj("item_groups", itemGroups, "outfit_groups", outfitGroups);
    }

    private static List<JsonObject> favouriteItems(Store s, Store.User u, int category) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Item i : s.closet(u)) if (i.favourite && i.category == category) list.add(s.itemV1(u, i));
        return list;
    }

    private static List<JsonObject> favouriteOutfits(Store s, Store.User u, int occasion) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Outfit o : s.outfits.values())
            if (o.owner == u.id && o.occasion == occasion && o.favourite && !o.removed && s.outfitValid(u, o)) list.add(s.outfitJson(o));
        return list;
    }
}
