/*
 * Routes a parsed source into class traversal, passing along a package name when the file declares
 * one.
 */
package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model.ContextBuilder
import scala.meta._

case class SourceTraverser(builder: ContextBuilder) extends Traverser {
  override def apply(tree: Tree): Unit = tree match {
    // One Pkg statement anywhere in the source sends every top-level statement through
    // PackageTraverser.
    case Source(stats) if hasPackage(stats) => PackageTraverser(builder).apply(stats)
    case Source(stats) =>
      // A single ClassTraverser, with no package, is shared across all statements.
      val traversal = ClassTraverser(builder)
      stats.foreach(traversal.apply)
    case _ => super.apply(tree)
  }

  private def hasPackage(stats: List[Stat]) = stats.exists(_.isInstanceOf[Pkg])
}

case class PackageTraverser(builder: ContextBuilder) extends Traverser {

  override def apply(tree: Tree): Unit = tree match {
    case Pkg(ref, stats) =>
      // toString gives the reference as written, so package a.b yields "a.b".
      val scalaPackage = ref.toString()
      val traversal    = ClassTraverser(builder, scalaPackage)
      stats.foreach(traversal.apply)
    case _ => super.apply(tree)
  }

  def parsePackage(term: Term): String = term match {
    case Term.Select(qual, name) => parsePackage(qual) + "." + name.value
    case _                       => ""
  }
}
