/*
 * Encodes a string as a square QR code bitmap with ZXing and can stamp a logo in its centre. The
 * module matrix is copied pixel by pixel into an ARGB bitmap, and the logo is then drawn over a
 * white rounded backing. Any failure while encoding returns null, but a failure while drawing the
 * logo still returns the plain code.
 */
package com.zenlario.app.core.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.core.graphics.set
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrCodeGenerator {
    @JvmStatic
    @JvmOverloads
    fun generate(content: String, sizePx: Int = 512, logoBitmap: Bitmap? = null): Bitmap? {
        return try {
            // Error correction level H lets the code be read even though the logo covers part of
            // its centre.
            val hints = mapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.MARGIN to 1,
                EncodeHintType.CHARACTER_SET to "UTF-8"
            )
            val writer = QRCodeWriter()
            // The matrix is requested at the bitmap size, so the loops below read one matrix cell
            // for each pixel.
            val matrix = writer.encode(
                content,
                BarcodeFormat.QR_CODE,
                sizePx,
                sizePx,
                hints
            )
            
            val bitmap = createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
            for (x in 0 until sizePx) {
                for (y in 0 until sizePx) {
                    bitmap[x, y] = if (matrix[x, y]) Color.BLACK else Color.WHITE
                }
            }
            
            // A recycled logo is skipped because it can no longer be scaled or drawn.
            if (logoBitmap != null && !logoBitmap.isRecycled) {
                try {
                    val canvas = Canvas(bitmap)
                    
                    // Logo size: 22% of the QR code size
                    val logoSize = (sizePx * 0.22f).toInt()
                    val scaledLogo = logoBitmap.scale(logoSize, logoSize)
                    
                    // 1. Draw a solid white rounded rectangle behind the logo
                    val padding = 12
                    // At the default 512 px the logo is 112 px and its backing is 124 px, spanning
                    // 194 to 318, so a 6 px white border surrounds the logo at 200 to 312.
                    val bgSize = logoSize + padding
                    val bgPaint = Paint().apply {
                        color = Color.WHITE
                        isAntiAlias = true
                    }
                    canvas.drawRoundRect(
                        ((sizePx - bgSize) / 2).toFloat(),
                        ((sizePx - bgSize) / 2).toFloat(),
                        ((sizePx - bgSize) / 2 + bgSize).toFloat(),
                        ((sizePx - bgSize) / 2 + bgSize).toFloat(),
                        12f,
                        12f,
                        bgPaint
                    )
                    
                    // 2. Draw the scaled & centered logo inside
                    val left = ((sizePx - logoSize) / 2).toFloat()
                    val top = ((sizePx - logoSize) / 2).toFloat()
                    canvas.drawBitmap(scaledLogo, left, top, null)
                } catch (e: Exception) {
                    // Caught here so that a logo failure still returns the QR code without the
                    // logo.
                    e.printStackTrace()
                }
            }
            
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // Null tells callers that encoding or building the bitmap failed.
            null
        }
    }
}
