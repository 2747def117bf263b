/*
 * Turns a Java object into JSON text in two steps. toSerializable runs the object through an
 * ordered converter list that mirrors the deserializer list but has no MapConverter entry. toJson
 * then wraps the converted value by its runtime class: a simple type becomes a quoted JSON string,
 * a Collection a JSON array and a Map a JSON object. Anything else is rejected with
 * IllegalArgumentException.
 */
package com.alipay.userstore;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.typeutil.JavaTypeResolver;
import com.bj.soft.hreader_lib.download.ChapterDownloader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SerializerRegistry {
    /**
     * Order decides precedence: the first entry whose supports accepts the object's class and
     * whose serialize returns non-null gives the output.
     */
    private static List serializers = new ArrayList();

    static {

        serializers.add(new PrimitiveConverter());
        serializers.add(new TradeInfoStore());
        serializers.add(new UserInfoStore());
        serializers.add(new ArrayConverter());
        serializers.add(new ChapterDownloader());
        serializers.add(new ReaderUtils());
        serializers.add(new BeanConverter());

    }

    public static String toJson(Object javaBean) {
        String result;

        if (javaBean == null) {
            result = null;
            return result;
        } else {
            // toSerializable never returns null for a non-null argument, so json.getClass() below
            // is reached with a value.
            Object json = toSerializable(javaBean);
            if (JavaTypeResolver.isSimpleType(json.getClass())) {
                // quote wraps the value's toString in double quotes and escapes special
                // characters, so this branch always yields a JSON string, e.g. abc becomes "abc".
                return JSONObject.quote(json.toString());
            } else if (Collection.class.isAssignableFrom(json.getClass())) {
                JSONArray jArray = new JSONArray((List) json);
                return jArray.toString();
            } else if (Map.class.isAssignableFrom(json.getClass())) {
                JSONObject jsonMap = new JSONObject((Map) json);
                return jsonMap.toString();
            } else {
                // Reached when a converter returns a value that is neither a simple type, a
                // Collection nor a Map.
                throw new IllegalArgumentException("Unsupported Class : " + json.getClass());
            }
        }
    }


    /**
     * Null in gives null out. A non-null object that no converter turns into a non-null value
     * raises IllegalArgumentException rather than returning null.
     */
    public static Object toSerializable(Object javaBean) {

        Object result = null;

        if (javaBean != null) {

            for (Iterator iterator = serializers.iterator(); iterator.hasNext(); ) {
                ValueSerializer serializer = (ValueSerializer) iterator.next();
                if (serializer.supports(javaBean.getClass())) {
                    result = serializer.serialize(javaBean);
                    if (result != null) {
                        break;
                    }
                }
            }

            if (result != null) {
                return result;
            }

            throw new IllegalArgumentException("Unsupported Class : " + javaBean.getClass());
        }

        return result;
    }


}
