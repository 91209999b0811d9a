package uk.h26.casework.field

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.CaseworkFieldTheme
import uk.h26.casework.field.core.design.CaseworkResponsiveLayout
import uk.h26.casework.field.core.design.FieldBackgroundCanvas
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldSurface
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.feature.responsibilities.WorkspaceRole
import uk.h26.casework.field.notifications.ReminderDestination
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.session.workspaceAccountKey
import uk.h26.casework.field.work.FieldWorkViewModel

/** A record opened over the tabs by its local id, from a list or from a reminder. */
internal sealed interface OpenRecord {
    data class Issue(val localID: String) : OpenRecord
    data class Update(val localID: String) : OpenRecord
}

/**
 * Places that no menu enum names, opened over the tabs from Home: the responsibilities workspace,
 * the notebook and the meetings.
 */
internal enum class HomePlace(val title: String) {
    Responsibilities("Responsibilities"),
    Notebook("Notebook"),
    Meetings("Meetings"),
}

/**
 * What screens call to move about the signed-in app; CaseworkApp holds the state these change.
 * back closes the topmost of the open record, the capture flow, the account pane and the Home place.
 * startMeeting opens the meetings on the editor of a new meeting, openWorkspaceIssue the workspace
 * on that Issue, openDivisionWalk the Map tab's walks on that walk.
 */
internal class CaseworkNavigation(
    val selectTab: (MainTab) -> Unit,
    val openCapture: (CaptureFlow) -> Unit,
    val openAccountPane: (AccountPane) -> Unit,
    val openRecord: (OpenRecord) -> Unit,
    val openPlace: (HomePlace) -> Unit,
    val back: () -> Unit,
    val startMeeting: () -> Unit,
    val openWorkspaceIssue: (String) -> Unit,
    val openDivisionWalk: (String) -> Unit,
)

/**
 * The app root: the signed-out screens (and a password-reset link), then the getting-started guide
 * after a new account, the subscription gate while the entitlement gives no access, role setup
 * while the account has no role, and otherwise the tabs with the capture flows, account panes and
 * open records over them. The party theme follows the active role.
 */
@Composable
fun CaseworkApp(
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    passwordResetToken: String?,
    onPasswordResetHandled: () -> Unit,
    pendingReminderDestination: ReminderDestination?,
    onReminderHandled: () -> Unit,
) {
    val session = sessionViewModel.state.value
    /**
     * Saveable, so the guide opened after a new account stays up through a configuration change
     * until onFinished clears it.
     */
    var showGettingStartedGuide by rememberSaveable { mutableStateOf(false) }
    CaseworkFieldTheme(session.activeRole?.partyTheme) {
        CaseworkResponsiveLayout {
            FieldSurface {
                when {
                    // A password-reset token shows the signed-out screens even over a signed-in
                    // session. The branches are tried in order, so the first that holds wins.
                    passwordResetToken != null || !session.isAuthenticated -> AuthScreen(
                        session, sessionViewModel, passwordResetToken, onPasswordResetHandled,
                        onAccountCreated = { showGettingStartedGuide = true },
                    )
                    // Tried before the subscription gate and role setup, so a new account sees the
                    // guide first. Only onAccountCreated sets the flag.
                    showGettingStartedGuide -> GettingStartedGuide(onFinished = { showGettingStartedGuide = false })
                    session.showSubscriptionGate -> SubscriptionGate(session, sessionViewModel)
                    session.needsRoleSetup -> RoleSetupScreen(session, sessionViewModel)
                    else -> CaseworkSignedIn(session, sessionViewModel, workViewModel, pendingReminderDestination, onReminderHandled)
                }
            }
        }
    }
}

/**
 * The shell with its tabs. Each tab, capture flow, account pane and record has one branch below
 * calling its screen, which lives in its own file and takes (session, sessionViewModel,
 * workViewModel, navigation), a record's screen its local id first; the service is
 * sessionViewModel.client with session.csrfToken.
 */
@Composable
private fun CaseworkSignedIn(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    pendingReminderDestination: ReminderDestination?,
    onReminderHandled: () -> Unit,
) {
    // Only the tab is saveable. The layers over the tabs use plain remember, so they start closed
    // again when the state is recreated.
    var selectedTab by rememberSaveable { mutableStateOf(MainTab.Home) }
    var captureFlow by remember { mutableStateOf<CaptureFlow?>(null) }
    var accountPane by remember { mutableStateOf<AccountPane?>(null) }
    var openRecord by remember { mutableStateOf<OpenRecord?>(null) }
    var homePlace by remember { mutableStateOf<HomePlace?>(null) }
    var workspaceReminder by remember { mutableStateOf<ReminderDestination?>(null) }
    // Keyed on homePlace, so any change of place resets it. The Responsibilities place therefore
    // opens on the workspace, not the saved list.
    var savedResponsibilities by remember(homePlace) { mutableStateOf(false) }
    var newMeeting by remember { mutableStateOf(false) }
    var openWalkID by remember { mutableStateOf<String?>(null) }
    var notificationsOpen by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Rebuilt on each recomposition, and every lambda writes the state above. selectTab closes
    // every layer over the tabs. openPlace clears newMeeting, so only startMeeting opens the
    // meetings on a new one.
    val navigation = CaseworkNavigation(
        selectTab = {
            selectedTab = it
            captureFlow = null
            accountPane = null
            openRecord = null
            homePlace = null
        },
        openCapture = { captureFlow = it },
        openAccountPane = { accountPane = it },
        openRecord = { openRecord = it },
        openPlace = {
            newMeeting = false
            homePlace = it
        },
        back = {
            when {
                // Closes the layers in the order the content below draws them, so back removes the
                // one on top. With only a place open, back clears that.
                openRecord != null -> openRecord = null
                captureFlow != null -> captureFlow = null
                accountPane != null -> accountPane = null
                else -> homePlace = null
            }
        },
        startMeeting = {
            newMeeting = true
            homePlace = HomePlace.Meetings
        },
        openWorkspaceIssue = {
            workspaceReminder = ReminderDestination("responsibility_workspace", it, sourceKind = "issue")
            homePlace = HomePlace.Responsibilities
        },
        openDivisionWalk = {
            openWalkID = it
            selectedTab = MainTab.Map
        },
    )
    // A reminder's record opens once the signed-in app shows; an action's or item's opens its
    // issue or update, a workspace item's the workspace on its record or Issue.
    LaunchedEffect(pendingReminderDestination) {
        // Keyed on the destination, so each new destination is taken once. A kind not listed here
        // opens nothing.
        val destination = pendingReminderDestination ?: return@LaunchedEffect
        when (destination.kind) {
            "issue" -> openRecord = OpenRecord.Issue(destination.localID)
            "update" -> openRecord = OpenRecord.Update(destination.localID)
            "responsibility_workspace" -> {
                workspaceReminder = destination
                homePlace = HomePlace.Responsibilities
            }
        }
        // Reported handled whatever the kind, including one not matched above.
        onReminderHandled()
    }
    // Delegated state cannot be smart cast, so each layer is read once into a val for the branches
    // below.
    val record = openRecord
    val flow = captureFlow
    val pane = accountPane
    val place = homePlace
    // Anything over the tabs hides the tab chrome and lets back close it.
    val overTabs = record != null || flow != null || pane != null || place != null
    // Every screen shows the work view model's one set of messages, so each screen opened starts
    // without the last one's message or sync feedback.
    LaunchedEffect(record, flow, pane, place, selectedTab) {
        workViewModel.clearMessage()
        workViewModel.clearSyncFeedback()
    }
    // Disabled on a bare tab, so back then passes on to the next handler.
    BackHandler(enabled = overTabs, onBack = navigation.back)
    CaseworkShellFrame(
        selectedTab = selectedTab,
        onTabSelected = navigation.selectTab,
        showChrome = !overTabs,
        snackbarHostState = snackbarHostState,
        toolbar = { CaseworkToolbar(session, navigation, onNotifications = { notificationsOpen = true }) },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            when {
                // The first layer set wins, the same order back closes them in. A record shows
                // over a capture flow, pane or place.
                record != null -> OverTabsPage(if (record is OpenRecord.Issue) "Issue" else "Update", navigation) {
                    when (record) {
                        is OpenRecord.Issue -> IssueDetailScreen(record.localID, session, sessionViewModel, workViewModel, navigation)
                        is OpenRecord.Update -> UpdateDetailScreen(record.localID, session, sessionViewModel, workViewModel, navigation)
                    }
                }
                flow != null -> OverTabsPage(flow.title, navigation) {
                    when (flow) {
                        CaptureFlow.Issue -> IssueCaptureFlow(session, sessionViewModel, workViewModel, navigation)
                        CaptureFlow.Highways -> HighwaysCaptureFlow(session, sessionViewModel, workViewModel, navigation)
                        CaptureFlow.ResidentContact -> UpdateCaptureFlow(UpdateRecordKind.ResidentContact, session, sessionViewModel, workViewModel, navigation)
                        CaptureFlow.WorkUpdate -> UpdateCaptureFlow(UpdateRecordKind.WorkUpdate, session, sessionViewModel, workViewModel, navigation)
                        CaptureFlow.VoiceDraft -> VoiceDraftCaptureFlow(session, sessionViewModel, workViewModel, navigation)
                        CaptureFlow.PhotoImport -> PhotoImportFlow(session, sessionViewModel, workViewModel, navigation)
                        CaptureFlow.Sync -> SyncCaptureFlow(session, sessionViewModel, workViewModel, navigation)
                    }
                }
                pane != null -> OverTabsPage(pane.title, navigation) {
                    when (pane) {
                        AccountPane.Overview -> AccountOverviewPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.SharingPrivacy -> SharingPrivacyPane(session, sessionViewModel)
                        AccountPane.Roles -> AccountRolesPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.Archived -> ArchivedPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.Access -> OwnerAccessPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.Invites -> OwnerInvitesPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.Billing -> OwnerBillingPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.MemberFunds -> MemberFundsPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.Expenses -> ExpensesPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.ImportedMail -> ImportedMailPane(session, sessionViewModel, workViewModel, navigation)
                        AccountPane.CivicProgress -> CivicProgressPane(session, sessionViewModel, workViewModel, navigation)
                    }
                }
                // The workspace lays out its own cards, so it goes off the card. The saved list
                // goes on one.
                place != null -> OverTabsPage(place.title, navigation, onCard = place != HomePlace.Responsibilities || savedResponsibilities) {
                    when (place) {
                        // The workspace's "saved" responsibilities are those held on the service.
                        HomePlace.Responsibilities -> if (savedResponsibilities) {
                            ResponsibilitiesScreen(session, sessionViewModel, workViewModel, navigation)
                        } else {
                            // workspaceReminder reaches the workspace whether a notification or
                            // openWorkspaceIssue set it.
                            ResponsibilityWorkspaceHost(
                                accountKey = workspaceAccountKey(session.baseURLString, session.userID),
                                activeRoleID = session.activeRole?.id,
                                roles = session.roles.map { WorkspaceRole(it.id, it.label) },
                                contacts = workViewModel.state.value.contacts,
                                onBack = navigation.back,
                                onOpenLegacy = { savedResponsibilities = true },
                                onSwitchRole = { navigation.openAccountPane(AccountPane.Roles) },
                                reminder = workspaceReminder,
                            )
                        }
                        HomePlace.Notebook -> NotebookScreen(session, sessionViewModel, workViewModel, navigation)
                        HomePlace.Meetings -> MeetingsScreen(session, sessionViewModel, workViewModel, navigation, newMeeting)
                    }
                }
                else -> ScreenCard(background = FieldBackgroundCanvas) {
                    when (selectedTab) {
                        MainTab.Home -> HomeTab(session, sessionViewModel, workViewModel, navigation)
                        MainTab.Logs -> LogsTab(session, sessionViewModel, workViewModel, navigation)
                        MainTab.Reports -> ReportsTab(session, sessionViewModel, workViewModel, navigation)
                        MainTab.Address -> AddressTab(session, sessionViewModel, workViewModel, navigation)
                        // The trailing callback lets MapTab clear openWalkID once it has opened
                        // that walk.
                        MainTab.Map -> MapTab(session, sessionViewModel, workViewModel, navigation, openWalkID) { openWalkID = null }
                    }
                }
            }
        }
    }
    // Drawn after the frame, so the notification centre sits over whatever the frame shows. It is
    // not counted in overTabs, so the BackHandler above does not close it.
    if (notificationsOpen) {
        NotificationCentreHost(session, sessionViewModel, workViewModel, navigation, onDismiss = { notificationsOpen = false })
    }
}

/** The toolbar over the tabs: the active role, the capture flows, the notifications centre and the account panes. */
@Composable
private fun RowScope.CaseworkToolbar(session: FieldSessionState, navigation: CaseworkNavigation, onNotifications: () -> Unit) {
    var captureMenuOpen by remember { mutableStateOf(false) }
    var accountMenuOpen by remember { mutableStateOf(false) }
    // Takes the room the icons leave and ellipses a long label. With no active role the label is
    // empty.
    Text(
        session.activeRole?.compactHeaderLabel.orEmpty(),
        color = FieldColors.onCanvas,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.weight(1f),
    )
    Box {
        IconButton(onClick = { captureMenuOpen = true }) {
            Icon(Icons.Filled.Add, contentDescription = "Capture", tint = FieldColors.onCanvas)
        }
        DropdownMenu(expanded = captureMenuOpen, onDismissRequest = { captureMenuOpen = false }) {
            // Menu order follows the CaptureFlow entries.
            CaptureFlow.entries.forEach { flow ->
                DropdownMenuItem(text = { Text(flow.title) }, onClick = {
                    captureMenuOpen = false
                    navigation.openCapture(flow)
                })
            }
        }
    }
    IconButton(onClick = onNotifications) {
        Icon(Icons.Filled.Notifications, contentDescription = "Notifications", tint = FieldColors.onCanvas)
    }
    Box {
        IconButton(onClick = { accountMenuOpen = true }) {
            Icon(Icons.Filled.AccountCircle, contentDescription = "Account", tint = FieldColors.onCanvas)
        }
        DropdownMenu(expanded = accountMenuOpen, onDismissRequest = { accountMenuOpen = false }) {
            // The Access, Invites and Billing panes are the workspace owner's.
            val ownerPanes = setOf(AccountPane.Access, AccountPane.Invites, AccountPane.Billing)
            // Non-owners get every pane but these three, in entry order.
            AccountPane.entries.filter { session.userIsOwner || it !in ownerPanes }.forEach { pane ->
                DropdownMenuItem(text = { Text(pane.title) }, onClick = {
                    accountMenuOpen = false
                    navigation.openAccountPane(pane)
                })
            }
        }
    }
}

/**
 * A capture flow, account pane or record over the tabs, under its title and a back button; its
 * content on the light card unless, like the workspace, it lays out its own cards.
 */
@Composable
private fun OverTabsPage(title: String, navigation: CaseworkNavigation, onCard: Boolean = true, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = navigation.back) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = FieldColors.onCanvas)
            }
            Text(title, style = MaterialTheme.typography.titleLarge, color = FieldColors.onCanvas)
        }
        // weight(1f) gives the content the height left under the title row.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) { if (onCard) ScreenCard(content = content) else content() }
    }
}

/**
 * Screen content on the design's light card: the screens use the theme's dark-on-light colours,
 * which the dark canvas hides; only the frame's titles and toolbar sit straight on the canvas. The
 * tabs' card draws the field's sweeps (FieldBackgroundCanvas) as its `background`, behind their content.
 */
@Composable
private fun ScreenCard(background: DrawScope.() -> Unit = {}, content: @Composable () -> Unit) {
    // Padding comes before fieldCard, so the margin sits outside the card. drawBehind after it
    // paints background within the card, behind content.
    Box(modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 4.dp).fieldCard(PaddingValues(0.dp)).drawBehind(background)) { content() }
}

/** Temporary: stands for a screen that is not written yet, showing its entry's title. */
@Composable
internal fun PendingScreen(title: String) {
    Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
    }
}
