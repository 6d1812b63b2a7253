package tutorial

import android.content.Context
import app.notes.TitledPageBuild
import com.motorola.stylus.R
import onboarding.Page

/** The pages of the note list's tutorial, opened from the menu and the drawer. */
fun createPageBuild(context: Context): TitledPageBuild = TitledPageBuild(
    arrayListOf(
        Page(0, null, 0, R.string.tutorial_create_title, R.string.tutorial_create_summary, 0, null),
        Page(0, null, 0, R.string.tutorial_category_title, R.string.tutorial_category_summary, 0, null),
        Page(0, null, 0, R.string.tutorial_search_title, R.string.tutorial_search_summary, 0, null),
    ),
    R.drawable.ic_baseline_arrow_back,
    R.drawable.ic_baseline_arrow_forward,
    R.string.tutorial_title,
    null,
)
