package versioning

/** A version major.minor.patch with an optional suffix after a '-'. */
data class ModelVersion(val major: Int, val minor: Int, val patch: Int, val suffix: String)
