/*
 * Registers the app's repositories and screen view models with Koin, where each repository's
 * constructor argument is filled by type and each view model gets its repository from
 * repositoryModule.
 */
package com.ys.weather.cloudsplendid.app

import com.ys.weather.cloudsplendid.repository.YXFeedbackRepository
import com.ys.weather.cloudsplendid.repository.YXMainRepository
import com.ys.weather.cloudsplendid.repository.YXWeatherRepository
import com.ys.weather.cloudsplendid.repository.datasource.YXRemoteDataSource
import com.ys.weather.cloudsplendid.ui.login.LoginViewModel
import com.ys.weather.cloudsplendid.ui.login.ZYLoginRepository
import com.ys.weather.cloudsplendid.vm.FeedbackViewModel
import com.ys.weather.cloudsplendid.vm.MainViewModel
import com.ys.weather.cloudsplendid.vm.SplashViewModel
import com.ys.weather.cloudsplendid.vm.WeatherViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

import app.city.repository.SplashRepository

val repositoryModule = module {

    // single keeps one instance per Koin container, so every definition asking for this type
    // shares it.
    single { YXRemoteDataSource() }

    single { YXFeedbackRepository(get()) }

    single { SplashRepository(get()) }

    single { YXMainRepository(get()) }

    single { YXWeatherRepository(get()) }

    single { ZYLoginRepository(get()) }

}

val viewModelModule = module {

    // The explicit type picks the repository singleton; if repositoryModule is not loaded, Koin
    // fails when this view model is first requested.
    viewModel { FeedbackViewModel(get<YXFeedbackRepository>()) }

    viewModel { SplashViewModel(get<SplashRepository>()) }

    viewModel { MainViewModel(get<YXMainRepository>()) }

    viewModel { WeatherViewModel(get<YXWeatherRepository>()) }

    viewModel { LoginViewModel(get<ZYLoginRepository>()) }

}
