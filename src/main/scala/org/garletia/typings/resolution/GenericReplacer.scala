/*
 * Rewrites a type tree, replacing each literal whose name matches the target literal's with the
 * replacement type.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

class GenericReplacer(private val toReplace: LiteralNodeType, private val replaceWith: Type) extends TypeTransformation {

  override protected def transformType(t: Type): Type =
    t match {
      case literal: LiteralNodeType => replaceOrSame(literal)
      case g @ GenericNodeType(_, generic, _) =>
        g.copy(generic = transformType(generic))
      case u @ UnionNodeType(children) =>
        u.copy(nodes = children.map(transformType))
      case d @ DictionaryNodeType(value) =>
        d.copy(valueType = transformType(value))
      // Other node kinds come back unchanged, so literals nested inside them stay.
      case x => x
    }

  private def replaceOrSame(suspect: LiteralNodeType): Type =
    // Matches by name only: with a target named T, a literal T inside a union becomes the
    // replacement.
    if (suspect.name == toReplace.name) replaceWith else suspect
}
