package app.config

/**
 * Each access calls RemoteConfig.getInstance(); the receiver itself is not used.
 */
val Services.remoteConfig: RemoteConfig
    get() = RemoteConfig.getInstance()
