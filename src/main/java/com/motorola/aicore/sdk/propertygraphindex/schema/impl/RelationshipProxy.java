/*
 * Models one typed edge from a start node to an end node, with its own properties in a private
 * PropertyContainerProxy. Each property method checks its arguments and then forwards to that
 * container. The constructor only stores the type and the nodes and does not notify them. delete
 * tells both nodes about the unlink, and toString renders the id followed by the properties.
 */
package com.motorola.aicore.sdk.propertygraphindex.schema.impl;

import com.motorola.aicore.sdk.propertygraphindex.schema.Direction;
import com.motorola.aicore.sdk.propertygraphindex.schema.Node;
import com.motorola.aicore.sdk.propertygraphindex.schema.PropertyContainer;
import com.motorola.aicore.sdk.propertygraphindex.schema.Relationship;
import com.motorola.aicore.sdk.propertygraphindex.schema.RelationshipType;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class RelationshipProxy implements Relationship, PropertyContainer {
    private final RelationshipType type;
    private final Node startNode;
    private final Node endNode;
    /**
     * Created fresh in the constructor and owned by this relationship alone, so no two
     * relationships share properties.
     */
    private final PropertyContainerProxy propertyContainer;

    public RelationshipProxy(RelationshipType type, Node startNode, Node endNode) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(startNode, "startNode");
        Intrinsics.checkNotNullParameter(endNode, "endNode");
        this.type = type;
        this.startNode = startNode;
        this.endNode = endNode;
        propertyContainer = new PropertyContainerProxy();
    }

    @Override
    public void delete() {
        // unlink this relationship from both of its nodes
        getStartNode().onUnlinkedFromNode(getEndNode(), this, Direction.BOTH);
        // Each node is told about the opposite end with Direction.BOTH, the start node first and
        // then the end node. The fields and properties are left as they were, so the object can
        // still be read after delete.
        getEndNode().onUnlinkedFromNode(getStartNode(), this, Direction.BOTH);
    }

    @Override
    public Object get(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return propertyContainer.get(key);
    }

    @Override
    public Node getEndNode() {
        return endNode;
    }

    @Override
    public String getId() {
        // The id is just the type's name, so any two relationships of the same type report the
        // same id, whatever nodes they join.
        return getType().getName();
    }

    @Override
    public Iterable<String> getPropertyKeys() {
        return propertyContainer.getPropertyKeys();
    }

    @Override
    public Node getStartNode() {
        return startNode;
    }

    @Override
    public RelationshipType getType() {
        return type;
    }

    @Override
    public boolean hasProperty(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return propertyContainer.hasProperty(key);
    }

    @Override
    public boolean isType(RelationshipType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Compares with a null-safe equals, so a different RelationshipType instance matches only
        // if its equals says so.
        return Intrinsics.areEqual(getType(),type);
    }

    @Override
    public Object removeProperty(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return propertyContainer.removeProperty(key);
    }

    @Override
    public void set(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        propertyContainer.set(key, value);
    }

    @Override
    public void setProperty(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        propertyContainer.setProperty(key, value);
    }

    @Override
    public Object getProperty(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return propertyContainer.getProperty(key);
    }

    @Override
    public Object getProperty(String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        return propertyContainer.getProperty(key,defaultValue);
    }

    @Override
    public String toString() {
        Iterable<String> propertyKeys = getPropertyKeys();
        Intrinsics.checkNotNullParameter(propertyKeys, "<this>");
        // Uses isEmpty when the keys form a Collection, as the container's keySet does, and
        // otherwise checks whether the iterator has a first element.
        boolean hasKeys = propertyKeys instanceof Collection
                ? !((Collection<String>) propertyKeys).isEmpty()
                : propertyKeys.iterator().hasNext();
        if (!hasKeys) {
            // With no properties the text is the bare id, for example "KNOWS".
            return getId();
        }
        String id = getId();
        Iterator<String> iterator = getPropertyKeys().iterator();
        if (!iterator.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        }
        String first = iterator.next();
        // Joins "key:value" pairs with ", " in insertion order, so type KNOWS with weight=3 and
        // then role=peer gives "KNOWS (weight:3, role:peer)". getProperty cannot throw here,
        // because each key comes from the map, which holds no null values.
        String keys = first + ":" + getProperty(first);
        while (iterator.hasNext()) {
            String element = iterator.next();
            keys = keys + ", " + element + ":" + getProperty(element);
        }
        return id +
                " (" + keys + ")";
    }
}
