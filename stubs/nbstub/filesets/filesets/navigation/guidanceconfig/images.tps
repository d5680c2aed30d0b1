<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in fileset data: the turn images of each maneuver; the stand-in route (nb.navigation) needs none. -->
<guidance-config/>
