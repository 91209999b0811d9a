package uk.h26.casework.field.session

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * One DataStore per file name in the process; the delegate on Application keeps a single instance
 * for "field_session".
 */
private val Application.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "field_session")
