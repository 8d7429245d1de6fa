/*
 * Checks individual resolution rules through the whole generator, reusing TypingGeneratorTest's
 * helpers. The rules covered are companion merging, export filtering, inheritance, class headers,
 * nested namespaces, top-level functions and type mappings. Most tests compare trimmed lines, so
 * only the relative order of headers and members matters, not indentation.
 */
package org.garletia.typings.resolution

import org.garletia.typings.generation.GenerationSettings
import org.garletia.typings.generation.TypingGeneratorTest.{generate, lines}
import org.junit.Assert._
import org.junit.Test

class ResolutionRulesTest {

  @Test def companionObjectsMergeIntoTheirClassButNotIntoATrait(): Unit = {
    val typings = lines(generate("""
      package p
      @JSExportAll class Counter { def count: Int = 0 }
      object Counter { @JSExport def zero(): Counter = null }
      @JSExportAll trait Named { def name: String }
      object Named { @JSExport def anonymous(): Named = null }
      object Registry { @JSExport def size(): Int = 0 }
      """))
    // Counter appears only once, because its object is merged into the class and adds zero as a
    // static method.
    assertEquals(1, typings.count(_ == "export class Counter {"))
    // count's body is the literal 0, so its type is the literal 0 rather than number.
    assertTrue(typings.containsSlice(Seq("export class Counter {", "readonly count: 0", "static zero(): Counter")))
    // An object beside a trait is not merged, so Named yields both a class holding the static
    // method and a separate interface.
    assertTrue(typings.containsSlice(Seq("export class Named {", "static anonymous(): Named")))
    assertTrue(typings.containsSlice(Seq("export interface Named {", "readonly name: string")))
    // An object with no class of its name still becomes a class of statics.
    assertTrue(typings.containsSlice(Seq("export class Registry {", "static size(): number")))
  }

  /**
   * Hidden and the unexported members of Partial are dropped. Package q is left with nothing
   * exported, so it gets no namespace.
   */
  @Test def exportFilterKeepsExportedMembersAndDropsEmptyNamespaces(): Unit = {
    assertEquals(
      """declare module 'lib' {
        |  namespace p {
        |    export class All {
        |      readonly b: 2
        |
        |      a(): number
        |
        |
        |    }
        |    export class Partial {
        |      shown(): number
        |
        |
        |    }
        |  }
        |}""".stripMargin,
      generate(
        """package p
          |class Hidden { def a: Int = 1 }
          |class Partial { @JSExport def shown(): Int = 1; def notShown(): Int = 1; val nope = 1 }
          |@JSExportAll class All { def a(): Int = 1; val b = 2 }
          |""".stripMargin,
        "package q\nclass Unexported { def a: Int = 1 }")
    )
  }

  @Test def inheritanceCopiesMembersOfInterfacesAndGenericParents(): Unit = {
    val typings = lines(generate("""
      package p
      trait Named { @JSExport def name: String }
      trait Box[T] { @JSExport def get: T; @JSExport def put(item: T): Unit }
      @JSExportAll class Label extends Named { def text: String = "" }
      @JSExportAll class IntBox extends Box[Int]
      """))
    // Label gains name from Named, and text's literal empty-string body becomes the type ''.
    assertTrue(typings.containsSlice(Seq("export class Label implements Named {", "readonly name: string", "readonly text: ''")))
    // IntBox gains get and put from Box, with T replaced by Int and then mapped to number.
    assertTrue(typings.containsSlice(Seq("export class IntBox implements Box<number> {", "readonly get: number", "put(item: number): void")))
  }

  @Test def classHeaderExtendsAClassAndImplementsInterfaces(): Unit = {
    val typings = lines(generate("""
      package p
      @JSExportAll class Base
      @JSExportAll trait Named
      @JSExportAll trait Sized
      @JSExportAll class Derived extends Base with Named with Sized
      @JSExportAll class Plain extends Named with Sized
      @JSExportAll trait Both extends Named with Sized
      trait Hidden
      @JSExportAll class Numbers extends Seq[Int] with Hidden
      """))
    // A class parent is extended and traits are implemented. Hidden is not exported, so Numbers
    // leaves it out, and its Seq parent maps to Array.
    assertTrue(typings.contains("export class Derived extends Base implements Named, Sized {"))
    assertTrue(typings.contains("export class Plain implements Named, Sized {"))
    assertTrue(typings.contains("export interface Both extends Named, Sized {"))
    assertTrue(typings.contains("export class Numbers extends Array<number> {"))
  }

  /**
   * Names inside a namespace are written relative to it: Near refers to c.Far and to itself
   * plainly. Top is exported top-level as x.Top, so it needs the full a.c.Far and gains a
   * constructor. Dictionary becomes a Map keyed by string.
   */
  @Test def namespacesNestByPackageAndNamesAreRelativeToTheirNamespace(): Unit = {
    assertEquals(
      """declare module 'lib' {
        |  namespace a {
        |    namespace b {
        |      export class Near {
        |        readonly byName: Map<string, c.Far>
        |        readonly far: c.Far
        |        readonly self: Near
        |
        |      }
        |    }
        |    namespace c {
        |      export class Far {
        |        readonly near: b.Near
        |
        |      }
        |    }
        |  }
        |  namespace x {
        |    export class Top {
        |      readonly far: a.c.Far
        |
        |      constructor()
        |
        |    }
        |  }
        |}""".stripMargin,
      generate(
        "package a.b\n@JSExportAll class Near { def byName: Dictionary[Far] = null; def far: Far = null; def self: Near = null }",
        "package a.c\n@JSExportAll class Far { def near: Near = null }\n@JSExportTopLevel(\"x.Top\") class Top { def far: Far = null }")
    )
  }

  @Test def topLevelExportedMethodsAreExportedFunctions(): Unit = {
    val typings = lines(generate("""
      package p
      @JSExportTopLevel("Canvas") class Canvas
      object Canvas { @JSExportTopLevel("twice") @JSExport def twice(x: Int): Int = x }
      """))
    // twice is exported top-level from Canvas's object, so it appears as a module function after
    // the class's closing brace.
    assertEquals(Seq("}", "export function twice(x: number): number", "}"), typings.takeRight(3))
  }

  @Test def optionDictionaryAndOverwriteMappings(): Unit = {
    // Overwrite mappings print their target exactly as given, whatever type arguments the Scala
    // type carries.
    val mappings = new MappingFactory()
      .map("Id").to(BuiltInMappings.overwrite("IdString"))
      .map("Future").to(BuiltInMappings.overwrite("PromiseLike<any>"))
    val typings = lines(generate(new GenerationSettings().withCustomMappings(mappings), """
      package p
      @JSExportAll class Types {
        def option: Option[Int] = None
        def undefOr: UndefOr[Seq[String]] = null
        def dictionary: Dictionary[Double] = null
        def counts: Map[String, Int] = null
        def id: Id = null
        def future: Future[Int] = null
      }
      """))
    assertTrue(typings.contains("readonly option: undefined | number"))
    assertTrue(typings.contains("readonly undefOr: undefined | Array<string>"))
    assertTrue(typings.contains("readonly dictionary: Map<string, number>"))
    // Map has no mapping of its own, so counts falls back to any, while Dictionary maps to a Map.
    assertTrue(typings.contains("readonly counts: any"))
    assertTrue(typings.contains("readonly id: IdString"))
    assertTrue(typings.contains("readonly future: PromiseLike<any>"))
  }
}
