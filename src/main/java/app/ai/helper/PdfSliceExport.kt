/*
 * Lays a doodle bitmap out across PDF pages by rows. splitIntoRows walks a range of rows through
 * the RowLayout and keeps an entry for each row whose position falls inside the doodle's bounds.
 * exportSlices draws the whole scaled doodle onto one page, then draws one horizontal strip of the
 * source onto each entry's page. Every page bitmap goes through convertBitmapToImage, which
 * rotates it to the page's rotation and encodes it: as a mask alone for ALPHA_8, otherwise as RGB
 * samples with an alpha mask when it has alpha.
 */
package app.ai.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import pdf.Document
import pdf.Page
import pdf.PageWriter
import pdfcolor.MaskCodec
import pdfcolor.RgbCodec
import pdfcos.ImageKey
import pdfcos.PdfNumber
import pdfimage.CoroutineLauncher
import pdfio.BitWriter
import pdfxobject.ImageData
import rows.RowLayout
import app.doodle2.BaseLineParam
import app.doodle2.DoodleData
import java.io.ByteArrayOutputStream
import java.util.ArrayList

/**
 * The PDF export of a doodle in row slices, moved out of [AiUtils] (an R8 merge of unrelated
 * helpers) as it was. Nothing in the app calls it, and the PDF classes it writes through
 * (pdf.Document, Page, PageWriter, pdfcos, pdfcolor, pdfio, pdfxobject, rows.RowLayout) are in no
 * file of the tree nor in a served library, so this file stays out of the build.
 */
object PdfSliceExport {
    // Collects the rows between start and end whose position lies inside the doodle bounds.
    fun splitIntoRows(start: Int, end: Int, layout: RowLayout, doodle: DoodleData): ArrayList<BaseLineParam> {
        var row = start
        val arrayList = ArrayList<BaseLineParam>()
        if (row <= end) {
            while (true) {
                val rowPosition = layout.rowPosition(row, 1.0f)
                val bounds = doodle.rect
                val top = bounds.top.toFloat()
                // Both bounds are inclusive. With top 100 and bottom 400, a row at 250.7 is kept;
                // its floor 250 is stored together with the offset 150 from the doodle's top and
                // the doodle's left edge.
                if (rowPosition <= bounds.bottom && top <= rowPosition) {
                    val floor = Math.floor(rowPosition.toDouble()).toInt()
                    arrayList.add(BaseLineParam(row, floor, floor - bounds.top, bounds.left))
                }
                // The test for end comes before the increment, so the loop stops without stepping
                // past end. An end of Int.MAX_VALUE therefore cannot overflow row into a negative
                // value.
                if (row == end) {
                    return arrayList
                }
                row++
            }
        }
        return arrayList
    }

    // Writes the doodle onto the given page, then one cropped slice per row onto each row's page.
    fun exportSlices(pageIndex: Int, list: ArrayList<BaseLineParam>, layout: RowLayout, doodle: DoodleData) {
        val document = layout.document
        val pageDocument = layout.document
        val page = pageDocument.getPage(pageIndex)
        val writer = PageWriter(pageDocument, page)
        val source = doodle.bitmap
        val copy = Bitmap.createBitmap(source, 0, 0, source.width, source.height)
        val width = copy.width.toFloat()
        val scale = doodle.scale
        val scaled = Bitmap.createScaledBitmap(copy, (width * scale).toInt(), (copy.height * scale).toInt(), true)
        val bounds: Rect = doodle.rect
        val rectF = RectF(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
        val matrix = Matrix()
        // The bounds go through the same scale as the bitmap, so the scaled doodle lands where its
        // bounds fall at that scale: with scale 2, bounds starting at (10, 20) are drawn at (20,
        // 40).
        matrix.setScale(scale, scale)
        matrix.mapRect(rectF)
        val box = page.pageDict().dict
        // The page bitmap's size comes from the page dictionary's box: the width is entry 2 minus
        // entry 0, the height entry 3 minus entry 1, each truncated to whole pixels.
        val pageWidth = ((box.get(2) as PdfNumber).asFloat() - (box.get(0) as PdfNumber).asFloat()).toInt()
        val box2 = page.pageDict().dict
        val pageBitmap = Bitmap.createBitmap(
            pageWidth,
            ((box2.get(3) as PdfNumber).asFloat() - (box2.get(1) as PdfNumber).asFloat()).toInt(),
            Bitmap.Config.ARGB_8888
        )
        Canvas(pageBitmap).drawBitmap(scaled, rectF.left, rectF.top, Paint())
        scaled.recycle()
        writer.write(convertBitmapToImage(pageBitmap, pageDocument, page))
        pageBitmap.recycle()
        writer.close()
        list.forEachIndexed { index, slice ->
            val slicePage = document.getPage(slice.pageIndex)
            val sliceWriter = PageWriter(document, slicePage)
            val lastIndex = list.lastIndex
            val sliceY = slice.y
            // A strip runs from its own y to the next entry's y; the last one is bounds.bottom
            // minus its rowY high. With entries at y 0, 50 and 120, the first two strips are 50
            // and 70 pixels high.
            val sliceHeight = if (index == lastIndex) bounds.bottom - slice.rowY else list[index + 1].y - sliceY
            val sliceBitmap = Bitmap.createBitmap(source, 0, sliceY, source.width, sliceHeight)
            val scaledSlice = Bitmap.createScaledBitmap(
                sliceBitmap,
                (sliceBitmap.width * scale).toInt(),
                (sliceBitmap.height * scale).toInt(),
                true
            )
            val sliceRect = RectF(bounds)
            val sliceMatrix = Matrix()
            sliceMatrix.setScale(scale, scale)
            sliceMatrix.mapRect(sliceRect)
            val sliceBox = slicePage.pageDict().dict
            val slicePageWidth =
                ((sliceBox.get(2) as PdfNumber).asFloat() - (sliceBox.get(0) as PdfNumber).asFloat()).toInt()
            val sliceBox2 = slicePage.pageDict().dict
            val slicePageBitmap = Bitmap.createBitmap(
                slicePageWidth,
                ((sliceBox2.get(3) as PdfNumber).asFloat() - (sliceBox2.get(1) as PdfNumber).asFloat()).toInt(),
                Bitmap.Config.ARGB_8888
            )
            // Only the mapped left edge of the bounds is used, and every strip is drawn at the top
            // of its own page.
            Canvas(slicePageBitmap).drawBitmap(scaledSlice, sliceRect.left, 0.0f, Paint())
            scaledSlice.recycle()
            sliceWriter.write(convertBitmapToImage(slicePageBitmap, document, slicePage))
            slicePageBitmap.recycle()
            sliceWriter.close()
        }
    }

        // Encodes the bitmap as an image for the page; alpha goes into a separate mask image.
        @JvmStatic
        fun convertBitmapToImage(bitmap: Bitmap, document: Document, page: Page): ImageData {
            val image: Bitmap
            // A page with a positive rotation gets a rotated, filtered copy, turned by that many
            // degrees. A rotation of zero or less uses the bitmap as it is.
            if (page.getRotation() > 0) {
                val rotation = page.getRotation()
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } else {
                image = bitmap
            }
            val config = image.config
            val maskCodec = MaskCodec.DEFAULT
            val result: ImageData
            // An ALPHA_8 bitmap holds only coverage, so it is written as a single 8-bit mask image
            // through the mask codec, and no RGB image is made.
            if (config == Bitmap.Config.ALPHA_8) {
                val height = image.height
                val width = image.width
                val row = IntArray(width)
                val bitsPerRow = width * 8
                // The buffer is width * 8 bits per row, rounded up to whole bytes, times the
                // height: a width of 3 and a height of 2 give 6 bytes.
                val stream = ByteArrayOutputStream((bitsPerRow / 8 + (if (bitsPerRow % 8 == 0) 0 else 1)) * height)
                val writer = BitWriter(stream)
                for (y in 0 until height) {
                    image.getPixels(row, 0, width, 0, y, width, 1)
                    for (x in 0 until width) {
                        // Only the alpha byte (bits 24..31) of each pixel value is written, as an
                        // 8-bit sample, so every row is exactly width bytes long.
                        writer.writeBits(8, (row[x] ushr 24 and 0xFF).toLong())
                    }
                    writer.alignToByte()
                    val bitPosition = writer.bitPosition
                    if (bitPosition != 0) {
                        writer.writeBits(8 - bitPosition, 0L)
                    }
                }
                writer.alignToByte()
                writer.flushBuffer(writer.buffer)
                writer.finish()
                result = CoroutineLauncher.createImage(document, stream.toByteArray(), image.width, image.height, maskCodec)
            } else {
                val height = image.height
                val width = image.width
                val row = IntArray(width)
                val rgbCodec = RgbCodec.DEFAULT
                // The RGB samples take three bytes per pixel in row order. The alpha array holds
                // width times height bytes when the bitmap has alpha and is empty otherwise.
                val rgb = ByteArray(width * height * 3)
                val alpha: ByteArray
                if (image.hasAlpha()) {
                    val bitsPerRow = width * 8
                    alpha = ByteArray((bitsPerRow / 8 + (if (bitsPerRow % 8 == 0) 0 else 1)) * height)
                } else {
                    alpha = ByteArray(0)
                }
                var rgbIndex = 0
                var alphaIndex = 0
                for (y in 0 until height) {
                    image.getPixels(row, 0, width, 0, y, width, 1)
                    for (x in 0 until width) {
                        val pixel = row[x]
                        // getPixels yields ARGB ints, so pixel 0x80FF4020 gives red 0xFF, green
                        // 0x40 and blue 0x20, plus alpha 0x80 when alpha is kept.
                        rgb[rgbIndex] = (pixel shr 16 and 0xFF).toByte()
                        rgb[rgbIndex + 1] = (pixel shr 8 and 0xFF).toByte()
                        rgb[rgbIndex + 2] = (pixel and 0xFF).toByte()
                        rgbIndex += 3
                        if (image.hasAlpha()) {
                            alpha[alphaIndex] = (pixel shr 24 and 0xFF).toByte()
                            alphaIndex++
                        }
                    }
                }
                result = CoroutineLauncher.createImage(document, rgb, image.width, image.height, rgbCodec)
                if (image.hasAlpha()) {
                    val alphaImage = CoroutineLauncher.createImage(document, alpha, image.width, image.height, maskCodec)
                    // The alpha samples become their own image through the mask codec and are
                    // attached to the RGB image under ALPHA_MASK. The RGB image is returned either
                    // way.
                    result.metadata().put(ImageKey.ALPHA_MASK, alphaImage)
                }
            }
            return result
        }

}
