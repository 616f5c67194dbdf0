/*
 * Token subtype adding nothing to the base value and app id.
 */
package com.ixsafen.api.client.token.mobile

import com.ixsafen.api.client.token.Token

class MobileToken(tokenValue: String, appId: String?) : Token(tokenValue, appId)
