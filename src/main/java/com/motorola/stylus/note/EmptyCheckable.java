/*
 * Lets an object report whether it holds no content at all.
 */
package com.motorola.stylus.note;

public interface EmptyCheckable {
    boolean isEmpty();
}
