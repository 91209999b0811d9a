/*
 * Schedules and delivers AlarmManager reminders for Responsibilities items, keeping the authorized
 * account, its scope, role set, entitlement lock key, a generation counter and the scheduled count
 * in private SharedPreferences. updateAccess stores a new access state and cancels earlier alarms
 * without scheduling any; refresh then cancels again, raises the generation and schedules up to 60
 * alarms; restoreAfterBoot re-checks the stored account before doing both; deliver re-checks
 * everything before showing a notification. Each alarm is bound to a slot, scope and generation
 * through its data URI and extras, so any stored change leaves earlier alarms unmatched. The
 * public entry points are synchronized on the object and share the in-memory accessInvalidated
 * flag, which blocks refresh and delivery after a failed access update until one commits.
 */
package uk.h26.casework.field.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.io.File
import kotlinx.coroutines.runBlocking
import uk.h26.casework.field.feature.responsibilities.ResponsibilityWorkspaceStore
import uk.h26.casework.field.feature.responsibilities.WorkspaceRole

object WorkspaceReminderScheduler {
    private const val preferencesName = "casework_workspace_reminders"
    private const val action = "uk.h26.casework.WORKSPACE_REMINDER"
    /**
     * Request codes and notification IDs are requestBase + slot, so they span 760000 to 760059 for
     * the 60 slots.
     */
    private const val requestBase = 760_000
    /**
     * Number of alarm slots. cancelOwned always sweeps all of them, and deliver rejects a slot
     * outside 0 until this value.
     */
    private const val maximum = 60
    private val unavailable =
        "Your record is saved, but Responsibilities reminders are unavailable. Check notification permission and reopen Responsibilities."
    /**
     * Lives only in memory, so a new process starts with it false. While true, refresh returns the
     * unavailable error and deliver returns early.
     */
    private var accessInvalidated = false

    private fun preferences(context: Context) =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    private fun scope(accountKey: String) = ResponsibilityWorkspaceStore.digest(accountKey)

    /**
     * Below Android 13 no runtime permission exists, so only the app-level notification switch
     * decides.
     */
    private fun permitted(context: Context): Boolean {
        val runtime =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        return runtime && NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    @Synchronized
    fun updateAccess(
        context: Context,
        accountKey: String?,
        allowed: Boolean,
        activeRoleIDs: Set<String>,
        entitlementLockKey: String? = null,
    ): WorkspaceReminderResult =
        runCatching {
            updateAccessUnchecked(context, accountKey, allowed, activeRoleIDs, entitlementLockKey)
        }.getOrElse {
            // Any throw, including one from cancelOwned or the commit, leaves scheduling blocked
            // until a later call stores its state.
            accessInvalidated = true
            WorkspaceReminderResult(0, error = unavailable)
        }

    private fun updateAccessUnchecked(
        context: Context,
        accountKey: String?,
        allowed: Boolean,
        activeRoleIDs: Set<String>,
        entitlementLockKey: String?,
    ): WorkspaceReminderResult {
        val preferences = preferences(context)
        // Example: allowed true with a blank lock key is still unauthorized, so the stored scope,
        // account and lock become empty and the roles an empty set.
        val authorized = allowed && !accountKey.isNullOrBlank() && !entitlementLockKey.isNullOrBlank()
        // Do not retain a recoverable account key for an unauthorized Boot replay.  Raw account keys
        // would otherwise persist in SharedPreferences after account removal or missing entitlement.
        val resolvedScope = if (authorized && accountKey != null) scope(accountKey) else ""
        val resolvedAccount = if (authorized) accountKey else ""
        val resolvedRoles = if (authorized) activeRoleIDs.filter { it.isNotBlank() }.toSet() else emptySet()
        val resolvedLock = if (authorized) entitlementLockKey else ""
        // A repeated call with identical access returns the stored count and leaves alarms in
        // place; the invalidated flag forces a rewrite after any earlier failure.
        val unchanged = !accessInvalidated &&
            preferences.getString("scope", "") == resolvedScope &&
            preferences.getBoolean("allowed", false) == authorized &&
            (preferences.getStringSet("roles", emptySet()) ?: emptySet()) == resolvedRoles &&
            preferences.getString("lock", "") == resolvedLock
        if (unchanged) {
            return WorkspaceReminderResult(preferences.getInt("count", 0))
        }
        // Set before cancelling so that a throw from here on keeps refresh and deliver blocked.
        accessInvalidated = true
        // Must run before the write below, because it rebuilds the old alarms' intents from the
        // scope and generation still stored.
        val cancellationError = cancelOwned(context)
        // Count is reset to 0 and nothing is scheduled here; a later refresh call is needed to
        // schedule again.
        val committed =
            preferences.edit()
                .putLong("generation", preferences.getLong("generation", 0) + 1)
                .putString("scope", resolvedScope)
                .putString("account", resolvedAccount)
                .putString("lock", resolvedLock)
                .putBoolean("allowed", authorized)
                .putStringSet("roles", resolvedRoles)
                .putInt("count", 0)
                .commit()
        // Scheduling reopens only once the new access state is stored.
        if (committed) {
            accessInvalidated = false
        }
        return WorkspaceReminderResult(
            scheduledCount = 0,
            error = if (committed && cancellationError == null) null else unavailable,
        )
    }

    @Synchronized
    fun cancelAll(context: Context) = updateAccess(context, null, false, emptySet(), null)

    /**
     * The data URI holds scope, generation and slot, so intents for different generations or
     * scopes do not match one another, and deliver can compare the received URI with the one
     * rebuilt from stored state.
     */
    private fun alarmIntent(
        context: Context,
        slot: Int,
        accountScope: String,
        generation: Long,
    ): Intent =
        Intent(context, WorkspaceReminderReceiver::class.java).setAction(action).setData(
            Uri.Builder().scheme("casework-workspace-reminder").authority(context.packageName)
                .appendPath(accountScope)
                .appendPath(generation.toString())
                .appendPath(slot.toString())
                .build(),
        )

    private fun cancelOwned(context: Context): String? {
        val preferences = preferences(context)
        val ownedScope = preferences.getString("scope", "") ?: ""
        val ownedGeneration = preferences.getLong("generation", 0)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        var failure: String? = null
        // Sweeps every slot, not just the stored count, so alarms are still found when that count
        // is stale or zero.
        repeat(maximum) { slot ->
            try {
                // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so empty
                // slots are skipped.
                PendingIntent.getBroadcast(
                    context,
                    requestBase + slot,
                    alarmIntent(context, slot, ownedScope, ownedGeneration),
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
                )?.let { previous ->
                    alarmManager.cancel(previous)
                    previous.cancel()
                }
                // Also removes a notification already shown from this slot, since deliver uses the
                // same requestBase + slot ID.
                NotificationManagerCompat.from(context).cancel(requestBase + slot)
            } catch (exception: Throwable) {
                // Continue cancelling the other slots, but never report success.
                failure = unavailable
            }
        }
        return failure
    }

    @Synchronized
    fun refresh(context: Context, store: ResponsibilityWorkspaceStore?, accountKey: String): WorkspaceReminderResult =
        runCatching {
            refreshUnchecked(context, store, accountKey)
        }.getOrElse {
            WorkspaceReminderResult(0, unavailable)
        }

    private fun refreshUnchecked(
        context: Context,
        store: ResponsibilityWorkspaceStore?,
        accountKey: String,
    ): WorkspaceReminderResult {
        // Refuses to schedule while an access update has not been stored.
        if (accessInvalidated) {
            return WorkspaceReminderResult(0, unavailable)
        }
        val preferences = preferences(context)
        // Another account or a disallowed state is not an error; nothing is scheduled.
        if (!preferences.getBoolean("allowed", false) || preferences.getString("scope", "") != scope(accountKey)) {
            return WorkspaceReminderResult(0)
        }

        // Without a loaded store nothing is replaced and saved files stay untouched.
        if (store == null || !store.loaded) {
            return WorkspaceReminderResult(
                scheduledCount = 0,
                error = "Saved Responsibilities could not be opened; reminders have not been replaced. Your saved files have been retained.",
            )
        }

        val cancellationError = cancelOwned(context)
        // The generation is raised and the count zeroed before anything is scheduled, so alarms
        // left from the previous generation fail the lease and URI checks in deliver.
        val generation = preferences.getLong("generation", 0) + 1
        if (!preferences.edit()
                .putLong("generation", generation)
                .putInt("count", 0)
                .commit()
        ) {
            return WorkspaceReminderResult(0, unavailable)
        }
        // Checked after the commit, so any alarm that could not be cancelled is already stale.
        if (cancellationError != null) {
            return WorkspaceReminderResult(0, cancellationError)
        }
        // The store must belong to this account's scope.
        if (store.file.nameWithoutExtension != scope(accountKey)) {
            return WorkspaceReminderResult(
                scheduledCount = 0,
                error = "Responsibilities reminders could not verify the current account.",
            )
        }
        // No reminders while the entitlement lock is missing or confirmed blocked.
        val activeLockKey = preferences.getString("lock", "") ?: ""
        if (activeLockKey.isBlank() ||
            (
                context.getSharedPreferences("confirmed_entitlement_blocks", Context.MODE_PRIVATE)
                    .contains(activeLockKey)
            )
        ) {
            return WorkspaceReminderResult(0)
        }

        val roles = preferences.getStringSet("roles", emptySet())?.toSet().orEmpty()
        // Plans are built without a limit only so that their full size can be compared against
        // maximum below.
        val allPlans =
            workspaceReminderPlans(
                items = store.dueItems(includeUndated = true, allRoles = true),
                allowedRoleIDs = roles,
                roleForPeriods = WorkspaceReminderSchedulerRefreshUncheckedAllClosure(store),
                nowMillis = System.currentTimeMillis(),
                maximum = Int.MAX_VALUE,
            )
        // Example: 75 plans give 60 alarms and the message that only the nearest reminders are
        // scheduled.
        val plans = allPlans.take(maximum)
        // An empty plan list returns success before the permission check, so no permission error
        // appears when nothing would be shown.
        if (plans.isEmpty()) return WorkspaceReminderResult(0)
        if (!permitted(context)) return WorkspaceReminderResult(0, unavailable)

        var count = 0
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The slot is the plan's index, which matches the request codes cancelOwned looks up.
            plans.forEachIndexed { slot, reminder ->
                val intent =
                    alarmIntent(context, slot, scope(accountKey), generation)
                        .putExtra("item", reminder.itemID)
                        .putExtra("role", reminder.roleID)
                        .putExtra("at", reminder.atMillis)
                        .putExtra("generation", generation)
                        .putExtra("slot", slot)
                        .putExtra("scope", scope(accountKey))
                // Identical intents map to the same PendingIntent; FLAG_UPDATE_CURRENT replaces
                // its extras with this plan's.
                val pending =
                    PendingIntent.getBroadcast(
                        context,
                        requestBase + slot,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                // AlarmManager.set may be deferred by the system; deliver accepts a late alarm
                // because it only skips reminders whose time is still in the future.
                alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.atMillis, pending)
                count += 1
            }
            // If the count cannot be stored, the alarms already set stay in place but an error is
            // returned with the count.
            return if (preferences.edit().putInt("count", count).commit()) {
                WorkspaceReminderResult(
                    scheduledCount = count,
                    error =
                        if (allPlans.size > maximum) {
                            "Your record is saved. Only the nearest Responsibilities reminders are scheduled; reopen Responsibilities as dates approach."
                        } else {
                            null
                        },
                )
            } else {
                WorkspaceReminderResult(count, unavailable)
            }
        } catch (_: Exception) {
            // Returns the slots set before the failure, together with the unavailable error.
            return WorkspaceReminderResult(count, unavailable)
        }
    }

    // Reads the current account and its roles; null when they cannot be read.
    private fun canonicalAccountAccess(context: Context): Pair<String, Set<String>>? =
        runCatching { runBlocking(block = WorkspaceReminderSchedulerCanonicalAccountAccessClosure1x1(context)) }.getOrNull()

    @Synchronized
    internal fun restoreAfterBoot(
        context: Context,
        readCanonicalAccess: () -> Pair<String, Set<String>>? = { canonicalAccountAccess(context) },
    ): WorkspaceReminderResult = runCatching {
        val preferences = preferences(context)
        // The raw account is stored only for an authorized state, so after cancelAll this is blank
        // and restoration stops.
        val account = preferences.getString("account", "").orEmpty()
        if (
            !preferences.getBoolean("allowed", false) ||
            account.isBlank() ||
            scope(account) != preferences.getString("scope", "")
        ) {
            // No allowed account is stored, so there is nothing to restore.
            return@runCatching WorkspaceReminderResult(0)
        }

        val lockKey = preferences.getString("lock", "").orEmpty()
        val blockedPreferences = context.getSharedPreferences("confirmed_entitlement_blocks", Context.MODE_PRIVATE)
        // A blank, confirmed-blocked or signed-out lock key clears the state and cancels every
        // slot.
        if (lockKey.isBlank() || blockedPreferences.contains(lockKey) || blockedPreferences.getBoolean("signedOut:$lockKey", false)) {
            return@runCatching cancelAll(context)
        }

        // The reader can be replaced by the caller; a null or different account clears everything.
        val canonicalAccount =
            readCanonicalAccess()
                ?: return@runCatching cancelAll(context)
        if (canonicalAccount.first != account) {
            return@runCatching cancelAll(context)
        }

        // Rewrites the stored roles from the current account's roles; unchanged access leaves
        // alarms and count as they are.
        val retained = updateAccessUnchecked(context, account, true, canonicalAccount.second, lockKey)
        if (retained.error != null) return@runCatching retained

        // Only read here: a migration of the file is left to the app's own store to write, so this
        // second instance never replaces the file under it.
        val store =
            ResponsibilityWorkspaceStore(File(context.filesDir, "ResponsibilityWorkspaces"), account, persistMigrations = false)
        store.configureRoles(
            null,
            preferences.getStringSet("roles", emptySet()).orEmpty().map { WorkspaceRole(it, "") },
        )
        // The unchecked variant is used so its failures are caught by this runCatching and
        // reported as unavailable.
        refreshUnchecked(context, store, account)
    }.getOrElse {
        WorkspaceReminderResult(0, unavailable)
    }

    @Synchronized
    internal fun deliver(
        context: Context,
        intent: Intent,
        nowMillis: Long = System.currentTimeMillis(),
        readCanonicalAccess: () -> Pair<String, Set<String>>? = { canonicalAccountAccess(context) },
    ) {
        // Stale process state, a foreign action or missing permission drops the alarm silently.
        if (accessInvalidated || intent.action != action || !permitted(context)) return
        val preferences = preferences(context)
        val account = preferences.getString("account", "").orEmpty()
        val storedScope = preferences.getString("scope", "").orEmpty()
        val role = intent.getStringExtra("role")
        val slot = intent.getIntExtra("slot", -1)
        if (slot !in 0..<maximum) return
        if (
            !workspaceReminderLeaseMatches(
                activeScope = storedScope,
                scheduledScope = intent.getStringExtra("scope"),
                activeGeneration = preferences.getLong("generation", 0),
                scheduledGeneration = intent.getLongExtra("generation", -1),
                allowed = preferences.getBoolean("allowed", false),
                activeRoleIDs = preferences.getStringSet("roles", emptySet()).orEmpty(),
                roleID = role,
            )
        ) {
            // A stale alarm from an old account, scope, or role set must not
            // disclose fresh data that was not authorized when it was scheduled.
            return
        }
        // The received URI must equal the one built from the current generation, so an alarm from
        // any earlier generation is ignored.
        if (account.isBlank() || scope(account) != storedScope ||
            intent.data != alarmIntent(context, slot, storedScope, preferences.getLong("generation", 0)).data) return
        val lockKey = preferences.getString("lock", "").orEmpty()
        val blockedPreferences = context.getSharedPreferences("confirmed_entitlement_blocks", Context.MODE_PRIVATE)
        // Same lock conditions as restoreAfterBoot, but here the alarm is only dropped and nothing
        // is cancelled.
        if (lockKey.isBlank() || blockedPreferences.contains(lockKey) || blockedPreferences.getBoolean("signedOut:$lockKey", false)) return
        // Deliver only while the current account still holds this role.
        val canonicalAccount = readCanonicalAccess() ?: return
        if (canonicalAccount.first != account || role == null || role !in canonicalAccount.second) return

        runCatching {
            // Load the account's saved store with its stored roles, read only as in restoreAfterBoot.
            val store =
                ResponsibilityWorkspaceStore(File(context.filesDir, "ResponsibilityWorkspaces"), account, persistMigrations = false)
            // A store that failed to load shows nothing.
            if (!store.loaded) return@runCatching
            store.configureRoles(
                null,
                preferences.getStringSet("roles", emptySet()).orEmpty().toSet().map { WorkspaceRole(it, "") },
            )
            // The item is looked up again by ID so its current date and role are used rather than
            // the scheduled extras.
            val item =
                store.dueItems(includeUndated = true, allRoles = true)
                    .firstOrNull { it.id == intent.getStringExtra("item") }
                    ?: return@runCatching
            // An item without a usable reminder time is skipped.
            val dueAt = workspaceReminderMillis(item.reminder) ?: return@runCatching
            if (
                dueAt != intent.getLongExtra("at", -1) ||
                // Skip a reminder that moved, is not yet due, or now belongs to another role.
                dueAt > nowMillis ||
                store.roleID(item.periodIDs) != role
            ) {
                return@runCatching
            }
            // An issue ID takes precedence over a record ID, and sourceKind follows whichever was
            // used.
            val recordID = item.issueID ?: item.recordID ?: return@runCatching
            // Uses the same ID that cancelOwned removes, so a later access change also clears this
            // notification.
            FollowUpNotificationManager.show(
                context,
                requestBase + slot,
                "Responsibility reminder",
                "Open Responsibilities to review your planned work.",
                ReminderDestination(
                    kind = "responsibility_workspace",
                    localID = recordID,
                    sourceKind = if (item.issueID == null) "record" else "issue",
                    sourceID = item.actionID,
                    roleID = role,
                ),
            )
        }
    }
}
