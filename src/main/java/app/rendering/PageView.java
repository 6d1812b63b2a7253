package app.rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import layout.PageSize;
import pdf.PagePart;

/**
 * Shows a PDF's pages one below the other at the view's width: the rendered parts of the pages
 * (at most 8, kept by TaskRunnable kind 14 as they arrive) drawn where their pages stand, moved
 * and scaled to the part of the document that is visible. The pages that come into view with no
 * part are rendered for it (pagesToRender).
 */
public class PageView extends View {
    /** DEFAULT until a document's pages are laid out, LOADED then, SHOWN once a part is drawn. */
    public enum State { DEFAULT, LOADED, SHOWN }

    public State state = State.DEFAULT;

    /** The rendered parts, oldest first. */
    public final ArrayList<PagePart> cache = new ArrayList<>();

    /** Each page's place in the document, top to bottom. */
    private List<RectF> pageBounds = new ArrayList<>();

    /** The visible part of the document; empty shows it from its top at its own scale. */
    private final RectF viewport = new RectF();

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A document of pages of these sizes is loaded: the parts of the last one go. */
    public void onPagesLoaded(List<PageSize> sizes) {
        ArrayList<RectF> bounds = new ArrayList<>();
        float top = 0;
        for (PageSize size : sizes) {
            // Pages stack at x 0, e.g. 600x800 and 600x900 give tops 0 and 800 and a height of
            // 1700.
            bounds.add(new RectF(0, top, size.width, top + size.height));
            top += size.height;
        }
        // The old parts go, so none is drawn on the new document's page of the same index.
        synchronized (cache) {
            for (PagePart part : cache) {
                part.renderedBitmap.recycle();
            }
            cache.clear();
        }
        // The list is swapped whole; readers take the reference once and never see it half built.
        pageBounds = bounds;
        state = State.LOADED;
        invalidate();
    }

    /** The height of the pages one below the other. */
    public int getDocumentHeight() {
        return pageBounds.isEmpty() ? 0 : (int) pageBounds.get(pageBounds.size() - 1).bottom;
    }

    public void setViewport(RectF visible) {
        viewport.set(visible);
        invalidate();
    }

    /** The pages in the visible part of the document (its top while none is set) that no cached part holds. */
    public List<Integer> pagesToRender() {
        // An unset viewport means the view's own rectangle at the document's top.
        RectF visible = viewport.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : viewport;
        List<RectF> bounds = pageBounds;
        ArrayList<Integer> pages = new ArrayList<>();
        synchronized (cache) {
            for (int page = 0; page < bounds.size(); page++) {
                boolean cached = false;
                for (PagePart part : cache) {
                    // A page counts as cached when any part of it is.
                    cached |= part.page == page;
                }
                if (!cached && RectF.intersects(bounds.get(page), visible)) {
                    pages.add(page);
                }
            }
        }
        return pages;
    }

    /** Draws the rendered parts in the document's coordinates. */
    public void drawPages(Canvas canvas) {
        List<RectF> bounds = pageBounds;
        synchronized (cache) {
            for (PagePart part : cache) {
                Bitmap bitmap = part.renderedBitmap;
                // Skips recycled parts and parts whose page lies past the current document.
                if (bitmap == null || bitmap.isRecycled() || part.page >= bounds.size()) {
                    continue;
                }
                RectF page = bounds.get(part.page);
                RectF relative = part.pageRelativeBounds;
                // Part bounds are fractions of the page: relative (0, 0.5, 1, 1) on page (0, 800,
                // 600, 1700) draws at (0, 1250, 600, 1700).
                RectF target = new RectF(page.left + relative.left * page.width(), page.top + relative.top * page.height(),
                        page.left + relative.right * page.width(), page.top + relative.bottom * page.height());
                canvas.drawBitmap(bitmap, null, target, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (!viewport.isEmpty() && getWidth() > 0) {
            // A 1200-wide viewport on a 600 px view gives 0.5; the translate after it is in
            // document units.
            float scale = getWidth() / viewport.width();
            canvas.scale(scale, scale);
            canvas.translate(-viewport.left, -viewport.top);
        }
        drawPages(canvas);
        canvas.restore();
    }
}
