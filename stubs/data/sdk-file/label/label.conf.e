# Label file served by the backend stand-in as sdk-file/label/label.conf.e (stands in for the
# vendor's label config, which can't be had); also the source of its GET struct/list.
# structIndex widthMeters heightMeters maxDistanceMeters
1 0.10 0.10 5.0
2 0.20 0.20 10.0
