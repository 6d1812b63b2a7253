/*
 * Subclass of BellaNixActivity that adds no members and inherits all of its behavior.
 */
package com.motorola.stylus.bellanix.activity;

public final class AliasBellaNixActivity extends BellaNixActivity {
}
