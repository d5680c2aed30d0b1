<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in fileset data: the female voice for Spanish (US). It holds no clips: announcements take the
     voice files of the route (none in the stand-in). -->
<voice-properties/>
