/*
 * Holds one PdfController reference, which is fixed at construction.
 */
package app.note.pdf;

public final class OwnerRef {
    public final PdfController owner;

    public OwnerRef(PdfController owner) {
        this.owner = owner;
    }
}
