package com.motorola.aicore.sdk.propertygraphindex.schema;

import kotlin.jvm.internal.Intrinsics;

/**
 * Interface representing a node in the Property Graph Index schema.
 * Extends {@link PropertyContainer} to include property storage capabilities.
 */
public interface Node extends PropertyContainer {

    /**
     * Identifier of this node.
     */
    String getId();

    /**
     * Called when a relationship to a node is created.
     *
     * @param node         The related node.
     * @param relationship The relationship object.
     * @param direction    The direction of the link.
     */
    void onLinkedToNode(Node node, Relationship relationship, Direction direction);

    /**
     * Called when a relationship to another node is deleted.
     *
     * @param node         The related node.
     * @param relationship The relationship object that was deleted.
     * @param direction    The direction of the link that was deleted.
     */
    void onUnlinkedFromNode(Node node, Relationship relationship, Direction direction);

    /**
     * Returns the text associated with the node.
     *
     * @return The text as a String.
     */
    String getText();

    /**
     * Returns the label associated with the node.
     *
     * @return The label.
     */
    Label getLabel();

    /**
     * Checks if the node has any relationships.
     *
     * @return True if the node has relationships, false otherwise.
     */
    boolean hasRelationship();

    /**
     * Creates a relationship to another node with a specified type.
     *
     * @param node The target node.
     * @param type The type of the relationship.
     * @return The created relationship.
     */
    Relationship createRelationshipTo(Node node, RelationshipType type);

    /**
     * Returns all relationships of this node.
     *
     * @return An iterable of relationships.
     */
    Iterable<Relationship> getRelationships();

    /**
     * Returns the types of this node's relationships.
     *
     * @return An iterable of relationship types.
     */
    Iterable<RelationshipType> getRelationshipTypes();

    /**
     * Static helpers backing the get and set shorthands for Node; both reject a null key, set also
     * rejects a null value, and then delegate to the PropertyContainer helpers.
     */
    final class DefaultImpls {
        public static Object get(Node node, String key) {
            // A null key fails here, before any lookup is attempted.
            Intrinsics.checkNotNullParameter(key, "key");
            return PropertyContainer.DefaultImpls.get(node, key);
        }

        public static void set(Node node, String key, Object value) {
            Intrinsics.checkNotNullParameter(key, "key");
            // Null values cannot be stored through the shorthand.
            Intrinsics.checkNotNullParameter(value, "value");
            PropertyContainer.DefaultImpls.set(node, key, value);
        }
    }
}
