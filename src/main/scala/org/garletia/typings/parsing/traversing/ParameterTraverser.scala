/*
 * Records a parameter's name and, if its declared type parses, its value into the given builder.
 */
package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model.ParameterBuilder

import scala.meta.{Term, Tree}
import scala.meta.transversers.Traverser

case class ParameterTraverser(builder: ParameterBuilder) extends Traverser with DeclaredTypeParsing {
  override def apply(tree: Tree): Unit = {
    tree match {
      case Term.Param(_, name, decltype, _) =>
        builder.withName(name.value)
        decltype.foreach(t => parseDeclaredType(t).foreach(builder.withValue))
      case _ =>
    }
    // Descends into children; nested Term.Param nodes also write into this same builder.
    super.apply(tree)
  }
}
