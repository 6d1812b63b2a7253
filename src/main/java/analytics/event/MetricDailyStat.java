/*
 * Immutable daily figure for a named metric. Its int value is compared by number rather than by
 * object, so two stats with the same name and count are equal.
 */
package analytics.event;

import kotlin.jvm.internal.Intrinsics;

public final class MetricDailyStat {

  public final String metricName;
  public final int metricValue;

  public MetricDailyStat(String metricName, int metricValue) {
    Intrinsics.checkNotNullParameter(metricName, "metricName");
    this.metricName = metricName;
    this.metricValue = metricValue;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof MetricDailyStat)) {
      return false;
    }
    MetricDailyStat metricDailyStat = (MetricDailyStat) other;
    return Intrinsics.areEqual(this.metricName, metricDailyStat.metricName) &&
        this.metricValue == metricDailyStat.metricValue;
  }

  @Override
  public int hashCode() {
    // Integer.hashCode returns the int itself, so name "a" with value 5 hashes to 97*31+5 = 3012.
    return (this.metricName.hashCode() * 31) + Integer.hashCode(this.metricValue);
  }

  @Override
  public String toString() {
    return "MetricDailyStat(metricName=" + this.metricName + ", metricValue=" + this.metricValue +
        ')';
  }
}
