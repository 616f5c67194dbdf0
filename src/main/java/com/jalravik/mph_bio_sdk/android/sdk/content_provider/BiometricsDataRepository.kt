package com.jalravik.mph_bio_sdk.android.sdk.content_provider

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.dramevik.capturesdk.BiometricsDataStore
import com.dramevik.capturesdk.Query
import com.dramevik.capturesdk.deleteByQuery
import com.dramevik.capturesdk.existsByQuery
import com.dramevik.capturesdk.mapColumn
import com.dramevik.capturesdk.queryByQuery
import com.dramevik.capturesdk.readBlobFromColumn
import com.dramevik.capturesdk.readStringFromColumn
import com.dramevik.capturesdk.updateByQuery
import com.dramevik.smartsdk.experimental.api.biostore.BiometricsData
import com.dramevik.smartsdk.experimental.api.biostore.toBiometricData
import com.dramevik.smartsdk.experimental.api.biostore.toBiometricDataCollection
import com.dramevik.smartsdk.experimental.api.biostore.toTemplate
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper.TemplateType
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.MorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.TemplateSource
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face.IMorphoFaceTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face.MorphoFaceTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face.MorphoFaceTemplateFormat
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.IMorphoFingerTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplateFormat
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.iris.IMorphoIrisTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.iris.MorphoIrisTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.iris.MorphoIrisTemplateFormat
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import java.util.NoSuchElementException
import java.util.UUID

@SuppressLint("LogNotTimber")
class BiometricsDataRepository(
    private val contentUri: Uri,
    private val resolver: ContentResolver
) : BiometricsDataStore {

    companion object {

        private val TAG = BiometricsDataRepository::class.java.simpleName

        /**
         * Enums are matched by name and the user by its UUID string, the same encodings
         * addTemplate stores. Argument order follows the placeholders.
         */
        fun selectionForModalityLocationUser(
            modality: BiometricModality,
            location: BiometricLocation,
            userId: UUID
        ): Query = Query(
            "biometric_modality = ? AND biometric_location = ? AND uuid_user = ?",
            arrayOf(modality.name, location.name, userId.toString()))

        fun selectionForTemplateId(templateId: UUID): Query =
            Query("uuid = ?", arrayOf(templateId.toString()))

        fun selectionForUserId(userId: UUID): Query =
            Query("uuid_user = ?", arrayOf(userId.toString()))
    }

    /**
     * Reads a MorphoTemplate from a database Cursor.
     *
     * @param cursor The database Cursor pointing to a template row
     * @return The MorphoTemplate read from the db.
     *
     * @throws Exception if the data can't be read from the database.
     */
    private fun readTemplate(cursor: Cursor): MorphoTemplate {
        // These column names and encodings must match what addTemplate writes. Enums are stored by
        // name and ids by their UUID string, so valueOf and fromString can read them back.
        val type = cursor.mapColumn("type", TemplateType::valueOf)
        val format = cursor.readStringFromColumn("format")
        val location = cursor.mapColumn("biometric_location", BiometricLocation::valueOf)
        val modality = cursor.mapColumn("biometric_modality", BiometricModality::valueOf)
        val source = cursor.mapColumn("source", TemplateSource::valueOf)
        val uuidUser = cursor.mapColumn("uuid_user") { UUID.fromString(it) }
        val uuid = cursor.mapColumn("uuid") { UUID.fromString(it) }
        val buffer = cursor.readBlobFromColumn("template")

        // Special morpho template creation with format
        val template: MorphoTemplate =
            when (type) {
                // The format column holds the name of the format enum for this type, as produced
                // by getFormat. The UNKNOWN branch never parses it.
                TemplateType.FACE -> {
                    val morphoFaceTemplate = MorphoFaceTemplate.empty()
                    morphoFaceTemplate.format = MorphoFaceTemplateFormat.valueOf(format)
                    morphoFaceTemplate
                }
                TemplateType.FINGER -> {
                    val morphoFingerTemplate = MorphoFingerTemplate.empty()
                    morphoFingerTemplate.format = MorphoFingerTemplateFormat.valueOf(format)
                    morphoFingerTemplate
                }
                TemplateType.IRIS -> {
                    val morphoIrisTemplate = MorphoIrisTemplate.empty()
                    morphoIrisTemplate.format = MorphoIrisTemplateFormat.valueOf(format)
                    morphoIrisTemplate
                }
                TemplateType.UNKNOWN -> {
                    MorphoTemplate.unknown()
                }
            }

        template.biometricLocation = location
        template.biometricModality = modality
        template.source = source
        template.uuidUser = uuidUser
        template.uuid = uuid
        template.buffer = buffer

        return template
    }

    /**
     * Location is not filtered, so every location for that modality and user is returned. A read
     * error yields an empty list.
     */
    override fun listBiometricsData(user: UUID, biometricModality: BiometricModality): List<BiometricsData> {
        val query = Query(
            "biometric_modality = ? AND uuid_user = ?",
            arrayOf(biometricModality.name, user.toString()))
        return toBiometricDataCollection(queryForTemplates(query))
    }

    /**
     * Parses the template format to a string.
     *
     * @param template The template to check the format of.
     * @return The format of the template as a string.
     */
    private fun getFormat(template: IMorphoTemplate): String {
        // Checks run in the same order as in getType, so a template's stored type and format
        // always come from the same interface.
        return when (template) {
            is IMorphoFaceTemplate -> template.format.name
            is IMorphoFingerTemplate -> template.format.name
            is IMorphoIrisTemplate -> template.format.name
            else -> ""
        }
    }

    /**
     * Gets the TemplateType of a template.
     *
     * @param template The template to get the type of.
     * @return The TemplateType of the template, or TemplateType.UNKNOWN if the type could not be determined.
     */
    private fun getType(template: IMorphoTemplate): TemplateType {
        return when (template) {
            is IMorphoFaceTemplate -> TemplateType.FACE
            is IMorphoFingerTemplate -> TemplateType.FINGER
            is IMorphoIrisTemplate -> TemplateType.IRIS
            else -> TemplateType.UNKNOWN
        }
    }


    /**
     * Queries a single template, based on the provided selection criteria.
     *
     * @param q The selection appropriate for SQLiteDatabase.query.
     * @return The last MorphoTemplate found in the database.
     * @throws NoSuchElementException if no template was found.
     */
    private fun queryForSingleTemplate(q: Query): IMorphoTemplate {
        val allTemplateObjects = mutableListOf<MorphoTemplate>()
        try {
            // A null cursor leaves the list empty, so this method then reports the template as not
            // found.
            resolver.queryByQuery(contentUri, q)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Rows are collected in the order the cursor returns them. That order decides
                    // which row queryForSingleTemplate picks.
                    while (!cursor.isAfterLast) {
                        allTemplateObjects.add(readTemplate(cursor))
                        cursor.moveToNext()
                    }
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            throw RuntimeException("Error when getting single template for query : $q", e)
        }
        return try {
            // When several rows match, the last row read wins. An empty list becomes a
            // NoSuchElementException that carries the query text.
            allTemplateObjects.last()
        } catch (e: NoSuchElementException) {
            throw NoSuchElementException("Template not found for query : $q")
        }
    }

    /**
     * Queries a list of templates, based on the provided selection criteria.
     *
     * @param q The selection appropriate for SQLiteDatabase.query.
     * @return The list of templates found in the database, or an empty list if none were found.
     */
    private fun queryForTemplates(q: Query): List<IMorphoTemplate> {
        val allTemplateObjects = mutableListOf<IMorphoTemplate>()
        try {
            resolver.queryByQuery(contentUri, q)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        allTemplateObjects.add(readTemplate(cursor))
                        cursor.moveToNext()
                    }
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            // Return an empty list on any error
            return listOf()
        }
        return allTemplateObjects
    }

    /**
     * Updates an existing template.
     *
     * @param selectionForModalityLocationTemplate Selection to find specific template (location modality and user)
     * @param newTemplate The new MorphoTemplate to write over the current one.
     * @return The Uri of the updated template.
     */
    private fun updateOldTemplate(selectionForModalityLocationTemplate: Query, newTemplate: IMorphoTemplate): Uri {
        val oldTemplate = queryForSingleTemplate(selectionForModalityLocationTemplate)
        // The new template takes over the stored id so that the update below, which selects by
        // uuid, rewrites the existing row and the returned Uri stays stable.
        newTemplate.uuid = oldTemplate.uuid
        updateTemplate(newTemplate)
        // The result is contentUri with the uuid appended as a last path segment, for example
        // contentUri/123e4567-e89b-12d3-a456-426614174000.
        return Uri.withAppendedPath(contentUri, newTemplate.uuid.toString())
    }

    /**
     * Writes a new template to the storage.
     *
     * @param template The MorphoTemplate to write to storage
     * @return The Uri of the new MorphoTemplate stored
     * @throws NullPointerException if the resolver returns no Uri
     */
    fun addTemplate(template: IMorphoTemplate): Uri {
        val contentValues = ContentValues()
        contentValues.put("uuid", template.uuid.toString())
        contentValues.put("uuid_user", template.uuidUser.toString())
        contentValues.put("biometric_location", template.biometricLocation.name)
        contentValues.put("biometric_modality", template.biometricModality.name)
        contentValues.put("template", template.buffer)
        contentValues.put("source", template.source.name)
        contentValues.put("type", getType(template).name)
        contentValues.put("format", getFormat(template))
        // Throws NullPointerException if the provider returns no Uri for the insert.
        return resolver.insert(contentUri, contentValues)!!
    }

    /**
     * Updates the stored template.
     *
     * @param template The template to search for in the database and replace with the new data
     *
     * @return Number of rows affected.
     */
    private fun updateTemplate(template: IMorphoTemplate): Int {
        // Only template, format and source are rewritten. The uuid, user, location, modality and
        // type columns keep their stored values.
        val selection = selectionForTemplateId(template.uuid)
        val contentValues = ContentValues().apply {
            put("template", template.buffer)
            put("format", getFormat(template))
            put("source", template.source.name)
        }
        return resolver.updateByQuery(contentUri, contentValues, selection)
    }

    /**
     * Add a new [BiometricsData].
     * The behaviour depends on the provided data:
     *  - If a [BiometricsData] with the same modality, location and user already exists in the [BiometricsDataStore],
     *   it is overwritten with the new data and keeps its id.
     *  - Otherwise, a new [BiometricsData] is created.
     *
     * @param newData the new [BiometricsData] object to be added.
     * @return The Uri of the added or updated data.
     */
    override fun addOrUpdateBiometricsData(newData: BiometricsData): Uri {
        val newTemplate = toTemplate(newData)
        val selection = selectionForModalityLocationUser(
            newTemplate.biometricModality,
            newTemplate.biometricLocation,
            newTemplate.uuidUser
        )
        // An existing row for the same modality, location and user is updated in place. Otherwise
        // a new row is inserted with the id from newData.
        return if (resolver.existsByQuery(contentUri, selection))
            updateOldTemplate(selection, newTemplate)
        else
            addTemplate(newTemplate)
    }

    /**
     * Clears all stored templates.
     */
    override fun clear() {
        // A null selection deletes every row under contentUri.
        resolver.delete(contentUri, null, null)
    }

    /**
     * Retrieves [BiometricsData] by its template id.
     *
     * @return The [BiometricsData] with that id.
     * @throws NoSuchElementException if there is none with that id.
     */
    override fun getBiometricData(templateId: UUID): BiometricsData {
        // Throws NoSuchElementException when no row has this id. Read failures surface as
        // RuntimeException.
        return toBiometricData(queryForSingleTemplate(selectionForTemplateId(templateId)))
    }

    /**
     * Retrieving a single matching template for a user for user and the specific BiometricModality and
     * BiometricLocation.
     *
     * @param user The user who's bio data is wanted.
     * @param biometricModality The BiometricModality query
     * @param biometricLocation The location on the user's body the bio data reads from.
     * @return The MorphoTemplate representing the requested biometrics.
     * @throws NoSuchElementException if there is none for that user.
     */
    fun getTemplate(user: UUID, biometricModality: BiometricModality, biometricLocation: BiometricLocation): IMorphoTemplate {
        // Throws NoSuchElementException if nothing matches. If several rows match, the last one
        // read is returned.
        return queryForSingleTemplate(selectionForModalityLocationUser(biometricModality, biometricLocation, user))
    }

    /**
     * Gets all of the user's [BiometricsData].
     *
     * @param user the user for which to retrieve the [BiometricsData].
     *
     * @return All of the user's [BiometricsData].
     */
    override fun listBiometricsData(user: UUID): List<BiometricsData> {
        return toBiometricDataCollection(queryForTemplates(selectionForUserId(user)))
    }

    /**
     * Removes a [BiometricsData] from the storage, by its id
     *
     * @param templateId The UUID of the [BiometricsData] to remove */
    override fun removeTemplate(templateId: UUID) {
        val selection = selectionForTemplateId(templateId)
        // Zero deleted rows means the id was absent, which is reported as an error. By contrast,
        // removeTemplateByUserId returns the count, which may be 0.
        if (resolver.deleteByQuery(contentUri, selection) == 0) {
            throw NoSuchElementException("Template not found for this id: $templateId")
        }
    }

    /**
     * Removes a [BiometricsData] from the storage, by its user id
     *
     * @param userId The UUID of the [BiometricsData] to remove */
    override fun removeTemplateByUserId(userId: UUID): Int {
        val selection = selectionForUserId(userId)
        // Returns the number of rows removed, which is 0 when the user has none.
        return resolver.deleteByQuery(contentUri, selection)
    }

    /**
     * Updates the specified biometric data.
     *
     * @param data should contain a valid biometric data id.
     *
     * @return Number of rows affected.
     */
    override fun updateBiometricsData(data: BiometricsData): Int {
        val newTemplate = toTemplate(data)
        return updateTemplate(newTemplate)
    }
}
