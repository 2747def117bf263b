package com.alipay.userstore;

import java.lang.reflect.Type;

/**
 * Stand-in for the Alipay SDK's JSON-to-Java converter interface (the library is not served): one
 * converter of DeserializerRegistry's list.
 */
public interface ValueDeserializer {
    boolean supports(Class clazz);

    /** The value for targetType made from parsed JSON (a JSONObject, JSONArray or simple value), or null. */
    Object deserialize(Object json, Type targetType);
}
