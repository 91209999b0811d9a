package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.network.MobileApiClient

// Handlers that add and remove issue photos and that edit and add issue note updates, each run on
// the view model scope and reporting the outcome through the work state.
class FieldWorkViewModel internal constructor(
  application: Application,
  private val repository: FieldRepository,
) : AndroidViewModel(application) {
  /**
   * Handlers read and write this on viewModelScope, which runs on the main dispatcher, so each
   * read-copy-write happens without another handler interleaving.
   */
  val state: MutableState<FieldWorkState>

  fun addIssuePhoto(
    client: MobileApiClient,
    csrfToken: String,
    issue: FieldIssueEntity,
    photoRelativePath: String,
  ) {
    viewModelScope.launch {
      // Any throwable from the repository call, not only network errors, ends up in onFailure, so
      // a failed save never crashes the screen.
      runCatching {
        repository.addIssuePhoto(
          client = client,
          csrfToken = csrfToken,
          issue = issue,
          photoRelativePath = photoRelativePath,
        )
      }
        .onSuccess {
          // copy changes only status, so an error left by an earlier call still shows beside this
          // message.
          state.value = state.value.copy(status = "Photo saved.")
        }
        .onFailure { throwable ->
          state.value =
            state.value.copy(
              error = throwable.message ?: "Photo could not be saved.",
            )
        }
    }
  }

  fun removeIssuePhoto(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) {
    viewModelScope.launch {
      runCatching {
        repository.removeIssuePhoto(
          client = client,
          csrfToken = csrfToken,
          issue = issue,
        )
      }
        .onSuccess {
          state.value = state.value.copy(status = "Photo removed.")
        }
        .onFailure { throwable ->
          state.value =
            state.value.copy(
              error = throwable.message ?: "Photo could not be removed.",
            )
        }
    }
  }

  fun editIssueNote(
    client: MobileApiClient,
    csrfToken: String,
    issue: FieldIssueEntity,
    noteID: String,
    body: String,
    waitingOn: String,
    followUpDate: String?,
  ) {
    viewModelScope.launch {
      runCatching {
        // followUpDate is passed on as followUpDueOn unchanged, including null.
        repository.editIssueNote(
          client = client,
          csrfToken = csrfToken,
          issue = issue,
          noteID = noteID,
          body = body,
          waitingOn = waitingOn,
          followUpDueOn = followUpDate,
        )
      }
        .onSuccess {
          state.value = state.value.copy(status = "Note saved.")
        }
        .onFailure { throwable ->
          state.value =
            state.value.copy(
              error = throwable.message ?: "Note could not be saved.",
            )
        }
    }
  }

  fun addIssueNoteUpdate(
    client: MobileApiClient,
    csrfToken: String,
    issue: FieldIssueEntity,
    noteID: String,
    body: String,
    waitingOn: String,
    followUpDate: String?,
  ) {
    // Each call launches its own coroutine, so repeated taps can run several adds at once, and
    // whichever finishes last sets the message.
    viewModelScope.launch {
      runCatching {
        // This takes the same arguments as editIssueNote but calls a different repository
        // operation, so the two must not be swapped.
        repository.addIssueNoteUpdate(
          client = client,
          csrfToken = csrfToken,
          issue = issue,
          noteID = noteID,
          body = body,
          waitingOn = waitingOn,
          followUpDueOn = followUpDate,
        )
      }
        .onSuccess {
          state.value =
            state.value.copy(
              status = "Note update added.",
            )
        }
        .onFailure { throwable ->
          state.value =
            state.value.copy(
              error = throwable.message ?: "Note update could not be added.",
            )
        }
    }
  }

}
