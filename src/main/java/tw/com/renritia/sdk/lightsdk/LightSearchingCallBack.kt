package tw.com.renritia.sdk.lightsdk

/**
 * LightSearchingCallBack is an interface a client of this SDK needs to implement.
 * The implemented callback function receives the results of the searching process initiated via LightSearcher.searchLights().
 */
interface LightSearchingCallBack {

    /**
     * This callback receives the results of the searching process initiated via LightSearcher.searchLights().
     *
     * @param status status of the execution corresponding to this callback
     * @param lights list of the Light entities found, empty if no light is found for the time being.
     */
    fun receiveResults(status: Int, lights: List<Light>?)
}
