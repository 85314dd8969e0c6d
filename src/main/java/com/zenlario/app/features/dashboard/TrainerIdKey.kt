/*
 * Key selector returning a trainer's id, which may be null.
 */
package com.zenlario.app.features.dashboard

object TrainerIdKey : (GymTrainer) -> String? {
  override fun invoke(it: GymTrainer) = it.id
}
