/*
 * Holds exported classes; merge concatenates two contexts, with the argument's classes before this
 * one's.
 */
package org.garletia.typings.parsing.model

object ExportContext {

  def empty = new ExportContext()
}
case class ExportContext(clazzes: Seq[ExportableClass] = Nil) extends Typing {
  override def accept(visitor: Visitor): Unit =
    visitor.visit(this)

  def merge(context: ExportContext): ExportContext =
    context.copy(context.clazzes ++ clazzes)
}
