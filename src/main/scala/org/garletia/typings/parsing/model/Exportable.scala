package org.garletia.typings.parsing.model

object Exportable {

  /**
    * Find the first JsExportTopLevel annotation and return its argument, if it exists
    * @param annotations Annotations
    * @return Argument of the first JsExportTopLevel annotation, None otherwise.
    */
  def getExportName(annotations: Seq[JsAnnotation]): Option[String] =
    // Only the first JSExportTopLevel annotation counts; if it has no argument, the result is None
    // even when a later one has an argument.
    annotations.find(_.name == JsAnnotation.JS_EXPORT_TOP_LEVEL).flatMap(_.arg)
}

trait Exportable extends Typing {
  /**
   * ExportableClass overrides this to add its own fallbacks.
   */
  def getExportName: Option[String] = Exportable.getExportName(annotations)

  def annotations: Seq[JsAnnotation]
}
