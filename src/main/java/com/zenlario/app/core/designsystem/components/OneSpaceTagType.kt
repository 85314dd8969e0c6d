package com.zenlario.app.core.designsystem.components

/** 标签类型 */
enum class OneSpaceTagType {
    /** 普通 */
    Normal,
    /** 成功 */
    Success,
    /** 警告 */
    Warning,
    /** 错误 */
    Error,
    /** 信息 */
    Info,
}
