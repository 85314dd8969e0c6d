/*
 * Turns a per-plan key function into an index-based lookup over items.
 */
package com.zenlario.app.features.dashboard

private class PlanKeyAt(
    private val key: (GymPlan) -> Any?,
    private val items: List<GymPlan>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
