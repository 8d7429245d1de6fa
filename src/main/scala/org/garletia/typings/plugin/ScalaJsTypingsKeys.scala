/*
 * Declares sbt task and setting keys as lazy vals in a trait, so a plugin or build definition can
 * mix it in and then bind or read them. The keys carry only a type and a description each; no
 * defaults or implementations are given here.
 */
package org.garletia.typings.plugin

import org.garletia.typings.generation.ScalaClassFilterBuilder
import org.garletia.typings.resolution.MappingFactory
import org.garletia.typings.resolution.namespace.NamespaceReplacer
import sbt.{settingKey, taskKey}

trait ScalaJsTypingsKeys {
  /**
   * Both task keys yield Unit, so they are run only for their side effects.
   */
  lazy val generateTypings =
    taskKey[Unit]("ScalaJS.fullOptJS wrapper with typings file generation")
  lazy val compileTypings = taskKey[Unit]("Generate and compile typings in search of errors")

  /**
   * Setting keys hold values computed when the build loads, whereas the task keys above are
   * evaluated each time they are invoked.
   */
  lazy val customMappings = settingKey[MappingFactory](
    "User defined custom mappings from Scala types to Typescript types")
  lazy val namespaceReplacer = settingKey[NamespaceReplacer](
    "User defined namespace replacement to replace fully or partially typescript namespaces")

  lazy val scalaFilteredClasses = settingKey[ScalaClassFilterBuilder](
    "Classes and methods that won't be taken into account for typings generation")
  lazy val typingModuleName = settingKey[String](
    "Module name to be used in the typescript declaration file.")

  lazy val namespaceTopLevelExports = settingKey[Boolean](
    "Namespace JS Exported classes that aren't marked as JSExportTopLevel according to their package")

  /**
   * Option lets a build supply no command at all.
   */
  lazy val formattingCmd = settingKey[Option[String]](
    "Command to be executed for formatting the generated typings file")
}
