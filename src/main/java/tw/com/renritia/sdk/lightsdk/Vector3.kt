/*
 * Mutable three-component float vector; every component defaults to zero.
 */
package tw.com.renritia.sdk.lightsdk

data class Vector3 constructor (var v1 : Float = 0.0F, var v2 : Float = 0.0F, var v3 : Float = 0.0F)
