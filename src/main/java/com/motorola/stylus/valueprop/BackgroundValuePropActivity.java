/*
 * Value-prop activity with no behaviour beyond ValuePropActivity; the dialog variant builds on it.
 */
package com.motorola.stylus.valueprop;

import onboarding.ValuePropActivity;

public class BackgroundValuePropActivity extends ValuePropActivity {
}
