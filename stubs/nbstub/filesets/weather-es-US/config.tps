<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in fileset data: weather conditions (in Spanish) and their icons (files of this fileset: plain
     placeholder discs, one colour each). -->
<weather>
  <item code="1" desc="Soleado" desc_night="Despejado" day_icon="sun" day_icon_big="sun_big" night_icon="moon" night_icon_big="moon_big"/>
  <item code="2" desc="Nublado" day_icon="cloud" day_icon_big="cloud_big" night_icon="cloud" night_icon_big="cloud_big"/>
  <item code="3" desc="Lluvia" day_icon="rain" day_icon_big="rain_big" night_icon="rain" night_icon_big="rain_big"/>
  <item code="4" desc="Nieve" day_icon="snow" day_icon_big="snow_big" night_icon="snow" night_icon_big="snow_big"/>
</weather>
