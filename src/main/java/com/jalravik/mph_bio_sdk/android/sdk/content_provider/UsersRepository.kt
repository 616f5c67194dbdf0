/*
 * Stores User records in a ContentProvider reached through a ContentResolver at one content Uri,
 * with columns "uuid_user" and "name". Single-user reads, removes and updates filter on the
 * uuid_user column through userSelection. The query, exists, update and delete helpers from the
 * capture SDK run that filter. Cursor rows become Users through readUser. Read failures are
 * handled two ways: listUsers turns them into an empty list, while getUser wraps them in an
 * exception.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.dramevik.capturesdk.deleteByQuery
import com.dramevik.capturesdk.existsByQuery
import com.dramevik.capturesdk.queryByQuery
import com.dramevik.capturesdk.readStringFromColumn
import com.dramevik.capturesdk.updateByQuery
import com.dramevik.capturesdk.Query
import com.dramevik.capturesdk.UserStore
import com.dramevik.smartsdk.experimental.api.biostore.User
import java.util.UUID

@SuppressLint("LogNotTimber")
@Suppress("NAME")
class UsersRepository(
    private val contentUri: Uri,
    private val resolver: ContentResolver
) : UserStore {

    /**
     * Any exception from the query, or from reading any row such as a malformed uuid, yields an
     * empty list rather than the rows read so far.
     */
    override fun listUsers(): List<User> {
        val cursor: Cursor? = try {
            resolver.query(contentUri, null, null, null, null)
        } catch (e: Exception) {
            return emptyList()
        }


        return try {
            val userList = mutableListOf<User>()
            cursor?.use {
                if (it.moveToFirst()) {
                    while (!it.isAfterLast) {
                        userList.add(it.readUser())
                        it.moveToNext()
                    }
                    it.close()
                }
            }
            userList
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * When several rows match, the last one read is returned.
     */
    private fun queryForSingleUser(q: Query): User {
        val user = try {
            val cursor = resolver.queryByQuery(contentUri, q)

            val userList = mutableListOf<User>()
            cursor?.use {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        userList.add(cursor.readUser())
                        cursor.moveToNext()
                    }
                    cursor.close()
                }

            }
            userList.lastOrNull()
        } catch (e: Exception) {
            // Cursor and parsing failures are wrapped in a RuntimeException.
            throw RuntimeException("Error when getting single user for query : $q", e)
        }
        // This NoSuchElementException is raised outside the try, so it reaches callers unwrapped.
        return user ?: throw NoSuchElementException("User not found for query : $q")
    }

    private fun Cursor.readUser(): User {
        val name = readStringFromColumn("name")
        val id =
            UUID.fromString(readStringFromColumn("uuid_user"))
        return User(id, name)
    }

    private fun userExists(userId: UUID): Boolean {
        val selection: Query = userSelection(userId)
        return resolver.existsByQuery(contentUri, selection)
    }

    /**
     * Inserting an id that already exists throws IllegalArgumentException. The existence check and
     * the insert are two separate resolver calls.
     */
    override fun addUser(user: User): Uri? {
        if (userExists(user.id)) {
            throw IllegalArgumentException("user with id ${user.id} already exists")
        }

        val cv = ContentValues().apply {
            put("uuid_user", user.id.toString())
            put("name", user.name)
        }
        return resolver.insert(contentUri, cv)
    }

    override fun clear() {
        // A delete with no selection and no arguments applies to the whole content Uri.
        resolver.delete(contentUri, null, null)
    }

    @Throws(NoSuchElementException::class)
    override fun getUser(userId: UUID): User {
        val selection = userSelection(userId)

        return queryForSingleUser(selection)
    }

    override fun removeUser(userId: UUID) {
        val selection = userSelection(userId)
        resolver.deleteByQuery(contentUri, selection)
    }

    /**
     * A missing user throws NoSuchElementException. Otherwise the update rewrites both columns on
     * rows matching the id and returns the count from updateByQuery.
     */
    override fun updateUser(user: User): Int {
        if (userExists(user.id).not()) { // if not exists
            throw NoSuchElementException("user with id=${user.id} doesn't exist")
        }
        val cv = ContentValues().apply {
            put("uuid_user", user.id.toString())
            put("name", user.name)
        }
        val selection: Query = userSelection(user.id)
        return resolver.updateByQuery(
                contentUri,
                cv,
                selection
        )

    }

    companion object {
        private val TAG = UsersRepository::class.java.simpleName

        /**
         * The id is bound to the ? placeholder as its string form, for example "uuid_user = ?"
         * with the argument set to the value of id.toString().
         */
        fun userSelection(id: UUID): Query =
            Query(
                "uuid_user = ?",
                arrayOf(id.toString())
            )
    }
}
