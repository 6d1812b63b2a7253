package permission.dialog

import java.util.function.Consumer

/**
 * Puts one entry (permission code to the string id of its reason) among the consent dialog's
 * advanced permissions, the ones the full functions (cloud sync) need.
 */
class AdvancedPermissionRow(private val dialog: PermissionDialog) : Consumer<Map.Entry<Int, Int>> {
    override fun accept(entry: Map.Entry<Int, Int>) {
        // A repeated permission code replaces the earlier reason rather than adding a row.
        dialog.advancedPermissions[entry.key] = entry.value
    }
}

/** Puts one entry (permission code to the string id of its reason) among the basic permissions. */
class BasicPermissionRow(private val dialog: PermissionDialog) : Consumer<Map.Entry<Int, Int>> {
    override fun accept(entry: Map.Entry<Int, Int>) {
        // As with the advanced rows, the last reason given for a code wins.
        dialog.basicPermissions[entry.key] = entry.value
    }
}
