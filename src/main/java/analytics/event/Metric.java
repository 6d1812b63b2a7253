package analytics.event;

import app.notes.k0_2;

/**
 * Named analytics value. metricValue is an Object, so equality and hashing defer to the runtime
 * type of the value.
 */
public final class Metric {

  public final String metricName;
  public final Object metricValue;

  public Metric(Object metricValue, String metricName) {
    k0_2.s(metricName, "metricName");
    k0_2.s(metricValue, "metricValue");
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
    return k0_2.k(this.metricName, metric.metricName) &&
        k0_2.k(this.metricValue, metric.metricValue);
  }

  @Override
  public int hashCode() {
    // Both fields are checked in the constructor, so neither hashCode call can meet null.
    return (this.metricName.hashCode() * 31) + this.metricValue.hashCode();
  }

  @Override
  public String toString() {
    return "Metric(metricName=" + this.metricName + ", metricValue=" + this.metricValue + ')';
  }
}
