package image;

/** The companion object of {@code ImageStickyCreateSegment}: its constants live on the class itself. */
public final class ImageStickyCreateSegmentCompanion {
}
