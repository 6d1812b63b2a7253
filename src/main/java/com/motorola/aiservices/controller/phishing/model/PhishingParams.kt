package com.motorola.aiservices.controller.phishing.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parameters holder class to be used in Phishing queries.
 *
 * @param url     URL to which the text belongs.
 * @param data    List of Strings containing words and lines from input txt.
 */
@Parcelize
data class PhishingParams(
    val url: String?,
    val data: List<String>?
) : Parcelable {

}
