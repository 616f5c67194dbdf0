/*
 * Token subtype that also carries the URL creator that picks the API version.
 */
package com.ixsafen.api.client.token.sdk

import com.ixsafen.api.client.token.Token
import com.ixsafen.api.client.token.sdk.url.IDVUrlCreator

class SDKToken(tokenValue: String, appId: String?, val urlCreator: IDVUrlCreator) : Token(tokenValue, appId)
