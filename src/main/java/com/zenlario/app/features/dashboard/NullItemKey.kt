/*
 * A key function that gives every check-in a null key.
 */
package com.zenlario.app.features.dashboard

internal object NullItemKey : (GymCheckin) -> Nothing? { override fun invoke(item: GymCheckin): Nothing? = null }
