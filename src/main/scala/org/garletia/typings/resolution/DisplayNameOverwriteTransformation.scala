package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._
import org.garletia.typings.parsing.model.JsAnnotation._
import org.garletia.typings.resolution.namespace.TopLevelExportOverride

/**
  * Overrides the display name of exported classes and methods with the name parsed from the argument
  * of their first @JSExportTopLevel or @JSExport annotation, keeping the original name otherwise
  */
case class DisplayNameOverwriteTransformation() extends Transformation {
  override def transform(model: Typing): Typing = model match {
    case m @ Module(_, children) => m.copy(children = children.map(transform))
    case n @ Namespace(_, typings) => n.copy(typings = typings.map(transform))
    case e: ExportableClass =>
      // transform maps an ExportableMethod to an ExportableMethod, so the cast back to
      // Seq[ExportableMethod] holds.
      e.copy(
        displayName = computeNextName(e.clazzName, e.annotations),
        methods = e.methods.map(transform).asInstanceOf[Seq[ExportableMethod]]
      )
    case e: ExportableMethod =>
      e.copy(
        displayName = computeNextName(e.methodName, e.annotations)
      )
    // Other typings are returned unchanged, and anything nested inside them is not visited.
    case x => x
  }

  private def computeNextName(name: String, annotations: Seq[JsAnnotation]): String = {
    // Only the first matching annotation counts. If it has no argument or its argument does not
    // parse, the original name is kept and later annotations are not tried.
    annotations
      .find(a => a.name == JS_EXPORT_TOP_LEVEL || a.name == JS_EXPORT)
      .flatMap(_.arg)
      .flatMap(arg => TopLevelExportOverride.parseNextName(arg))
      .getOrElse(name)
  }
}
