package popup

import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionLanguage
import com.motorola.stylus.R
import com.motorola.stylus.note.photo.OcrActivity

/** The OCR screen's language menu: [language] 1 recognizes the text as Latin script, 0 as Chinese. */
class LanguageClickAction(private val activity: OcrActivity, private val language: Int) : () -> Unit {
    override fun invoke() {
        // Any value other than 1, not only 0, picks Chinese.
        val latin = language == 1
        // The label changes first, so the menu shows the new language while recognition runs.
        activity.languageView.setText(if (latin) R.string.ocr_language_latin else R.string.ocr_language_chinese)
        activity.recognize(if (latin) TextRecognitionLanguage.LATIN else TextRecognitionLanguage.CHINESE)
    }
}
