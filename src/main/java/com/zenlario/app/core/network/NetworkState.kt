/*
 * Four singleton connectivity states; because the type is sealed, a when over them needs no else
 * branch.
 */
package com.zenlario.app.core.network

/**
 * Network connectivity states.
 */
sealed interface NetworkState {
    object Online : NetworkState
    object Offline : NetworkState
    object WeakConnection : NetworkState
    object Reconnecting : NetworkState
}
