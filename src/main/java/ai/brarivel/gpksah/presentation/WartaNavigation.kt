/*
 * Builds the app's navigation shell: one Compose NavHost inside a Scaffold with a bottom bar and a
 * snackbar host. WartaApp owns the NavHostController and sends three kinds of input into it: taps
 * from screens, push notification messages, and pending deep-link URIs, which are handled once the
 * graph has a destination. The bottom bar shows only when the current route string contains the
 * qualified class name of one of the four tab routes. tabEnter and tabExit use the same name
 * matching to pick a slide direction from TAB_INDEX. AuthViewModel.isLoggedIn() decides whether
 * some taps send a guest to the login gate instead.
 */
package ai.brarivel.gpksah.presentation

import ai.brarivel.gpksah.Res
import ai.brarivel.gpksah.core.data.deeplink.DeepLinkHandler
import ai.brarivel.gpksah.core.data.notifications.PushNotificationService
import ai.brarivel.gpksah.core.data.warta.KegiatanEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanReminderDao
import ai.brarivel.gpksah.core.notification.NotificationScheduler
import ai.brarivel.gpksah.core.presentation.auth.AuthViewModel
import ai.brarivel.gpksah.label_edisi
import ai.brarivel.gpksah.presentation.admin.ReviewParseScreen
import ai.brarivel.gpksah.presentation.admin.UploadDokumenScreen
import ai.brarivel.gpksah.presentation.arsip.ArsipEdisiScreen
import ai.brarivel.gpksah.presentation.auth.DaftarScreen
import ai.brarivel.gpksah.presentation.auth.LoginScreen
import ai.brarivel.gpksah.presentation.beranda.BerandaScreen
import ai.brarivel.gpksah.presentation.beranda.KegiatanReminderDialog
import ai.brarivel.gpksah.presentation.doa.PokokDoaScreen
import ai.brarivel.gpksah.presentation.edisi.EdisiDetailScreen
import ai.brarivel.gpksah.presentation.edisi.WartaDetailScreen
import ai.brarivel.gpksah.presentation.gereja.EditOrgSettingsScreen
import ai.brarivel.gpksah.presentation.gereja.InfoGerejaScreen
import ai.brarivel.gpksah.presentation.guest.LoginGateScreen
import ai.brarivel.gpksah.presentation.kebaktian.KebaktianDetailScreen
import ai.brarivel.gpksah.presentation.media.MediaScreen
import ai.brarivel.gpksah.presentation.media.PemutarKhotbahScreen
import ai.brarivel.gpksah.presentation.navigation.AppRoutes
import ai.brarivel.gpksah.presentation.persembahan.PersembahanScreen
import ai.brarivel.gpksah.presentation.profil.ProfilSayaScreen
import ai.brarivel.gpksah.presentation.renungan.RenunganScreen
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.filled.Church
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.jetbrains.compose.resources.stringResource

/**
 * Qualified class names of the tab routes. Code below matches them as substrings of a
 * destination's route string, never by equality, so a route that carries arguments after the class
 * name still matches.
 */
private val BOTTOM_NAV_ROUTES = setOf(
    AppRoutes.BerandaRoute::class.qualifiedName,
    AppRoutes.ArsipEdisiRoute::class.qualifiedName,
    AppRoutes.MediaRoute::class.qualifiedName,
    AppRoutes.InfoGerejaRoute::class.qualifiedName,
)

/**
 * Lists the tabs in the same order as TAB_INDEX (0 to 3). It is composable because the label for
 * the edition tab comes from a string resource. The other three labels are fixed strings.
 */
@Composable
fun getBottomNavItems() = listOf(
    BottomNavItem("Beranda", Icons.Default.Home, AppRoutes.BerandaRoute),
    BottomNavItem(stringResource(Res.string.label_edisi), Icons.AutoMirrored.Filled.Article, AppRoutes.ArsipEdisiRoute),
    BottomNavItem("Media", Icons.Default.PlayCircle, AppRoutes.MediaRoute),
    BottomNavItem("Profil", Icons.Default.Church, AppRoutes.InfoGerejaRoute),
)

/** Tab order index for horizontal slide transition direction. */
private val TAB_INDEX = mapOf(
    AppRoutes.BerandaRoute::class.qualifiedName to 0,
    AppRoutes.ArsipEdisiRoute::class.qualifiedName to 1,
    AppRoutes.MediaRoute::class.qualifiedName to 2,
    AppRoutes.InfoGerejaRoute::class.qualifiedName to 3,
)

/**
 * Cross-platform navigation with type-safe routes.
 */
@Composable
fun WartaApp() {
    // This single controller is shared by the bottom bar, the notification collector, the
    // deep-link effect and every destination's callbacks.
    val navController = rememberNavController()
    // One AuthViewModel instance is passed to the login and register screens and also used by
    // every isLoggedIn() check. Login state set on those screens is therefore what the gates read.
    val authViewModel: AuthViewModel = koinViewModel()
    val deepLinkHandler: DeepLinkHandler = koinInject()
    val pushNotificationService: PushNotificationService = koinInject()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Holds its own copy of the route string, updated by the effect below. Bottom bar visibility
    // and the selected tab both read this copy. It is null until the first destination is known.
    val currentRoute = remember { mutableStateOf<String?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Used to show generic snackbars in their own coroutine, so the message collector is not held
    // up while they display.
    val scope = rememberCoroutineScope()

    // Observe route changes
    LaunchedEffect(navBackStackEntry?.destination) {
        // The effect is keyed on the destination, so it runs again on every destination change and
        // copies that destination's route string.
        currentRoute.value = navBackStackEntry?.destination?.route
    }

    // Handle incoming push notification messages
    LaunchedEffect(Unit) {
        // This effect is keyed on Unit, so the collector starts once and runs for as long as
        // WartaApp stays in composition.
        pushNotificationService.incomingMessages.collect { message ->
            val msgType = message.data["type"]
            // A missing or non-numeric id gives null, which sends even a "kebaktian_reminder"
            // message to the generic branch below.
            val kebaktianId = message.data["kebaktianId"]?.toLongOrNull()

            // Only a reminder that carries a parseable id gets a long snackbar with a "Lihat"
            // action. The fallback text is used when the message has no title.
            if (msgType == "kebaktian_reminder" && kebaktianId != null) {
                // showSnackbar is awaited directly inside collect. Later messages therefore wait
                // until this snackbar is dismissed, times out or has its action tapped.
                val result = snackbarHostState.showSnackbar(
                    message = message.title ?: "Pengingat Kebaktian",
                    actionLabel = "Lihat",
                    duration = SnackbarDuration.Long,
                )
                if (result == SnackbarResult.ActionPerformed) {
                    // Reached only when the action was tapped. A dismissal or timeout leaves
                    // navigation unchanged.
                    navController.navigate(AppRoutes.KebaktianDetailRoute(kebaktianId))
                }
            } else {
                // Messages that have a title are shown briefly in a separate coroutine, so the
                // collector moves on at once. Messages without a title show nothing.
                message.title?.let { title ->
                    scope.launch {
                        snackbarHostState.showSnackbar(
                            message = title,
                            duration = SnackbarDuration.Short,
                        )
                    }
                }
            }
        }
    }

    // Handle deep links when navigating
    val pendingDeepLink by deepLinkHandler.pendingDeepLink.collectAsState()
    // Runs again whenever the pending URI changes. A null value does nothing.
    LaunchedEffect(pendingDeepLink) {
        pendingDeepLink?.let { uri ->
            // Wait for navigation graph to be ready
            snapshotFlow { navBackStackEntry?.destination }
                .first { it != null }

            when {
                uri.startsWith("mismaiti://kebaktian/") -> {
                    val kebaktianId = uri.removePrefix("mismaiti://kebaktian/").toLongOrNull()
                    kebaktianId?.let {
                        navController.navigate(AppRoutes.KebaktianDetailRoute(it)) { launchSingleTop = true }
                    }
                }
                // Both prefixes share one branch. startsWith lets any path or query after them
                // through.
                uri.startsWith("mismaiti://login") || uri.startsWith("mismaiti://home") -> {
                    // A logged-in user goes to Beranda; anyone else goes to the login screen.
                    if (authViewModel.isLoggedIn()) {
                        navController.navigate(AppRoutes.BerandaRoute) {
                            launchSingleTop = true
                            popUpTo(0)
                        }
                    } else {
                        navController.navigate(AppRoutes.LoginRoute) { launchSingleTop = true }
                    }
                }
            }
            // Called after every URI, including ones that match no branch, so each pending link is
            // handled at most once per value.
            deepLinkHandler.consumeDeepLink()
        }
    }

    // For example, while Media is showing, its route string contains MediaRoute's qualified name,
    // so this is true. A detail route contains none of the four names, so the bar is hidden. A
    // null route also gives false.
    val isBottomNavVisible = currentRoute.value?.let { route ->
        BOTTOM_NAV_ROUTES.any { baseRoute -> route.contains(baseRoute ?: "") }
    } ?: false

    Scaffold(
        bottomBar = {
            if (isBottomNavVisible) {
                NavigationBar {
                    getBottomNavItems().forEach { item ->
                        val baseRoute = item.route::class.qualifiedName ?: ""
                        NavigationBarItem(
                            selected = currentRoute.value?.contains(baseRoute) == true,
                            onClick = {
                                // Unauthenticated users can browse Beranda; other tabs go to the login gate
                                if (!authViewModel.isLoggedIn() && item.route != AppRoutes.BerandaRoute) {
                                    // Guests who tap any tab other than Beranda get the login gate
                                    // pushed on top of the current screen.
                                    navController.navigate(AppRoutes.LoginGateRoute)
                                } else {
                                    // Standard tab switch. Popping to the start destination with
                                    // saveState, together with restoreState, lets each tab keep
                                    // its own back stack between switches. launchSingleTop avoids
                                    // a duplicate when the current tab is tapped again.
                                    navController.navigate(item.route) {
                                        popUpTo(navController.graph.findStartDestination().id) {
                                            saveState = true
                                        }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                }
                            },
                            icon = { Icon(item.icon, contentDescription = item.label) },
                            label = { Text(item.label, style = MaterialTheme.typography.labelSmall) },
                        )
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        val uriHandler = LocalUriHandler.current
        // Default transitions apply to non-tab screens. With a 1080 px width, a pushed screen
        // starts at x=1080 while the old one moves to -270 (a quarter width). Pops run the
        // reverse. Tab destinations override these with tabEnter and tabExit.
        NavHost(
            navController = navController,
            startDestination = AppRoutes.BerandaRoute,
            modifier = Modifier.padding(paddingValues),
            enterTransition = { slideInHorizontally(tween(300)) { it } + fadeIn(tween(300)) },
            exitTransition = { slideOutHorizontally(tween(300)) { -it / 4 } + fadeOut(tween(300)) },
            popEnterTransition = { slideInHorizontally(tween(300)) { -it / 4 } + fadeIn(tween(300)) },
            popExitTransition = { slideOutHorizontally(tween(300)) { it } + fadeOut(tween(300)) },
        ) {
            // Auth
            composable<AppRoutes.LoginRoute> {
                // Shares authViewModel with the rest of the app. On success it goes to Beranda
                // using popUpTo(0) inclusive, the same form used by the other reset navigations
                // below.
                LoginScreen(
                    viewModel = authViewModel,
                    onLoginSuccess = {
                        navController.navigate(AppRoutes.BerandaRoute) {
                            popUpTo(0) { inclusive = true }
                        }
                    },
                    onNavigateToRegister = { navController.navigate(AppRoutes.DaftarRoute) },
                    onForgotPassword = {
                        try {
                            // Opens the password-reset page through the platform URI handler. If
                            // it cannot be opened, nothing happens.
                            uriHandler.openUri("https://church-app.example/reset-password?org_id=ORG_ID_PLACEHOLDER")
                        } catch (_: Exception) {
                            // Ignore silently
                        }
                    },
                )
            }

            composable<AppRoutes.DaftarRoute> {
                // Both the back and "to login" callbacks pop the stack, so reaching this screen
                // from login returns to login either way.
                DaftarScreen(
                    viewModel = authViewModel,
                    onRegisterSuccess = {
                        navController.navigate(AppRoutes.BerandaRoute) {
                            popUpTo(0) { inclusive = true }
                        }
                    },
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToLogin = { navController.popBackStack() },
                )
            }

            // Bottom nav tabs
            composable<AppRoutes.BerandaRoute>(
                enterTransition = { tabEnter(0) },
                exitTransition = { tabExit(0) },
                popEnterTransition = { tabEnter(0) },
                popExitTransition = { tabExit(0) },
            ) {
                // Beranda is tab index 0. It is the only tab a guest can open, so its detail,
                // service and quick-action callbacks check login themselves.
                BerandaScreen(
                    onEdisiClick = { editionId, initialTab ->
                        // Send unauthenticated users to the login gate before navigating to detail
                        if (!authViewModel.isLoggedIn()) {
                            // Guests get the login gate instead of the edition detail. initialTab
                            // is passed through only for logged-in users.
                            navController.navigate(AppRoutes.LoginGateRoute)
                        } else {
                            navController.navigate(AppRoutes.EdisiDetailRoute(editionId = editionId, initialTab = initialTab))
                        }
                    },
                    onKebaktianClick = { ibadahId ->
                        if (!authViewModel.isLoggedIn()) {
                            navController.navigate(AppRoutes.LoginGateRoute)
                        } else {
                            navController.navigate(AppRoutes.KebaktianDetailRoute(ibadahId))
                        }
                    },
                    onQuickAction = { route ->
                        // Send unauthenticated users to the login gate for quick actions
                        if (!authViewModel.isLoggedIn()) {
                            navController.navigate(AppRoutes.LoginGateRoute)
                        } else if (route == "media") {
                            navController.navigate(AppRoutes.MediaRoute) {
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true; restoreState = true
                            }
                        } else {
                            // Every other name goes to navigateByName. A name it does not list
                            // leads to no navigation.
                            navigateByName(navController, route)
                        }
                    },
                    onLoginClick = { navController.navigate(AppRoutes.LoginRoute) },
                    onMenunggu = { navController.navigate(AppRoutes.LoginGateRoute) },
                    onOrgName = { navController.navigate(AppRoutes.UploadDokumenRoute) },
                    onWartaClick = { wartaId ->
                        navController.navigate(WartaDetail(wartaId))
                    },
                )
            }

            // Tab index 1. Its callbacks navigate without a login check, because the bottom bar
            // already sends guests to the gate before this tab opens.
            composable<AppRoutes.ArsipEdisiRoute>(
                enterTransition = { tabEnter(1) },
                exitTransition = { tabExit(1) },
                popEnterTransition = { tabEnter(1) },
                popExitTransition = { tabExit(1) },
            ) {
                ArsipEdisiScreen(
                    onEdisiClick = { edisiId -> navController.navigate(AppRoutes.EdisiDetailRoute(editionId = edisiId)) },
                    onAddClick = { navController.navigate(AppRoutes.UploadDokumenRoute) },
                )
            }

            composable<AppRoutes.MediaRoute>(
                enterTransition = { tabEnter(2) },
                exitTransition = { tabExit(2) },
                popEnterTransition = { tabEnter(2) },
                popExitTransition = { tabExit(2) },
            ) {
                // Tab index 2. Stream URLs open outside the app through the URI handler. The
                // second callback argument is ignored.
                MediaScreen(
                    onKhotbahClick = { id -> navController.navigate(AppRoutes.PemutarKhotbahRoute(mediaId = id)) },
                    onStreamClick = { url, _ ->
                        try {
                            uriHandler.openUri(url)
                        } catch (_: Exception) {
                            // Ignore silently
                        }
                    },
                )
            }

            composable<AppRoutes.InfoGerejaRoute>(
                enterTransition = { tabEnter(3) },
                exitTransition = { tabExit(3) },
                popEnterTransition = { tabEnter(3) },
                popExitTransition = { tabExit(3) },
            ) {
                // Reads its own LocalUriHandler, which shadows the one captured in the Scaffold
                // content.
                val uriHandler = LocalUriHandler.current
                InfoGerejaScreen(
                    onProfileClick = {
                        navController.navigate(AppRoutes.ProfilSayaRoute)
                    },
                    onEditOrgSettings = {
                        navController.navigate(AppRoutes.EditOrgSettingsRoute)
                    },
                    onMapsClick = { address ->
                        try {
                            // The address is inserted into a geo URI as the query, with 0,0
                            // coordinates. Each open call below ignores a failure to open.
                            uriHandler.openUri("geo:0,0?q=$address")
                        } catch (_: Exception) {
                            // Ignore silently
                        }
                    },
                    onPhoneClick = { phone ->
                        try {
                            // Dials through a tel URI built from the phone value as given.
                            uriHandler.openUri("tel:$phone")
                        } catch (_: Exception) {
                            // Ignore silently
                        }
                    },
                    onEmailClick = { email ->
                        try {
                            // Opens a mail composer through a mailto URI.
                            uriHandler.openUri("mailto:$email")
                        } catch (_: Exception) {
                            // Ignore silently
                        }
                    },
                    onWebClick = { url ->
                        try {
                            uriHandler.openUri(url)
                        } catch (_: Exception) {
                            // Ignore silently
                        }
                    },
                )
            }

            // Detail screens
            composable<AppRoutes.EdisiDetailRoute> { backStackEntry ->
                val route = backStackEntry.toRoute<AppRoutes.EdisiDetailRoute>()
                // Reminder state for kegiatan cards
                val selectedKegiatan = remember { mutableStateOf<KegiatanEntity?>(null) }
                // The reminder dialog shows only while a kegiatan is selected. Dismissing it
                // clears the selection, which removes the dialog.
                val kegiatan = selectedKegiatan.value
                if (kegiatan != null) {
                    // The DAO and scheduler are injected only while the dialog is showing, and are
                    // handed straight to it.
                    val dao: KegiatanReminderDao = koinInject()
                    val scheduler: NotificationScheduler = koinInject()
                    KegiatanReminderDialog(
                        kegiatan = kegiatan,
                        dao = dao,
                        scheduler = scheduler,
                        onDismiss = { selectedKegiatan.value = null },
                    )
                }

                // Edition id and initial tab come from the deserialized route. A kegiatan tap
                // opens the reminder dialog instead of navigating.
                EdisiDetailScreen(
                    editionId = route.editionId,
                    initialTab = route.initialTab,
                    onNavigateBack = { navController.popBackStack() },
                    onIbadahClick = { id -> navController.navigate(AppRoutes.KebaktianDetailRoute(id)) },
                    onKegiatanClick = { kegiatan -> selectedKegiatan.value = kegiatan },
                    onWartaClick = { wartaId -> navController.navigate(WartaDetail(wartaId)) },
                )
            }

            // WartaDetail is reached from both Beranda and edition detail, using the id carried in
            // its route.
            composable<WartaDetail> { backStackEntry ->
                val wartaId = backStackEntry.toRoute<WartaDetail>().wartaId
                WartaDetailScreen(
                    wartaId = wartaId,
                    onNavigateBack = { navController.popBackStack() },
                )
            }

            composable<AppRoutes.RenunganRoute> {
                RenunganScreen(onNavigateBack = { navController.popBackStack() })
            }

            // The same destination is reached from Beranda, edition detail, reminder snackbars and
            // kebaktian deep links.
            composable<AppRoutes.KebaktianDetailRoute> { backStackEntry ->
                val route = backStackEntry.toRoute<AppRoutes.KebaktianDetailRoute>()
                KebaktianDetailScreen(
                    ibadahId = route.ibadahId,
                    onNavigateBack = { navController.popBackStack() },
                    onJoinLiveStream = { url ->
                        try {
                            // The live-stream URL opens outside the app. A failure to open is
                            // ignored.
                            uriHandler.openUri(url)
                        } catch (_: Exception) {
                            // Ignore silently
                        }
                    },
                )
            }

            composable<AppRoutes.PemutarKhotbahRoute> { backStackEntry ->
                val route = backStackEntry.toRoute<AppRoutes.PemutarKhotbahRoute>()
                PemutarKhotbahScreen(
                    mediaId = route.mediaId,
                    onNavigateBack = { navController.popBackStack() },
                )
            }

            composable<AppRoutes.ProfilSayaRoute> {
                // Logout runs before the reset to Beranda, so Beranda starts under guest rules.
                ProfilSayaScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onLogout = {
                        authViewModel.logout()
                        navController.navigate(AppRoutes.BerandaRoute) {
                            popUpTo(0) { inclusive = true }
                        }
                    },
                )
            }

            composable<AppRoutes.EditOrgSettingsRoute> {
                EditOrgSettingsScreen(onNavigateBack = { navController.popBackStack() })
            }

            composable<AppRoutes.PersembahanRoute> {
                PersembahanScreen(onNavigateBack = { navController.popBackStack() })
            }

            composable<AppRoutes.PokokDoaRoute> {
                PokokDoaScreen(onNavigateBack = { navController.popBackStack() })
            }

            composable<AppRoutes.UploadDokumenRoute> {
                // When upload finishes, the whole stack is reset to Beranda, not just popped back
                // once.
                UploadDokumenScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onUploadComplete = {
                        navController.navigate(AppRoutes.BerandaRoute) {
                            popUpTo(0) { inclusive = true }
                        }
                    },
                )
            }

            composable<AppRoutes.ReviewParseRoute> { backStackEntry ->
                val route = backStackEntry.toRoute<AppRoutes.ReviewParseRoute>()
                // The approval callback's argument is ignored. Approval always resets to Beranda.
                ReviewParseScreen(
                    documentId = route.documentId,
                    onNavigateBack = { navController.popBackStack() },
                    onApproved = { _ ->
                        navController.navigate(AppRoutes.BerandaRoute) {
                            popUpTo(0) { inclusive = true }
                        }
                    },
                )
            }

            // Login gate for guests
            composable<AppRoutes.LoginGateRoute> {
                // Going back just pops the gate, so the guest returns to the screen that sent them
                // here.
                LoginGateScreen(
                    onNavigateToLogin = { navController.navigate(AppRoutes.LoginRoute) },
                    onBack = { navController.popBackStack() },
                )
            }
        }
    }
}

/**
 * Tab-aware enter transition: slides horizontally based on destination vs source tab order.
 * Dest with higher tab index enters from the right; lower index enters from the left.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.tabEnter(
    myIndex: Int,
): EnterTransition {
    // initialState is the entry being left. Its route is matched against tab names in map order,
    // and the first hit wins.
    val sourceRoute = initialState.destination.route
    val sourceIndex = TAB_INDEX.entries.firstOrNull { sourceRoute?.contains(it.key ?: "") == true }?.value
    return if (sourceIndex != null) {
        // Going from Beranda (0) to Media (2), Media's enter sees 2 > 0, so dir = 1 and it slides
        // in from the right. Going back from Media (2) to Beranda (0) gives dir = -1, so it slides
        // in from the left.
        val dir = if (myIndex > sourceIndex) 1 else -1
        slideInHorizontally(tween(300)) { it * dir } + fadeIn(tween(300))
    } else {
        // Coming from a non-tab screen, such as popping back from a detail screen, the tab only
        // fades in.
        fadeIn(tween(300))
    }
}

/**
 * Tab-aware exit transition: mirrors [tabEnter] — exiting tab slides away in the opposite direction.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.tabExit(
    myIndex: Int,
): ExitTransition {
    // targetState is the entry about to be shown. It is matched against tab names in the same way
    // as in tabEnter.
    val targetRoute = targetState.destination.route
    val targetIndex = TAB_INDEX.entries.firstOrNull { targetRoute?.contains(it.key ?: "") == true }?.value
    return if (targetIndex != null) {
        // When Beranda (0) exits toward Media (2), 2 > 0 gives dir = -1, so Beranda slides left.
        // This mirrors Media sliding in from the right.
        val dir = if (targetIndex > myIndex) -1 else 1
        slideOutHorizontally(tween(300)) { it * dir } + fadeOut(tween(300))
    } else {
        // When leaving a tab for a non-tab screen, such as a detail screen, the tab only fades
        // out, over 200 ms.
        fadeOut(tween(200))
    }
}

/**
 * Maps Beranda quick-action names to plain pushes, without tab state handling. The when has no
 * else branch, so an unlisted name does nothing.
 */
private fun navigateByName(navController: NavHostController, routeName: String) {
    when (routeName) {
        "pokok_doa" -> navController.navigate(AppRoutes.PokokDoaRoute)
        "persembahan" -> navController.navigate(AppRoutes.PersembahanRoute)
        "upload_dokumen" -> navController.navigate(AppRoutes.UploadDokumenRoute)
        "renungan" -> navController.navigate(AppRoutes.RenunganRoute)
        "media" -> navController.navigate(AppRoutes.MediaRoute)
        "info_gereja" -> navController.navigate(AppRoutes.InfoGerejaRoute)
    }
}
