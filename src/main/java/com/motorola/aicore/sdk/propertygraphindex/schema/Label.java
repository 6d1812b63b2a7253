package com.motorola.aicore.sdk.propertygraphindex.schema;

/**
 * Interface representing a label in the Property Graph Index schema.
 */
public interface Label {
    
    /**
     * Retrieves the name of the label.
     *
     * @return The name of the label as a {@link String}.
     */
    String getName();

}
