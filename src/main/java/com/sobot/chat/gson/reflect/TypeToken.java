/*
 * Recovers a full generic type at run time from the superclass of an anonymous subclass, since a
 * plain type parameter is erased.
 */
package com.sobot.chat.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type from an anonymous subclass: {@code new TypeToken<List<X>>(){}.getType()}.
 */
public class TypeToken<T> {
    private final Type type;

    /**
     * This constructor is protected, so it is reached through a subclass. A subclass that gives no
     * type argument has no parameterized superclass and fails here.
     */
    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        // Takes the first type argument, so new TypeToken<Map<String, String>>(){} stores
        // Map<String, String> itself.
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
