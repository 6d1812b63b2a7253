package resourceids;

/**
 * Colour resource ids as int constants; each must equal the generated id for the named colour, and
 * passing one where a different resource type is expected fails at lookup.
 */
public abstract class ColorIds {
	     
	/**
	 * Constants are ordered by name, and within each group the ids rise one per entry, so adding
	 * or removing a colour shifts every later id.
	 */
	public static final int cta_dialog_background_color = 2131100027; // color cta_dialog_background_color
	public static final int cta_dialog_message_link_color = 2131100028; // color cta_dialog_message_link_color
	public static final int cta_dialog_message_text_color1 = 2131100029; // color cta_dialog_message_text_color1
	public static final int cta_dialog_message_text_color2 = 2131100030; // color cta_dialog_message_text_color2
	public static final int cta_dialog_scroll_bar_color = 2131100031; // color cta_dialog_scroll_bar_color
	public static final int cta_dialog_title_color = 2131100032; // color cta_dialog_title_color
	/**
	 * Suffix numbers sort as text, so vellum100 comes between vellum10 and vellum12, and their ids
	 * follow that order.
	 */
	public static final int moto_ref_palette_vellum0 = 2131100799; // color moto_ref_palette_vellum0
	public static final int moto_ref_palette_vellum10 = 2131100800; // color moto_ref_palette_vellum10
	public static final int moto_ref_palette_vellum100 = 2131100801; // color moto_ref_palette_vellum100
	public static final int moto_ref_palette_vellum12 = 2131100802; // color moto_ref_palette_vellum12
	public static final int moto_ref_palette_vellum15 = 2131100803; // color moto_ref_palette_vellum15
	public static final int moto_ref_palette_vellum17 = 2131100804; // color moto_ref_palette_vellum17
	public static final int moto_ref_palette_vellum20 = 2131100805; // color moto_ref_palette_vellum20
	public static final int moto_ref_palette_vellum22 = 2131100806; // color moto_ref_palette_vellum22
	public static final int moto_ref_palette_vellum24 = 2131100807; // color moto_ref_palette_vellum24
	public static final int moto_ref_palette_vellum25 = 2131100808; // color moto_ref_palette_vellum25
	public static final int moto_ref_palette_vellum30 = 2131100809; // color moto_ref_palette_vellum30
	public static final int moto_ref_palette_vellum35 = 2131100810; // color moto_ref_palette_vellum35
	public static final int moto_ref_palette_vellum4 = 2131100811; // color moto_ref_palette_vellum4
	public static final int moto_ref_palette_vellum40 = 2131100812; // color moto_ref_palette_vellum40
	public static final int moto_ref_palette_vellum5 = 2131100813; // color moto_ref_palette_vellum5
	public static final int moto_ref_palette_vellum50 = 2131100814; // color moto_ref_palette_vellum50
	public static final int moto_ref_palette_vellum6 = 2131100815; // color moto_ref_palette_vellum6
	public static final int moto_ref_palette_vellum60 = 2131100816; // color moto_ref_palette_vellum60
	public static final int moto_ref_palette_vellum70 = 2131100817; // color moto_ref_palette_vellum70
	public static final int moto_ref_palette_vellum80 = 2131100818; // color moto_ref_palette_vellum80
	public static final int moto_ref_palette_vellum87 = 2131100819; // color moto_ref_palette_vellum87
	public static final int moto_ref_palette_vellum90 = 2131100820; // color moto_ref_palette_vellum90
	public static final int moto_ref_palette_vellum92 = 2131100821; // color moto_ref_palette_vellum92
	public static final int moto_ref_palette_vellum94 = 2131100822; // color moto_ref_palette_vellum94
	public static final int moto_ref_palette_vellum95 = 2131100823; // color moto_ref_palette_vellum95
	public static final int moto_ref_palette_vellum96 = 2131100824; // color moto_ref_palette_vellum96
	public static final int moto_ref_palette_vellum97 = 2131100825; // color moto_ref_palette_vellum97
	public static final int moto_ref_palette_vellum98 = 2131100826; // color moto_ref_palette_vellum98
	public static final int moto_ref_palette_vellum99 = 2131100827; // color moto_ref_palette_vellum99
	/**
	 * Many entries come in dark and light pairs; code picking one of a pair must choose the one
	 * matching the current theme itself.
	 */
	public static final int moto_system_background_dark = 2131100830; // color moto_system_background_dark
	public static final int moto_system_background_light = 2131100831; // color moto_system_background_light
	/**
	 * The neutral series uses the same textual ordering as the palette series above, for example
	 * neutral4 after neutral35.
	 */
	public static final int moto_system_neutral0 = 2131100832; // color moto_system_neutral0
	public static final int moto_system_neutral10 = 2131100833; // color moto_system_neutral10
	public static final int moto_system_neutral100 = 2131100834; // color moto_system_neutral100
	public static final int moto_system_neutral12 = 2131100835; // color moto_system_neutral12
	public static final int moto_system_neutral15 = 2131100836; // color moto_system_neutral15
	public static final int moto_system_neutral17 = 2131100837; // color moto_system_neutral17
	public static final int moto_system_neutral20 = 2131100838; // color moto_system_neutral20
	public static final int moto_system_neutral22 = 2131100839; // color moto_system_neutral22
	public static final int moto_system_neutral24 = 2131100840; // color moto_system_neutral24
	public static final int moto_system_neutral25 = 2131100841; // color moto_system_neutral25
	public static final int moto_system_neutral30 = 2131100842; // color moto_system_neutral30
	public static final int moto_system_neutral35 = 2131100843; // color moto_system_neutral35
	public static final int moto_system_neutral4 = 2131100844; // color moto_system_neutral4
	public static final int moto_system_neutral40 = 2131100845; // color moto_system_neutral40
	public static final int moto_system_neutral5 = 2131100846; // color moto_system_neutral5
	public static final int moto_system_neutral50 = 2131100847; // color moto_system_neutral50
	public static final int moto_system_neutral6 = 2131100848; // color moto_system_neutral6
	public static final int moto_system_neutral60 = 2131100849; // color moto_system_neutral60
	public static final int moto_system_neutral70 = 2131100850; // color moto_system_neutral70
	public static final int moto_system_neutral80 = 2131100851; // color moto_system_neutral80
	public static final int moto_system_neutral87 = 2131100852; // color moto_system_neutral87
	public static final int moto_system_neutral90 = 2131100853; // color moto_system_neutral90
	public static final int moto_system_neutral92 = 2131100854; // color moto_system_neutral92
	public static final int moto_system_neutral94 = 2131100855; // color moto_system_neutral94
	public static final int moto_system_neutral95 = 2131100856; // color moto_system_neutral95
	public static final int moto_system_neutral96 = 2131100857; // color moto_system_neutral96
	public static final int moto_system_neutral97 = 2131100858; // color moto_system_neutral97
	public static final int moto_system_neutral98 = 2131100859; // color moto_system_neutral98
	public static final int moto_system_neutral99 = 2131100860; // color moto_system_neutral99
	/**
	 * The neutral_variant series repeats the same suffix set as the neutral series, one id per
	 * entry.
	 */
	public static final int moto_system_neutral_variant0 = 2131100861; // color moto_system_neutral_variant0
	public static final int moto_system_neutral_variant10 = 2131100862; // color moto_system_neutral_variant10
	public static final int moto_system_neutral_variant100 = 2131100863; // color moto_system_neutral_variant100
	public static final int moto_system_neutral_variant12 = 2131100864; // color moto_system_neutral_variant12
	public static final int moto_system_neutral_variant15 = 2131100865; // color moto_system_neutral_variant15
	public static final int moto_system_neutral_variant17 = 2131100866; // color moto_system_neutral_variant17
	public static final int moto_system_neutral_variant20 = 2131100867; // color moto_system_neutral_variant20
	public static final int moto_system_neutral_variant22 = 2131100868; // color moto_system_neutral_variant22
	public static final int moto_system_neutral_variant24 = 2131100869; // color moto_system_neutral_variant24
	public static final int moto_system_neutral_variant25 = 2131100870; // color moto_system_neutral_variant25
	public static final int moto_system_neutral_variant30 = 2131100871; // color moto_system_neutral_variant30
	public static final int moto_system_neutral_variant35 = 2131100872; // color moto_system_neutral_variant35
	public static final int moto_system_neutral_variant4 = 2131100873; // color moto_system_neutral_variant4
	public static final int moto_system_neutral_variant40 = 2131100874; // color moto_system_neutral_variant40
	public static final int moto_system_neutral_variant5 = 2131100875; // color moto_system_neutral_variant5
	public static final int moto_system_neutral_variant50 = 2131100876; // color moto_system_neutral_variant50
	public static final int moto_system_neutral_variant6 = 2131100877; // color moto_system_neutral_variant6
	public static final int moto_system_neutral_variant60 = 2131100878; // color moto_system_neutral_variant60
	public static final int moto_system_neutral_variant70 = 2131100879; // color moto_system_neutral_variant70
	public static final int moto_system_neutral_variant80 = 2131100880; // color moto_system_neutral_variant80
	public static final int moto_system_neutral_variant87 = 2131100881; // color moto_system_neutral_variant87
	public static final int moto_system_neutral_variant90 = 2131100882; // color moto_system_neutral_variant90
	public static final int moto_system_neutral_variant92 = 2131100883; // color moto_system_neutral_variant92
	public static final int moto_system_neutral_variant94 = 2131100884; // color moto_system_neutral_variant94
	public static final int moto_system_neutral_variant95 = 2131100885; // color moto_system_neutral_variant95
	public static final int moto_system_neutral_variant96 = 2131100886; // color moto_system_neutral_variant96
	public static final int moto_system_neutral_variant97 = 2131100887; // color moto_system_neutral_variant97
	public static final int moto_system_neutral_variant98 = 2131100888; // color moto_system_neutral_variant98
	public static final int moto_system_neutral_variant99 = 2131100889; // color moto_system_neutral_variant99
	/**
	 * From here the on_, outline and surface colours are listed as dark then light for each name.
	 */
	public static final int moto_system_on_background_dark = 2131100890; // color moto_system_on_background_dark
	public static final int moto_system_on_background_light = 2131100891; // color moto_system_on_background_light
	public static final int moto_system_on_surface_dark = 2131100892; // color moto_system_on_surface_dark
	public static final int moto_system_on_surface_inverse_dark = 2131100893; // color moto_system_on_surface_inverse_dark
	public static final int moto_system_on_surface_inverse_light = 2131100894; // color moto_system_on_surface_inverse_light
	public static final int moto_system_on_surface_light = 2131100895; // color moto_system_on_surface_light
	public static final int moto_system_on_surface_variant_dark = 2131100896; // color moto_system_on_surface_variant_dark
	public static final int moto_system_on_surface_variant_light = 2131100897; // color moto_system_on_surface_variant_light
	public static final int moto_system_outline_dark = 2131100898; // color moto_system_outline_dark
	public static final int moto_system_outline_light = 2131100899; // color moto_system_outline_light
	public static final int moto_system_outline_variant_dark = 2131100900; // color moto_system_outline_variant_dark
	public static final int moto_system_outline_variant_light = 2131100901; // color moto_system_outline_variant_light
	/**
	 * The scrim and shadow entries have no dark or light variant.
	 */
	public static final int moto_system_scrim = 2131100902; // color moto_system_scrim
	public static final int moto_system_shadow = 2131100903; // color moto_system_shadow
	public static final int moto_system_surface_bright_dark = 2131100904; // color moto_system_surface_bright_dark
	public static final int moto_system_surface_bright_light = 2131100905; // color moto_system_surface_bright_light
	public static final int moto_system_surface_container_dark = 2131100906; // color moto_system_surface_container_dark
	public static final int moto_system_surface_container_high_dark = 2131100907; // color moto_system_surface_container_high_dark
	public static final int moto_system_surface_container_high_light = 2131100908; // color moto_system_surface_container_high_light
	public static final int moto_system_surface_container_highest_dark = 2131100909; // color moto_system_surface_container_highest_dark
	public static final int moto_system_surface_container_highest_light = 2131100910; // color moto_system_surface_container_highest_light
	public static final int moto_system_surface_container_light = 2131100911; // color moto_system_surface_container_light
	public static final int moto_system_surface_container_low_dark = 2131100912; // color moto_system_surface_container_low_dark
	public static final int moto_system_surface_container_low_light = 2131100913; // color moto_system_surface_container_low_light
	public static final int moto_system_surface_container_lowest_dark = 2131100914; // color moto_system_surface_container_lowest_dark
	public static final int moto_system_surface_container_lowest_light = 2131100915; // color moto_system_surface_container_lowest_light
	public static final int moto_system_surface_dark = 2131100916; // color moto_system_surface_dark
	public static final int moto_system_surface_dim_dark = 2131100917; // color moto_system_surface_dim_dark
	public static final int moto_system_surface_dim_light = 2131100918; // color moto_system_surface_dim_light
	public static final int moto_system_surface_inverse_dark = 2131100919; // color moto_system_surface_inverse_dark
	public static final int moto_system_surface_inverse_light = 2131100920; // color moto_system_surface_inverse_light
	public static final int moto_system_surface_light = 2131100921; // color moto_system_surface_light
	public static final int moto_system_surface_variant_dark = 2131100922; // color moto_system_surface_variant_dark
	public static final int moto_system_surface_variant_light = 2131100923; // color moto_system_surface_variant_light
	/**
	 * The myui entries start at a higher id; the gap belongs to colours not listed here.
	 */
	public static final int myui_dialog_message_color = 2131101012; // color myui_dialog_message_color
	public static final int myui_dialog_title_color = 2131101013; // color myui_dialog_title_color
	/**
	 * Button colours are grouped by style: filled, outlined and tonal, each with background,
	 * ripple and text colours.
	 */
	public static final int myui_filled_button_background_color = 2131101014; // color myui_filled_button_background_color
	public static final int myui_filled_button_ripple_color = 2131101015; // color myui_filled_button_ripple_color
	public static final int myui_filled_button_text_color = 2131101016; // color myui_filled_button_text_color
	public static final int myui_outlined_button_background_color = 2131101017; // color myui_outlined_button_background_color
	/**
	 * Only the outlined style has a separate outline colour.
	 */
	public static final int myui_outlined_button_background_outline_color = 2131101018; // color myui_outlined_button_background_outline_color
	public static final int myui_outlined_button_ripple_color = 2131101019; // color myui_outlined_button_ripple_color
	public static final int myui_outlined_button_text_color = 2131101020; // color myui_outlined_button_text_color
	public static final int myui_tonal_button_background_color = 2131101021; // color myui_tonal_button_background_color
	public static final int myui_tonal_button_ripple_color = 2131101022; // color myui_tonal_button_ripple_color
	public static final int myui_tonal_button_text_color = 2131101023; // color myui_tonal_button_text_color

}
