/*
 * A value and its type, both held as plain strings.
 */
package org.garletia.typings.parsing.model

case class Value(value: String, valueType: String) extends Typing {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}
