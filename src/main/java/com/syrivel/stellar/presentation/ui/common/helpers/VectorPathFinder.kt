/*
 * Looks up a named path in a vector drawable and casts it to a full path; a null result throws on
 * the cast.
 */
package com.syrivel.stellar.presentation.ui.common.helpers

import com.devs.vectorchildfinder.VectorDrawableCompat

class VectorPathFinder(private val vectorDrawable: VectorDrawableCompat) {
    fun findPath(pathName: String): VectorDrawableCompat.VFullPath {
        return vectorDrawable.findPath(pathName) as VectorDrawableCompat.VFullPath
    }
}
