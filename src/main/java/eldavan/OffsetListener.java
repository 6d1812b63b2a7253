/*
 * Turns app bar offsets into EldaVan's collapseFraction and reapplies the title layout.
 */
package eldavan;

import com.google.android.material.appbar.AppBarLayout;


public final class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final EldaVan owner;
    public final float scale;

    public OffsetListener(EldaVan eldaVan, float scale) {
        this.owner = eldaVan;
        this.scale = scale;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        EldaVan eldaVan = this.owner;
        if (offset != eldaVan.lastOffset) {
            // Offsets run from 0 downward, so dividing by -scale gives 0 when expanded and, for
            // example, 0.5 at offset -100 with a scale of 200.
            eldaVan.collapseFraction = offset / -this.scale;
            eldaVan.applyCollapseProgress();
            eldaVan.lastOffset = offset;
        }
    }
}
