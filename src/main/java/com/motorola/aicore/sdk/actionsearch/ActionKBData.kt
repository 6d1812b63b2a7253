/*
 * Data holder for one knowledge-base action, whose parameters, completeness flag, score and usage
 * stay mutable.
 */
package com.motorola.aicore.sdk.actionsearch

data class ActionKBData(
    val id: String,
    val version: String,
    val name: String,
    val example: String,
    var parameters: List<Parameter>,
    var isParamsFull: Boolean,
    var score: Double,
    var usage: Int,
    val data: String
)
