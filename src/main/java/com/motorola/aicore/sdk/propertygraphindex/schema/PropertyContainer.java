package com.motorola.aicore.sdk.propertygraphindex.schema;

import kotlin.jvm.internal.Intrinsics;

/**
 * Interface representing a container for properties in the Property Graph Index schema.
 */
public interface PropertyContainer {

    /**
     * Retrieves the value of a specified property.
     *
     * @param key The key of the property.
     * @return The value of the property.
     */
    Object getProperty(String key);

    /**
     * Retrieves the value of a specified property, with a default value to return if the property is not set.
     *
     * @param key          The key of the property.
     * @param defaultValue The default value to return if the property is not set.
     * @return The value of the property or the specified default value.
     */
    Object getProperty(String key, Object defaultValue);

    /**
     * Shorthand for {@link #getProperty(String)}.
     */
    Object get(String key);

    /**
     * Sets a property with the specified key and value.
     *
     * @param key   The key of the property.
     * @param value The value of the property.
     */
    void setProperty(String key, Object value);

    /**
     * Shorthand for {@link #setProperty(String, Object)}.
     */
    void set(String key, Object value);

    /**
     * Checks if a property with the specified key exists.
     *
     * @param key The key of the property.
     * @return True if the property exists, false otherwise.
     */
    boolean hasProperty(String key);

    /**
     * Removes a property with the specified key.
     *
     * @param key The key of the property to remove.
     * @return The removed value or null if the property was not set.
     */
    Object removeProperty(String key);

    /**
     * Returns all property keys stored in this container.
     *
     * @return An iterable of property keys as Strings.
     */
    Iterable<String> getPropertyKeys();

    /**
     * Shared bodies for the get and set shorthands, so every container maps them onto getProperty
     * and setProperty the same way.
     */
    final class DefaultImpls {
        public static Object get(PropertyContainer container, String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            // Whatever getProperty does on a missing key also happens here; in
            // PropertyContainerProxy that is an IllegalArgumentException.
            return container.getProperty(key);
        }

        public static void set(PropertyContainer container, String key, Object value) {
            Intrinsics.checkNotNullParameter(key, "key");
            // A null value is refused, so an absent property can always be told apart from a
            // stored one.
            Intrinsics.checkNotNullParameter(value, "value");
            container.setProperty(key, value);
        }
    }
}
