/*
 * Parses JSON text into objects of a given class or generic Type, sharing one static Gson instance
 * across every call.
 */
package com.dorromex.drink.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to beans, through one Gson.
 */
public class Convert {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
