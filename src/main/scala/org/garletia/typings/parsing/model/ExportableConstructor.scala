/*
 * A constructor's annotations and parameters; its JSExportTopLevel argument can supply a class's
 * export name.
 */
package org.garletia.typings.parsing.model

case class ExportableConstructor(annotations: Seq[JsAnnotation] = Nil,
                                 params: Seq[ExportableParameter] = Nil
                                ) extends Exportable {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}
