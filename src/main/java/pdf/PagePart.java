package pdf;

import common.AppLog;

import android.graphics.Bitmap;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One rendered tile of a page, positioned by bounds relative to that page.
 */
public final class PagePart {

	public final int page;

	@Nullable
	public final Bitmap renderedBitmap;

	@NotNull
	public final RectF pageRelativeBounds;

	public final int cacheOrder;

	public PagePart(int page, @Nullable Bitmap renderedBitmap, @NotNull RectF pageRelativeBounds, int cacheOrder) {
		Intrinsics.checkNotNullParameter(pageRelativeBounds, "pageRelativeBounds");
		this.page = page;
		this.renderedBitmap = renderedBitmap;
		this.pageRelativeBounds = pageRelativeBounds;
		this.cacheOrder = cacheOrder;
	}

	/**
	 * Equality uses only page number and the four bound edges; the bitmap and cacheOrder are
	 * ignored.
	 */
	public boolean equals(@Nullable Object other) {
		PagePart otherPart;
		boolean matches;
		check: {
			if(other instanceof PagePart) {
				otherPart = (PagePart)other;
				if(otherPart.page == this.page) {
					RectF bounds = otherPart.pageRelativeBounds;
					if(bounds.left == this.pageRelativeBounds.left && bounds.right == this.pageRelativeBounds.right && bounds.top == this.pageRelativeBounds.top && bounds.bottom == this.pageRelativeBounds.bottom) {
						matches = true;
						break check;
					}
				}
			}

			matches = false;
		}

		boolean result;
		if(matches) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public int hashCode() {
		int pageHash = this.page * 31;
		// hashCode uses only the page and bounds, matching equals; the bitmap and cacheOrder
		// are not part of it.
		return this.pageRelativeBounds.hashCode() + pageHash * 31;
	}

	@NotNull
	public String toString() {
		StringBuilder builder = new StringBuilder("PagePart{page=");
		builder.append(this.page);
		builder.append(", renderedBitmap=");
		builder.append(this.renderedBitmap);
		builder.append(", pageRelativeBounds=");
		builder.append(this.pageRelativeBounds);
		builder.append(", cacheOrder=");
		return AppLog.k(builder, this.cacheOrder, '}');
	}
}
