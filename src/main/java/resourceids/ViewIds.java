package resourceids;

/**
 * View id constants; each must match the generated id of the named view, or findViewById returns
 * null or a different view.
 */
public abstract class ViewIds {
   
	public static final int alertTitle = 2131296356; // id alertTitle
	public static final int app_icon = 2131296377; // id app_icon
	public static final int buttonContainer = 2131296467; // id buttonContainer
	public static final int buttonPanel = 2131296469; // id buttonPanel
	/**
	 * buttonContainer and button_container are two distinct ids despite the similar names.
	 */
	public static final int button_container = 2131296470; // id button_container
	public static final int button_message = 2131296474; // id button_message
	public static final int button_message_container = 2131296475; // id button_message_container
	public static final int contentContainer = 2131296548; // id contentContainer
	public static final int contentPanel = 2131296550; // id contentPanel
	public static final int contentParent = 2131296551; // id contentParent
	public static final int contentScroller = 2131296553; // id contentScroller
	public static final int customContent = 2131296574; // id customContent
	public static final int guideline = 2131296759; // id guideline
	/**
	 * Ids rise with the name order, so they are not grouped by layout.
	 */
	public static final int message = 2131296933; // id message
	public static final int message_scroller = 2131296935; // id message_scroller
	public static final int parentPanel = 2131297097; // id parentPanel
	public static final int permission_desc = 2131297123; // id permission_desc
	public static final int permission_summary = 2131297125; // id permission_summary
	public static final int permission_supplement = 2131297126; // id permission_supplement
	public static final int permission_title = 2131297127; // id permission_title
	public static final int privacy_agreement = 2131297158; // id privacy_agreement
	public static final int section_mark = 2131297255; // id section_mark
	public static final int space_title = 2131297306; // id space_title
	public static final int topContainer = 2131297449; // id topContainer
	public static final int topPanel = 2131297450; // id topPanel

}
