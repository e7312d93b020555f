/*
 * Copies a QCMVector3's three values in order into a new Vector3; a null input returns the
 * all-zero default vector.
 */
@file:JvmName("Vector3Kt")

package tw.com.renritia.sdk.lightsdk

import com.calmerel.lightidlib.engine.QCMVector3

internal fun convertQMVector3IntoVector3(qmVector3: QCMVector3?): Vector3 {
    if(qmVector3 == null) {
        return Vector3()    // if null return zero vector
    }
    
    val v : Vector3 = Vector3()
    
    v.v1 = qmVector3.getValue1()
    v.v2 = qmVector3.getValue2()
    v.v3 = qmVector3.getValue3()

    return v
}
