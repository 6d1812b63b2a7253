package stylus.notification

import org.json.JSONObject

/**
 * Identity of the connected stylus as shown on the About screen. [toString] gives the JSON form
 * in which it is stored.
 */
class StylusDeviceInfo(
    val address: String?,
    val stylusName: String?,
    val serialNumber: String?,
    val hardwareVersion: String?,
    val firmwareVersion: String?,
) {
    override fun toString(): String = JSONObject().apply {
        // Null fields are left out: JSONObject.put with a null value removes the key.
        put("address", address)
        put("stylusName", stylusName)
        put("serialNumber", serialNumber)
        put("hardwareVersion", hardwareVersion)
        put("firmwareVersion", firmwareVersion)
    }.toString()

}
