package sticky;

/** The companion object of {@code TextStickyChangeSegment}: its constants live on the class itself. */
public final class TextStickyChangeSegmentCompanion {
}
