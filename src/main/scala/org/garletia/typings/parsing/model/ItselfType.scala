package org.garletia.typings.parsing.model

case class ItselfType() extends Type {
  /**
   * Passing this selects the ItselfType overload of visit at compile time.
   */
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}
