resolvers += Resolver.mavenLocal

addSbtPlugin("org.scala-js" % "sbt-scalajs" % "1.17.0")
addSbtPlugin("org.garletia" % "sbt-scalajs-typings" % "0.1.0")
