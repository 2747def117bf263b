package com.alipay.userstore;

/**
 * Stand-in for the Alipay SDK's Java-to-JSON converter interface (the library is not served): one
 * converter of SerializerRegistry's list.
 */
public interface ValueSerializer {
    boolean supports(Class clazz);

    /** A simple value, List or Map standing for the bean, or null. */
    Object serialize(Object javaBean);
}
