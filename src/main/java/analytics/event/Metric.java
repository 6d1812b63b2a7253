/*
 * Immutable name/value pair for one metric. Both parts are required to be non-null, and both take
 * part in equality and hashing.
 */
package analytics.event;

import kotlin.jvm.internal.Intrinsics;

public final class Metric {

  public final String metricName;
  public final Object metricValue;

  public Metric(Object metricValue, String metricName) {
    Intrinsics.checkNotNullParameter(metricName, "metricName");
    Intrinsics.checkNotNullParameter(metricValue, "metricValue");
    this.metricName = metricName;
    this.metricValue = metricValue;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Metric)) {
      return false;
    }
    Metric metric = (Metric) other;
    return Intrinsics.areEqual(this.metricName, metric.metricName) &&
        Intrinsics.areEqual(this.metricValue, metric.metricValue);
  }

  @Override
  public int hashCode() {
    // The result is the name's hash times 31 plus the value's hash. For example, name "a" (hash
    // 97) with Integer 1 gives 97*31+1 = 3008. The value's own equals and hashCode decide whether
    // two metrics match.
    return (this.metricName.hashCode() * 31) + this.metricValue.hashCode();
  }

  @Override
  public String toString() {
    return "Metric(metricName=" + this.metricName + ", metricValue=" + this.metricValue + ')';
  }
}
