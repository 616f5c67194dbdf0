package com.ixsafen.api.client.token.sdk.url

/** The API version path an SDK token's requests go to. */
open class IDVUrlCreator(val apiVersion: String = "v3")

class IDVv4UrlCreator : IDVUrlCreator("v4")
