package com.zenlario.app.core.designsystem.components

/** 输入框状态 */
enum class OneSpaceTextFieldState {
    /** 正常状态 */
    Normal,
    /** 错误状态 */
    Error,
    /** 成功状态 */
    Success,
    /** 禁用状态 */
    Disabled,
}
