/*
 * Declares an empty final class with no fields or methods.
 */
package com.motorola.aicore.sdk.informationextraction.schema;

public final class SchemaBuilderKt {}
