package com.jalnetro;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * What the server stand-in's seed data says, read from the file it reads, so that the tests work
 * out the answers they expect from the same data.
 */
public final class Seed {
    private static JsonObject seed;

    private Seed() {
    }

    /** The seed file: the "stubserver.seed" property's, else stubs/server/seed.json. */
    public static JsonObject seed() {
        if (seed == null) {
            String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
            try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                seed = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return seed;
    }

    /** Id -> the parent's id, for a list of the seed (e.g. "cities", "stateId"). */
    public static Map<Integer, Integer> parents(String list, String parentKey) {
        Map<Integer, Integer> out = new HashMap<>();
        for (JsonElement e : seed().getAsJsonArray(list)) {
            out.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get(parentKey).getAsInt());
        }
        return out;
    }

    /** The country of a seed radio, through its city and province. */
    public static int countryOf(JsonObject radio) {
        return parents("provinces", "countryId").get(parents("cities", "stateId").get(radio.get("cityId").getAsInt()));
    }

    public static boolean hasGenre(JsonObject radio, int genre) {
        for (JsonElement g : radio.getAsJsonArray("genres")) if (g.getAsInt() == genre) return true;
        return false;
    }

    /** Seed radios that keep, best score first (lower id on ties). */
    public static List<JsonObject> ranked(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("radios")) {
            if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingInt((JsonObject r) -> -r.get("score").getAsInt())
                .thenComparingInt(r -> r.get("id").getAsInt()));
        return out;
    }

    /** The name lines a list of these radios shows, numbered by position when ranked by country. */
    public static List<String> rows(List<JsonObject> radios, boolean numbered) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < radios.size(); i++) {
            JsonObject r = radios.get(i);
            String dial = r.get("dial").getAsString();
            out.add((numbered ? "#" + (i + 1) + " " : "") + r.get("nombre").getAsString() + " - "
                    + (dial.isEmpty() ? "ONLINE" : dial));
        }
        return out;
    }

    /** The song titles the stand-in's streams announce. */
    public static List<String> seedSongs() {
        List<String> songs = new ArrayList<>();
        for (JsonElement song : seed().getAsJsonArray("songs")) songs.add(song.getAsString());
        return songs;
    }
}
