package loader;

/**
 * The listener a PDF source is loaded with; the plain one is told nothing.
 */
public class PdfLoadListener {
}
