package com.motorola.aicore.sdk.propertygraphindex.schema;

/**
 * Interface representing a relationship type in the Property Graph Index schema.
 * This interface provides a blueprint for creating specific types of relationships.
 */
public interface RelationshipType {

    /**
     * Retrieves the name of the relationship type.
     *
     * @return The name of the relationship type as a String.
     */
    String getName();
}
