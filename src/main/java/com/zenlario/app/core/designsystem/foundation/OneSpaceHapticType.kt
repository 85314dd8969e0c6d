/*
 * Names the vibration patterns that HapticFeedbackProvider.trigger plays, one branch for each.
 */
package com.zenlario.app.core.designsystem.foundation

enum class OneSpaceHapticType {
    Success,
    Error,
    LongPress,
    QRScan,
    PaymentSuccess,
    Navigation
}
