package result

import errors.MetricErrorType

/** A metric was logged or sent. */
object MetricSuccess

/** A metric could not be logged or sent, and why. */
class MetricFailure(val errorType: MetricErrorType)
