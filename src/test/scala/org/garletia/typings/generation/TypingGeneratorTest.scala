/*
 * Tests the whole generator end to end. Each test writes Scala sources to temporary files and runs
 * TypingGenerator with module name lib and some settings. It then checks the emitted typings,
 * either as an exact string or line by line with indentation trimmed. The shared shapes and
 * geometry sources cover several cases: a top-level export with a secondary constructor, a
 * companion object, a trait, and an exported case class in a nested package.
 */
package org.garletia.typings.generation

import java.io.StringWriter
import java.nio.file.Files

import org.garletia.typings.logger.Logger
import org.garletia.typings.resolution.MappingFactory
import org.garletia.typings.resolution.namespace.PrefixNamespaceReplacer
import org.junit.Assert._
import org.junit.Test

import scala.collection.mutable.ArrayBuffer

object TypingGeneratorTest {

  /**
   * Writes each source to a file of its own and returns the typings generated from them.
   */
  def generate(settings: GenerationSettings, sources: String*): String = {
    // Each call gets a fresh temporary directory, so files from different calls stay apart;
    // nothing here deletes it.
    val directory = Files.createTempDirectory("typings")
    val paths = sources.zipWithIndex.map {
      // Files are named by their position, so two sources become Source0.scala and Source1.scala,
      // and the generator receives their paths as strings.
      case (source, i) => Files.write(directory.resolve(s"Source$i.scala"), source.getBytes("UTF-8")).toString
    }
    val writer = new StringWriter()
    // lib is the default module name, and a moduleName in the settings takes its place.
    TypingGenerator.generateTypingsFrom("lib", paths, writer, settings)
    writer.toString
  }

  /**
   * Runs with default settings.
   */
  def generate(sources: String*): String = generate(new GenerationSettings(), sources: _*)

  /** Lines with their indentation dropped, so that assertions don't depend on nesting depth. */
  def lines(typings: String): Seq[String] = typings.split("\n").map(_.trim).filter(_.nonEmpty)

  /**
   * exact is declared as BigDecimal, which no built-in mapping covers, so it comes out as any and
   * raises one warning.
   */
  val shapes: String = """
    package shapes
    @JSExportTopLevel("Square")
    class Square(@JSExport val side: Double) extends Shape {
      @JSExportTopLevel("Square")
      def this() = this(1.0)
      @JSExport val name = "square"
      @JSExport def area: Double = side * side
      @JSExport def scaled(factor: Double): Square = new Square(side * factor)
      @JSExport def exact: BigDecimal = BigDecimal(side)
    }
    object Square {
      @JSExport def unit(): Square = new Square(1.0)
    }
    trait Shape {
      @JSExport def area: Double
    }
    """

  /**
   * Point sits in a two-level package, so its namespaces nest as geometry, then plane. Its label
   * property goes through the Option mapping.
   */
  val geometry: String = """
    package geometry.plane
    @JSExportAll
    case class Point(x: Double, y: Double) {
      def label: Option[String] = None
    }
    """
}

class TypingGeneratorTest {
  import TypingGeneratorTest._

  /**
   * With default settings, Square is a top-level export, so it sits at module level and names its
   * trait as shapes.Shape. Point and Shape are exported only within their classes, so they go into
   * namespaces that follow their packages. Both constructors appear, and unit from the companion
   * becomes static.
   */
  @Test def defaultsWriteTheExportedApiInNamespacesAfterPackages(): Unit = {
    assertEquals(
      """declare module 'lib' {
        |  export class Square implements shapes.Shape {
        |    readonly area: number
        |    readonly exact: any
        |    readonly name: 'square'
        |    readonly side: number
        |
        |    constructor()
        |    constructor(side: number)
        |
        |    scaled(factor: number): Square
        |
        |    static unit(): Square
        |
        |
        |  }
        |  namespace geometry {
        |    namespace plane {
        |      export class Point {
        |        readonly label: undefined | string
        |        readonly x: number
        |        readonly y: number
        |
        |      }
        |    }
        |  }
        |  namespace shapes {
        |    export interface Shape {
        |      readonly area: number
        |
        |    }
        |  }
        |}""".stripMargin,
      generate(shapes, geometry)
    )
  }

  @Test def unknownTypesAreAnyWithAWarningToTheLogger(): Unit = {
    val warnings = ArrayBuffer[String]()
    // Logger has a single abstract method, so a function that appends to the buffer serves as one.
    val logger: Logger = warnings += _
    generate(new GenerationSettings().withLogger(logger), shapes)
    // There is exactly one warning, because exact is the only member with an unmapped type.
    assertEquals(Seq("BigDecimal not found, defaulting to any"), warnings)
  }

  @Test def moduleNameReplacesTheGivenOne(): Unit = {
    val typings = generate(new GenerationSettings().withModuleName("shapes-lib"), shapes)
    assertTrue(typings.startsWith("declare module 'shapes-lib' {"))
  }

  @Test def withoutNamespacesNonTopLevelExportsSitAtModuleLevel(): Unit = {
    val typings = generate(new GenerationSettings().withNamespacesForNonTopLevelExports(false), shapes, geometry)
    assertFalse(typings.contains("namespace"))
    // Without namespaces, Point follows the module line directly, and Square's trait loses its
    // shapes prefix.
    assertTrue(lines(typings).containsSlice(Seq("declare module 'lib' {", "export class Point {")))
    assertTrue(lines(typings).contains("export class Square implements Shape {"))
  }

  @Test def namespaceReplacerRenamesThePackageNamespace(): Unit = {
    // The replacer turns package geometry.plane into the single namespace geo, so no plane level
    // appears.
    val typings = generate(new GenerationSettings().withNamespaceReplacer(PrefixNamespaceReplacer("geometry.plane", "geo")), geometry)
    assertEquals(Seq("declare module 'lib' {", "namespace geo {", "export class Point {"), lines(typings).take(3))
  }

  @Test def customMappingsReplaceTheBuiltInOnes(): Unit = {
    // Mapping Double to bigint shadows the built-in number mapping, and BigDecimal gains a
    // mapping, so exact is no longer any.
    val mappings = new MappingFactory().map("Double").to("bigint").map("BigDecimal").to("string")
    val typings = lines(generate(new GenerationSettings().withCustomMappings(mappings), shapes))
    assertTrue(typings.contains("readonly area: bigint"))
    assertTrue(typings.contains("readonly exact: string"))
    assertTrue(typings.contains("scaled(factor: bigint): Square"))
  }

  @Test def classFilterLeavesOutTheClassAndItsCompanion(): Unit = {
    // Filtering out shapes.Square also drops its companion object, so unit disappears too, while
    // Shape stays.
    val typings = generate(new GenerationSettings().withScalaClassFilter(new ScalaClassFilterBuilder().withClass("shapes.Square")), shapes)
    assertFalse(typings.contains("Square"))
    assertTrue(typings.contains("export interface Shape"))
  }

  @Test def classFilterLeavesOutANamedMethodAlone(): Unit = {
    // Only scaled is dropped; the companion's unit and the field area remain.
    val filter = new ScalaClassFilterBuilder().withMethod("shapes.Square", "scaled")
    val typings = lines(generate(new GenerationSettings().withScalaClassFilter(filter), shapes))
    assertFalse(typings.exists(_.startsWith("scaled")))
    assertTrue(typings.contains("static unit(): Square"))
    assertTrue(typings.contains("readonly area: number"))
  }
}
