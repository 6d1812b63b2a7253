/*
 * Provides the toolbar item whose panel sets text style in the note editor: bold, italic and
 * underline buttons, a font size slider and a colour palette. createView inflates the panel and
 * wires each control to the recording part's composer. onViewBound then restores the stored
 * toggle, size and colour state onto those views. That state lives in this item's fields, so it
 * survives each newly inflated panel.
 */
package app.note.actions;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.colorpalette.ColorValue;
import host.HostUtils;
import app.core.AppContainer;
import kotlin.jvm.internal.Intrinsics;
import app.note.FontSizeSeekListener;
import app.ui.BaseToolbarItem;
import toolbar.EditMode;
import app.ui.MenuItem2;
import app.seekbar.SeekBarListenerBuilder;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.R;
import com.motorola.stylus.note.widget.HorizontalColorPalette;

public final class TextStyleMenuItem extends BaseToolbarItem {

    public final AudioRecordingPart editor;
    public EditMode editMode;
    /**
     * Toggle states that onViewBound turns into button backgrounds; each true value gets the
     * highlighted drawable.
     */
    public boolean boldActive;
    public boolean italicActive;
    public boolean underlineActive;
    /**
     * Its ordinal is the slider position, starting at NONE.
     */
    public FontSize textSize = FontSize.NONE;
    /**
     * Starts at 1 and afterwards holds the raw colour value from the last palette click; it is
     * both the palette's selected colour and the composer's text colour.
     */
    public int colorIndex = 1;

    public TextStyleMenuItem(AudioRecordingPart editor) {
        super(editor.getDrawModel(), R.drawable.ic_bottom_item_text_style, 1, true);
        this.editMode = EditMode.WRITE;
        this.editor = editor;
    }

    /**
     * True sets the menu item drawable as background; false removes any background.
     */
    public static void applyItemBackground(View view, boolean z) {
        if (z) {
            view.setBackgroundResource(R.drawable.fg_text_menu_item_normal);
        } else {
            view.setBackground(null);
        }
    }

    @Override
    public final EditMode getMode() {
        return this.editMode;
    }

    @Override
    public final View createView(Context context, FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(frameLayout, "parent");
        View inflate = AppContainer.inflate(context, R.layout.menu_text_style, frameLayout, false);
        AudioRecordingPart audioRecordingPart = this.editor;
        inflate.findViewById(R.id.bold).setOnClickListener(new FormatToggleListener(this, audioRecordingPart, 0));
        inflate.findViewById(R.id.italic).setOnClickListener(new FormatToggleListener(this, audioRecordingPart, 1));
        inflate.findViewById(R.id.underline).setOnClickListener(new FormatToggleListener(this, audioRecordingPart, 2));
        SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.size_seek_bar);
        // Positions run from 0 to values().length - 2, so the last FontSize constant's ordinal is
        // never reachable; with six constants the slider covers 0 to 4.
        seekBar.setMax(FontSize.values().length - 2);
        seekBar.setMin(0);
        SeekBarListenerBuilder seekBarListener = new SeekBarListenerBuilder();
        // Progress changes go to a FontSizeSeekListener built with this item and the recording
        // part.
        seekBarListener.setOnProgressChanged(new FontSizeSeekListener(1, audioRecordingPart, this));
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        HorizontalColorPalette horizontalColorPalette = (HorizontalColorPalette) inflate.findViewById(R.id.color_palette);
        horizontalColorPalette.setRecentColorSpKey("text_recent_used_colors_key");
        // uiMode & 48 is the night-mode mask and 32 means night mode is on, so applyPaperMode
        // receives true only in night mode.
        app.util.PaletteModesKt.applyPaperMode(horizontalColorPalette, (((DrawNoteActivity) HostUtils.activityOf(audioRecordingPart.owner)).getResources().getConfiguration().uiMode & 48) == 32);
        horizontalColorPalette.setOnColorClickedListener((color, fromUser) -> {
            // The chosen colour is the editor's text colour from here on.
            this.colorIndex = ((ColorValue) color).color;
            audioRecordingPart.getEditComposer().setTextColor(this.colorIndex);
            return kotlin.Unit.INSTANCE;
        });
        return inflate;
    }

    @Override
    public final void onAttached(MenuItem2 toolbarPanel) {
        super.onAttached(toolbarPanel);
        this.editor.getEditComposer().requestEditorFocus();
    }

    @Override
    public final void onViewBound(View view) {
        // After requiring a composer, the stored size ordinal and colour are pushed onto the
        // freshly bound slider and palette, then the three toggle backgrounds are restored.
        Intrinsics.checkNotNull(this.editor.getEditComposer());
        ((SeekBar) view.findViewById(R.id.size_seek_bar)).setProgress(this.textSize.ordinal());
        ((HorizontalColorPalette) view.findViewById(R.id.color_palette)).setSelectedColor(new ColorValue(this.colorIndex, false));
        View findViewById = view.findViewById(R.id.bold);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        applyItemBackground(findViewById, this.boldActive);
        View findViewById2 = view.findViewById(R.id.italic);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        applyItemBackground(findViewById2, this.italicActive);
        View findViewById3 = view.findViewById(R.id.underline);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        applyItemBackground(findViewById3, this.underlineActive);
    }
}
