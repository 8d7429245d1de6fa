/*
 * Decides from annotation names alone whether a parsed class, constructor, method or variable is
 * native or should be exported. Each check only asks whether some annotation carries the matching
 * name, ignoring its arguments and order.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._
import org.garletia.typings.parsing.model.JsAnnotation._

trait ExportableCriteria {
  protected def isJsNative(clazz: ExportableClass): Boolean =
    // A class counts as native when either of two annotation names is present.
    clazz.annotations.exists(a => a.name == JS_NATIVE || a.name == NATIVE)

  protected def shouldExport(method: ExportableVariable): Boolean =
    method.annotations.exists(a => a.name == JS_EXPORT)

  protected def shouldExport(method: ExportableMethod): Boolean =
    method.annotations.exists(a => a.name == JS_EXPORT)

  protected def shouldExportAll(clazz: ExportableClass): Boolean =
    clazz.annotations.exists(a => a.name == JS_EXPORT_ALL)

  protected def shouldExportTopLevel(clazz: ExportableClass): Boolean =
    clazz.annotations.exists(_.name == JS_EXPORT_TOP_LEVEL)

  protected def shouldExportTopLevel(ctor: ExportableConstructor): Boolean =
    ctor.annotations.exists(_.name == JS_EXPORT_TOP_LEVEL)

  protected def shouldExportTopLevel(method: ExportableMethod): Boolean =
    method.annotations.exists(_.name == JS_EXPORT_TOP_LEVEL)
}
