package com.zenlario.app.core.designsystem.foundation

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/**
 * HapticFeedbackProvider is a utility to trigger hardware vibrations (haptics).
 */
class HapticFeedbackProvider(private val context: Context) {

    /**
     * From Android 12 (S) the vibrator is reached through VibratorManager. Older versions use the
     * deprecated service. Null when the device exposes neither.
     */
    private val vibrator: Vibrator? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            manager?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }

    /**
     * Triggers the physical vibration for the matching [type].
     */
    fun trigger(type: OneSpaceHapticType) {
        // Without a usable vibrator, trigger returns quietly and does nothing.
        try {
            val vib = vibrator ?: return
            if (!vib.hasVibrator()) return

            when (type) {
                OneSpaceHapticType.Success -> {
                    // Double short light pulse sequence
                    val timings = longArrayOf(0, 50, 100, 50)
                    // Timings and amplitudes pair by index: wait 0ms, buzz 50ms at 120, pause
                    // 100ms, buzz 50ms at 180. That is 200ms in total.
                    val amplitudes = intArrayOf(0, 120, 0, 180)
                    // A repeat index of -1 plays the waveform once instead of looping.
                    vib.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
                }
                OneSpaceHapticType.Error -> {
                    // Sharp triple fast vibration wave to communicate an error
                    val timings = longArrayOf(0, 80, 80, 80, 80, 120)
                    // 255 is the maximum amplitude. Three 80/80/120ms bursts with 80ms gaps give
                    // 440ms in total.
                    val amplitudes = intArrayOf(0, 255, 0, 255, 0, 255)
                    vib.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
                }
                OneSpaceHapticType.LongPress -> {
                    // Single crisp 80ms pulse
                    vib.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
                }
                OneSpaceHapticType.QRScan -> {
                    // Fast crisp single click
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Predefined effects need API 29 (Q). Older devices get a 30ms one-shot at
                        // amplitude 200.
                        vib.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                    } else {
                        vib.vibrate(VibrationEffect.createOneShot(30, 200))
                    }
                }
                OneSpaceHapticType.PaymentSuccess -> {
                    // Two-pulse rising wave confirmation
                    val timings = longArrayOf(0, 100, 150, 200)
                    // The second pulse is longer and stronger (200ms at 255) than the first (100ms
                    // at 150).
                    val amplitudes = intArrayOf(0, 150, 0, 255)
                    vib.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
                }
                OneSpaceHapticType.Navigation -> {
                    // Light tick feedback
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        vib.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
                    } else {
                        vib.vibrate(VibrationEffect.createOneShot(15, 80))
                    }
                }
            }
        } catch (e: Throwable) {
            // Haptics are best-effort; failures are ignored
        }
    }

    /** Short forms used by the screens: a tap, a confirmation prompt and a completed action. */
    fun click() = trigger(OneSpaceHapticType.Navigation)
    fun confirmation() = trigger(OneSpaceHapticType.LongPress)
    fun success() = trigger(OneSpaceHapticType.Success)
}
