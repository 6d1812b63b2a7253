@file:JvmName("StartActivities")

package com.bumptech.glide

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

/**
 * Starts [intents] from [context] with [options]; outside an activity [newTask] starts them in a
 * new task. An intent that no activity handles is logged, and false returned, instead of failing.
 */
fun startActivitiesSafely(context: Context?, options: Bundle?, newTask: Boolean, vararg intents: Intent): Boolean {
    if (context == null || intents.isEmpty()) return false
    // An activity starts the intents in its own task; other contexts need NEW_TASK. The flag is
    // added to the caller's intents themselves.
    if (newTask && context !is Activity) {
        intents.forEach { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    }
    return try {
        // Only ActivityNotFoundException is caught; any other failure still propagates.
        context.startActivities(arrayOf(*intents), options)
        true
    } catch (e: ActivityNotFoundException) {
        Log.w("StartActivities", "no activity for ${intents.toList()}", e)
        false
    }
}
