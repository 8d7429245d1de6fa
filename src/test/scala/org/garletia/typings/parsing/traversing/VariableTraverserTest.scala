/*
 * Checks which class members VariableTraverser turns into fields. It parses small sources through
 * SourceTraverser and reads the variables of the first class built. The cases cover body vals,
 * vars and parameterless defs, visibility, literal default values and constructor parameters.
 */
package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model._
import org.junit.Assert._
import org.junit.Test

import scala.meta._

class VariableTraverserTest {

  /**
   * Fields are keyed by name, and only the first class is read, so each source here declares a
   * single class.
   */
  private def fieldsOf(source: String): Map[String, ExportableVariable] = {
    val builder = new ContextBuilder()
    SourceTraverser(builder).apply(source.parse[Source].get)
    builder.build.clazzes.head.variables.map(v => v.name -> v).toMap
  }

  @Test def bodyStatementsAreFieldsWhenPublicAndWithoutParameterLists(): Unit = {
    val fields = fieldsOf("""
      package p
      class Shape {
        @JSExport val name: String = compute()
        var size: Int = compute()
        val abstractVal: Double
        var abstractVar: Boolean
        def side: Int = compute()
        def corner: Point
        def scale(factor: Int): Int = factor
        private val hidden: Int = 1
        protected var guarded: Int = 1
        private[p] def scoped: Int = 1
      }""")

    // scale has a parameter list, and the private, protected and private[p] members are not
    // public, so all four are missing.
    assertEquals(Set("name", "size", "abstractVal", "abstractVar", "side", "corner"), fields.keySet)
    assertEquals(Set("name", "abstractVal", "side", "corner"), fields.values.filter(_.readonly).map(_.name).toSet)
    assertEquals(Seq(JsAnnotation("JSExport", None)), fields("name").annotations)
    assertEquals(LiteralNodeType("String"), fields("name").declaredType)
    assertEquals(LiteralNodeType("Point"), fields("corner").declaredType)
    // compute() is not a literal, so name has no default.
    assertEquals(None, fields("name").defaultValue)
  }

  @Test def literalRightHandSidesAndParameterDefaultsAreDefaultValues(): Unit = {
    val fields = fieldsOf("""
      case class Shape(kind: String = "square", sides: Int = 4) {
        val ratio = 1.5f
        def area = 2.25
      }""")

    assertEquals(Some(Value("square", ScalaTypes.STRING)), fields("kind").defaultValue)
    // The Int literal 4 is stored as the string "4" together with its Scala type.
    assertEquals(Some(Value("4", ScalaTypes.INT)), fields("sides").defaultValue)
    assertEquals(Some(Value("1.5", ScalaTypes.FLOAT)), fields("ratio").defaultValue)
    assertEquals(Some(Value("2.25", ScalaTypes.DOUBLE)), fields("area").defaultValue)
  }

  @Test def constructorParametersAreFieldsWhenMarkedOrOfACaseClass(): Unit = {
    // secret is marked val but is private, and plain is a bare parameter of a non-case class, so
    // neither becomes a field.
    val fields = fieldsOf("class Shape(val side: Int, var color: String, private val secret: Int, plain: Int)")
    assertEquals(Set("side", "color"), fields.keySet)
    assertTrue(fields("side").readonly)
    assertFalse(fields("color").readonly)

    val caseFields = fieldsOf("case class Point(x: Double, var y: Double)")
    assertEquals(Set("x", "y"), caseFields.keySet)
    assertTrue(caseFields("x").readonly)
    assertFalse(caseFields("y").readonly)
  }
}
