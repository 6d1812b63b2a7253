package renewal

/**
 * A credit renewal date as shown: [isFuture] when it is more than a day ahead, with
 * [futureDateText] its month and day, and [dateText] the date in the locale's format.
 */
data class RenewDateParts(val isFuture: Boolean, val futureDateText: String, val dateText: String)
