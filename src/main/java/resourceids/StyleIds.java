/*
 * Holds integer identifiers for style resources as compile-time constants, each named after a
 * style and grouped by name prefix. Every value shares the upper sixteen bits 0x7F13, and the
 * values rise in declaration order, with gaps between groups. Because static final int fields are
 * inlined into the code that reads them, changing a value here only reaches callers once they are
 * recompiled.
 */
package resourceids;

/**
 * The class is abstract and has only static members, so it is used without an instance.
 */
public abstract class StyleIds {

    /**
     * This is the only name outside the Base_, Cta, MotoCta_, TextAppearance_, Theme_ and Widget_
     * groups.
     */
    public static final int AlertDialog_MyUI = 0x7F130005;

    /**
     * The four MotoCta dialog names, Dialog_Advance, Dialog_Full, Light_Dialog_Advance and
     * Light_Dialog_Full, repeat under Base_34_, Base_, Base_V23_ and Base_V27_. Each set sits on
     * four consecutive values.
     */
    public static final int Base_34_MotoCta_Dialog_Advance = 0x7F130015;

    public static final int Base_34_MotoCta_Dialog_Full = 0x7F130016;

    public static final int Base_34_MotoCta_Light_Dialog_Advance = 0x7F130017;

    public static final int Base_34_MotoCta_Light_Dialog_Full = 0x7F130018;

    /**
     * The six Base_Cta styles from 0x7F13001F to 0x7F130024 mirror the Base_V28_Cta names from
     * 0x7F1300E1 to 0x7F1300E6, in the same order.
     */
    public static final int Base_CtaAdvanceDialogTitleStyle = 0x7F13001F;

    public static final int Base_CtaDialogMessageTextStyle = 0x7F130020;

    public static final int Base_CtaDialogNegativeButton = 0x7F130021;

    public static final int Base_CtaDialogPermissionTitleTextStyle = 0x7F130022;

    public static final int Base_CtaDialogPositiveButton = 0x7F130023;

    public static final int Base_CtaDialogTitleTextStyle = 0x7F130024;

    public static final int Base_MotoCta_Dialog_Advance = 0x7F13002A;

    public static final int Base_MotoCta_Dialog_Full = 0x7F13002B;

    public static final int Base_MotoCta_Light_Dialog_Advance = 0x7F13002C;

    public static final int Base_MotoCta_Light_Dialog_Full = 0x7F13002D;

    public static final int Base_TextAppearance_MyUI_Body = 0x7F130060;

    /**
     * Base_Theme_MyUI_ covers Dark, Dialog, Dialog_Alert, Light, Light_Dialog and
     * Light_Dialog_Alert on six consecutive values.
     */
    public static final int Base_Theme_MyUI_Dark = 0x7F130091;

    public static final int Base_Theme_MyUI_Dialog = 0x7F130092;

    public static final int Base_Theme_MyUI_Dialog_Alert = 0x7F130093;

    public static final int Base_Theme_MyUI_Light = 0x7F130094;

    public static final int Base_Theme_MyUI_Light_Dialog = 0x7F130095;

    public static final int Base_Theme_MyUI_Light_Dialog_Alert = 0x7F130096;

    public static final int Base_V23_MotoCta_Dialog_Advance = 0x7F1300CE;

    public static final int Base_V23_MotoCta_Dialog_Full = 0x7F1300CF;

    public static final int Base_V23_MotoCta_Light_Dialog_Advance = 0x7F1300D0;

    public static final int Base_V23_MotoCta_Light_Dialog_Full = 0x7F1300D1;

    public static final int Base_V24_Theme_MyUI_Dialog = 0x7F1300D8;

    public static final int Base_V24_Theme_MyUI_Light_Dialog = 0x7F1300D9;

    public static final int Base_V27_MotoCta_Dialog_Advance = 0x7F1300DD;

    public static final int Base_V27_MotoCta_Dialog_Full = 0x7F1300DE;

    public static final int Base_V27_MotoCta_Light_Dialog_Advance = 0x7F1300DF;

    public static final int Base_V27_MotoCta_Light_Dialog_Full = 0x7F1300E0;

    public static final int Base_V28_CtaAdvanceDialogTitleStyle = 0x7F1300E1;

    public static final int Base_V28_CtaDialogMessageTextStyle = 0x7F1300E2;

    public static final int Base_V28_CtaDialogNegativeButton = 0x7F1300E3;

    public static final int Base_V28_CtaDialogPermissionTitleTextStyle = 0x7F1300E4;

    public static final int Base_V28_CtaDialogPositiveButton = 0x7F1300E5;

    public static final int Base_V28_CtaDialogTitleTextStyle = 0x7F1300E6;

    /**
     * Besides the Cta styles, Base_V28_ carries a TextAppearance, two dialog themes and a
     * FilledButton style.
     */
    public static final int Base_V28_TextAppearance_MyUI_Body = 0x7F1300E7;

    public static final int Base_V28_Theme_MyUI_Dialog = 0x7F1300EA;

    public static final int Base_V28_Theme_MyUI_Light_Dialog = 0x7F1300EB;

    public static final int Base_V28_Widget_MyUI_FilledButton = 0x7F1300EC;

    /**
     * Base_V31_ and Base_V34_ each define Dark, Dialog, Light and Light_Dialog in that order, on
     * consecutive values.
     */
    public static final int Base_V31_Theme_MyUI_Dark = 0x7F1300ED;

    public static final int Base_V31_Theme_MyUI_Dialog = 0x7F1300EE;

    public static final int Base_V31_Theme_MyUI_Light = 0x7F1300EF;

    public static final int Base_V31_Theme_MyUI_Light_Dialog = 0x7F1300F0;

    public static final int Base_V34_Theme_MyUI_Dark = 0x7F1300F1;

    public static final int Base_V34_Theme_MyUI_Dialog = 0x7F1300F2;

    public static final int Base_V34_Theme_MyUI_Light = 0x7F1300F3;

    public static final int Base_V34_Theme_MyUI_Light_Dialog = 0x7F1300F4;

    public static final int Base_Widget_MyUI_Button_ButtonBar_AlertDialog = 0x7F13015A;

    public static final int Base_Widget_MyUI_FilledButton = 0x7F13015B;

    /**
     * The unprefixed Cta styles add CtaAlertDialogAnimation, CtaDialogAnimation and
     * CtaDialogButtonMessageTextStyle to the six names that Base_ and Base_V28_ carry.
     */
    public static final int CtaAdvanceDialogTitleStyle = 0x7F130174;

    public static final int CtaAlertDialogAnimation = 0x7F130175;

    public static final int CtaDialogAnimation = 0x7F130176;

    public static final int CtaDialogButtonMessageTextStyle = 0x7F130177;

    public static final int CtaDialogMessageTextStyle = 0x7F130178;

    public static final int CtaDialogNegativeButton = 0x7F130179;

    public static final int CtaDialogPermissionTitleTextStyle = 0x7F13017A;

    public static final int CtaDialogPositiveButton = 0x7F13017B;

    public static final int CtaDialogTitleTextStyle = 0x7F13017C;

    /**
     * Only the DayNight variants of the MotoCta dialogs appear without a Base prefix.
     */
    public static final int MotoCta_Dialog_Advance_DayNight = 0x7F1301CC;

    public static final int MotoCta_Dialog_Full_DayNight = 0x7F1301CD;

    public static final int TextAppearance_MyUI_Body = 0x7F1302EF;

    /**
     * Theme_MyUI_ spans nine consecutive values. It adds DayNight, DayNight_Dialog and
     * DayNight_Dialog_Alert to the six names of Base_Theme_MyUI_.
     */
    public static final int Theme_MyUI_Dark = 0x7F13035D;

    public static final int Theme_MyUI_DayNight = 0x7F13035E;

    public static final int Theme_MyUI_DayNight_Dialog = 0x7F13035F;

    public static final int Theme_MyUI_DayNight_Dialog_Alert = 0x7F130360;

    public static final int Theme_MyUI_Dialog = 0x7F130361;

    public static final int Theme_MyUI_Dialog_Alert = 0x7F130362;

    public static final int Theme_MyUI_Light = 0x7F130363;

    public static final int Theme_MyUI_Light_Dialog = 0x7F130364;

    public static final int Theme_MyUI_Light_Dialog_Alert = 0x7F130365;

    /**
     * Widget_MyUI_ runs over six consecutive values: an alert dialog title style, a button-bar
     * style and four button styles.
     */
    public static final int Widget_MyUI_AlertDialogTitleStyle = 0x7F13055F;

    public static final int Widget_MyUI_Button_ButtonBar_AlertDialog = 0x7F130560;

    public static final int Widget_MyUI_FilledButton = 0x7F130561;

    public static final int Widget_MyUI_OutlinedButton = 0x7F130562;

    public static final int Widget_MyUI_TextButton = 0x7F130563;

    public static final int Widget_MyUI_TonalButton = 0x7F130564;
}
