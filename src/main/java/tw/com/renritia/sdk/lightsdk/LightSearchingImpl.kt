/*
 * Passes engine results on to the client's LightSearchingCallBack. Each QuicmoInfo is converted
 * into a Light in order, and the list goes out with the same status. A null engine list is dropped
 * without calling the client; an empty one is forwarded as an empty list.
 */
package tw.com.renritia.sdk.lightsdk

import com.calmerel.lightidlib.engine.QuicmoInfo
import com.calmerel.lightidlib.interfaces.QuicmoCallBack

internal class LightSearchingImpl constructor(lsCallBack: LightSearchingCallBack): QuicmoCallBack {
    
    private var callBack: LightSearchingCallBack? = lsCallBack // client-specific callback implementation
    
    override fun result(status: Int, quicmos: MutableList<QuicmoInfo>?) {
        val lights = mutableListOf<Light>()
        
        if (quicmos == null) {
            return // ignore invalid callback
        }
        
        quicmos.forEach({ qcm ->
                            val light = convertQCMInfoIntoLight(qcm) // convert QCMInfo instance to Light instance
                            lights.add(light)
                        })
        
        callBack!!.receiveResults(status, lights)
    }
}
