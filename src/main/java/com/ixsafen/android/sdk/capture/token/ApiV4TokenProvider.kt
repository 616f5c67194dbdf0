/*
 * Holds the token handed out by provideToken and swaps it for a new value of the same kind,
 * keeping the app id. SDK tokens are rebuilt with IDVv4UrlCreator.
 */
package com.ixsafen.android.sdk.capture.token

import com.ixsafen.android.sdk.capture.errors.IxsafenException
import com.ixsafen.api.client.token.Token
import com.ixsafen.api.client.token.TokenProvider
import com.ixsafen.api.client.token.mobile.MobileToken
import com.ixsafen.api.client.token.sdk.SDKToken
import com.ixsafen.api.client.token.sdk.url.IDVv4UrlCreator

internal class ApiV4TokenProvider(
    var token: Token
) : TokenProvider {

    init {
        // Rebuilds the passed token with its own value at once, so an SDKToken gets the v4 URL
        // creator; any other type makes construction throw.
        updateToken(token.tokenValue)
    }

    override fun provideToken(): Token {
        return token
    }

    fun updateToken(tokenValue: String){
        token = when (token) {
            is SDKToken -> SDKToken(tokenValue, token.appId, IDVv4UrlCreator())
            is MobileToken -> MobileToken(tokenValue, token.appId)
            else -> throw IxsafenException("Unknown token type")
        }
    }
}
