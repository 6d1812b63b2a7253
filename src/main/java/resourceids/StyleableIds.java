/*
 * Pairs attribute-id arrays with index constants, in the layout Android uses for styleable
 * declarations. Each int[] lists attribute ids, and each Name_attr constant is that attribute's
 * position in the array called Name. For example, MyUIAlertDialog_listLayout is 2, the third entry
 * of the six-element MyUIAlertDialog array, and is used to read the TypedArray that
 * obtainStyledAttributes returns for that array.
 */
package resourceids;

public abstract class StyleableIds {

    public static final int MotoLottieAnimationView_lottie_dynamicColor = 0x00000000;

    public static final int MyUIAlertDialog_android_layout = 0x00000000;

    public static final int MyUIAlertDialog_listItemLayout = 0x00000001;

    public static final int MyUIAlertDialog_listLayout = 0x00000002;

    public static final int MyUIAlertDialog_multiChoiceItemLayout = 0x00000003;

    public static final int MyUIAlertDialog_progressLayout = 0x00000004;

    public static final int MyUIAlertDialog_singleChoiceItemLayout = 0x00000005;

    public static final int[] MotoLottieAnimationView = {
        0x7F040355
    };

    public static final int[] MyUIAlertDialog = {
        0x010100F2,
        0x7F040339,
        0x7F04033A,
        0x7F0403EC,
        0x7F04049D,
        0x7F040506
    };

    /**
     * Indexes 0 to 3 follow the four entries of the MyUIAutoSizeTextView array below, in order.
     */
    public static final int MyUIAutoSizeTextView_myuiAutoSizeMaxHeight = 0x00000000;

    public static final int MyUIAutoSizeTextView_myuiAutoSizeMaxTextSize = 0x00000001;

    public static final int MyUIAutoSizeTextView_myuiAutoSizeMinTextSize = 0x00000002;

    public static final int MyUIAutoSizeTextView_myuiAutoSizeStepGranularity = 0x00000003;

    public static final int[] MyUIAutoSizeTextView = {
        0x7F0403F0,
        0x7F0403F1,
        0x7F0403F2,
        0x7F0403F3
    };
}
