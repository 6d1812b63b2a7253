/*
 * Plain, non-Parcelable result wrapper holding only a ContentFilterType value.
 */
package com.motorola.aiservices.controller.contentfilter.model

data class ContentFilterResult(
    val type: ContentFilterType
)
