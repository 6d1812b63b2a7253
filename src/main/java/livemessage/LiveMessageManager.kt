package livemessage

/**
 * The live message manager that floatingview.CallbackDispatcher's kind 1 hands screen changes to.
 * Nothing in the tree creates one or says what it holds, so it has no members; that kind is not
 * reached.
 */
class LiveMessageManager
