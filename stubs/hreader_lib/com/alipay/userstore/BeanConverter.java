package com.alipay.userstore;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's fallback converter: a bean's instance fields to and from a JSON object
 * with the same names.
 */
public final class BeanConverter implements ValueDeserializer, ValueSerializer {

    @Override
    public boolean supports(Class clazz) {
        return true;
    }

    @Override
    public Object serialize(Object javaBean) {
        Map map = new LinkedHashMap();
        try {
            for (Field field : javaBean.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Object value = field.get(javaBean);
                    if (value != null) {
                        map.put(field.getName(), SerializerRegistry.toSerializable(value));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    @Override
    public Object deserialize(Object json, Type targetType) {
        if (!(json instanceof JSONObject) || !(targetType instanceof Class)) {
            return null;
        }
        JSONObject object = (JSONObject) json;
        try {
            Object bean = ((Class) targetType).newInstance();
            for (Field field : bean.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && object.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(bean, DeserializerRegistry.convertObject(object.opt(field.getName()),
                            field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
