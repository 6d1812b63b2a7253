package actions

/** The state that [AppAction.onStateChanged] reports. */
class StateInfo
