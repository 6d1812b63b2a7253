package rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;

import app.rendering.RenderingTask;
import layout.PageSize;
import layout.ScaleMode;
import pdf.PagePart;
import reader.PdfSource;

/**
 * Renders the pages of a PDF (pages, indices into the document) fitted to the view's size by
 * scaleMode; the platform's PdfRenderer reads them, one page open at a time.
 */
public final class PageRenderer {
    public final PdfSource source;
    public final PdfRenderer renderer;
    public final ScaleMode scaleMode;
    public final PageSize viewSize;
    public final int[] pages;
    public final boolean vertical;
    public final boolean fitEachPage;
    public final int pageCount;

    public PageRenderer(PdfSource source, PdfRenderer renderer, ScaleMode scaleMode, PageSize viewSize, int[] pages, boolean vertical, boolean fitEachPage) {
        this.source = source;
        this.renderer = renderer;
        this.scaleMode = scaleMode;
        this.viewSize = viewSize;
        this.pages = pages;
        this.vertical = vertical;
        this.fitEachPage = fitEachPage;
        this.pageCount = pages.length;
    }

    /** The size page index shows at: scaled to the view's width, or its own while the view has none. */
    public synchronized PageSize getPageSize(int index) {
        // Synchronized because PdfRenderer allows only one open page; finally closes it even when
        // reading fails.
        PdfRenderer.Page page = renderer.openPage(pages[index]);
        try {
            int width = page.getWidth();
            int height = page.getHeight();
            if (viewSize.width <= 0) {
                return new PageSize(width, height);
            }
            // Keeps the page's aspect at the view's width: a 612 x 792 page in a 1080-wide view
            // gives 1080 x round(792 * 1080 / 612) = 1080 x 1398.
            return new PageSize(viewSize.width, Math.round(height * (float) viewSize.width / width));
        } finally {
            page.close();
        }
    }

    /** Renders the part of a page that task asks for (its bounds relative to the page) at task's size. */
    public synchronized PagePart render(RenderingTask task) {
        // At least one pixel each way, since a bitmap cannot be zero-sized.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(task.width)), Math.max(1, Math.round(task.height)), Bitmap.Config.ARGB_8888);
        // White first, so areas the page leaves undrawn show as paper rather than transparent.
        bitmap.eraseColor(Color.WHITE);
        PdfRenderer.Page page = renderer.openPage(pages[task.page]);
        try {
            RectF bounds = task.bounds;
            // Maps the bounds' share of the page onto the whole bitmap: a 600-wide page, bounds
            // 0.5 to 1 and a 600-wide bitmap give 600 / 300 = 2.
            float scaleX = bitmap.getWidth() / (page.getWidth() * bounds.width());
            float scaleY = bitmap.getHeight() / (page.getHeight() * bounds.height());
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            // Shifts the bounds' corner to the bitmap's origin: -0.5 * 600 * 2 = -600, so page x
            // 300 lands at 0.
            matrix.postTranslate(-bounds.left * page.getWidth() * scaleX, -bounds.top * page.getHeight() * scaleY);
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
            page.close();
        }
        return new PagePart(task.page, bitmap, task.bounds, task.cacheOrder);
    }

    /** Renders page index, whole, at size: one part, cached in the page's order. */
    public PagePart renderPage(int index, PageSize size) {
        RenderingTask task = new RenderingTask();
        task.page = index;
        task.width = size.width;
        task.height = size.height;
        task.bounds = new RectF(0, 0, 1, 1);
        task.cacheOrder = index;
        return render(task);
    }

    /** Draws page index, whole, into canvas at size. */
    public void draw(int index, Canvas canvas, PageSize size) {
        Bitmap bitmap = renderPage(index, size).renderedBitmap;
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The bitmap is recycled once drawn, so the rendered part must not be kept or reused.
        bitmap.recycle();
    }
}
