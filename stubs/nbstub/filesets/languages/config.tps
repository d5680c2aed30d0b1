<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in fileset data: the languages the app offers, one element each. -->
<admin>
  <language name="en-US"/>
  <language name="es-US"/>
</admin>
