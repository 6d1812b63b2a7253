/*
 * Opens the category manager through StartHost with its action and package, taps the add button,
 * types a name into the dialog and confirms it. Then it polls the CategoryRepository from Koin
 * until a category with that name is listed, since the insert is not taken to be done when the
 * click returns.
 */
package com.motorola.stylus.manager

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.stylus.CategoryRepository
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.start.StartHost
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CategoryManagerActivityTest {
    @Test
    fun theAddButtonsDialogMakesANewCategory() {
        val manager = StartHost.start(
            Intent("com.motorola.stylus.category.manager").setPackage("com.motorola.stylus")
        ).get() as CategoryManagerActivity
        manager.findViewById<View>(R.id.add_new_category).performClick()
        // The latest dialog is the one that the add button just opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.contentEditor).setText("Recipes")
        dialog.findViewById<Button>(R.id.btnDone).performClick()
        val categories = GlobalContext.get().get<CategoryRepository>()
        waitUntil("the new category") { categories.getCategoryList().any { it.name == "Recipes" } }
    }
}
