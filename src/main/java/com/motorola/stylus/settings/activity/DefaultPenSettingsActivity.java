/*
 * Screen for choosing the default pen type, size and color. The fragment builds one item per
 * supported pen in a container, tags each with its pen type, and wires the size seek bar, its step
 * buttons and the color palette to listeners. onViewCreated then reads the current pen type, width
 * and color from a PenTypeCache to mark the selected pen, set the seek bar and select the palette
 * color. Night mode, read from the uiMode night bits, is passed to the cache and to the palette's
 * paper mode.
 */
package com.motorola.stylus.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.view.ViewGroupKt;
import app.dialog.DialogClickListener;
import app.settings.SystemPropertiesMethods;
import app.doodle.PenItemInfo;
import app.doodle.PenItemInfoKt;
import app.doodle.SeekBarStepListener;
import app.floatingmenu.SettingsHostActivity;
import app.colorpalette.ColorValue;
import app.fendavia.PenTypeCache;
import og.AppContainer;

import com.airbnb.lottie.LottieAnimationView;
import com.motorola.stylus.R;
import com.motorola.stylus.note.widget.HorizontalColorPalette;

import java.util.Iterator;
import java.util.List;

public final class DefaultPenSettingsActivity extends SettingsHostActivity {
    /**
     * Name of the nested fragment, returned by getFragmentClassName.
     */
    public final String fragmentClassName = DefaultPenSettingFragment.class.getName();
    public final int layoutResId = R.layout.note_setting_layout;

    public static final class DefaultPenSettingFragment extends BaseSettingsFragment {
        /**
         * Set in onCreate. Both view methods read pen type, width and color from it, so onCreate
         * must have run first.
         */
        public PenTypeCache helper;
        public List supportedPenInfos;
        /**
         * Translation in pixels for unselected pen images. The initial 1.0 is replaced from a
         * dimension resource in onCreate.
         */
        public float penTranslationY = 1.0f;
        public static final int DEFAULT_PEN_INDEX = 0;

        public final PenTypeCache getHelper() {
            return this.helper;
        }

        @Override
        public int getPreferencesResId() {
            // Returns 0 so the base class loads no preference XML, and onCreateView supplies the
            // whole layout.
            return 0;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // The pen list depends on SystemPropertiesMethods.isPrcDevice, negated.
            this.supportedPenInfos = PenItemInfoKt.penItems(!SystemPropertiesMethods.isPrcDevice);
            // uiMode & 48 keeps the UI_MODE_NIGHT bits, and a value of 32 means night mode is on.
            this.helper = new PenTypeCache((requireContext().getResources().getConfiguration().uiMode & 48) == 32);
            this.penTranslationY = getResources().getDimensionPixelSize(R.dimen.bottom_pen_menu_pen_translation);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
            View inflate = inflater.inflate(R.layout.activity_default_pen_settings, viewGroup, false);
            SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.size_seek_bar);
            PenItemInfoKt.seekBarChangedListener(seekBar, new SeekBarListenerSetup(seekBar, this, inflate));
            inflate.findViewById(R.id.size_less).setOnClickListener(new SeekBarStepListener(seekBar, 4));
            inflate.findViewById(R.id.size_add).setOnClickListener(new SeekBarStepListener(seekBar, 5));
            HorizontalColorPalette horizontalColorPalette = (HorizontalColorPalette) inflate.findViewById(R.id.color_palette);
            Context context = horizontalColorPalette.getContext();
            PenItemInfoKt.applyPaperMode(horizontalColorPalette, (context.getResources().getConfiguration().uiMode & 48) == 32);
            horizontalColorPalette.setOnColorClickedListener(new PenColorChangeListener(this, inflate));
            final ViewGroup viewGroup2 = (ViewGroup) inflate.findViewById(R.id.pen_container);
            List list = this.supportedPenInfos;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                PenItemInfo penInfo = (PenItemInfo) it.next();
                Context itemContext = getContext();
                // While the fragment has no context, no item is added for this pen.
                if (itemContext != null) {
                    View penItemView = AppContainer.inflate(itemContext, R.layout.bottom_menu_pen_item, viewGroup2, false);
                    viewGroup2.addView(penItemView);
                    // The tag is a Long because onViewCreated casts it back to Long to compare
                    // with currentPenType.
                    penItemView.setTag(R.id.tag_pen_menu_pen_type, Long.valueOf(penInfo.getType()));
                    View findViewById = penItemView.findViewById(R.id.stroke);
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById;
                    PenTypeCache helper2 = getHelper();
                    // The integer width is cast to float before dividing, so the fraction is not
                    // truncated. Every item, not only the selected one, is bound with the current
                    // pen's width and color.
                    PenItemInfoKt.bindPen(lottieAnimationView, penInfo, (float) helper2.getEntry(helper2.currentPenType).width / helper2.defaultType, getHelper().currentColor());
                    ((ImageView) penItemView.findViewById(R.id.pen)).setImageResource(penInfo.getPenImage());
                    penItemView.setOnClickListener(new DialogClickListener(this, seekBar, horizontalColorPalette, viewGroup2, penItemView, 1));
                }
            }
            return inflate;
        }

        @Override
        public void onViewCreated(View view, Bundle bundle) {
            // Runs after onCreateView, so each child of pen_container carries a pen-type tag.
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.pen_container);
            Iterator it = ViewGroupKt.getChildren(viewGroup).iterator();
            while (it.hasNext()) {
                View view2 = (View) it.next();
                Object tag = view2.getTag(R.id.tag_pen_menu_pen_type);
                // z stays true only for the item whose tag equals the current pen type.
                boolean z = true;
                if (((Long) tag).longValue() != getHelper().currentPenType) {
                    z = false;
                }
                // The selected pen image sits at its normal position, and every other one is
                // shifted by penTranslationY.
                view2.findViewById(R.id.pen).setTranslationY(z ? 0.0f : this.penTranslationY);
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view2.findViewById(R.id.stroke);
                // 0 is VISIBLE and 8 is GONE, so only the selected pen shows its stroke.
                lottieAnimationView.setVisibility(z ? 0 : 8);
                // Progress is width / defaultType as a float. Example: width 6 with defaultType 12 gives
                // 0.5.
                lottieAnimationView.setProgress((float) getHelper().getEntry(getHelper().currentPenType).width / getHelper().defaultType);
            }
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.size_seek_bar);
            // The seek bar takes the raw width of the current pen, not the fraction used by the
            // animations.
            seekBar.setProgress(getHelper().getEntry(getHelper().currentPenType).width);
            HorizontalColorPalette horizontalColorPalette = (HorizontalColorPalette) view.findViewById(R.id.color_palette);
            Context context = horizontalColorPalette.getContext();
            boolean z2 = true;
            if ((context.getResources().getConfiguration().uiMode & 48) != 32) {
                z2 = false;
            }
            PenItemInfoKt.applyPaperMode(horizontalColorPalette, z2);
            // The palette marks the current pen color as selected, with the night flag applied
            // just above.
            horizontalColorPalette.setSelectedColor(new ColorValue(getHelper().currentColor(), false));
        }
    }

    @Override
    public int getLayoutResId() {
        return this.layoutResId;
    }

    @Override
    public String getFragmentClassName() {
        return this.fragmentClassName;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
