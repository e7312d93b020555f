package tw.com.renritia.sdk.lightsdk

import android.app.Application

/**
 * LiGApp is a subclass of Application and would be used when developing an APP to incorporate our SDK.
 */
open class LiGApp : Application {

    private var apiKey = ""
    private var apiSecret = ""

    /**
     * @param apiKey api key for the SDK system
     * @param apiSecret api secret for the SDK system
     */
    constructor(apiKey : String, apiSecret : String) : super() {
        this.apiKey = apiKey
        this.apiSecret = apiSecret
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate() so the SDK starts with the keys passed to the constructor
        // before any activity can call searchLights.
        LightSearcher.init(this, apiKey, apiSecret)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Releases the engine that init started.
        LightSearcher.destroy()
    }
}
