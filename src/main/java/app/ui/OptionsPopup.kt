package app.ui

import android.content.Context
import android.widget.PopupWindow

/**
 * The insert-picture choice shown as a popup: a picked source is handed to [listener] once the
 * popup is dismissed (SwitchLambda kind 23).
 */
class OptionsPopup(context: Context, val listener: DialogState) : PopupWindow(context)
