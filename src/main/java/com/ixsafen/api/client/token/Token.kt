/*
 * Token base carrying a value and an optional app id, plus the interface that supplies one.
 */
package com.ixsafen.api.client.token

abstract class Token(val tokenValue: String, val appId: String?)

interface TokenProvider {
    fun provideToken(): Token
}
