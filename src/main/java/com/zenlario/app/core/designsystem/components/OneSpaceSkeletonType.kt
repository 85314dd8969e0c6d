/*
 * Names the three placeholder layouts the skeleton composable can draw.
 */
package com.zenlario.app.core.designsystem.components

enum class OneSpaceSkeletonType {
    List,
    Grid,
    DashboardCard
}
