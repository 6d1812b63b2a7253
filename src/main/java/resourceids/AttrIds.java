package resourceids;

/**
 * Attribute resource ids kept as plain int constants; each value must match the id generated for
 * the named attribute, or lookups resolve to a different resource.
 */
public abstract class AttrIds {
    
	/**
	 * All values here share one id range, so an attribute id never collides with a colour, view,
	 * layout or string id.
	 */
	public static final int colorOnSurfaceHighlightUnder = 2130968886; // attr colorOnSurfaceHighlightUnder
	public static final int listItemLayout = 2130969401; // attr listItemLayout
	public static final int listLayout = 2130969402; // attr listLayout
	public static final int lottie_dynamicColor = 2130969429; // attr lottie_dynamicColor
	public static final int multiChoiceItemLayout = 2130969580; // attr multiChoiceItemLayout
	/**
	 * The myui entries run in consecutive ids, which follows from the names being sorted
	 * alphabetically within the range.
	 */
	public static final int myuiAlertDialogStyle = 2130969581; // attr myuiAlertDialogStyle
	public static final int myuiAlertDialogTheme = 2130969582; // attr myuiAlertDialogTheme
	public static final int myuiAlertDialogTitleStyle = 2130969583; // attr myuiAlertDialogTitleStyle
	public static final int myuiAutoSizeMaxHeight = 2130969584; // attr myuiAutoSizeMaxHeight
	public static final int myuiAutoSizeMaxTextSize = 2130969585; // attr myuiAutoSizeMaxTextSize
	public static final int myuiAutoSizeMinTextSize = 2130969586; // attr myuiAutoSizeMinTextSize
	public static final int myuiAutoSizeStepGranularity = 2130969587; // attr myuiAutoSizeStepGranularity
	public static final int myuiButtonBarButtonStyle = 2130969588; // attr myuiButtonBarButtonStyle
	public static final int myuiButtonBarNegativeButtonStyle = 2130969589; // attr myuiButtonBarNegativeButtonStyle
	public static final int myuiButtonBarPositiveButtonStyle = 2130969590; // attr myuiButtonBarPositiveButtonStyle
	public static final int myui_color_background = 2130969591; // attr myui_color_background
	public static final int myui_color_error = 2130969592; // attr myui_color_error
	public static final int myui_color_error_container = 2130969593; // attr myui_color_error_container
	public static final int myui_color_on_background = 2130969594; // attr myui_color_on_background
	public static final int myui_color_on_error = 2130969595; // attr myui_color_on_error
	public static final int myui_color_on_error_container = 2130969596; // attr myui_color_on_error_container
	public static final int myui_color_on_primary = 2130969597; // attr myui_color_on_primary
	public static final int myui_color_on_primary_container = 2130969598; // attr myui_color_on_primary_container
	public static final int myui_color_on_secondary = 2130969599; // attr myui_color_on_secondary
	public static final int myui_color_on_secondary_container = 2130969600; // attr myui_color_on_secondary_container
	public static final int myui_color_on_surface = 2130969601; // attr myui_color_on_surface
	public static final int myui_color_on_surface_inverse = 2130969602; // attr myui_color_on_surface_inverse
	public static final int myui_color_on_surface_variant = 2130969603; // attr myui_color_on_surface_variant
	public static final int myui_color_on_tertiary = 2130969604; // attr myui_color_on_tertiary
	public static final int myui_color_on_tertiary_container = 2130969605; // attr myui_color_on_tertiary_container
	public static final int myui_color_outline = 2130969606; // attr myui_color_outline
	public static final int myui_color_primary = 2130969607; // attr myui_color_primary
	public static final int myui_color_primary_container = 2130969608; // attr myui_color_primary_container
	public static final int myui_color_primary_inverse = 2130969609; // attr myui_color_primary_inverse
	public static final int myui_color_secondary = 2130969610; // attr myui_color_secondary
	public static final int myui_color_secondary_container = 2130969611; // attr myui_color_secondary_container
	public static final int myui_color_surface = 2130969612; // attr myui_color_surface
	public static final int myui_color_surface_bright = 2130969613; // attr myui_color_surface_bright
	public static final int myui_color_surface_inverse = 2130969614; // attr myui_color_surface_inverse
	public static final int myui_color_surface_variant = 2130969615; // attr myui_color_surface_variant
	public static final int myui_color_tertiary = 2130969616; // attr myui_color_tertiary
	public static final int myui_color_tertiary_container = 2130969617; // attr myui_color_tertiary_container
	/**
	 * Ids are not contiguous across the class; gaps belong to attributes not listed here.
	 */
	public static final int progressLayout = 2130969757; // attr progressLayout
	public static final int singleChoiceItemLayout = 2130969862; // attr singleChoiceItemLayout

}
