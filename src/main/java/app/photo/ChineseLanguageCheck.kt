package app.photo

import java.util.Locale

/** Whether the device's language is Chinese (OCR then starts with Chinese recognition). */
object ChineseLanguageCheck : () -> Boolean {
    /**
     * Only the language code is compared, so zh-CN and zh-TW both count.
     */
    override fun invoke(): Boolean = Locale.getDefault().language == "zh"
}
