// Stand-in for the host program's plug-in SDK (see ViewTypePlugin.kt).
package com.motorola.plugins

/** The kind of plug-in that shows the user's checklists. */
interface ChecklistPlugin : ViewTypePlugin
