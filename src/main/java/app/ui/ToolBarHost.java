package app.ui;

import android.view.View;

import toolbar.EditMode;

/** One tool of an editor's bottom tool bar (note.menu.BottomToolBar), as the bar binds and clicks it. */
public interface ToolBarHost {
    /** The pen mode the tool belongs to (null: both). */
    EditMode getMode();

    /** The layout of a tool that draws its own icon, or 0 for a plain image. */
    int customIconLayout();

    /**
     * icon may be null; BaseToolbarItem then binds nothing.
     */
    void bindCustomIcon(View icon);

    /** The tool was clicked; [wasChecked] is its state before the click. */
    void onItemClicked(boolean wasChecked);

    /** The container that shows the tool's menu panel. */
    ItemMenuCallback getMenuContainer();
}
