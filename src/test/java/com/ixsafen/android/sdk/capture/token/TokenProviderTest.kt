/*
 * Checks that both token providers keep the token class and app id when updateToken swaps in a new
 * value. The v4 provider hands out an SDK token with an IDVv4UrlCreator even when built from a
 * plain IDVUrlCreator. An anonymous Token subclass makes updateToken throw IxsafenException.
 */
package com.ixsafen.android.sdk.capture.token

import com.ixsafen.android.sdk.capture.errors.IxsafenException
import com.ixsafen.api.client.token.Token
import com.ixsafen.api.client.token.mobile.MobileToken
import com.ixsafen.api.client.token.sdk.SDKToken
import com.ixsafen.api.client.token.sdk.url.IDVUrlCreator
import com.ixsafen.api.client.token.sdk.url.IDVv4UrlCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TokenProviderTest {

    @Test
    fun updateKeepsTheTokenTypeAndAppId() {
        val v4 = ApiV4TokenProvider(SDKToken("old", "app", IDVUrlCreator()))
        assertTrue((v4.provideToken() as SDKToken).urlCreator is IDVv4UrlCreator)
        v4.updateToken("new")
        val sdk = v4.provideToken() as SDKToken
        // All three values are read from the token after the update, so the app id and the v4 url
        // creator must carry over.
        assertEquals(listOf("new", "app", "v4"), listOf(sdk.tokenValue, sdk.appId, sdk.urlCreator.apiVersion))

        val v3 = ApiV3TokenProvider(MobileToken("old", "app"))
        v3.updateToken("new")
        assertTrue(v3.provideToken() is MobileToken)
        assertEquals("new" to "app", v3.provideToken().run { tokenValue to appId })
    }

    @Test(expected = IxsafenException::class)
    fun anUnknownTokenTypeIsRefused() {
        ApiV3TokenProvider(object : Token("t", null) {}).updateToken("new")
    }
}
