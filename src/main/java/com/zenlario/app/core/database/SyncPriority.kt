/*
 * Three levels declared HIGH, MEDIUM, LOW; ordinals follow that order.
 */
package com.zenlario.app.core.database

enum class SyncPriority {
    HIGH,
    MEDIUM,
    LOW
}
