/*
 * A sealed set of type expressions, so a match on Type can be checked against the seven cases
 * here. These are plain names, generics with one type argument, unions of several types,
 * dictionaries given only by value type, undefined, ItselfType, and overwrites that wrap a
 * literal. Only literals and generics carry metadata.
 */
package org.garletia.typings.parsing.model

sealed trait Type extends Typing

case class OverwriteNodeType(literal: LiteralNodeType) extends Type {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

case class LiteralNodeType(name: String, metadata: TypeMetadata = TypeMetadata()) extends Type {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

/**
 * Wraps a plain name in a LiteralNodeType, with default metadata for both that name and this node.
 */
case class GenericNodeType(name: LiteralNodeType, generic: Type, metadata: TypeMetadata = TypeMetadata()) extends Type {
  def this(name: String, generic: Type) = this(LiteralNodeType(name), generic)

  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

case class UnionNodeType(nodes: Seq[Type]) extends Type {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

case class DictionaryNodeType(valueType: Type) extends Type {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

case class UndefinedType() extends Type {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

case class ItselfType() extends Type {
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}
