/*
 * Stores a node's or relationship's properties in an insertion-ordered map whose keys and values
 * must both be non-null. Because setProperty refuses null values, a null read back from the map
 * always means the key is absent, so getProperty can tell a missing key from a set one with a
 * single lookup.
 */
package com.motorola.aicore.sdk.propertygraphindex.schema.impl;

import logging.AppLog;

import com.motorola.aicore.sdk.propertygraphindex.schema.PropertyContainer;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Map-backed implementation of {@link PropertyContainer}.
 */
public final class PropertyContainerProxy implements PropertyContainer {

    /**
     * LinkedHashMap keeps keys in first-insertion order, and overwriting a key keeps its place:
     * setting a=1, b=2, then a=3 iterates a, b, with a holding 3.
     */
    private final Map<String, Object> properties = new LinkedHashMap<>();

    @Override
    public Object getProperty(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Object result = properties.get(key);
        if (result == null) {
            throw new IllegalArgumentException(AppLog.concat("Property ", key, " not found"));
        }
        return result;
    }

    @Override
    public Object getProperty(String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        Object result = properties.get(key);
        if (result == null) {
            return defaultValue;
        }
        return result;
    }

    @Override
    public Object get(String key) {
        // Routes through DefaultImpls, which checks the key and then calls getProperty(key), so a
        // missing key throws here too instead of returning null.
        return PropertyContainer.DefaultImpls.get(this, key);
    }

    @Override
    public void setProperty(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        properties.put(key, value);
    }

    @Override
    public void set(String key, Object value) {
        PropertyContainer.DefaultImpls.set(this, key, value);
    }

    @Override
    public boolean hasProperty(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return properties.containsKey(key);
    }

    @Override
    public Object removeProperty(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return properties.remove(key);
    }

    @Override
    public Iterable<String> getPropertyKeys() {
        // Returns a live view of the map's keys, so later sets and removes show through it, and
        // removing a key from the view removes that property.
        return properties.keySet();
    }
}
