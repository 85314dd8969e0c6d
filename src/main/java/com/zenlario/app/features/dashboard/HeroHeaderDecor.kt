/*
 * Draws a decorative header motif of two faint rings and a vertical stack of three isometric
 * cubes, all centred on the drawing area. The class is a one-argument drawing function over a
 * DrawScope, so it can be passed wherever a (DrawScope) -> Unit is expected, and it holds only the
 * two theme colours. A local projection turns 3D points into canvas points, and a local cube
 * routine builds every face from that projection. Later draws paint over earlier ones, so the axis
 * line sits behind the cubes and the highest cube is painted last.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

internal class HeroHeaderDecor(
    private val themeSecondary: Color,
    private val themePrimary: Color
) : Lambda<Unit>(1), (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val targetCenter = Offset(drawScope.size.width / 2, drawScope.size.height / 2)
            // Inner ring radius; both rings share a centre moved 6dp below the middle of the
            // canvas, with radii of 35dp and 48dp.
            val ringSize = 35.dp.toPx()

            // Draw outer lightweight structural rings in theme-color transparency
            drawScope.drawCircle(themeSecondary.copy(alpha = 0.12f), ringSize, Offset(targetCenter.x, targetCenter.y + 6.dp.toPx()), style = Stroke(width = 1.dp.toPx()))
            drawScope.drawCircle(themePrimary.copy(alpha = 0.08f), 48.dp.toPx(), Offset(targetCenter.x, targetCenter.y + 6.dp.toPx()), style = Stroke(width = 1.dp.toPx()))

            // Sine and cosine of 30 degrees, the usual isometric axis angles.
            val isoAngleY = 0.5f
            val isoAngleX = 0.866f
            // Half the cube side, so each cube is 22dp across in model space, and each cube is 6dp
            // tall.
            val hCubeS = 11.dp.toPx()
            val cubeHeight = 6.dp.toPx()

            // Projects 3D coordinate to canvas coordinates
            fun project(x: Float, y: Float, z: Float): Offset {
                // Example: the corner (11dp, -11dp, z) lands 22dp × 0.866 ≈ 19dp right of centre
                // at centre height minus z, while (11dp, 11dp, z) lands on the centre column 11dp
                // lower.
                val isoX = targetCenter.x + (x - y) * isoAngleX
                // Z is subtracted because canvas y grows downward, so a larger z draws higher on
                // screen.
                val isoY = targetCenter.y + (x + y) * isoAngleY - z
                return Offset(isoX, isoY)
            }

            val cubeStroke = Stroke(width = 0.75f.dp.toPx())
            // With x and y at zero the projection stays on the centre column, so the axis drawn
            // next is a straight vertical line reaching 30dp above and below the centre.
            val pathColor = themeSecondary.copy(alpha = 0.5f)

            // Vertical axis line through the cube stack
            drawScope.drawLine(
                color = pathColor,
                start = project(0f, 0f, -30.dp.toPx()),
                end = project(0f, 0f, 30.dp.toPx()),
                strokeWidth = 2.dp.toPx()
            )

            // Draws one isometric cube: top face, two side faces and a top outline
            fun drawNode(zOffset: Float, cTopColor: Color, cSideColor: Color) {
                // The top face lies at the cube's upper height and is outlined corner by corner
                // into a closed rhombus.
                val topPath = Path().apply {
                    val top1 = project(-hCubeS, -hCubeS, zOffset + cubeHeight)
                    moveTo(top1.x, top1.y)
                    val top2 = project(hCubeS, -hCubeS, zOffset + cubeHeight)
                    lineTo(top2.x, top2.y)
                    val top3 = project(hCubeS, hCubeS, zOffset + cubeHeight)
                    lineTo(top3.x, top3.y)
                    val top4 = project(-hCubeS, hCubeS, zOffset + cubeHeight)
                    lineTo(top4.x, top4.y)
                    close()
                }
                drawScope.drawPath(path = topPath, color = cTopColor)

                // The face on the +x edge, traced from bottom to top.
                val rightFacePath = Path().apply {
                    val pt1 = project(hCubeS, -hCubeS, zOffset)
                    moveTo(pt1.x, pt1.y)
                    val pt2 = project(hCubeS, hCubeS, zOffset)
                    lineTo(pt2.x, pt2.y)
                    val pt3 = project(hCubeS, hCubeS, zOffset + cubeHeight)
                    lineTo(pt3.x, pt3.y)
                    val pt4 = project(hCubeS, -hCubeS, zOffset + cubeHeight)
                    lineTo(pt4.x, pt4.y)
                    close()
                }
                drawScope.drawPath(path = rightFacePath, color = cSideColor)

                // The face on the +y edge; it is drawn at 0.8 of the side alpha so the two visible
                // sides differ in shade.
                val leftFacePath = Path().apply {
                    val pt1 = project(-hCubeS, hCubeS, zOffset)
                    moveTo(pt1.x, pt1.y)
                    val pt2 = project(hCubeS, hCubeS, zOffset)
                    lineTo(pt2.x, pt2.y)
                    val pt3 = project(hCubeS, hCubeS, zOffset + cubeHeight)
                    lineTo(pt3.x, pt3.y)
                    val pt4 = project(-hCubeS, hCubeS, zOffset + cubeHeight)
                    lineTo(pt4.x, pt4.y)
                    close()
                }
                drawScope.drawPath(path = leftFacePath, color = cSideColor.copy(alpha = 0.8f))

                // The top outline is redrawn after both sides so its edge stays visible above
                // them.
                drawScope.drawPath(
                    path = topPath,
                    color = Color.White.copy(alpha = 0.15f),
                    style = cubeStroke
                )
            }

            // Three stacked cubes along the axis
            drawNode(-15.dp.toPx(), themeSecondary.copy(alpha = 0.5f), themeSecondary.copy(alpha = 0.3f))
            // The cubes sit 15dp apart and each is 6dp tall, which leaves 9dp gaps where the axis
            // shows through.
            drawNode(0f, themePrimary.copy(alpha = 0.8f), themePrimary.copy(alpha = 0.5f))
            drawNode(15.dp.toPx(), themeSecondary, themeSecondary.copy(alpha = 0.6f))
        }
    }
}
