/*
 * Maps a list index to the content type of the trainer there.
 */
package com.zenlario.app.features.dashboard

class TrainerItemsContentType(
    private val contentType: (GymTrainer) -> Any?,
    private val items: List<GymTrainer>
) : (Int) -> Any? {
  override fun invoke(i: Int): Any? = contentType(items[i])
}
