/*
 * Tests whether an xy point lies inside a polygon given as a vertex array, and finds the vertex
 * nearest to a point. The picker view uses containsPoint to detect a touch outside the shape and
 * nearestPoint to snap it back.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy

import android.graphics.Path

import app.fixture.model.XYPoint

import kotlin.math.hypot

class GamutPolygon(
    private val lookupTable: Array<XYPoint>, polygonPath: Path
) {
    // Ray casting: each edge crossed to the left of the point flips the result
    fun containsPoint(x: Double, y: Double): Boolean {
        var result = false
        var j = lookupTable.size - 1

        for (i in lookupTable.indices) {
            // The half-open test (one end below y, the other at or above) counts a vertex on the
            // ray only once and skips horizontal edges, so the division below never has a zero
            // denominator.
            if ((lookupTable[i].y < y && lookupTable[j].y >= y || lookupTable[j].y < y && lookupTable[i].y >= y) &&

                (lookupTable[i].x + ((y - lookupTable[i].y) / (lookupTable[j].y - lookupTable[i].y)) * (lookupTable[j].x - lookupTable[i].x) < x)
            ) {

                    result = !result

            }
            j = i
        }
        return result
    }

    fun nearestPoint(fromPoint: XYPoint): XYPoint {
        val lastIndex = lookupTable.size - 1
        var nearestIndex = 0
        var nearestDistance =
            distance(fromPoint, lookupTable.first())

        for (i in 1 until lastIndex + 1) {
            val d = distance(fromPoint, lookupTable[i])
            if (d < nearestDistance) {
                nearestDistance = d
                nearestIndex = i
            }
        }
        // The result is a vertex, not a point on an edge; ties keep the lower index, and an empty
        // table makes first() throw.
        return lookupTable[nearestIndex]
    }

    private fun distance(u: XYPoint, u1: XYPoint): Float {
        return hypot((u.x.toFloat() - u1.x.toFloat()).toDouble(), (u.y.toFloat() - u1.y.toFloat()).toDouble())
            .toFloat()
    }

}
