package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.content.ContentResolver
import android.content.Context

import com.dramevik.capturesdk.CoroutinesHolder
import com.dramevik.capturesdk.Preconditions
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.async.AsyncActions
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.async.AsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.async.DataBaseAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.IUser
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality

import java.util.UUID

/**
 * Static entry points over the biometric store. Each call checks its arguments, queues the
 * database work and returns at once. Results and database errors reach the caller only through
 * callbacks.
 */
object BioStoreDB {
    /**
     * Every operation below is scheduled on this holder's coroutinesEngine.
     */
    private var delegate = CoroutinesHolder.INSTANCE

    /**
     * Add the template `template` in database
     *
     *
     * User id is assumed to be set in `template` (see [IMorphoTemplate.userId])
     *
     * @param context context providing database
     * @param template its userId [IMorphoTemplate.userId] must reference an existing
     * user in database
     * @param callbacks Never null - On success returns a random generated unique template id.
     * On error database API throws [DBErrorException]
     */
    @JvmStatic
    fun addTemplate(context: Context, template: IMorphoTemplate?, callbacks: DataBaseAsyncCallbacks<UUID>?) {
        // Arguments are checked before anything is queued, so the check runs on the caller's
        // thread rather than inside the asynchronous action.
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        Preconditions.requireNonNullWithName(template, "template")
        // The database instance and the resolver are looked up now and captured by the action.
        // Only the database call itself runs on the engine.
        val db = db(context)
        val resolver = resolver(context)
        // AsyncActions.action hands the database call's return value, here the new template id, to
        // callbacks through AsyncCallbacks.asCallback.
        delegate.coroutinesEngine.submit(AsyncActions.action(BioStoreDBDelegateAddTemplateAction(db, resolver, template!!)), AsyncCallbacks.asCallback(callbacks!!))
    }

    /**
     * Add the user `user` in database
     *
     * @param context context providing database
     * @param user user to be added
     * @param callbacks Never null - On success returns a random generated unique user id.
     * If `user` already exists on database, user id must be null or a valid one (a user with same id must exist).
     * In this case no new user is added but on success the provided user id is returned.
     * On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun addUser(context: Context, user: IUser?, callbacks: DataBaseAsyncCallbacks<UUID>?) {
        // Kotlin's require throws IllegalArgumentException on the calling thread. It also
        // smart-casts callbacks and user to non-null, which is why this method needs no !! below.
        require(callbacks != null) { "callbacks may not be null" }
        require(user != null) { "userUUID may not be null" }
        val db = db(context)
        val resolver = resolver(context)
        delegate.coroutinesEngine.submit(AsyncActions.action { db.addUser(resolver, user); user.getUuid() }, AsyncCallbacks.asCallback(callbacks))
    }

    /**
     * Clear database
     *
     * @param context Context providing the database
     * @param callbacks Never null - On success returns null. On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun clear(context: Context, callbacks: DataBaseAsyncCallbacks<Void>?) {
        require(callbacks != null) { "callbacks may not be null" }
        val db = db(context)
        val resolver = resolver(context)
        // voidAction is used wherever callbacks are typed Void, because the operation has no
        // result to hand back.
        delegate.coroutinesEngine.submit(AsyncActions.voidAction { db.clear(resolver) }, AsyncCallbacks.asCallback(callbacks))
    }

    /**
     * Get template referenced by `templateId`
     *
     * @param context context providing database
     * @param templateId Template unique identifier referencing the data to be returned.
     * Accepted `templateId`: non null
     * @param callbacks Never null - On success returns template with an id equals to `templateId`.
     * On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun getTemplate(context: Context, templateId: UUID?, callbacks: DataBaseAsyncCallbacks<IMorphoTemplate>?) {
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        Preconditions.requireNonNullWithName(templateId, "templateId")
        val db = db(context)
        val resolver = resolver(context)
        delegate.coroutinesEngine.submit(AsyncActions.action { db.getTemplate(resolver, templateId!!) }, AsyncCallbacks.asCallback(callbacks!!))
    }

    /**
     * Retrieve user
     *
     * @param context context providing database
     * @param uuid User id
     * @param callbacks Never null - On success returns user [IUser] associated with id `uuid`,
     * null if `uuid` doesn't exist in database. On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun getUser(context: Context, uuid: UUID?, callbacks: DataBaseAsyncCallbacks<IUser?>?) {
        require(callbacks != null) { "callbacks may not be null" }
        require(uuid != null) { "uuid may not be null" }
        val db = db(context)
        val resolver = resolver(context)
        // callbacks is typed IUser? because an unknown uuid is reported as a null result rather
        // than as an error.
        delegate.coroutinesEngine.submit(AsyncActions.action { db.getUser(resolver, uuid) }, AsyncCallbacks.asCallback(callbacks))
    }

    /**
     * Retrieve all templates contained in database
     *
     * @param context context providing database
     * @param userId User id to search templates for
     * Accepted `userId`: non null
     * @param callbacks Never null - On success returns list of templates (may be empty) in database.
     * On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun listTemplates(context: Context, userId: UUID?, callbacks: DataBaseAsyncCallbacks<List<IMorphoTemplate?>>?) {
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        Preconditions.requireNonNullWithName(userId, "userId")
        val db = db(context)
        val resolver = resolver(context)
        delegate.coroutinesEngine.submit(AsyncActions.action { db.listTemplates(resolver, userId!!) }, AsyncCallbacks.asCallback(callbacks!!))
    }

    /**
     * Retrieve all users contained in database
     *
     * @param context context providing database
     * @param callbacks Never null - On success returns list of users (may be empty) in database.
     * On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun listUsers(context: Context, callbacks: DataBaseAsyncCallbacks<List<IUser?>?>?) {
        require(callbacks != null) { "callbacks may not be null" }
        val db = db(context)
        val resolver = resolver(context)
        // No filter is applied, so every user in the store is loaded and the result grows with the
        // database.
        delegate.coroutinesEngine.submit(AsyncActions.action { db.listUsers(resolver) }, AsyncCallbacks.asCallback(callbacks))
    }

    /**
     * Remove template referenced by `templateId` from database
     *
     * @param context context providing database
     * @param templateId     Accepted `templateId`: non null
     * @param callbacks Never null - On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun removeTemplate(context: Context, templateId: UUID?, callbacks: DataBaseAsyncCallbacks<Void>?) {
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        Preconditions.requireNonNullWithName(templateId, "templateId")
        val db = db(context)
        val resolver = resolver(context)
        delegate.coroutinesEngine.submit(AsyncActions.voidAction { db.removeTemplate(resolver, templateId!!) }, AsyncCallbacks.asCallback(callbacks!!))
    }

    /**
     * Remove templates associated with `userId` from database
     *
     * @param context context providing database
     * @param userId     user id to remove template for.
     * Accepted `userId`: non null
     * @param callbacks Never null - On success returns the count of templates associated to `userId`
     * removed from database.
     * On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun removeTemplateByUserId(context: Context, userId: UUID?, callbacks: DataBaseAsyncCallbacks<Int>?) {
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        Preconditions.requireNonNullWithName(userId, "userId")
        val db = db(context)
        val resolver = resolver(context)
        // The Int result handed to callbacks is the number of templates removed for userId.
        delegate.coroutinesEngine.submit(AsyncActions.action { db.removeTemplateByUserId(resolver, userId!!) }, AsyncCallbacks.asCallback(callbacks!!))
    }

    /**
     * Remove user from database
     *
     * @param context context providing database
     * @param uuid User id to remove
     * @param callbacks Never null - On success - if user doesn't exist in database or was removed successfully
     * and all templates associated to this user have been removed with success, API returns null,
     *
     *
     * On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun removeUser(context: Context, uuid: UUID?, callbacks: DataBaseAsyncCallbacks<Void>?) {
        require(callbacks != null) { "callbacks may not be null" }
        require(uuid != null) { "uuid may not be null" }
        val db = db(context)
        val resolver = resolver(context)
        // Both a removed user and an absent user end in the same null success, so callers cannot
        // tell the two apart from the callback.
        delegate.coroutinesEngine.submit(AsyncActions.voidAction { db.removeUser(resolver, uuid) }, AsyncCallbacks.asCallback(callbacks))
    }

    /**
     * Update template in database
     *
     * @param context context providing database
     * @param template    [IMorphoTemplate.id] must reference existing template in the database
     * Accepted `template`: non null
     * @param callbacks Never null - On success - on success an empty result set is returned.
     *
     *
     *  * [DBErrorException. DBErrorCode. SUCCESS] - if template exists and its update has succeeded,
     *  * [DBErrorException. DBErrorCode. UNKNOWN_TEMPLATE] - otherwise.
     *
     *
     * On error database API throws one of [DBErrorException],
     * [DBErrorException.DBErrorCode.MISSING_MODALITY] if template modality is null.
     */
    @JvmStatic
    fun updateTemplate(context: Context, template: IMorphoTemplate?, callbacks: DataBaseAsyncCallbacks<Void>?) {
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        Preconditions.requireNonNullWithName(template, "template")
        val db = db(context)
        val resolver = resolver(context)
        // Success carries no value here, so an unknown template or a missing modality is reported
        // only through DBErrorException.
        delegate.coroutinesEngine.submit(AsyncActions.voidAction { db.updateTemplate(resolver, template!!) }, AsyncCallbacks.asCallback(callbacks!!))
    }

    /**
     * Update user in database
     *
     * @param context context providing database
     * @param user new user information
     * [IUser.id] _must not be null and must reference an existing user in the database_
     * @param callbacks Never null - On success an empty result set is returned.
     *
     *
     *  * [DBErrorException. DBErrorCode. SUCCESS] - if user exists and its update has succeeded,
     *  * [DBErrorException. DBErrorCode. UNKNOWN_USER] - otherwise.
     *
     *
     * On error database API throws [DBErrorException],
     * [DBErrorException.DBErrorCode.MISSING_ATTRIBUTE] if user id is null.
     */
    @JvmStatic
    fun updateUser(context: Context, user: IUser?, callbacks: DataBaseAsyncCallbacks<Void>?) {
        require(callbacks != null) { "callbacks may not be null" }
        require(user != null) { "userUUID may not be null" }
        val db = db(context)
        val resolver = resolver(context)
        delegate.coroutinesEngine.submit(AsyncActions.voidAction { db.updateUser(resolver, user) }, AsyncCallbacks.asCallback(callbacks))
    }

    /**
     * Retrieve all templates contained in database with the given biometric modality and userId
     *
     * @param context Context providing the database
     * @param userId User id to search templates for
     * Accepted `userId`: non null
     * @param modality   biometric modality to search templates for
     * Accepted `modality`: non null
     * @param callbacks Never null - On success returns list of templates (may be empty) in database.
     * On error database API throws [DBErrorException].
     */
    @JvmStatic
    fun listTemplates(context: Context, userId: UUID?, modality: BiometricModality?, callbacks: DataBaseAsyncCallbacks<List<IMorphoTemplate?>?>?) {
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        Preconditions.requireNonNullWithName(userId, "userId")
        Preconditions.requireNonNullWithName(modality, "biometricModality")
        val db = db(context)
        val resolver = resolver(context)
        // This overload narrows the query by modality. All three arguments are checked before the
        // query is queued.
        delegate.coroutinesEngine.submit(AsyncActions.action { db.listTemplates(resolver, userId!!, modality!!) }, AsyncCallbacks.asCallback(callbacks!!))
    }

    /**
     * The instance is fetched through MorphoBioStoreDB.getInstance on every call. This object
     * keeps no reference to the database between calls.
     */
    private fun db(context: Context): IMorphoBioStoreDB {
        return MorphoBioStoreDB.getInstance(context)
    }

    /**
     * Taken fresh from the given context on each call and passed to every database method along
     * with the instance.
     */
    private fun resolver(context: Context): ContentResolver {
        return context.contentResolver
    }
}
