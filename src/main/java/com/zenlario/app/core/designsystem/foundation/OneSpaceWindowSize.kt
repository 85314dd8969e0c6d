package com.zenlario.app.core.designsystem.foundation

/**
 * Represents adaptive layout width classes.
 */
enum class OneSpaceWindowSize {
    /**
     * Order follows ascending width. The 600dp and 840dp cut-offs are set in rememberLayoutInfo.
     */
    Compact,      // Phones and small screens
    Medium,       // Foldables / Medium sized screens
    Expanded      // Tablets and wide views
}
