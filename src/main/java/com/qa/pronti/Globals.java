package com.qa.pronti;

import java.util.HashMap;

/**
 * App-wide settings: the backend's base address and the analytics segmentation map.
 */
public final class Globals {

    /**
     * Base URL of the backend for every Retrofit client, from the system property pronti.api. It
     * ends with a slash, as Retrofit requires.
     */
    public static String API_URL = System.getProperty("pronti.api", "http://localhost:8080/");

    /**
     * Segmentation values for analytics events; screens put entries into it.
     */
    public static HashMap<String, Object> COUNTLY_SEGMENTATION = new HashMap<>();

    /**
     * Holds only static fields, so the private constructor keeps anyone from making an instance.
     */
    private Globals() {
    }
}
