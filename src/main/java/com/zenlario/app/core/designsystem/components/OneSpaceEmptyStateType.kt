/*
 * Chooses which icon OneSpaceEmptyState draws, and Offline maps to the warning icon.
 */
package com.zenlario.app.core.designsystem.components

enum class OneSpaceEmptyStateType { General, Library, Gym, School, Offline }
