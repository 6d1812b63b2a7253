package com.motorola.aicore.sdk.propertygraphindex.schema;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a relationship between two nodes in a property graph.
 * Extends {@link PropertyContainer} to support relationship-specific properties.
 */
public interface Relationship extends PropertyContainer {
    /**
     * Returns the start node of this relationship.
     */
    Node getStartNode();

    /**
     * Returns the end node of this relationship.
     */
    Node getEndNode();

    /**
     * Returns true if this relationship is of the given type.
     *
     * @param type The {@link RelationshipType} to check.
     */
    boolean isType(RelationshipType type);

    /**
     * Returns the type of this relationship.
     */
    RelationshipType getType();

    /**
     * Returns the ID of this relationship.
     */
    String getId();

    /**
     * Deletes this relationship.
     */
    void delete();

    /**
     * Static helpers backing get and set for Relationship; they apply the same null checks and
     * then delegate to the PropertyContainer helpers.
     */
    final class DefaultImpls {
        public static Object get(Relationship relationship, String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return PropertyContainer.DefaultImpls.get(relationship, key);
        }

        public static void set(Relationship relationship, String key, Object value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            PropertyContainer.DefaultImpls.set(relationship, key, value);
        }
    }
}
