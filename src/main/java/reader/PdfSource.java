package reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import loader.PdfLoadListener;

/**
 * A PDF file to read pages from. load checks that the file is a PDF (it begins with "%PDF-")
 * and throws IOException when it is not.
 */
public final class PdfSource {
    public final File file;
    public final String password;
    public final PdfLoadListener listener;

    private PdfSource(File file, String password, PdfLoadListener listener) {
        this.file = file;
        this.password = password;
        this.listener = listener;
    }

    public static PdfSource load(File file, String password, PdfLoadListener listener) throws IOException {
        // Five bytes is exactly the length of "%PDF-".
        byte[] head = new byte[5];
        int read;
        try (InputStream input = new FileInputStream(file)) {
            read = input.read(head);
        }
        // An empty file reads -1, a short one fewer than five, and both are refused. Non-ASCII
        // bytes cannot match.
        if (read < head.length || !"%PDF-".equals(new String(head, StandardCharsets.US_ASCII))) {
            throw new IOException("not a PDF: " + file.getName());
        }
        // The password and listener are kept only; nothing is opened with them here.
        return new PdfSource(file, password, listener);
    }
}
