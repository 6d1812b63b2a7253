/*
 * Stand-in for the platform's PDF reader (android.graphics.pdf.PdfProcessor over the native
 * pdfium library), which Robolectric does not run: it has no shadow of it, and the native library
 * is not in its runtime.
 *
 * It serves PdfRenderer and its pages from the file itself: the file must begin with "%PDF-" and
 * have at least one page object, else create throws IOException as the platform does; the page
 * count is the number of page objects, and each page's size is its MediaBox (inherited from the
 * page tree when the page has none) in points. Pages are drawn plain: white, with no content.
 */
package standin.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class ShadowPdfProcessor {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    /** Each page's width and height, in points. */
    private final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The descriptor stays open: PdfRenderer closes it
        InputStream stream = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = stream.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, read);
        }
        // LoadParams, and so any password, is ignored here.
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher inherited = MEDIA_BOX.matcher(text);
        int[] treeSize = inherited.find() ? size(inherited) : new int[] {612, 792};
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            // the page's own object: from its "obj" to its "endobj"
            int start = Math.max(0, text.lastIndexOf("obj", page.start()));
            int end = text.indexOf("endobj", page.end());
            Matcher box = MEDIA_BOX.matcher(text.substring(start, end < 0 ? text.length() : end));
            sizes.add(box.find() ? size(box) : treeSize);
        }
        if (sizes.isEmpty()) {
            throw new IOException("file not in PDF format or corrupted");
        }
    }

    private static int[] size(Matcher box) {
        float left = Float.parseFloat(box.group(1));
        float bottom = Float.parseFloat(box.group(2));
        float right = Float.parseFloat(box.group(3));
        float top = Float.parseFloat(box.group(4));
        return new int[] {Math.round(Math.abs(right - left)), Math.round(Math.abs(top - bottom))};
    }

    @Implementation
    protected int getNumPages() {
        return sizes.size();
    }

    @Implementation
    protected int getPageWidth(int pageNum) {
        return sizes.get(pageNum)[0];
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        return sizes.get(pageNum)[1];
    }

    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    /** Draws the page plain: its area in the bitmap (destClip, or all of it) white. */
    @Implementation
    protected void renderPage(int pageNum, Bitmap bitmap, Rect destClip, Matrix transform, RenderParams params, boolean renderFormFields) {
        // Unlike pdfium, no page content is drawn, and transform, params and renderFormFields are
        // ignored.
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(destClip != null ? destClip : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), white);
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        sizes.clear();
    }
}
