package com.calverex.smart.scene.model.result

/** The answer of a scene read: its value, or the error that stopped it. */
sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
