/*
 * Holds a triangle of xy points and pulls outside points onto its border along the line toward a
 * fixed white point. The constructor records the bounding box of the vertices, containsXy runs a
 * same-side sign test over the first three vertices, and closestPoint intersects the white-point
 * line with each edge in turn. The array must repeat its first vertex as a fourth entry, since
 * closestPoint reads index 3.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy

import android.graphics.PointF

class GamutTriangle(private val trianglePoints: Array<DoubleArray>) {

    private val whitePoint = PointF(0.31f, 0.32f)

    private var xGamutWidthMin = 1f
    private var xGamutWidthMax = 0f
    private var yGamutWidthMin = 1f
    private var yGamutWidthMax = 0f

    /**
     * Bounding box used by intersect. Because of the else-if, a coordinate that raises the max is
     * not also tested against the min: for x values 0.15, 0.30, 0.64, 0.15 the max ends at 0.64,
     * and only the repeated fourth point sets the min to 0.15.
     */
    init {
        for (point in trianglePoints) {
            if (point[0] > xGamutWidthMax) {
                xGamutWidthMax = point[0].toFloat()
            } else if (point[0] < xGamutWidthMin) {
                xGamutWidthMin = point[0].toFloat()
            }

            if (point[1] > yGamutWidthMax) {
                yGamutWidthMax = point[1].toFloat()
            } else if (point[1] < yGamutWidthMin) {
                yGamutWidthMin = point[1].toFloat()
            }
        }
    }

    // Intersection of the edge u-u1 with the line from the white point to u2, if within the gamut bounds
    private fun intersect(u: PointF, u1: PointF, u2: PointF): PointF? {
        // Line-line intersection from determinants, with x = d / d1 and y = d2 / d3, where d1 and
        // d3 are the same denominator.
        val d =
            (whitePoint.x - u2.x) * (u1.x * u.y - u.x * u1.y) - (u1.x - u.x) * (whitePoint.x * u2.y - u2.x * whitePoint.y)
        val d1 = (whitePoint.y - u2.y) * (u1.x - u.x) - (u1.y - u.y) * (whitePoint.x - u2.x)
        val x = d / d1
        val d2 =
            (u.y - u1.y) * (whitePoint.x * u2.y - u2.x * whitePoint.y) - (u2.y - whitePoint.y) * (u1.x * u.y - u.x * u1.y)
        val d3 = (whitePoint.y - u2.y) * (u1.x - u.x) - (u1.y - u.y) * (whitePoint.x - u2.x)
        val y = d2 / d3
        // A point is returned only when all four terms are negative and it lies strictly inside
        // the bounding box. Parallel lines give a zero denominator, and the resulting Infinity or
        // NaN fails these tests and yields null.
        return if (d < 0 && d1 < 0 && d2 < 0 && d3 < 0 && x > xGamutWidthMin && x < xGamutWidthMax && y > yGamutWidthMin && y < yGamutWidthMax) PointF(
            x, y
        ) else null
    }


    private fun isInsideTriangle(u: PointF, u1: PointF, u2: PointF, u3: PointF): Boolean {
        val d = if (edgeSign(u, u1, u2) < 0) 1 else 0
        val d1 = if (edgeSign(u, u2, u3) < 0) 1 else 0
        val d2 = if (edgeSign(u, u3, u1) < 0) 1 else 0
        // The point is inside, or on an edge, when all three signs agree, so either vertex winding
        // works.
        return if (d == d1 && d1 == d2) true else false
    }


    private fun edgeSign(u: PointF, u1: PointF, u2: PointF): Float {
        // This is the cross product of u - u2 and u1 - u2, and its sign tells which side of the
        // line through u1 and u2 the point u lies on.
        return (u.x - u2.x) * (u1.y - u2.y) - (u1.x - u2.x) * (u.y - u2.y)
    }


    fun closestPoint(u: PointF): PointF {
        var point1 =
            PointF(trianglePoints[0][0].toFloat(), trianglePoints[0][1].toFloat())
        var point2 =
            PointF(trianglePoints[1][0].toFloat(), trianglePoints[1][1].toFloat())
        var intersection = intersect(point1, point2, u)
        point1 =
            PointF(trianglePoints[1][0].toFloat(), trianglePoints[1][1].toFloat())
        point2 =
            PointF(trianglePoints[2][0].toFloat(), trianglePoints[2][1].toFloat())
        val side2Intersection = intersect(point1, point2, u)
        point1 =
            PointF(trianglePoints[2][0].toFloat(), trianglePoints[2][1].toFloat())
        point2 =
            PointF(trianglePoints[3][0].toFloat(), trianglePoints[3][1].toFloat())
        val side3Intersection = intersect(point1, point2, u)

        // The first edge with a valid hit wins; with none, the input object itself is returned.
        return intersection ?: (side2Intersection ?: (side3Intersection ?: u))

    }


    fun containsXy(x: Float, y: Float): Boolean {
        return isInsideTriangle(
            PointF(x, y), PointF(
                trianglePoints[0][0].toFloat(), trianglePoints[0][1].toFloat()
            ), PointF(trianglePoints[1][0].toFloat(), trianglePoints[1][1].toFloat()), PointF(
                trianglePoints[2][0].toFloat(), trianglePoints[2][1].toFloat()
            )
        )
    }


}
