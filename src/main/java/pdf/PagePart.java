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
		Bitmap bitmap = this.renderedBitmap;
		int bitmapHash;
		if(bitmap != null) {
			bitmapHash = bitmap.hashCode();
		} else {
			bitmapHash = 0;
		}

		// hashCode also mixes in the bitmap and cacheOrder, so two parts that are equal under
		// equals can still hash differently.
		return (this.pageRelativeBounds.hashCode() + (pageHash + bitmapHash) * 31) * 31 + this.cacheOrder;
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
