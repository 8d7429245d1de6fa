name := "example"

scalaVersion := "2.13.15"

enablePlugins(ScalaJSPlugin)
