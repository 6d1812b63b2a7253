package app.ui;

/**
 * How a bottom tool bar item reacts to a click: a focusable tool is the one checked tool of its
 * bar, a checkable one toggles, a clickable one only runs its action.
 */
public enum ToolbarItemType {
    Focusable,
    Checkable,
    /**
     * BaseToolbarItem's short constructor never picks this type.
     */
    Clickable
}
