/*
 * Rewrites a parsed type into a target type. The fixed mappings ignore their input. The option and
 * dictionary mappings pass the generic's argument through the shared Mapper and wrap the result.
 * Any other input becomes undefined.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

trait TypeMapping {
  def map(valueType: Type): Type
}

case class OverwriteNodeMapping(literal: LiteralNodeMapping) extends TypeMapping {
  override def map(valueType: Type): Type =
    // The input type is ignored; only the literal's target name is used.
    OverwriteNodeType(LiteralNodeType(literal.to))
}

case class LiteralNodeMapping(to: String) extends TypeMapping {
  override def map(valueType: Type): Type =
    LiteralNodeType(to)
}

case class OptionNodeMapping(mapper: Mapper) extends TypeMapping {
  override def map(valueType: Type): Type =
    valueType match {
      // The literal is rebuilt from its name alone, so its second field is dropped.
      case LiteralNodeType(name, _)        => LiteralNodeType(name)
      // For example, a generic with argument A becomes undefined or transformed A.
      case GenericNodeType(_, generic, _)  => UnionNodeType(List(UndefinedType(), mapper.transform(generic)))
      case _                               => UndefinedType()
    }
}

case class DictionaryNodeMapping(mapper: Mapper) extends TypeMapping {
  override def map(valueType: Type): Type =
    valueType match {
      case LiteralNodeType(name, _)       => LiteralNodeType(name)
      case GenericNodeType(_, generic, _) => DictionaryNodeType(mapper.transform(generic))
      case _                              => UndefinedType()
    }
}
