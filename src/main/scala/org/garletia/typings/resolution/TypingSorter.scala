/*
 * Orders a typing tree recursively: module and namespace children are ordered inside first, then
 * sorted. A class gets its constructors ordered by parameter count and its methods and variables
 * by sort, without recursing into them. Other nodes are returned unchanged.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

object TypingSorter extends Transformation {

  override def transform(model: Typing): Typing = {
    model match {
      case m: Module          => m.copy(children = sort(m.children.map(transform)))
      case n: Namespace       => n.copy(typings = sort(n.typings.map(transform)))
      case e: ExportableClass => e.copy(constructors = sortConstructor(e.constructors), methods = sort(e.methods), variables = sort(e.variables))
      case _ => model
    }
  }

  /**
   * sortBy is stable, so constructors with equal parameter counts keep their order.
   */
  private def sortConstructor(constructors: Seq[ExportableConstructor]): Seq[ExportableConstructor] = constructors.sortBy(_.params.size)

  // Unnamed typings keep their order and come first; named ones follow, sorted by name
  private def sort[T <: Typing](typings: Seq[T]): Seq[T] = {
    val (named, notNamed) = typings.partition(_.isInstanceOf[Named])

    notNamed ++ named.map(_.asInstanceOf[Named]).sortBy(_.name).asInstanceOf[Seq[T]]
  }
}
