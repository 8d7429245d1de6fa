/*
 * Rewrites a typing tree so that each class declaring a toString variable exposes it as a toString
 * method instead. Modules and namespaces are walked recursively, and other nodes are returned
 * unchanged.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

object ToStringReplacer extends Transformation {
  private val toStringName = "toString"
  override def transform(model: Typing): Typing = model match {
    // Classes are only reached through modules and namespaces, so both cases must recurse.
    case mod: Module                => mod.copy(children = mod.children.map(transform))
    case ns: Namespace              => ns.copy(typings = ns.typings.map(transform))
    case c: ExportableClass         => transformToStringToMethod(c)
    case other                      => other
  }

  /**
   * A toString variable is turned into a toString method returning string; all variables with that
   * name are dropped.
   */
  private def transformToStringToMethod(c: ExportableClass): ExportableClass = {
    c.variables
      .find(_.name == toStringName)
      .map { _ =>
        // Drops every matching variable, so two toString variables still yield only one added
        // method.
        val nextVariables = c.variables.filter(_.name != toStringName)
        val nextMethods = c.methods ++ List(
          ExportableMethod(toStringName, toStringName, returnType = Some(LiteralNodeType("string")))
        )
        c.copy(variables = nextVariables, methods = nextMethods)
      }
      .getOrElse(c)
  }
}
