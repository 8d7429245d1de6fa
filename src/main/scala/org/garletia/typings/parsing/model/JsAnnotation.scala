/*
 * Annotation name and optional argument, with name constants to match against; the String
 * constructor turns a null argument into None through Option.
 */
package org.garletia.typings.parsing.model

object JsAnnotation {
  val JS_EXPORT_TOP_LEVEL: String = "JSExportTopLevel"
  val JS_EXPORT           = "JSExport"
  val JS_EXPORT_ALL       = "JSExportAll"
  val JS_NATIVE           = "js.native"
  val NATIVE              = "native"
}

case class JsAnnotation(name: String, arg: Option[String]) extends Typing {
  def this(name: String, arg: String) = this(name, Option(arg))

  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}
