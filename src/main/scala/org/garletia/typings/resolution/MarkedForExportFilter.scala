/*
 * Prunes a parsed typing tree down to the declarations marked for export, using the checks from
 * ExportableCriteria. Modules are always kept and filtered child by child, namespaces and classes
 * are dropped once nothing inside them survives, and members are kept or dropped one by one.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

case class MarkedForExportFilter() extends Transformation with ExportableCriteria {

  /**
   * Expects a Module root, for which filter always returns Some.
   */
  override def transform(model: Typing): Typing = filter(model).get.asInstanceOf[Module]

  private def filter(model: Typing): Option[Typing] = model match {
    // Filter in
    case module: Module           => Some(module.copy(children = module.children.flatMap(filter(_))))
    case namespace: Namespace     =>
      val mapped = namespace.typings.flatMap(filter)
      if (mapped.nonEmpty)
        Some(namespace.copy(typings = mapped))
      else
        None
    // Filter out or filter children
    case exportableClass: ExportableClass =>
      // A class that passes any of these checks keeps all its members unfiltered; otherwise it
      // survives only as a copy holding the members that pass.
      if (shouldExportAll(exportableClass) || isJsNative(exportableClass) || shouldExportTopLevel(exportableClass)) {
        Some(exportableClass)
      } else {
        val filteredVariables = exportableClass.variables.flatMap(filter)
        val filteredMethods = exportableClass.methods.flatMap(filter)
        val filteredConstructors = exportableClass.constructors.flatMap(filter)
        if (filteredVariables.nonEmpty || filteredMethods.nonEmpty || filteredConstructors.nonEmpty)
          Some(
            exportableClass.copy(
              variables = exportableClass.variables.flatMap(filter).asInstanceOf[Seq[ExportableVariable]],
              methods = exportableClass.methods.flatMap(filter).asInstanceOf[Seq[ExportableMethod]],
              constructors = exportableClass.constructors.flatMap(filter).asInstanceOf[Seq[ExportableConstructor]]
            )
          )
        else
          None
      }
    // Filter out
    case exportableMethod: ExportableMethod if shouldExport(exportableMethod) => Some(exportableMethod)
    case exportableVariable: ExportableVariable if shouldExport(exportableVariable) =>
      Some(exportableVariable)
    // Constructors use the top-level check, while methods and variables use shouldExport; any
    // other typing is removed.
    case constructor: ExportableConstructor if shouldExportTopLevel(constructor) => Some(constructor)
    case _                                                                       => None
  }
}
