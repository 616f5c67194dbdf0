// Stand-in for Play services' Task as ML Kit returns it: an already finished result handed to the listeners.
package com.google.mlkit.vision.common

class Task<T> internal constructor(private val result: T?, private val exception: Exception?) {
    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> = apply { if (exception == null) listener(result as T) }
    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> = apply { exception?.let(listener) }

    companion object {
        fun <T> of(block: () -> T): Task<T> = try { Task(block(), null) } catch (e: Exception) { Task(null, e) }
    }
}
