/*
 * Reads a reply envelope into an HttpResponse, using the caller's type for the data field.
 */
package com.peldevo.aoneng.bussiness.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 把 {"code","message","data"} 解析为 HttpResponse；data 为 String 时保留其 JSON 文本
 */
public class ResponseParser {

    /**
     * The root must be a JSON object, or getAsJsonObject throws. When isList is true, type is the
     * element type and the data is read as List of type.
     */
    public static HttpResponse parseResponse(String json, Type type, boolean isList) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonElement data = root.get("data");
        Object value = null;
        if (data != null && !data.isJsonNull()) {
            // A primitive gives its plain value and anything else gives its JSON text: data 5
            // gives "5", and data {"a":1} gives the text {"a":1}.
            if (type == String.class && !isList) {
                value = data.isJsonPrimitive() ? data.getAsString() : data.toString();
            } else {
                value = new Gson().fromJson(data, isList ? TypeToken.getParameterized(List.class, type).getType() : type);
            }
        }
        return new HttpResponse(text(root, "code"), text(root, "message"), value);
    }

    private static String text(JsonObject root, String name) {
        JsonElement e = root.get(name);
        // A number in code or message comes back as text, so 200 gives "200"; an object or array
        // there makes getAsString throw.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
