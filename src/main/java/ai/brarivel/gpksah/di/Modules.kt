/*
 * Declares the Koin graph. It holds singletons for settings, the Room database and its DAOs, the
 * API client, the sync repository, the deep-link and push holders and the alarm scheduler, plus
 * three view models. Each get() resolves by type from these same definitions.
 */
package ai.brarivel.gpksah.di

import ai.brarivel.gpksah.core.config.loadBuildProperties
import ai.brarivel.gpksah.core.data.deeplink.DeepLinkHandler
import ai.brarivel.gpksah.core.data.local.AppDatabase
import ai.brarivel.gpksah.core.data.local.AppSettings
import ai.brarivel.gpksah.core.data.notifications.PushNotificationService
import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.warta.WartaSyncRepository
import ai.brarivel.gpksah.core.notification.NotificationScheduler
import ai.brarivel.gpksah.core.presentation.auth.AuthViewModel
import ai.brarivel.gpksah.presentation.edisi.EdisiDetailViewModel
import ai.brarivel.gpksah.presentation.renungan.RenunganViewModel
import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The app's Koin definitions. */
fun moduleList(): List<Module> = listOf(
    module {
        single { AppSettings(androidContext()) }
        // Built once; every DAO below comes from this one instance, so all of them share its
        // connection and invalidation tracking.
        single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "gpksah.db").build() }
        single { get<AppDatabase>().wartaDao() }
        single { get<AppDatabase>().ibadahReminderDao() }
        single { get<AppDatabase>().kegiatanReminderDao() }
        single { ChurchApi(loadBuildProperties().get("api.baseUrl"), get()) }
        single { WartaSyncRepository(get(), get()) }
        single { DeepLinkHandler() }
        single { PushNotificationService() }
        single { NotificationScheduler(androidContext()) }
        viewModel { AuthViewModel(get(), get()) }
        // The first constructor argument comes from the parameters passed at injection, so callers
        // must supply it.
        viewModel { params -> EdisiDetailViewModel(params.get(), get(), get()) }
        viewModel { RenunganViewModel(get(), get()) }
    },
)
