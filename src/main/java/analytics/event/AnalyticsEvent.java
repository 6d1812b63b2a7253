/*
 * Holds one analytics record. The project, platform, OS, app version and metrics version are fixed
 * at construction, while the request id, OS version, update date and metric list can be changed
 * later. The constructor leaves metrics null, so a list has to be assigned to the public field
 * afterwards. equals, hashCode and toString all cover the same nine fields, so events that are
 * equal also hash alike.
 */
package analytics.event;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsEvent {

  public final String appVersion;
  public final String metricsVersion;
  public final String operatingSystem;
  public final String platform;
  public final String project;
  /**
   * These four fields are public and non-final, and each one feeds equals and hashCode. Changing
   * one while the event sits in a HashSet or is used as a HashMap key makes it unfindable there.
   */
  public String requestId;
  public String lastUpdateDate;
  public List<Metric> metrics;
  public String osVersion;

  public AnalyticsEvent(String project, String platform, String requestId, String operatingSystem,
      String osVersion, String appVersion, String metricsVersion, String lastUpdateDate) {

    // checkNotNullParameter throws when the named argument is null. requestId, osVersion and
    // lastUpdateDate are not checked and may be null.
    Intrinsics.checkNotNullParameter(project, "project");
    Intrinsics.checkNotNullParameter(platform, "platform");
    Intrinsics.checkNotNullParameter(operatingSystem, "operatingSystem");
    Intrinsics.checkNotNullParameter(appVersion, "appVersion");
    Intrinsics.checkNotNullParameter(metricsVersion, "metricsVersion");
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
    // Intrinsics.areEqual is null-aware, so two events with null in the same optional field still
    // compare equal. The metrics lists are compared by List.equals, element by element and in
    // order.
    return Intrinsics.areEqual(this.project, analyticsEvent.project) &&
        Intrinsics.areEqual(this.platform, analyticsEvent.platform) &&
        Intrinsics.areEqual(this.requestId, analyticsEvent.requestId) &&
        Intrinsics.areEqual(this.operatingSystem, analyticsEvent.operatingSystem) &&
        Intrinsics.areEqual(this.osVersion, analyticsEvent.osVersion) &&
        Intrinsics.areEqual(this.appVersion, analyticsEvent.appVersion) &&
        Intrinsics.areEqual(this.metricsVersion, analyticsEvent.metricsVersion) &&
        Intrinsics.areEqual(this.lastUpdateDate, analyticsEvent.lastUpdateDate) &&
        Intrinsics.areEqual(this.metrics, analyticsEvent.metrics);
  }

  @Override
  public int hashCode() {
    // requestId, osVersion, lastUpdateDate and metrics are never checked by the constructor, so a
    // null in any of them hashes as 0.
    int hashCode = this.project.hashCode();
    int hashCode2 = this.platform.hashCode();
    int hashCode3 = this.requestId == null ? 0 : this.requestId.hashCode();
    int hashCode4 = this.operatingSystem.hashCode();
    int hashCode5 = this.osVersion == null ? 0 : this.osVersion.hashCode();
    int hashCode6 = this.appVersion.hashCode();
    int hashCode7 = this.metricsVersion.hashCode();
    int hashCode8 = this.lastUpdateDate == null ? 0 : this.lastUpdateDate.hashCode();
    List<Metric> list = this.metrics;
    // Fields are folded in declaration order with multiplier 31. For example, with hashes 1 for
    // project and 2 for platform, the running value after this line is 1*31+2 = 33.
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
