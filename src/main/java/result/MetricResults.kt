package result

import errors.MetricErrorType

/** The outcome of logging or sending a metric. */
sealed class MetricResult

/** A metric was logged or sent. */
object MetricSuccess : MetricResult()

/** A metric could not be logged or sent, and why. */
class MetricFailure(val errorType: MetricErrorType) : MetricResult()
