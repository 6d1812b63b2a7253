package sticky;

/** The companion object of {@code TextStickyCreateSegment}: its constants live on the class itself. */
public final class TextStickyCreateSegmentCompanion {
}
