package com.dramevik.smartsdk.experimental.api.biostore

import java.util.UUID

/**
 * Informations about a user
 * @property id Uuid of the User
 * @property name Name of the user
 */
data class User(
        val id: UUID,
        val name: String
)
