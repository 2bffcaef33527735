package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The receiver of the service accessors in ConfigKt.kt.
 */
object Services

/**
 * Remote Config is Firebase's own instance.
 */
typealias RemoteConfig = FirebaseRemoteConfig
