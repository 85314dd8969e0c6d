/*
 * Passes the existing signup URL, the constant 400 and an optional logo bitmap to
 * QrCodeGenerator.generate.
 */
package com.zenlario.app.features.dashboard

import android.graphics.Bitmap

import com.zenlario.app.core.util.QrCodeGenerator

internal fun existingSignupQrCode(existingSignupUrl: String, appLogoBitmap: Bitmap?) =
    QrCodeGenerator.generate(existingSignupUrl, 400, appLogoBitmap)
