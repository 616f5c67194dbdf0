/*
 * Converts API User objects to the bio SDK's IUser by copying id into uuid and name into name,
 * keeping list order.
 */
package com.dramevik.capturesdk

import com.dramevik.smartsdk.experimental.api.biostore.User
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.IUser

internal object UserMapper {

    fun toUsers(users: List<User>): List<IUser> {
        return users.map { mapToUser(it) }
    }

    private fun mapToUser(user: User): IUser {
        return com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.User().apply {
            uuid = user.id
            name = user.name
        }
    }
}
