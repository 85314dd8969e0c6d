/*
 * Turns a per-plan contentType function into an index-based lookup over items.
 */
package com.zenlario.app.features.dashboard

private class PlanContentTypeAt(
    private val contentType: (GymPlan) -> Any?,
    private val items: List<GymPlan>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
