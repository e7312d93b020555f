/*
 * Holds the SDK session state (token, appId, deviceId) in private shared preferences and wraps the
 * QuicmoManager engine. init first loads the saved values: a stored token starts the engine at
 * once, otherwise the key, secret and a new random device id are posted for a token, the
 * registered OS and package are checked against the app, and only then is the engine started and
 * the state saved. searchLights and stop each send a start or stop count report, then start or
 * stop the engine. Count reports carry the current appId, which stays 0 until it is loaded or
 * fetched, so init should finish before searching.
 */
package tw.com.renritia.sdk.lightsdk

import android.app.Activity
import android.app.Application
import android.content.Context
import com.squareup.okhttp.Callback
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response
import com.calmerel.lightidlib.engine.QuicmoManager
import java.io.IOException
import java.util.UUID
import org.json.JSONObject
import android.util.Log

/**
 * LightSearcher is a singleton object essential for interacting with the SDK system.
 */
object LightSearcher {

    /**
     * The same preference file is read by loadPreferences and written by init's token callback.
     */
    private const val PREF_NAME = "LiGSDK"

    /**
     * One client serves the token request, the package check and every count report.
     */
    private val client : OkHttpClient
    /**
     * Empty means not authenticated, because authenticated() only tests the length.
     */
    internal var token : String = ""
    internal var appId : Int = 0
    internal var deviceId : String = ""
    
    /**
     * Set by searchLights and reused by the later stop report, so both reports name the same
     * package.
     */
    private var packageName : String = ""
    
    init {
        this.client = OkHttpClient()
    }
    
    fun init(app: Application, apiKey: String, apiSecret: String) {
        loadPreferences(app)
        // With a saved token the key and secret are never sent, and no new device id is made.
        if(authenticated()) {
            QuicmoManager.initQuicmo(app)
        } else {
            // A fresh device id on each unauthenticated launch; it is kept only if the checks
            // below pass.
            deviceId = UUID.randomUUID().toString()
            val credential : String = "{\"app_key\": \"$apiKey\"," +
                                       "\"app_secret\": \"$apiSecret\"," +
                                       "\"device\": \"$deviceId\"}"
            val request =
                Request.Builder()
                       .url("https://api.sdk-vendor.example/get_access_token")
                       .header("Accept", "application/json")
                       .post(RequestBody.create(MediaType.parse("application/json"),
                                                credential))
                       .build()
            // enqueue runs the callback on a background thread, so init returns before the token
            // arrives.
            client.newCall(request)
                  .enqueue(object : Callback {
                                        override fun onFailure(request: Request?, e: IOException?) {
                                            // Nothing is saved on failure, so the next init takes
                                            // the network path again.
                                            Log.e("LiGApp", e.toString())
                                        }

                                        override fun onResponse(response: Response?) {

                                            var obj : JSONObject = JSONObject(response!!.body().string())
                                            // The token must be a JSON string and
                                            // sdk_application_id a JSON integer, or the casts
                                            // throw.
                                            token = obj.get("token") as String
                                            appId = obj.get("sdk_application_id") as Int

                                            // 指定したValid Package Name がパッケージ名と一致しているかどうかのチェック
                                            val infoRequest =
                                                Request.Builder()
                                                       .url("https://api.sdk-vendor.example/sdk_applications/" + appId)
                                                       .header("Accept", "application/json")
                                                       .get()
                                                       .build()
                                            // This blocking call is made inside the async
                                            // callback, so the checks finish before the engine
                                            // starts.
                                            val infoResponse = client.newCall(infoRequest).execute()
                                            obj = JSONObject((infoResponse.body().string()))
                                            val os = obj.get("os") as String
                                            // Throwing here skips both initQuicmo and the save, so
                                            // the next launch starts over without a token.
                                            if (os != "android") {
                                                throw RuntimeException("OS registered with this API KEY is Android.")
                                            }

                                            val pkgName = obj.get("package") as String
                                            if (pkgName != app.packageName) {
                                                throw RuntimeException("Valid package name is inconsistent with " + app.packageName)
                                            }
                                            
                                            // Reached only after the OS and the package both
                                            // match.
                                            QuicmoManager.initQuicmo(app)

                                            // Once saved, the next init finds a non-empty token
                                            // and skips the network path.
                                            app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                                               .edit()
                                               .putString("token", token)
                                               .putInt("appId", appId)
                                               .putString("deviceId", deviceId)
                                               .apply()
                                        }
                                    })
        }
    }
    
    fun destroy() {
        QuicmoManager.releaseQuicmo()
    }
    
    /**
     * entry point for starting search operation for lights.
     *
     * @param activity handle to the hosting activity which must not be null
     * @param callBack callback object having receiveResults callback method
     */
    fun searchLights(activity: Activity, callBack: LightSearchingCallBack){
        packageName = activity.packageName
        // The report is queued and never awaited, and its failures are ignored, so it does not
        // delay the engine start.
        count(true)
        QuicmoManager.start(activity, LightSearchingImpl(callBack))
    }
    
    /**
     * entry point for stopping search operation for lights.
     *
     */
    fun stop() {
        count(false)
        QuicmoManager.stop()
    }
    
    /**
     * Sends a GET with appId, op and packageName; the response is closed unread and any failure
     * ignored.
     */
    private fun count(isStartOperation: Boolean) {
        // For example, appId 12 and a start gives the query app=12&op=start with the stored
        // package.
        val op = if (isStartOperation) "start" else "stop"
        val reporter = Request.Builder()
                              .url("https://counter.sdk-vendor.example/sdk.js?app=$appId&op=$op&package=$packageName")
                              .build()
        client.newCall(reporter).enqueue(object : Callback {
            override fun onFailure(request: Request?, e: IOException?) {
            }
            override fun onResponse(response: Response?) {
                response?.body()?.close()
            }
        })
    }
    
    private fun authenticated() : Boolean {
        return token.length > 0
    }
    
    private fun loadPreferences(app: Application) {
        val pref = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        
        // A missing key yields "" here and 0 for appId, which leaves authenticated() false.
        token = pref.getString("token", "")!!
        appId = pref.getInt("appId", 0)
        deviceId = pref.getString("deviceId", "")!!
    }
}
