/*
 * Key selector that returns null for any item, giving no custom key.
 */
package com.zenlario.app.features.dashboard

object TrainerItemsDefaultKey : (Any?) -> Nothing? {
  override fun invoke(it: Any?): Nothing? = null
}
