package analytics.event;

import java.util.List;

import app.notes.k0_2;

/**
 * Value object for one analytics submission. Only project, platform, operatingSystem, appVersion
 * and metricsVersion are checked by k0_2.s in the constructor; requestId, osVersion and
 * lastUpdateDate are stored unchecked.
 */
public final class AnalyticsEvent {

  public final String appVersion;
  public final String metricsVersion;
  public final String operatingSystem;
  public final String platform;
  public final String project;
  public final String requestId;
  public String lastUpdateDate;
  public List<Metric> metrics;
  public String osVersion;

  /**
   * metrics always starts as null and is set afterwards through the public mutable field.
   */
  public AnalyticsEvent(String project, String platform, String requestId, String operatingSystem,
      String osVersion, String appVersion, String metricsVersion, String lastUpdateDate) {

    k0_2.s(project, "project");
    k0_2.s(platform, "platform");
    k0_2.s(operatingSystem, "operatingSystem");
    k0_2.s(appVersion, "appVersion");
    k0_2.s(metricsVersion, "metricsVersion");
    this.project = project;
    this.platform = platform;
    this.requestId = requestId;
    this.operatingSystem = operatingSystem;
    this.osVersion = osVersion;
    this.appVersion = appVersion;
    this.metricsVersion = metricsVersion;
    this.lastUpdateDate = lastUpdateDate;
    this.metrics = null;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AnalyticsEvent)) {
      return false;
    }
    AnalyticsEvent analyticsEvent = (AnalyticsEvent) other;
    // Equality covers every field including the mutable ones, so changing metrics, osVersion or
    // lastUpdateDate after insertion into a hash set or map changes its bucket.
    return k0_2.k(this.project, analyticsEvent.project) &&
        k0_2.k(this.platform, analyticsEvent.platform) &&
        k0_2.k(this.requestId, analyticsEvent.requestId) &&
        k0_2.k(this.operatingSystem, analyticsEvent.operatingSystem) &&
        k0_2.k(this.osVersion, analyticsEvent.osVersion) &&
        k0_2.k(this.appVersion, analyticsEvent.appVersion) &&
        k0_2.k(this.metricsVersion, analyticsEvent.metricsVersion) &&
        k0_2.k(this.lastUpdateDate, analyticsEvent.lastUpdateDate) &&
        k0_2.k(this.metrics, analyticsEvent.metrics);
  }

  @Override
  public int hashCode() {
    // Calls hashCode directly on requestId, osVersion and lastUpdateDate, which the constructor
    // never checks, so a null in any of them throws here. metrics is the only field handled for
    // null.
    int hashCode = this.project.hashCode();
    int hashCode2 = this.platform.hashCode();
    int hashCode3 = this.requestId.hashCode();
    int hashCode4 = this.operatingSystem.hashCode();
    int hashCode5 = this.osVersion.hashCode();
    int hashCode6 = this.appVersion.hashCode();
    int hashCode7 = this.metricsVersion.hashCode();
    int hashCode8 = this.lastUpdateDate.hashCode();
    List<Metric> list = this.metrics;
    // Standard 31-multiplier fold in field order. For two fields with hashes 1 and 2 the result is
    // 1*31+2 = 33. Keep this order in step with equals.
    int result = hashCode * 31 + hashCode2;
    result = result * 31 + hashCode3;
    result = result * 31 + hashCode4;
    result = result * 31 + hashCode5;
    result = result * 31 + hashCode6;
    result = result * 31 + hashCode7;
    result = result * 31 + hashCode8;
    return result * 31 + (list == null ? 0 : list.hashCode());
  }

  @Override
  public String toString() {
    return "Event(project=" + this.project + ", platform=" + this.platform + ", requestId=" +
        this.requestId + ", operatingSystem=" + this.operatingSystem + ", osVersion=" +
        this.osVersion + ", appVersion=" + this.appVersion + ", metricsVersion=" +
        this.metricsVersion + ", lastUpdateDate=" + this.lastUpdateDate + ", metrics=" +
        this.metrics + ')';
  }
}
