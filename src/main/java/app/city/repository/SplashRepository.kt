/*
 * Keeps the remote data source it is given at construction and exposes it as a plain Java field.
 */
package app.city.repository

import com.ys.weather.cloudsplendid.repository.datasource.YXRemoteDataSource

class SplashRepository(splashYXRemoteDataSource: YXRemoteDataSource) {

    @JvmField
    val remoteDataSource: YXRemoteDataSource = splashYXRemoteDataSource
}
