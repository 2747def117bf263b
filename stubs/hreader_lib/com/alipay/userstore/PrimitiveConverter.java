package com.alipay.userstore;

import com.alipay.typeutil.JavaTypeResolver;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/** Stand-in for the Alipay SDK's converter of simple values (numbers, booleans, characters, strings). */
public final class PrimitiveConverter implements ValueDeserializer, ValueSerializer {

    @Override
    public boolean supports(Class clazz) {
        return JavaTypeResolver.isSimpleType(clazz);
    }

    @Override
    public Object serialize(Object javaBean) {
        return javaBean;
    }

    @Override
    public Object deserialize(Object json, Type targetType) {
        Class target = JavaTypeResolver.getRawClass(targetType);
        String text = String.valueOf(json);
        if (target == String.class) {
            return text;
        } else if (target == Boolean.class || target == boolean.class) {
            return Boolean.valueOf(text);
        } else if (target == Character.class || target == char.class) {
            return text.length() > 0 ? Character.valueOf(text.charAt(0)) : null;
        }
        BigDecimal number = new BigDecimal(text);
        if (target == Integer.class || target == int.class) {
            return number.intValue();
        } else if (target == Long.class || target == long.class) {
            return number.longValue();
        } else if (target == Double.class || target == double.class) {
            return number.doubleValue();
        } else if (target == Float.class || target == float.class) {
            return number.floatValue();
        } else if (target == Short.class || target == short.class) {
            return number.shortValue();
        } else if (target == Byte.class || target == byte.class) {
            return number.byteValue();
        }
        return number;
    }
}
