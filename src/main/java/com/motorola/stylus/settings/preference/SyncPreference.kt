package com.motorola.stylus.settings.preference

import android.content.Context
import android.util.AttributeSet

/** The note settings' "Auto sync notes" switch; its state is the sync settings', which the settings page sets on binding. */
class SyncPreference(context: Context, attrSet: AttributeSet) : NoteSwitchPreference(context, attrSet)
