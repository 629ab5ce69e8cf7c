/*
 * Both methods hand the text to fastjson with a TypeReference, which keeps the generic list and
 * map types at run time; they differ only in the value type asked for.
 */
package com.example.cityriverchiefoffice.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * Parses a JSON array of objects into a list of maps, one map per object.
 */
public class JsonParsing {

    /**
     * Values keep their JSON types: nested objects and arrays come back as fastjson JSONObject and
     * JSONArray, numbers as Integer, Long or BigDecimal, true/false as Boolean.
     */
    public static List<Map<String, Object>> jsonToList(String json) {
        // The empty anonymous subclass is what carries the type argument.
        return JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
        });
    }

    /**
     * Same as jsonToList, but every value becomes its text, so 120.5 comes back as "120.5".
     */
    public static List<Map<String, String>> jsonToListString2(String json) {
        return JSON.parseObject(json, new TypeReference<List<Map<String, String>>>() {
        });
    }
}
