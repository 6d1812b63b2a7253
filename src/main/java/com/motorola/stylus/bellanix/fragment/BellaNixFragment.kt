package com.motorola.stylus.bellanix.fragment

import adapter.ResultImageAdapter
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import canvas.CanvasStateListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.stylus.R
import com.motorola.stylus.bellanix.viewmodel.DrawingView
import app.ai.helper.AiUtils
import androidx.appcompat.app.AlertDialog
import dialog.CreditDialogBuilder
import insets.InitialPadding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import app.settings2.SettingsPrefs
import com.motorola.stylus.bellanix.activity.BellaNixActivity
import bellanix.BellaNixClickListener
import bellanix.DelayedLineQueue
import bellanix.PenTintHelper
import bellanix.SketchStyle
import util.Logger
import util.SketchViewUtils
import app.aicore.BellaNixModelData
import app.aicore.BellaNixViewModel

@SuppressLint("UseCompatLoadingForDrawables")
class BellaNixFragment : Fragment(), CanvasStateListener, DelayedLineQueue {
    companion object {
        private const val TAG = "BellaNixFragment"
        val savedImagesPath: String =
            "${Environment.DIRECTORY_PICTURES}/MotoNotes"

        fun hideView(view: View) {
            view.visibility = View.GONE
        }

        fun showView(view: View) {
            view.visibility = View.VISIBLE
        }
    }

    internal var isPenSelected = false
    internal var selectedStyle: String? = null
    internal var pendingTabIndex = 0

    internal val penTintHelper = PenTintHelper()
    internal var resultUris: List<Uri>? = null
    var showErrorButton: Boolean = false
    var startOverMode: Boolean = false
    var launchedFromBubble: Boolean = false

    internal val viewModel by lazy { KoinJavaComponent.get<BellaNixViewModel>(BellaNixViewModel::class.java) }

    // Keep track of the current usage stats
    internal var currentUsage: Int? = null
    internal var maxUsage: Int? = null
    internal var renewDate: String? = null
    var remainingCredits: Int? = null

    //flag variable for showing the credit related pop up
    var isFirstLaunch = true
    var creditsAlertPending = false
    var hasPendingError = false

    internal lateinit var toolbar: Toolbar

    // Callback to the hosting activity, if it implements it
    var activityCallback: BellaNixActivity? = null

    internal var isDarkMode = false

    // Views
    internal lateinit var selectStyleContainer: LinearLayout
    internal lateinit var loadingStateContainer: LinearLayout
    internal lateinit var loadingAnimationView: LottieAnimationView
    internal lateinit var penEraserContainer: LinearLayout
    internal lateinit var loadingStateTitle: TextView
    internal lateinit var loadingStateDescription: TextView
    internal lateinit var btnGenerate: Button
    internal lateinit var btnSelectStyle: Button
    lateinit var btAddToNote: Button
    internal lateinit var resultAddBtn: Button
    internal lateinit var resultRedoAllBtn: LinearLayout
    internal lateinit var exitBtn: Button
    internal lateinit var tryAgainBtn: Button
    internal lateinit var resultRedoTextView: TextView
    internal lateinit var bubbleRedoTextView: TextView
    internal lateinit var menuItemClear: MenuItem
    internal lateinit var menuItemUndo: MenuItem
    internal lateinit var menuItemRedo: MenuItem

    internal lateinit var drawingView: DrawingView
    internal lateinit var penButton: ImageButton
    internal lateinit var eraserButton: ImageButton
    internal lateinit var resultPreviewContainer: LinearLayout
    internal lateinit var buttonContainer: LinearLayout
    internal lateinit var selectStyleView: CardView
    internal lateinit var resultContainer: LinearLayout
    internal lateinit var errorButtonContainer: CardView
    internal lateinit var resultControls: LinearLayout
    internal lateinit var sbResultContainer: LinearLayout
    internal lateinit var sbCopyContainer: LinearLayout
    internal lateinit var sbShareContainer: LinearLayout
    internal lateinit var sbSaveContainer: LinearLayout
    internal lateinit var sbCopyBackground: ImageView
    internal lateinit var sbShareBackground: ImageView
    internal lateinit var sbSaveBackground: ImageView

    internal lateinit var tabLayout: TabLayout
    internal lateinit var viewPager: ViewPager2
    internal lateinit var imageAdapter: ResultImageAdapter
    internal lateinit var sbRedoBtn: LinearLayout
    internal lateinit var onboardingTooltip: LinearLayout
    internal lateinit var tooltipClose: ImageView
    internal lateinit var styleMap: Map<Int, String>

    /**
     * The credit and result LiveData share this observer. Each update is handled in a coroutine
     * tied to the view lifecycle, because handling may suspend.
     */
    internal val resultObserver = Observer<BellaNixModelData> { uiState ->
        viewLifecycleOwner.lifecycleScope.launch {
            handleUiState(uiState)
        }
    }

    internal val clipboardManager by lazy {
        requireContext().getSystemService(ClipboardManager::class.java)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BellaNixActivity) {
            activityCallback = context
        }

    }
    /**
     * Initializes and sets up the fragment view.
     *
     * @param inflater The LayoutInflater object to inflate the fragment's layout.
     * @param container The parent ViewGroup that will contain the fragment's layout.
     * @param savedInstanceState A Bundle containing the fragment's previously saved state, if any.
     * @return The inflated view for the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.refreshConnection(true)
        return inflater.inflate(R.layout.fragment_sketch_to_image, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Determines if there are low credits remaining based on current usage and maximum allowed credits.
     * Also stores the remaining credit count.
     *
     * @return A boolean indicating whether the number of remaining credits is low (5 or fewer).
     */
    fun hasLowCredits():Boolean {
        // A missing renewDate also counts as not low. This keeps showCreditsDialog, which requires
        // renewDate, from being reached with a null date.
        if (maxUsage == null || currentUsage == null || renewDate == null) return false
        // remainingCredits is updated as a side effect. For example, maxUsage 20 and currentUsage
        // 16 give 4, which counts as low; 0 or below counts as exhausted.
        remainingCredits = maxUsage!!.toInt() - currentUsage!!.toInt()
        return remainingCredits!! <= 5
    }

    /**
     * Displays a credits dialog with information about the user's remaining credits and renewal date.
     *
     * This function performs the following tasks:
     * 1. Inflates and configures a custom dialog layout with credit information.
     * 2. Picks the credit title text based on the number of remaining credits
     *    (2-5 remaining, one remaining, none remaining).
     * 3. Picks the body text in the same way, using the future form when the renewal date lies ahead.
     * 4. Shows the negative button only if credits remain.
     * 5. Sets both buttons to dismiss the dialog.
     * 6. Displays the configured dialog to the user.
     */
    fun showCreditsDialog() {
        val builder = CreditDialogBuilder(requireContext())
        builder.negativeAction = { creditsAlertPending = false }
        // Generation resumes only if a Generate tap is still waiting for this dialog and credits
        // remain. The pending flag is cleared either way.
        builder.positiveAction = {
            if (creditsAlertPending && (remainingCredits ?: 0) > 0) {
                selectedStyle?.let { generateSketch(it, false) }
            }
            creditsAlertPending = false
        }
        // These non-null assertions rely on hasLowCredits having just returned true, which sets
        // remainingCredits and requires renewDate.
        val remainingCredits = remainingCredits!!
        val activationDate = renewDate!!
        val dialogView =
            LayoutInflater.from(builder.context).inflate(R.layout.sketch_to_image_credit_dialog, null)
        val dialogBuilder = AlertDialog.Builder(builder.context, R.style.NoteAlertDialogTheme)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)
        val dialog = dialogBuilder.create()
        // format date
        val dateContainer = AiUtils.parseRenewDateParts(activationDate, builder.context)
        // credit title
        val creditTitle: TextView = dialogView.findViewById(R.id.tv_credit_title)

        // Anything above 5 would also fall into the exhausted branch, so callers only show this
        // dialog when credits are low.
        creditTitle.text = if(remainingCredits <= 5 && remainingCredits > 1){
            String.format(
                builder.context.getString(R.string.image_credits_remaining_title),
                remainingCredits
            )
        }else if (remainingCredits == 1){
            String.format(builder.context.getString(R.string.single_credits_remaining_title), remainingCredits)
        }
        else{
            String.format(builder.context.getString(R.string.credits_exhausted_title))
        }

        // credit body
        val creditBody: TextView = dialogView.findViewById(R.id.tv_credit_body)
        val futureDateText = dateContainer.futureDateText
        val dateText = dateContainer.dateText
        creditBody.text = if(remainingCredits <= 5 && remainingCredits > 1) {
             if (dateContainer.isFuture) {
                 String.format(
                     builder.context.getString(R.string.image_credits_remaining_body_future),
                     remainingCredits,
                     futureDateText,
                     dateText
                 )
             }
             else {
                 String.format(
                     builder.context.getString(R.string.image_credits_remaining_body),
                     remainingCredits,
                     dateText
                 )
             }
         }else if (remainingCredits == 1){
            if (dateContainer.isFuture) String.format(
                builder.context.getString(R.string.single_credits_remaining_body_future),
                remainingCredits,
                futureDateText,
                dateText
            ) else String.format(
                builder.context.getString(R.string.single_credits_remaining_body),
                remainingCredits,
                dateText
            )
        } else {
             if (dateContainer.isFuture) String.format(
                 builder.context.getString(R.string.credits_exhausted_body_future),
                 futureDateText,
                 dateText
             ) else String.format(
                 builder.context.getString(R.string.credits_exhausted_body),
                 dateText
             )
         }
        // negative button (Cancel)
        val builderNeg: Button = dialogView.findViewById(R.id.btn_negative)
        // When no credits are left there is nothing to cancel, so only the positive button is
        // shown, relabelled as an acknowledgement.
        if(remainingCredits > 0){
            builderNeg.visibility = View.VISIBLE
            builderNeg.setOnClickListener {
                dialog.dismiss()
                builder.negativeAction?.invoke()
            }
        }else{
            builderNeg.visibility = View.GONE
        }
        // positive button (Got it)
        val builderPos: Button = dialogView.findViewById(R.id.btn_positive)
        if(remainingCredits<= 0){
            builderPos.text =
                builder.context.getString(R.string.tutorial_got_it)
        }
        builderPos.setOnClickListener {
            dialog.dismiss()
            builder.positiveAction?.invoke()
        }
        dialog.show()
    }

    /**
     * Sets up the view hierarchy for the fragment.
     *
     * @param view The root view of the fragment's UI.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize UI elements
        // snapshot of the current UI Mode (light or dark)
        isDarkMode = ((requireContext().resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES)

        toolbar = view.findViewById(R.id.toolbar)
        btnGenerate = view.findViewById(R.id.acb_generate)
        btnSelectStyle = view.findViewById(R.id.acb_select_style)
        btAddToNote = view.findViewById(R.id.bt_save)
        resultAddBtn = view.findViewById(R.id.atn_add_btn)
        resultRedoAllBtn = view.findViewById(R.id.atn_redo_all_btn)
        exitBtn = view.findViewById(R.id.exit_btn)
        tryAgainBtn = view.findViewById(R.id.try_again_btn)
        resultRedoTextView = view.findViewById(R.id.custom_button_text)
        bubbleRedoTextView = view.findViewById(R.id.custom_redo_text)
        btnGenerate.isEnabled = false
        btnSelectStyle.isSelected = true
        resultRedoTextView.isSelected = true
        bubbleRedoTextView.isSelected = true


        // Drawing tools
        drawingView = view.findViewById(R.id.drawing_view)
        penEraserContainer = view.findViewById(R.id.pen_eraser_container)
        penButton = view.findViewById(R.id.pen_button)
        eraserButton = view.findViewById(R.id.eraser_button)
        // Set the pen tint based on the mode

        penButton.isSelected = !isPenSelected
        tintPenButton(penButton, isDarkMode, requireContext())
        // Set the initial tool to pencil
        drawingView.setEraseEnabled(false)

        resultControls = view.findViewById(R.id.result_controls)
        buttonContainer = view.findViewById(R.id.button_container)
        resultPreviewContainer = view.findViewById(R.id.result_preview_container)
        resultContainer = view.findViewById(R.id.add_to_notes_container)
        errorButtonContainer = view.findViewById(R.id.error_button_container)
        selectStyleView = view.findViewById(R.id.select_style_dialog)
        selectStyleContainer = view.findViewById(R.id.style_selection_container)
        val selectStyleTitle: TextView = view.findViewById(R.id.select_style_title)
        styleMap = mapOf(
            R.drawable.watercolor to getString(R.string.watercolor),
            R.drawable.sketch_realistic to getString(R.string.realistic),
            R.drawable.sketch_cleanup to getString(R.string.sketch_cleanup),
            R.drawable.abstract_ink to getString(R.string.abstract_ink),
            )
        val styleContainer = view.findViewById<LinearLayout>(R.id.styleContainer)

        // Clear any existing views in the container
        styleContainer.removeAllViews()
        val frameLayouts = mutableListOf<FrameLayout>()
        val imageViews = mutableListOf<ShapeableImageView>()
        // Each style tile is 100dp wide and 120dp high with 5dp image padding. For example, at
        // density 2.0 that is 200x240 px with 10 px padding. The 16 margin is in raw pixels, not
        // scaled.
        val textViewHeightPx = (120 * view.context.resources.displayMetrics.density).toInt()
        val margin = 16
        val imageWidthPx = (100 * view.context.resources.displayMetrics.density).toInt()
        val imagePaddingPx = (view.context.resources.displayMetrics.density * 5).toInt()
        // Create a new image view and text view for each entry in the styleMap
        for ((imageResId, text) in styleMap) {
            // Create a new frame layout
            val frameLayout = FrameLayout(view.context).apply {
                // Fixed width and height, with an end margin of 16px for spacing between the styles.
                layoutParams = LinearLayout.LayoutParams(imageWidthPx, textViewHeightPx).apply {
                    marginEnd = margin
                }
                isClickable = true
                isFocusable = true
                setBackgroundResource(R.drawable.frame_layout_background_selector)
            }
            val imageView = ShapeableImageView(view.context, null, 0).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, // Width: wrap content
                    FrameLayout.LayoutParams.MATCH_PARENT // Height: match parent
                ).apply {
                    gravity = Gravity.CENTER // Center the ImageView within the FrameLayout
                }
                setImageResource(imageResId)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setPadding(imagePaddingPx, imagePaddingPx, imagePaddingPx, imagePaddingPx)
                shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, 48f)
                    .setTopRightCorner(CornerFamily.ROUNDED, 48f)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, 48f)
                    .setBottomRightCorner(CornerFamily.ROUNDED, 48f)
                    .build()
            }
            // Create a new text view
            val textView = TextView(view.context).apply {
                this.text = text
                textSize = 10f
                setTextAppearance(R.style.HelloUi_Body_Small)
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
                gravity = Gravity.CENTER_HORIZONTAL
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 2
                isFocusable = true
                isFocusableInTouchMode = true
                setTypeface(typeface, Typeface.BOLD)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, // width
                    FrameLayout.LayoutParams.WRAP_CONTENT  // height
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM // Center horizontally and position at bottom

                    marginStart = (5 * context.resources.displayMetrics.density).toInt()
                    topMargin = 0
                    marginEnd = (5 * context.resources.displayMetrics.density).toInt()
                    bottomMargin = (15 * context.resources.displayMetrics.density).toInt()
                }
            }
            // Add the image view and text view to the frame layout
            frameLayout.addView(imageView)
            frameLayout.addView(textView)

            styleContainer.addView(frameLayout)
            frameLayouts.add(frameLayout)
            imageViews.add(imageView)
            imageView.setOnClickListener {
                frameLayouts.forEach { it.isSelected = false } // Deselect all
                frameLayout.isSelected = true
                // The selected style is stored as the drawable resource id turned into a string,
                // not as the display name.
                selectedStyle = imageResId.toString()
                btnSelectStyle.text = styleMap[imageResId]
                hideView(selectStyleView)
                SketchViewUtils.setDropdownIcon(activity, btnSelectStyle, R.drawable.ic_little_arrow_up, isDarkMode)
            }
        }
        // The first style is highlighted to match the button label set below. selectedStyle itself
        // is set when the drawing state is shown.
        frameLayouts.firstOrNull()?.isSelected = true

        btnSelectStyle.text = styleMap.values.firstOrNull()
        // An empty listener consumes taps inside the panel so they do not reach the views behind
        // it.
        selectStyleContainer.setOnClickListener {
            // Consumes clicks inside the style panel.
        }

        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        imageAdapter = ResultImageAdapter()
        viewPager.adapter = imageAdapter

        // Set up the mediator
        TabLayoutMediator(tabLayout, viewPager) { _, _ ->
        }.attach()
        loadingStateContainer = view.findViewById(R.id.loading_view_container)
        loadingAnimationView = view.findViewById(R.id.loading_anim)
        loadingStateTitle = view.findViewById(R.id.loading_title)
        loadingStateDescription = view.findViewById(R.id.loading_description)
        playLoadingAnimation("ai_loading_indicator.json")
        sbResultContainer = view.findViewById(R.id.bubble_result_button_container)
        sbCopyContainer = view.findViewById(R.id.ll_copy_container)
        sbShareContainer = view.findViewById(R.id.ll_share_container)
        sbSaveContainer = view.findViewById(R.id.ll_save_container)
        sbCopyBackground = view.findViewById(R.id.iv_copy_background)
        sbShareBackground = view.findViewById(R.id.iv_share_background)
        sbSaveBackground = view.findViewById(R.id.iv_save_background)
        sbRedoBtn = view.findViewById(R.id.bubble_redo_btn)

        // Initialize onboarding tutorial card
        onboardingTooltip = view.findViewById(R.id.onboarding_tooltip)
        tooltipClose = view.findViewById(R.id.snackbar_close)

        // The onboarding tooltip and tutorial are shown until the close button stores the flag, so
        // they reappear on each launch until dismissed.
        if(!SettingsPrefs.getBoolean2("sketch_to_image_draw_snackbar", false)){
            showView(onboardingTooltip)
            val transaction = parentFragmentManager.beginTransaction()
            val tutorialFragment = SketchTutorialFragment()
            tutorialFragment.tutorialHelper = this@BellaNixFragment
            tutorialFragment.show(transaction, "SketchTutorialFragment")
        }
        val colorMap = mapOf(
            sbCopyBackground to R.color.sketch_image_action_copy,
            sbShareBackground to R.color.sketch_image_action_share,
            sbSaveBackground to R.color.sketch_image_action_save
        )
        for ((imageView, colorResId) in colorMap) {
            val color = ContextCompat.getColor(requireContext(), colorResId)
            val shapeDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                // The oval is fixed at 72x72 px with no density scaling.
                setSize(72, 72)

                cornerRadius = 36f
            }
            imageView.background = shapeDrawable
        }

        updateSystemBars(isDarkMode)

        // Set click listeners
        btnSelectStyle.setOnClickListener {
            if (selectStyleView.visibility == View.VISIBLE) {
                hideView(selectStyleView)
                SketchViewUtils.setDropdownIcon(activity, btnSelectStyle, R.drawable.ic_little_arrow_up, isDarkMode)
            } else {
                showView(selectStyleView)
                SketchViewUtils.setDropdownIcon(activity, btnSelectStyle, R.drawable.ic_little_arrow_down, isDarkMode)
            }
        }

        btnGenerate.setOnClickListener {
            creditsAlertPending = true
            selectedStyle?.let {
                generateSketch(it, true)
            }
        }
        btAddToNote.setOnClickListener {
        }

        penButton.setOnClickListener {
            isPenSelected = false
            penButton.isSelected = true
            tintPenButton(penButton, isDarkMode, requireContext())
            drawingView.setEraseEnabled(false)
        }

        eraserButton.setOnClickListener {
            isPenSelected = true
            penButton.isSelected = false
            tintPenButton(penButton, isDarkMode, requireContext())
            drawingView.setEraseEnabled(true)
        }
        sbRedoBtn.setOnClickListener {
            resetToLoading()
        }
        sbCopyContainer.setOnClickListener {
            // Copy and share act on the image shown on the current pager page. With no result,
            // they return to the drawing screen; with an out-of-range page, they do nothing.
            val nonNullResultUris = resultUris
            if(nonNullResultUris==null){
                showInitialDrawingState()
                return@setOnClickListener
            }
            val uri = nonNullResultUris.getOrNull(viewPager.currentItem) ?: return@setOnClickListener
            clipboardManager.setPrimaryClip(ClipData.newUri(requireContext().contentResolver, "image", uri))
        }
        sbShareContainer.setOnClickListener {
            val nonNullResultUris = resultUris
            if(nonNullResultUris==null){
                showInitialDrawingState()
                return@setOnClickListener
            }
            val uri = nonNullResultUris.getOrNull(viewPager.currentItem) ?: return@setOnClickListener
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant lets the receiving app open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, null))
        }
        sbSaveContainer.setOnClickListener {
            if(resultUris==null){
                showInitialDrawingState()
            }
        }
        resultRedoAllBtn.setOnClickListener {
            resetToLoading()
        }

        // hands the shown image back to the note that opened the screen ("result_uri")
        resultAddBtn.setOnClickListener(BellaNixClickListener(this, 1))

        exitBtn.setOnClickListener {
            activity?.finish()
        }

        tryAgainBtn.setOnClickListener {
            resetToLoading()
        }
        // This listener replaces the empty one set earlier, so tapping Add to Note, which also
        // serves as Start Over, returns to the drawing screen.
        btAddToNote.setOnClickListener {
            showInitialDrawingState()
        }
        tooltipClose.setOnClickListener {
            // Remember that the tutorial snackbar was dismissed.
            hideView(onboardingTooltip)
            SettingsPrefs.setBoolean("sketch_to_image_draw_snackbar", true)
        }

        // Initial state
        showInitialDrawingState()
        // Setup Observers
        val hasObservers = viewModel.resultAlias.hasObservers()
        if(!hasObservers) viewModel.resultAlias.observe(viewLifecycleOwner, resultObserver)
        val hasCreditObservers = viewModel.usageLiveData.hasObservers()
        if(!hasCreditObservers) viewModel.usageLiveData.observe(viewLifecycleOwner, resultObserver)
        launchedFromBubble = arguments?.getBoolean("ARG_LAUNCHED_FROM_BUBBLE") == true

        // Pad the top and bottom of the root view by the system bar insets.
        val initialPadding = InitialPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            view.paddingBottom,
            view.paddingStart,
            view.paddingEnd
        )
        ViewCompat.setOnApplyWindowInsetsListener(view) { insetView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insetView.setPadding(
                initialPadding.left,
                initialPadding.top + systemBars.top,
                initialPadding.right,
                initialPadding.bottom + systemBars.bottom
            )
            insets
        }
        // Insets are requested only once the view is attached; otherwise the request waits for
        // attachment, and the listener removes itself after the first call.
        if (view.isAttachedToWindow) {
            view.requestApplyInsets()
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    v.requestApplyInsets()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        // This runs after the insets listener is set up, and the padding handles the system bars.
        activity?.window?.setDecorFitsSystemWindows(true)
        drawingView.setCanvasStateListener(this)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pendingTabIndex = position
            }
        })
    }
    internal fun playLoadingAnimation(animation: String) {
            loadingAnimationView.setAnimation(animation)
            loadingAnimationView.repeatCount = LottieDrawable.INFINITE
            loadingAnimationView.playAnimation()
    }
    /**
     * Sets the appearance of system UI elements based on the given dark mode state.
     *
     * This function adjusts the status bar and navigation bar colors and icon contrast
     * to ensure readability based on the theme, sets up the toolbar as the action bar
     * and registers the back press handling.
     *
     * @param isDarkMode Whether the current theme is dark mode.
     */
    internal fun updateSystemBars(isDarkMode: Boolean) {
        val activity = requireActivity()
        val window = activity.window

        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightNavigationBars = !isDarkMode
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = !isDarkMode

        activity.window.navigationBarColor =
            ContextCompat.getColor(activity, R.color.surface)

        activity.window.statusBarColor =
            ContextCompat.getColor(activity, R.color.surface)
        // The toolbar title depends on whether the result preview is visible, so this is called
        // again whenever that changes.
        val activity1 = this.activity as? AppCompatActivity

        if (activity1 != null) {
            val toolbarTitle =
                if (resultPreviewContainer.visibility == View.VISIBLE) getString(R.string.result_generate_text) else getString(R.string.sketch_to_image)
            val finishActivity = { activity1.finish() }

            toolbar.navigationIcon =
                ContextCompat.getDrawable(activity1, R.drawable.ic_arrow_back)

            // Set the title appearance before calling setSupportActionBar.
            toolbar.setTitleTextAppearance(
                activity1,
                R.style.HelloUi_ActionBarTitleStyle
            )
            val titleColor =
                ContextCompat.getColor(activity1, if(!isDarkMode) R.color.sti_canvas_text_dark else R.color.sti_canvas_text_light)
            toolbar.setTitleTextColor(titleColor)
            val navIcon = toolbar.navigationIcon
            navIcon?.setTint(titleColor)


            // Now, set the configured toolbar instance as the support action bar.
            activity1.setSupportActionBar(toolbar)

            val actionBar = activity1.supportActionBar
            actionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.setDisplayShowHomeEnabled(true)
                it.setDisplayShowTitleEnabled(true)
                it.title = toolbarTitle

            }
            toolbar.setNavigationOnClickListener { finishActivity() }
        }

        // Handle back navigation
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                updateScreenState()
            }
    }

    /**
     *  Handles back navigation in the sketch image creation screen.
     *  Depending on the current UI state (loading, displaying result, style selection, drawing)
     *  this function returns to the drawing state, closes the style selection or finishes the activity.
     */
    internal fun updateScreenState() {
        // Back from loading, result or error returns to the canvas and clears the result. Back
        // from the style panel only closes the panel; otherwise back closes the activity.
        if (loadingStateContainer.visibility == View.VISIBLE || resultPreviewContainer.visibility == View.VISIBLE) {
            // --- Showing Result state. Transition back to Initial State. ---
            showInitialDrawingState()
            restoreDrawingView()
            viewModel.clearResult()
            updateSystemBars(isDarkMode)

            // On return to the canvas, the low-credit dialog is shown again whenever credits are
            // still low.
            if (hasLowCredits()) { showCreditsDialog() }

        } else if (selectStyleView.visibility == View.VISIBLE) {
            // --- Showing style selection. Transition back to Root State. ---
            hideView(selectStyleView)
            SketchViewUtils.setDropdownIcon(
                activity, btnSelectStyle, R.drawable.ic_little_arrow_up,
                isDarkMode
            )
        } else {
            // --- We are at the Root State. Go back in History. ---
            activity?.finish()
        }
    }
    /**
     * Resets the UI to the loading state.
     * Hides the result views and starts the generation process again.
     */
    internal fun resetToLoading() {
        listOf(
            buttonContainer,
            resultContainer,
            errorButtonContainer,
            resultPreviewContainer,
            sbResultContainer
        ).forEach { hideView(it) }

        // Clear the result to signal a fresh start.
        viewModel.clearResult()
        this.resultUris = null
        imageAdapter.images = emptyList()
        imageAdapter.notifyDataSetChanged()
        // Now, show the loading state and kick off the image generation.
        val loadingMessage = getString(R.string.loading_title)
        showLoadingMessage(loadingMessage)
        selectedStyle?.let { generateSketch(it, false) }

    }

    /**
     * Updates the drawing view to its initial state, resetting tools and UI elements.
     */
    internal fun showInitialDrawingState() {
        // Setting the initial state in the view model lets handleUiState ignore it as an expected
        // state.
        viewModel.clearResult()
        // Clears the error and start over modes.
        showErrorButton = false
        startOverMode = false
        requireActivity().invalidateOptionsMenu()

        // Enables the Generate button only if there is a drawing.
        btnGenerate.setText(getString(R.string.generate_text))
        // Generate stays disabled until the canvas holds a drawing.
        btnGenerate.isEnabled = !drawingView.isCanvasEmpty()
        btnSelectStyle.isEnabled = true
        // The default style is the enum name, while styles picked in the panel are stored as
        // drawable resource ids turned into strings. Both forms reach generateSketch.
        if (selectedStyle == null) selectedStyle = SketchStyle.WATERCOLOR.name
        // Shows the drawing views and hides the loading/preview/result/error views.
        listOf(buttonContainer,drawingView,penEraserContainer)
            .forEach { showView(it) }
        listOf(resultPreviewContainer, resultControls,loadingStateContainer,sbResultContainer,resultContainer,errorButtonContainer)
            .forEach { hideView(it) }
        SketchViewUtils.setDropdownIcon(activity,btnSelectStyle, R.drawable.ic_little_arrow_up,
            isDarkMode)
    }
    /**
     * State is reset only when something is drawn; with an empty canvas the earlier result and the
     * button states are kept.
     */
    internal fun restoreDrawingView() {

        if(!drawingView.isCanvasEmpty()){
            showErrorButton = false
            startOverMode = false
            btnGenerate.isEnabled = true
            btnSelectStyle.isEnabled = true
            requireActivity().invalidateOptionsMenu()
            showView(buttonContainer)
            penButton.isSelected = !isPenSelected
            penButton.isEnabled = true
            resultUris= null
            imageAdapter.images = emptyList()
            imageAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Applies the appropriate tint color to the pen tool button based on its selection state
     * and on whether the app is in dark or light theme.
     */
    internal fun tintPenButton(penButton: ImageButton, isDarkMode: Boolean, context: Context) {
        val color = when {
            isDarkMode && penButton.isSelected -> penTintHelper.selectedDark
            isDarkMode && !penButton.isSelected -> penTintHelper.unselectedDark
            !isDarkMode && penButton.isSelected -> penTintHelper.selectedLight
            else -> penTintHelper.unselectedLight
        }
        penButton.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Displays a loading message and disables UI elements accordingly based on the provided state.
     *
     * This function handles the loading state and the error states (connectivity issue,
     * invalid input data, content safety issue, exhausted credits and unknown errors).
     *
     * For each state, it sets up appropriate UI elements, including animations, titles,
     * descriptions, and any additional interactive components like buttons.
     *
     * @param state The current state of the application which determines what message and UI elements to display
     */
    internal fun showLoadingMessage(state: String) {
        showView(loadingStateContainer)
        showView(loadingAnimationView)
        listOf(btnGenerate,btnSelectStyle,penEraserContainer,errorButtonContainer).forEach { it.isEnabled = false }
        listOf(drawingView,buttonContainer,penEraserContainer,resultContainer, errorButtonContainer).forEach { hideView(it) }
        showView(loadingStateContainer)
        showErrorButton= false
        startOverMode = false
        // The menu items are lateinit and only exist after onCreateOptionsMenu has run, so this
        // must not be reached before the menu is created.
        listOf(menuItemClear, menuItemUndo, menuItemRedo).forEach {
            it.isEnabled = false
            it.isVisible = false
        }
        // Error states are matched by comparing the incoming message with localized strings, so
        // the view model must send exactly these strings. Any other text is shown as an unknown
        // error.
        val (titleRes, descriptionRes) = when (state) {
            getString(R.string.loading_title) -> {
                // Default loading state.
                R.string.loading_title to R.string.loading_description
            }
            getString(R.string.connectivity_issue) -> {
                // Connectivity issue state.
                showErrorButton= true
                playLoadingAnimation("error_network_not_available.json")
                R.string.connectivity_issue_title to R.string.connectivity_issue_desc
            }
            getString(R.string.invalid_input_data) -> {
                // Invalid input data state.
                startOverMode = true
                playLoadingAnimation("error_invalid_input.json")
                R.string.invalid_input_data_title to R.string.invalid_input_data_desc
            }

            // The content safety state plays no error animation and shows no error button.
            getString(R.string.content_safety_issue) -> {
                // Content safety issue state.
                R.string.content_safety_issue to R.string.invalid_input_data_desc
            }
            getString(R.string.credits_exhausted_title) -> {
                // Exhausted credits state.
                showErrorButton = true
                playLoadingAnimation("error_invalid_input.json")
                R.string.credits_exhausted_title to R.string.credits_exhausted_body
            }
            else -> {
                // Unknown error state.
                showErrorButton = true
                playLoadingAnimation("error_invalid_input.json")
                R.string.unknown_error_title to R.string.unknown_error_desc
            }
        }
        loadingStateTitle.text = getString(titleRes)
        // The exhausted-credits body needs the renewal date. Without a known date, the previous
        // description text is left in place.
        if (descriptionRes == R.string.credits_exhausted_body){
            val activationDate = renewDate
            if (activationDate != null) {
                val dateContainer = AiUtils.parseRenewDateParts(activationDate, requireContext())
                val dateText = dateContainer.dateText
                loadingStateDescription.text = if(dateContainer.isFuture) getString(R.string.credits_exhausted_body_future, dateContainer.futureDateText, dateText) else getString(descriptionRes, dateText)
            }
        }else{
            loadingStateDescription.text = getString(descriptionRes)
        }

        // Common button logic for the error states.
        if (showErrorButton || startOverMode) {
            if (showErrorButton) showView(errorButtonContainer)
            if (startOverMode) {
                showView(btAddToNote)
                btAddToNote.text = getString(R.string.start_over)
            }
        }
    }

    /**
     * Called when the options menu is created.
     * Adds the clear, undo and redo items and sets their state.
     *
     * @param menu The options menu in which you place your items.
     * @param inflater The MenuInflater object to inflate the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Add menu items programmatically.
        // Parameters are: groupId, itemId, order, title.
        menuItemClear = menu.add(Menu.NONE, 1, 0, R.string.paint_clear_all)
        menuItemClear.setIcon(R.drawable.ic_clear_all)
        menuItemClear.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menuItemUndo = menu.add(Menu.NONE, 2, 1, R.string.paint_undo)
        menuItemUndo.setIcon(R.drawable.ic_menu_undo)
        menuItemUndo.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menuItemRedo = menu.add(Menu.NONE, 3, 2, R.string.paint_redo)
        menuItemRedo.setIcon(R.drawable.ic_menu_redo)
        menuItemRedo.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Clear, undo and redo are shown only while the canvas is visible. Each is greyed out when
        // there is nothing for it to act on.
        if(drawingView.visibility == View.VISIBLE) {
            if (drawingView.isCanvasEmpty()) {
                // Nothing drawn yet, so clear and undo are disabled.
                listOf(menuItemClear, menuItemUndo).forEach { menuItem ->
                    menuItem.isEnabled = false
                    menuItem.iconTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.gray
                        )
                    )
                }
            } else {
                SketchViewUtils.enableMenuItem(
                    menuItemClear,
                    requireContext(),
                    isDarkMode
                )
                if (drawingView.undoStack.isNotEmpty()) {
                    SketchViewUtils.enableMenuItem(
                        menuItemUndo,
                        requireContext(),
                        isDarkMode
                    )
                } else {
                    menuItemUndo.apply {
                        isEnabled = false
                        iconTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray
                            )
                        )
                    }
                }
            }

            if (drawingView.redoStack.isNotEmpty()) {
                menuItemRedo.apply {
                    isVisible = true
                    isEnabled = true
                    val tintRes = if (!isDarkMode) R.color.sti_canvas_text_dark else R.color.sti_canvas_text_light
                    iconTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), tintRes)
                    )
                    icon = icon
                }
            }
            else {
                menuItemRedo.apply{
                    isEnabled = false
                    iconTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.gray
                        )
                    )
                }
            }

        }
        else {
            listOf(menuItemClear, menuItemUndo, menuItemRedo).forEach {
                it.isEnabled = false
                it.isVisible = false
            }
        }
    }

    /**
     * Handles clicks on options menu items.
     *
     * @param item The selected menu item.
     * @return True if the menu item was handled, false otherwise.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> { // Clear All action
                // Clear All wipes the bitmap and both history stacks, so it cannot be undone.
                drawingView.sketchBitmap?.eraseColor(drawingView.surfaceColor)
                drawingView.undoStack.clear()
                drawingView.redoStack.clear()
                drawingView.clearCurrentStrokes()
                drawingView.updateGenerateButton()
                drawingView.invalidate()
                return true
            }
            2 -> { // Deletes the previous line and stores the deleted line in the redoStack.
                if (drawingView.undoStack.isNotEmpty()) {
                    // Undo moves the last stroke onto the redo stack and redraws from the rest.
                    // Redo below does the reverse.
                    drawingView.redoStack.push(drawingView.undoStack.pop())
                    drawingView.redrawAll()
                    drawingView.updateGenerateButton()
                    drawingView.invalidate()
                }
                return true
            }
            3 -> { // Restores the most recently undone line and stores it back in the undoStack.
                if (drawingView.redoStack.isNotEmpty()) {
                    drawingView.undoStack.push(drawingView.redoStack.pop())
                    drawingView.redrawAll()
                    drawingView.updateGenerateButton()
                    drawingView.invalidate()
                }
                return true
            }
        }
        return false
    }

    /**
     * Called when the fragment's view is being removed.
     * Resets the state and clears references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting all variables to default.
        isPenSelected = false
        selectedStyle = null
        pendingTabIndex = 0
        resultUris = null
        showErrorButton = false
        startOverMode = false
        launchedFromBubble = false
        currentUsage = null
        maxUsage = null
        renewDate = null
        remainingCredits = null
        isFirstLaunch = true
        creditsAlertPending = false
        hasPendingError = false
        isDarkMode = false
        styleMap = emptyMap()
        // The canvas is dropped; the view makes a fresh bitmap at its next size change.
        drawingView.let {
            it.clearCurrentStrokes()
            it.offscreenCanvas = null
            it.sketchBitmap = null
        }

        viewModel.resultAlias.removeObserver(resultObserver)
        viewModel.usageLiveData.removeObserver(resultObserver)

    }

    /**
     * Called when the fragment is destroyed.
     * Clears the result held by the view model.
     */
    override fun onDestroy() {
        // The view model result is cleared when the fragment is destroyed, so a result is not
        // shown later to a new instance.
        viewModel.clearResult()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a definite day or night value updates the theme; an undefined night mode is
        // ignored.
        val nightModes = setOf(Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_YES)
        val nightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (nightMode in nightModes) {
            isDarkMode = nightMode == Configuration.UI_MODE_NIGHT_YES
            updateSystemBars(isDarkMode)
            requireActivity().invalidateOptionsMenu()
            SketchViewUtils.setDropdownIcon(
                activity,
                btnSelectStyle,
                if (selectStyleView.visibility == View.VISIBLE) R.drawable.ic_little_arrow_down else R.drawable.ic_little_arrow_up,
                isDarkMode
            )
        }
    }

    /**
     * Handles different UI state updates based on the result of an image generation API call.
     *
     * This function processes the UI state and updates the UI accordingly by:
     * - Displaying result images on success
     * - Showing an error message on failure
     * - Showing a loading message while waiting for the response
     * - Updating usage information (credits, max usage, renewal date)
     * - Handling alerts for low credits
     *
     * @param compositeUiState The UI state object containing all relevant result data, status flags, and usage information
     */
    suspend fun handleUiState(compositeUiState: BellaNixModelData) {
        val isSuccess = compositeUiState.isSuccess
        val isLoading = compositeUiState.isLoading
        val isInitial = compositeUiState.isInitial
        val errorMessage = compositeUiState.errorMessage
        Logger.d(
            TAG,
            "Result states -> isSuccess: $isSuccess, isLoading: $isLoading, isInitial: $isInitial, errorMessage: $errorMessage"
        )
        // Result and error states are ignored until the first usage update has cleared
        // isFirstLaunch. This keeps stale results from an earlier session from replacing the
        // drawing screen on start.
        when {
            !isFirstLaunch -> {
                // Case 1: Handle API errors.
                if (errorMessage != null) {
                    Logger.d(TAG, "Error occurred: $errorMessage")
                    // Error handling is switched to the main thread before the error views are
                    // changed.
                    withContext(Dispatchers.Main) {
                        showLoadingMessage(errorMessage)
                    }
                }
                // Case 2: Handle a successful result.
                else if (compositeUiState.isSuccess) {
                    saveResultImages(compositeUiState.images)
                }
                // Case 3: Handle the loading state.
                else if (isLoading) {
                    showLoadingMessage(getString(R.string.loading_title))
                }
                // Default case: Handle any other unexpected UI state to prevent silent failures.
                else if (!isInitial) {
                    Logger.d(TAG, "Unhandled state, no action taken.")
                }
            }
        }
        // Update the usage information when it is part of the state
        compositeUiState.currentUsage?.let {
            this.currentUsage = it
            this.maxUsage = compositeUiState.maxUsage
            this.renewDate = compositeUiState.renewDate
            Logger.d(
                TAG,
                "Usage info -> currentUsage: ${this.currentUsage}, maxUsage: ${this.maxUsage}, renewDate: ${this.renewDate}"
            )
            when {
                // Trigger credits alert upon a dialogue on first launch
                drawingView.visibility == View.VISIBLE && isFirstLaunch -> {
                    isFirstLaunch = false
                    if (hasLowCredits()) { showCreditsDialog() } else {
                        Logger.d(TAG, "Credits alert not needed during initial launch.")
                    }
                }

                // Handle alerts triggered by user interaction
                creditsAlertPending -> {
                    // If the dialog is shown, generation is left to its positive button, which
                    // only proceeds while credits remain.
                    if (hasLowCredits()) { showCreditsDialog() } else {
                        creditsAlertPending = false
                        selectedStyle?.let { style -> generateSketch(style, false) }
                    }
                }

                else -> { Logger.d(TAG, "Unhandled state in 'when' block.")
                }
            }
        }
    }
    /**
     * The bubble launch uses its own copy, share and save bar instead of the add-to-note
     * container.
     */
    internal suspend fun saveResultImages(result: List<Bitmap>) {
        showView(resultPreviewContainer)
        listOf(loadingStateContainer, errorButtonContainer, buttonContainer, drawingView,resultContainer).forEach {
            hideView(it)
        }
        updateSystemBars(isDarkMode)
        if(launchedFromBubble){
            hideView(buttonContainer)
            showView(sbResultContainer)
        }
        else{
            showView(resultContainer)
        }
        requireActivity().invalidateOptionsMenu()
        // An empty result goes back to the drawing screen, after the result views were already
        // shown above.
        if(result.isEmpty()){
            showInitialDrawingState()
            return
        }
        // Each bitmap is written out; bitmaps that produce no URI are skipped, and when none is
        // saved the error state is shown.
        val uris = result.mapNotNull { bitmap ->
            SketchViewUtils.saveBitmapToUri(requireContext(), bitmap)
        }
        if (uris.isEmpty()) {
            listOf(resultPreviewContainer, sbResultContainer).forEach { hideView(it) }
            showLoadingMessage(getString(R.string.unknown_error_title))
            viewModel.clearResult()
            return
        }
        resultUris= uris

        // Update pager and indicator

        resultUris?.let {imageUris->
            imageAdapter.images = imageUris
            imageAdapter.notifyDataSetChanged()
        }
        // With a single image, the page indicator is hidden and the redo label is changed on
        // whichever result bar is in use.
        if(resultUris != null && resultUris!!.size == 1){
            hideView(tabLayout)
            val redoButton = if(launchedFromBubble) bubbleRedoTextView else resultRedoTextView
            redoButton.text = getString(R.string.paint_redo)
        }
        // The result is cleared once it has been shown, so the observer does not show it again
        // when it fires later.
        viewModel.clearResult()
    }

    /**
     * Passes a scaled-down copy of the sketch and the chosen style to the view model and starts
     * the generation, or a credit check first when [checkCredits] is set.
     */
    internal fun generateSketch(style: String, checkCredits: Boolean) {
        // The sketch is scaled to a quarter of its width and height before it is handed to the
        // view model; a 1600x1200 canvas becomes 400x300. The sketch must be non-null here, so
        // generation is only started once the drawing view has produced one.
        val sketch = drawingView.sketch!!
        val bitmap = Bitmap.createScaledBitmap(sketch, sketch.width / 4, sketch.height / 4, false)
        val viewModel = viewModel
        viewModel.setSketchBitmap(bitmap)
        viewModel.setPrompt(style)
        Log.d(viewModel.getTag(), "Styles: ${viewModel.getPrompt()}")
        // The view model binds first when it is not connected. With checkCredits it asks for the
        // usage, whose answer starts the generation while credits are left; without, the
        // generation starts once connected.
        viewModel.refreshConnection(checkCredits)
        // The loading screen is shown whichever branch ran, including when nothing new was
        // started.
        showLoadingMessage(getString(R.string.loading_title))
    }
}
