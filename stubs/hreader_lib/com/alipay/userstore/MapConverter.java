package com.alipay.userstore;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Alipay SDK's converter of JSON objects to maps. */
public final class MapConverter implements ValueDeserializer {

    @Override
    public boolean supports(Class clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    @Override
    public Object deserialize(Object json, Type targetType) {
        if (!(json instanceof JSONObject)) {
            return null;
        }
        Type valueType = targetType instanceof ParameterizedType
                ? ((ParameterizedType) targetType).getActualTypeArguments()[1] : Object.class;
        JSONObject object = (JSONObject) json;
        Map map = new LinkedHashMap();
        for (Iterator keys = object.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            map.put(key, DeserializerRegistry.convertObject(object.opt(key), valueType));
        }
        return map;
    }
}
