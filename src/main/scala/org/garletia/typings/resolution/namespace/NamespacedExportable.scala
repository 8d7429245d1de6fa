/*
 * Splits a dotted export name into its namespace and last segment, and can join them back.
 */
package org.garletia.typings.resolution.namespace

import org.garletia.typings.parsing.model.Exportable

case class NamespacedExportable(namespace: String, className: String, exportable: Exportable) {
  def mapNamespace(func: String => String): NamespacedExportable = copy(namespace = func(namespace))
  def computeExportFullName: String                              = s"$namespace.$className"
}

object NamespacedExportable {
  def apply(namespacedName: String, exportable: Exportable): NamespacedExportable = {
    // For example, "a.b.C" gives namespace "a.b" and class "C", while "C" gives namespace "", so
    // computeExportFullName returns ".C".
    val parts      = namespacedName.split("\\.")
    val namespace  = parts.dropRight(1).mkString(".")
    val clazzName  = parts.lastOption.getOrElse("")
    NamespacedExportable(namespace, clazzName, exportable)
  }
}
