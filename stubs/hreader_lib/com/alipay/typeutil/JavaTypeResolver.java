package com.alipay.typeutil;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Stand-in for the Alipay SDK's type helper used by the JSON registries. */
public final class JavaTypeResolver {

    /** List<String> gives List, String[] gives String[]; a type variable gives Object. */
    public static Class getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        } else if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            Class component = getRawClass(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(component, 0).getClass();
        }
        return Object.class;
    }

    /** Primitives, their boxes, numbers, characters and strings. */
    public static boolean isSimpleType(Class clazz) {
        return clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class
                || clazz == Character.class || clazz == String.class;
    }
}
