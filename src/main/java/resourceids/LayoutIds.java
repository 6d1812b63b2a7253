package resourceids;

/**
 * Layout resource ids as int constants; each must equal the generated id for the named layout file
 * before it is passed to an inflater.
 */
public abstract class LayoutIds {
   
	public static final int cta_advance_dialog = 2131492929; // layout cta_advance_dialog
	public static final int cta_basic_dialog = 2131492930; // layout cta_basic_dialog
	public static final int cta_dialog = 2131492931; // layout cta_dialog
	public static final int cta_dialog_other = 2131492932; // layout cta_dialog_other
	/**
	 * The three myui alert dialog layouts have consecutive ids.
	 */
	public static final int myui_alert_dialog_button_layout = 2131493152; // layout myui_alert_dialog_button_layout
	public static final int myui_alert_dialog_layout = 2131493153; // layout myui_alert_dialog_layout
	public static final int myui_alert_dialog_title_layout = 2131493154; // layout myui_alert_dialog_title_layout
	public static final int permission_item = 2131493182; // layout permission_item
	public static final int permission_summary_text_view = 2131493183; // layout permission_summary_text_view
	public static final int permission_supplement_text_view = 2131493184; // layout permission_supplement_text_view
	public static final int privacy_agreement_text_view = 2131493212; // layout privacy_agreement_text_view

}
