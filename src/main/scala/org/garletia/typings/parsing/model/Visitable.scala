/*
 * Nodes implement accept by calling the visit overload for their type.
 */
package org.garletia.typings.parsing.model

/**
  * Visitor pattern
  */
trait Visitable {
  def accept(visitor: Visitor): Unit
}
