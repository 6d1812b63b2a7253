package com.motorola.aiservices.controller.phishing.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Phishing result.
 *
 * @param isSafe    Whether this message is considered safe or not
 * @param whitelist List of strings used to classify the message as safe.
 */
@Parcelize
data class PhishingResult(
      val isSafe: Boolean?,
      val whitelist: List<String>?
) : Parcelable {

}
