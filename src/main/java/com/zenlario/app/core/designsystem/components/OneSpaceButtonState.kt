package com.zenlario.app.core.designsystem.components

/**
 * States of OneSpaceButton. Only Normal accepts clicks; Loading shows a spinner, Success and Error
 * show a fixed icon and label.
 */
enum class OneSpaceButtonState {
    Normal,
    Loading,
    Success,
    Error,
    Disabled,
}
