/*
 * Holds the token that API calls read through provideToken and swaps it for a new value of the
 * same kind, keeping the app id. SDK tokens are rebuilt with IDVUrlCreator.
 */
package com.ixsafen.android.sdk.capture.token

import com.ixsafen.android.sdk.capture.errors.IxsafenException
import com.ixsafen.api.client.token.Token
import com.ixsafen.api.client.token.TokenProvider
import com.ixsafen.api.client.token.mobile.MobileToken
import com.ixsafen.api.client.token.sdk.SDKToken
import com.ixsafen.api.client.token.sdk.url.IDVUrlCreator

internal class ApiV3TokenProvider(
    var token: Token
) : TokenProvider {

    override fun provideToken(): Token {
        return token
    }

    @Throws(IxsafenException::class)
    fun updateToken(tokenValue: String){
        // Only SDKToken and MobileToken can be updated; any other Token type throws
        // IxsafenException and leaves token as it was.
        token = when (token) {
            is SDKToken -> SDKToken(tokenValue, token.appId, IDVUrlCreator())
            is MobileToken -> MobileToken(tokenValue, token.appId)
            else -> throw IxsafenException("Unknown token type")
        }
    }
}
