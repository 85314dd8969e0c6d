/*
 * Hands a QR bitmap to the system print flow, scaled to fit the page.
 */
package com.zenlario.app.features.settings

import android.content.Context
import android.graphics.Bitmap

import androidx.print.PrintHelper

internal suspend fun printGateQrImage(context: Context, workspaceName: String, bitmap: Bitmap) {
    val printHelper = PrintHelper(context)
    printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
    // Spaces become hyphens, so "Main Office" gives the job name Gate-QR-Main-Office.
    printHelper.printBitmap("Gate-QR-${workspaceName.replace(" ", "-")}", bitmap)
}
