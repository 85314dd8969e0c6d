/*
 * Passes the new signup URL, the constant 400 and an optional logo bitmap to
 * QrCodeGenerator.generate.
 */
package com.zenlario.app.features.dashboard

import android.graphics.Bitmap

import com.zenlario.app.core.util.QrCodeGenerator

internal fun newSignupQrCode(newSignupUrl: String, appLogoBitmap: Bitmap?) =
    QrCodeGenerator.generate(newSignupUrl, 400, appLogoBitmap)
