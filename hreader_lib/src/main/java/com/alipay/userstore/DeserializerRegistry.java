/*
 * Turns a parsed JSON value into a Java object of a requested type by walking a fixed, ordered
 * list of converters. parseJson sorts the trimmed text into array, object or plain string and
 * hands the parsed value to convertObject. There the first converter that accepts the target's raw
 * class and returns a non-null value wins.
 */
package com.alipay.userstore;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.typeutil.JavaTypeResolver;
import com.bj.soft.hreader_lib.download.ChapterDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeserializerRegistry {
    /**
     * Order decides precedence: entries added earlier in the static block are asked first, and
     * BeanConverter is asked last.
     */
    private static List deserializers = new ArrayList();

    static {
        deserializers.add(new PrimitiveConverter());
        deserializers.add(new TradeInfoStore());
        deserializers.add(new UserInfoStore());
        deserializers.add(new ArrayConverter());
        deserializers.add(new MapConverter());
        deserializers.add(new ChapterDownloader());
        deserializers.add(new ReaderUtils());
        deserializers.add(new BeanConverter());
    }

    public static final Object convertObject(Object obj, Type targetType) {
        Object result;
        for (Iterator iterator = deserializers.iterator(); iterator.hasNext(); ) {
            ValueDeserializer deserializer = (ValueDeserializer) iterator.next();
            if (deserializer.supports(JavaTypeResolver.getRawClass(targetType))) {
                result = deserializer.deserialize(obj, targetType);
                // A null result does not end the search; the next supporting converter gets a try,
                // and null is returned only when none produces a value.
                if (result != null) {
                    return result;
                }
            }
        }

        result = null;
        return result;
    }

    public static final Object parseJson(String json, Type targetType) throws JSONException {
        Object result = null;
        if ((json != null) && (json.length() != 0)) {
            json = json.trim();
            // For example " [1,2] " becomes a JSONArray and {"a":1} a JSONObject, while 42 or
            // "[abc" (no closing bracket) is passed on as a String. Bracketed text that fails to
            // parse throws JSONException.
            if ((json.startsWith("[")) && (json.endsWith("]"))) {
                result = convertObject(new JSONArray(json), targetType);
            } else {
                if ((json.startsWith("{")) && (json.endsWith("}"))) {
                    result = convertObject(new JSONObject(json), targetType);
                } else {
                    result = convertObject(json, targetType);
                }
            }
        }

        return result;
    }

}
