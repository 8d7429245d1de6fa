/*
 * Rewrites parsed types by looking up each literal or generic base name in a mutable table of
 * TypeMapping entries that addMapping fills and transform reads. Generic arguments are rewritten
 * recursively, and getKnownLiteralTypes reports the literal names that the mappings produce.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

import scala.collection.mutable

case class Mapper(mappings: mutable.Map[String, TypeMapping] = mutable.Map()) {

  def transform(valueType: Type): Type = {

    valueType match {
      // An overwrite is unwrapped here too, as the emitter writes nothing for it.
      case l: LiteralNodeType =>
        // A plain mapped result replaces the literal, and an unmapped name keeps the literal as it
        // is.
        mapName(l, l.name) match {
          case Some(OverwriteNodeType(replaceWith)) => replaceWith
          case mapped                               => mapped.getOrElse(l)
        }
      case generic @ GenericNodeType(literal, _, metadata) =>
        mapName(generic, literal.name) match {
          case Some(nextLiteral: LiteralNodeType) =>
            GenericNodeType(nextLiteral, transform(generic.generic), metadata)
          // An overwrite replaces the whole generic, argument included.
          case Some(OverwriteNodeType(replaceWith)) =>
            replaceWith
          case None =>
            GenericNodeType(literal, transform(generic.generic), metadata)
          case Some(other) => other
        }
      case _ => valueType
    }
  }

  private def mapName(t: Type, name: String) = mappings.get(name).map(_.map(t))

  def getKnownLiteralTypes: Set[String] = mappings.values.collect({
    case LiteralNodeMapping(to)                        => to
    case OverwriteNodeMapping(LiteralNodeMapping(to))  => to
  }).toSet

  /**
   * The factory receives this mapper, so a mapping can refer to it; a later call for the same name
   * replaces the earlier entry, and returning this allows chaining.
   */
  def addMapping(forType: String, mapping: Mapper => TypeMapping): Mapper = {
    val createdMapping = mapping(this)
    mappings.put(forType, createdMapping)
    this
  }
}
