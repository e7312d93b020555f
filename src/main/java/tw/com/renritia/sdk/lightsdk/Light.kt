package tw.com.renritia.sdk.lightsdk

/**
 * Light is an entity describing main attributes of an LED light device.
 */
data class Light constructor (val id : Long) {
    /**
     * x : X-Coordinate of the light.
     */
    var x : Float = 0.0f
    /**
     * y : Y-Coordinate of the light.
     */
    var y : Float = 0.0f
    /**
     * z : Z-Coordinate of the light.
     */
    var z : Float = 0.0f
    /**
     * valid : Whether the light is within a valid positioning area.
     */
    var valid : Boolean = false
    
    // position of the light's icon in the camera frame
    var screenX : Float = 0.0f
    
    /**
     * Data class equality, hashCode and copy use id only, because every coordinate is declared in
     * the body.
     */
    var screenY : Float = 0.0f
}
