package sticky;

/** The companion object of {@code TextInfoSegment}: its constants live on the class itself. */
public final class TextInfoSegmentCompanion {
}
