package com.zenlario.app.features.dashboard

/** Selects the given tab when invoked */
private class TabSelectedAction(private val onTabSelected: (String) -> Unit, private val tabName: String) : () -> Unit {
    override fun invoke() = onTabSelected(tabName)
}
