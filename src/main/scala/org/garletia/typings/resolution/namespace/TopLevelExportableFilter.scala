package org.garletia.typings.resolution.namespace

import org.garletia.typings.parsing.model._
import org.garletia.typings.resolution.ExportableCriteria

/**
  * Filter of [[Typing]]s that can be directly exported to TS
  * - First level leafs of types
  * - First level of leaf methods
  */
case class TopLevelExportableFilter() extends ExportableCriteria {
  /**
   * Cases are tried in order. A class matching the first class case is returned alone, without its
   * methods.
   */
  def filter(typing: Typing): Seq[Exportable] = typing match {

    case Module(_, children) => children.flatMap(filter)

    case Namespace(_, typings) => typings.flatMap(filter)

    // Quick hack for native JS Modules, leave them untouched (we should add a flag isNatural)
    case clazz: ExportableClass if shouldExportAll(clazz) || isJsNative(clazz) => Seq(clazz)

    // Add class's components if the class should be exported
    case clazz: ExportableClass if shouldExportTopLevel(clazz) => Seq(clazz) ++ clazz.methods.filter(shouldExportTopLevel)

    // Export class only if it has exportable methods or constructors. We would need to access to the same children from namespace
    case clazz: ExportableClass if hasChildThatShouldBeExported(clazz) =>
      // The class is kept as a container for its exported methods. Constructors count toward the
      // check but are not appended.
      Seq(clazz) ++ clazz.methods.filter(shouldExportTopLevel)

    case method: ExportableMethod if shouldExport(method) => Seq(method)

    case ctor: ExportableConstructor if shouldExportTopLevel(ctor) => Seq(ctor)

    case _ => Seq.empty
  }

  // We should double-check this decision: only methods and constructors are checked
  private def hasChildThatShouldBeExported(clazz: ExportableClass): Boolean =
    // This recurses through filter, so a child counts only if filter itself would return it.
    clazz.methods.flatMap(filter).nonEmpty ||
      clazz.constructors.flatMap(filter).nonEmpty

}
