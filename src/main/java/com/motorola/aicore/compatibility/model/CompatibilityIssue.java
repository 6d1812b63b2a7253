package com.motorola.aicore.compatibility.model;

/**
 * Kinds of version mismatch between the SDK and the AI core service.
 */
public enum CompatibilityIssue {
    /** The service is older than the use case needs. */
    SERVICE_DEPRECATED
}
