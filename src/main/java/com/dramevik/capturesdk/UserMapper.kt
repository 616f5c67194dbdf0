package com.dramevik.capturesdk

import com.dramevik.smartsdk.experimental.api.biostore.User
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.IUser

internal object UserMapper {

    fun toUsers(us: List<User>): List<IUser> {
        return us.map { mapToUser(it) }
    }

    /**
     * Only id (into uuid) and name are copied. map keeps the input order and size.
     */
    private fun mapToUser(u: User): IUser {
        return com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.User().apply {
            uuid = u.id
            name = u.name
        }
    }
}
