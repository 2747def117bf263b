package com.alipay.userstore;

import com.alipay.typeutil.JavaTypeResolver;

import org.json.JSONArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the Alipay SDK's converter of collections to and from JSON arrays. */
public final class ArrayConverter implements ValueDeserializer, ValueSerializer {

    @Override
    public boolean supports(Class clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    @Override
    public Object serialize(Object javaBean) {
        List list = new ArrayList();
        for (Object item : (Collection) javaBean) {
            list.add(SerializerRegistry.toSerializable(item));
        }
        return list;
    }

    @Override
    public Object deserialize(Object json, Type targetType) {
        if (!(json instanceof JSONArray)) {
            return null;
        }
        Type itemType = targetType instanceof ParameterizedType
                ? ((ParameterizedType) targetType).getActualTypeArguments()[0] : Object.class;
        Collection result = Set.class.isAssignableFrom(JavaTypeResolver.getRawClass(targetType))
                ? new HashSet() : new ArrayList();
        JSONArray array = (JSONArray) json;
        for (int i = 0; i < array.length(); i++) {
            result.add(DeserializerRegistry.convertObject(array.opt(i), itemType));
        }
        return result;
    }
}
