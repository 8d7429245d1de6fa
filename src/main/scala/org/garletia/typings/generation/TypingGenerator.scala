package org.garletia.typings.generation

import java.io.Writer

import org.garletia.typings.emission.TypingEmitter
import org.garletia.typings.parsing.model.ContextBuilder
import org.garletia.typings.parsing.reader.LocalVirtualFileReader
import org.garletia.typings.parsing.traversing.SourceTraverser
import org.garletia.typings.resolution._

import scala.meta._

/**
 * Joins parsing, resolution and emission: reads the Scala sources and writes their typings.
 */
object TypingGenerator {

  /**
   * Scala types written as TypeScript types; a user's mapping of the same name replaces one of these.
   */
  private val builtInMappings: MappingFactory = new MappingFactory()
    .map("String").to("string")
    .map("Int").to("number")
    .map("Long").to("number")
    .map("Short").to("number")
    .map("Byte").to("number")
    .map("Float").to("number")
    .map("Double").to("number")
    .map("Boolean").to("boolean")
    .map("Unit").to("void")
    .map("Any").to("any")
    .map("Option").to(BuiltInMappings.option())
    .map("UndefOr").to(BuiltInMappings.option())
    .map("Dictionary").to(BuiltInMappings.dictionary())
    .map("Seq").to("Array")
    .map("List").to("Array")
    .map("Array").to("Array")

  def generateTypingsFrom(moduleName: String,
                          sourcePaths: Seq[String],
                          writer: Writer,
                          settings: GenerationSettings): Unit = {
    val builder = new ContextBuilder()
    sourcePaths.foreach(path => SourceTraverser(builder).apply(LocalVirtualFileReader.read(path).parse[Source].get))
    val context = settings.scalaClassFilter.filter(CompanionObjectMerge.transform(builder.build))

    val mapper = (builtInMappings ++ settings.customMappings).build()
    // Each step expects what the steps before it leave: MarkedForExportFilter takes only the
    // module, MetadataAddition marks the interfaces that InheritanceResolver follows, and
    // JsCrossNamespaceTransformation rewrites the bare names that the steps before it match.
    val transformations = Seq(
      MarkedForExportFilter(),
      DisplayNameOverwriteTransformation(),
      ToStringReplacer,
      TypeMapperTransformation(mapper),
      UnknownTypeToAny(mapper.getKnownLiteralTypes, settings.logger),
      MetadataAddition(),
      InheritanceResolver(),
      JsCrossNamespaceTransformation(),
      TypingSorter
    )
    val resolver = DefaultModelResolver(settings.moduleName.getOrElse(moduleName),
                                        transformations,
                                        settings.namespaceReplacer,
                                        settings.namespacesForNonTopLevelExports)

    TypingEmitter.emit(resolver.resolve(context), writer)
  }
}
