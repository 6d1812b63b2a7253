package app.image

import android.content.Context
import android.content.res.Resources
import org.xmlpull.v1.XmlPullParser

/**
 * A launcher icon pack: the app of [packageName], whose "appfilter" xml maps components to its
 * drawables. [SYSTEM] is the system's own icons, with no mapping.
 */
class IconPack private constructor(val packageName: String, private val packResources: Resources?) {

    /** Throws when no app of that package is installed. */
    constructor(context: Context, packageName: String) :
        this(packageName, context.createPackageContext(packageName, 0).resources)

    /** Component name → drawable name, as [load] read them. */
    val iconNames = HashMap<String, String>()

    /** Reads the pack's component-to-drawable mapping; the system pack has none. */
    fun load(context: Context) {
        // The system pack has no resources of its own, so its mapping always stays empty.
        val resources = packResources ?: return
        val id = resources.getIdentifier("appfilter", "xml", packageName)
        // getIdentifier gives 0 when the pack has no appfilter xml, and the mapping then stays
        // empty.
        if (id == 0) return
        val parser = resources.getXml(id)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "item") {
                // An item without a component or drawable attribute is skipped; a repeated
                // component keeps its last drawable.
                val component = parser.getAttributeValue(null, "component") ?: continue
                val drawable = parser.getAttributeValue(null, "drawable") ?: continue
                iconNames[component] = drawable
            }
        }
        parser.close()
    }

    companion object {
        @JvmField
        val SYSTEM = IconPack("system", null)
    }
}
