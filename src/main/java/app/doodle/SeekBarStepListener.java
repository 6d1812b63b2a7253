/*
 * Steps a seek bar by one on each click. Actions 0, 2 and 4 step down; 1, 3 and any other value
 * step up.
 */
package app.doodle;

import android.view.View;
import android.widget.SeekBar;

import com.motorola.stylus.settings.activity.DefaultPenSettingsActivity;

public final class SeekBarStepListener implements View.OnClickListener {

    /**
     * Selects the direction; the pairs 0 and 1, 2 and 3, and 4 and the rest act alike.
     */
    public final int action;
    public final SeekBar seekBar;

    public SeekBarStepListener(SeekBar seekBar, int action) {
        this.action = action;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // incrementProgressBy goes through setProgress, which clamps to the bar's range. A
                // click at the minimum or maximum leaves the value unchanged.
                this.seekBar.incrementProgressBy(-1);
                break;
            case 1:
                this.seekBar.incrementProgressBy(1);
                break;
            case 2: {
                int none = PenMenuItem.NONE;
                this.seekBar.incrementProgressBy(-1);
                break;
            }
            case 3: {
                int none = PenMenuItem.NONE;
                this.seekBar.incrementProgressBy(1);
                break;
            }
            case 4: {
                int defaultPenIndex = DefaultPenSettingsActivity.DefaultPenSettingFragment.DEFAULT_PEN_INDEX;
                this.seekBar.incrementProgressBy(-1);
                break;
            }
            default: {
                int defaultPenIndex = DefaultPenSettingsActivity.DefaultPenSettingFragment.DEFAULT_PEN_INDEX;
                this.seekBar.incrementProgressBy(1);
                break;
            }
        }
    }
}
