/*
 * An sbt auto-plugin, enabled on every project that uses the Scala.js plugin, that turns the
 * sources of a project and its dependencies into a TypeScript declaration file beside the
 * fullOptJS output. The generate task reads its options from the plugin's keys and writes the file
 * through TypingGenerator. It then optionally runs a formatter command on that file. The check
 * task runs generation first and then runs tsc over the result. Either task fails by throwing when
 * an external process exits non-zero.
 */
package org.garletia.typings.plugin

import java.io.{File, FileWriter}
import org.garletia.typings.generation.{GenerationSettings, ScalaClassFilterBuilder, TypingGenerator}
import org.garletia.typings.logger.SbtLogger
import org.garletia.typings.plugin.syntax.RichStringSyntax._
import org.garletia.typings.resolution.MappingFactory
import org.garletia.typings.resolution.namespace.{NamespaceReplacer, NothingReplacer}
import org.scalajs.sbtplugin.ScalaJSPlugin
import org.scalajs.sbtplugin.ScalaJSPlugin.autoImport.fullOptJS
import sbt.Keys._
import sbt.{Def, _}

import scala.sys.process._

object ScalaJsTypingsPlugin extends AutoPlugin {

  object autoImport extends ScalaJsTypingsKeys
  import autoImport._

  /**
   * Selects this project and the projects it depends on, so that source files can be gathered from
   * all of them.
   */
  lazy val dependencies: ScopeFilter.ScopeFilter =
    ScopeFilter(inDependencies(ThisProject))

  lazy val checkTypingsTaskDef: Def.Initialize[Task[Unit]] =
    Def.task {
      val typingsArtifactPath = generateTypingsTaskDef.value.getAbsolutePath
      val log                 = sLog.value

      // Looks tsc up with `which` and stops before compiling if that command exits non-zero.
      if (fails(Process("which tsc").run()))
        throw new IllegalStateException("tsc is not installed! Please install to check typings")

      log.info(s"Checking typescript declaration for errors. Path $typingsArtifactPath")

      val compilerProc = Process(Seq("tsc", typingsArtifactPath))
      // Each line of compiler output goes to the sbt log at error level.
      val logger       = ProcessLogger(log.error(_))

      if (fails(compilerProc.run(logger))) {
        throw new InvalidTypingsException(s"Errors in typescript declaration file: $typingsArtifactPath")
      }

    }

  /**
   * exitValue blocks until the process ends, so each caller waits for its command to finish.
   */
  private def fails(process: Process): Boolean = process.exitValue() != 0

  lazy val generateTypingsTaskDef: Def.Initialize[Task[File]] =
    Def
      .task {
        val formatter: Option[String]           = formattingCmd.value
        val namespacesForNonTopLevelExports     = namespaceTopLevelExports.value
        val moduleNameOverride                  = typingModuleName.value
        val filteredScalaClasses                = scalaFilteredClasses.value
        val replacer                            = namespaceReplacer.value
        val mappings                            = customMappings.value
        // This fullOptJS-scoped name is passed to the generator directly, while the name read
        // above reaches the settings only as an override.
        val moduleName                          = (Compile / fullOptJS / typingModuleName).value
        val sourceGroups: Seq[Seq[File]]        = (Compile / fullOptJS / sources).all(dependencies).value
        // distinct keeps a file shared by several projects only once, and sorting gives the
        // generator the same input order on every run.
        val sortedSources: Seq[File]            = sourceGroups.flatten.distinct.sorted
        val fullOptArtifact: File               = (Compile / fullOptJS / artifactPath).value
        val typingsArtifact: File               = getOrCreateTypingsArtifactFile(fullOptArtifact)
        val log                                 = sLog.value

        log.info(s"About to write typings file ${typingsArtifact.getPath}")
        // Passing false truncates any earlier content instead of appending to it.
        val typingsFileWriter = new FileWriter(typingsArtifact, false)

        val settings = new GenerationSettings()
          .withLogger(new SbtLogger(log))
        settings.withCustomMappings(mappings)
        settings.withNamespaceReplacer(replacer)
        settings.withScalaClassFilter(filteredScalaClasses)
        settings.withNamespacesForNonTopLevelExports(namespacesForNonTopLevelExports)
        // An empty string means no override, so the settings keep their own module name.
        if (moduleNameOverride != "") settings.withModuleName(moduleNameOverride)

        try TypingGenerator.generateTypingsFrom(
            moduleName,
            sortedSources.map(_.getPath),
            typingsFileWriter,
            settings
        )

        // Closed before the formatter runs so that it sees the complete file, and when generation fails.
        finally typingsFileWriter.close()

        formatter foreach { cmd =>
          // The command's output goes to the sbt log, and a non-zero exit fails the task.
          val fmtProc = Process(cmd).run(log)
          if (fails(fmtProc)) throw new IllegalStateException(s"Formatting command '$cmd' failed")
        }

        typingsArtifact
      }

  override lazy val requires: Plugins       = ScalaJSPlugin
  override lazy val trigger: PluginTrigger  = allRequirements
  /**
   * generateTypings waits for fullOptJS, whose artifact path decides where the typings file goes,
   * and compileTypings reaches generation through checkTypingsTaskDef.
   */
  override lazy val projectSettings: Seq[Def.Setting[_]] = Seq(
    generateTypings            := generateTypingsTaskDef.dependsOn(Compile / fullOptJS).value,
    compileTypings             := checkTypingsTaskDef.value,
    formattingCmd              := None,
    customMappings             := new MappingFactory(),
    namespaceReplacer          := NothingReplacer,
    scalaFilteredClasses       := new ScalaClassFilterBuilder(),
    typingModuleName           := "root",
    namespaceTopLevelExports   := true,
  )

  private def getOrCreateTypingsArtifactFile(fullOptArtifact: File): File = {
    // The declaration file sits in an @types directory next to the fullOptJS artifact and takes
    // its name from that artifact.
    val typingsArtifact = fullOptArtifact.getParentFile / "@types" / fullOptArtifact.name.replaceSuffix(".js", ".d.ts")
    if (!typingsArtifact.exists()) {
      // Parent directories are made first, because createNewFile cannot create missing
      // directories.
      typingsArtifact.getParentFile.mkdirs()
      typingsArtifact.createNewFile()
    }
    typingsArtifact
  }

}
