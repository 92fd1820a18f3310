/*
 * Receives a Boolean on behalf of a HomeChildFragment and takes no action on it.
 */
package com.cybevia.ui.fragment

internal class BooleanHandler(private val fragment: HomeChildFragment) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
    }
}
