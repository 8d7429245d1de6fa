/*
 * Walks an annotation tree and records on the builder the annotation's first argument, if it is a
 * string literal, and its type name.
 */
package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model.AnnotationBuilder

import scala.meta.{Init, Lit, Term, Tree, Type}
import scala.meta.transversers.Traverser

/** Helps 'AnnotationParsing'*/
case class AnnotationTraverser(builder: AnnotationBuilder) extends Traverser {

  override def apply(tree: Tree): Unit = tree match {
    case init: Init =>
      // Only the first argument across all argument lists is checked, so @JSName("foo") records
      // foo.
      init.argss.flatten.headOption match {
        case Some(Lit.String(value)) => builder.withArg(value)
        case _                       => super.apply(tree)
      }
      init.tpe match {
        case Type.Name(value) => builder.withName(value)

        // A qualified type like js.native is recorded as "js.native".
        case Type.Select(Term.Name(qual), name) =>
          builder.withName(s"$qual.$name")

        case _ => super.apply(tree)
      }

    // Non-Init nodes, such as the annotation modifier itself, are descended into until the Init is
    // reached.
    case _ => super.apply(tree)
  }
}
