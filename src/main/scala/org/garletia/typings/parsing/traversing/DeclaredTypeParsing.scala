package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model.{GenericNodeType, ItselfType, LiteralNodeType, Type}

import scala.meta.Type.{Apply, Name, Singleton}

/** Helps to convert declared type from scalameta AST to model */
trait DeclaredTypeParsing {

  def parseDeclaredType(decltype: scala.meta.Type): Option[Type] = {
    decltype match {
      case Name(value) => Some(LiteralNodeType(value))
      // Only the first type argument is kept, so Map[K, V] keeps just K; an unparsable first
      // argument yields None.
      case Apply(Name(value), args) =>
        args.headOption
          .flatMap(parseDeclaredType)
          .map(new GenericNodeType(value, _))

      case Singleton(_) => Some(ItselfType()) // TODO: other cases

      case _ => None
    }
  }
}
