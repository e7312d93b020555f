# Device type file served by the backend stand-in as sdk-file/type/robolectric_robolectric.conf.e
# (stands in for the vendor's per-device camera settings, which can't be had): the camera
# settings of Robolectric's device (Build.BRAND "robolectric", Build.MODEL "robolectric").
width=1280
height=720
iso=800
focus=0.0
exposure=20000000
