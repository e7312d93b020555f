/*
 * Builds a Light from an engine QuicmoInfo, using its quicmo value as the id and copying
 * coordinates, area validity and the icon's camera-frame position.
 */
@file:JvmName("LightKt")

package tw.com.renritia.sdk.lightsdk

import com.calmerel.lightidlib.engine.QuicmoInfo

internal fun convertQCMInfoIntoLight(info : QuicmoInfo) : Light {
    val light = Light(info.getQuicmo())
    light.x = info.x
    light.y = info.y
    light.z = info.z
    light.valid = info.isPositioningAreaValid()
    light.screenX = info.getIconPosInCameraFrameX()
    light.screenY = info.getIconPosInCameraFrameY()
    
    return light
}
