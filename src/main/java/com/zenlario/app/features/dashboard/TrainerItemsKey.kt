/*
 * Maps a list index to the key selector's result for that trainer.
 */
package com.zenlario.app.features.dashboard

class TrainerItemsKey(private val key: (GymTrainer) -> String?, private val items: List<GymTrainer>) :
    (Int) -> String? {
  override fun invoke(i: Int) = key(items[i])
}
