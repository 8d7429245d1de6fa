package org.garletia.typings.parsing.model

/**
 * Has no fields, so every instance compares equal to every other.
 */
case class UndefinedType() extends Type {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}
