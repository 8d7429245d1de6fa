package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

trait NamespaceComputation {

  /**
    * Maps every class contained in the model to its (require'able) full name,
    * built from the enclosing namespaces and the class display name.
    * E.g.:
    * declare module Foo {
    *   declare class Bar
    *
    *   declare namespace Baz {
    *     declare class Qux
    *   }
    * }
    *
    * -> output: Map("Bar" -> "Bar", "Qux" -> "Baz.Qux")
    *
    * @param namespacePrefix the namespace prefix of all the typings contained by the provided model.
    *                        There is no need to provide this parameter when calling this method, so its default value
    *                        is the empty string. This will be customized accordingly during the execution, when needed.
    *
    * @param model           the model holding the result typings
    * @return                a map of <class name> -> <full name>
    */
  protected def buildClassToNamespaceMapping(model: Typing, namespacePrefix: String = ""): Map[String, String] =
    // Only modules, namespaces and exportable classes add mappings; any other node adds none.
    model match {
      case m: Module =>
        // Module children restart from the empty prefix, so a module name never enters a path.
        // With ++, a repeated class name keeps the last mapping found.
        m.children.foldLeft(Map[String,String]()) { (acc, curr) =>
          acc ++ this.buildClassToNamespaceMapping(curr)
        }

      case n: Namespace =>
        n.typings.foldLeft(Map[String, String]()) { (acc, curr) =>
          acc ++ buildClassToNamespaceMapping(curr, computeNamespace(namespacePrefix, n.name))
        }

      // The key is clazzName but the path ends in displayName.
      case ec: ExportableClass => Map(ec.clazzName -> computeNamespace(namespacePrefix, ec.displayName))
      case _                   => Map.empty
    }

  /**
   * Helper method to compute the next namespace given a segment
    *
    * @param previousNamespace previous namespace
   * @param nextSegment name of the current segment
   * @return next namespace value (to be computed in further steps)
   */
  protected def computeNamespace(previousNamespace: String, nextSegment: String): String =
    // An empty prefix means top level, so no leading dot: ("", "Baz") gives "Baz", ("Baz", "Qux")
    // gives "Baz.Qux".
    if (previousNamespace == "")
      nextSegment
    else
      s"$previousNamespace.$nextSegment"

  /**
    * Computes the namespace part to be imported given
    * the namespace of the node to be required [other]
    * and the current namespace context [mine]
    *
    * E.g.:
    * Symbol to be required -> Foo.Bar.Baz
    *             context ns-> Foo.Bar.Qux.Wum
    *             ===============================
    *                 result: Baz
    *
    * @param mine  namespace of the current namespace context
    * @param other namespace of the symbol to be required
    */
  protected def namespaceDiff(mine: FullSymbolName, other: FullSymbolName): String = {
    val commonNamespaces = commonPrefixBetween(mine, other)

    // "Foo.Bar.Qux.Wum" against "Foo.Bar.Baz" shares "Foo.Bar", so removing "Foo.Bar." leaves
    // "Baz".
    other.replaceFirst(buildString(commonNamespaces), "")
  }

  private def buildString(commonNamespaces: Array[(SymbolName, SymbolName)]): String = {
    val segments = commonNamespaces map (_._2)
    if (segments.nonEmpty)
      // The trailing dot removes the separator after the shared prefix. With no shared prefix the
      // result is "" and the other name is kept whole.
      s"${segments.mkString(".")}."
    else
      segments.mkString(".")
  }

  private def commonPrefixBetween(mine: FullSymbolName, other: FullSymbolName): Array[(String, String)] = {
    val mineSegments  = mine.split("\\.")
    val otherSegments = other.split("\\.")
    // zip stops at the shorter name, and takeWhile stops at the first differing segment.
    val commonPrefix  = mineSegments.zip(otherSegments).takeWhile(tuple => tuple._1 == tuple._2)

    if (bothNamespacesAreExactlyTheSame(mine, other, mineSegments, commonPrefix))
      // Identical names would otherwise reduce to "". With "Baz.Qux" against itself, dropping one
      // segment leaves "Qux".
      commonPrefix.dropRight(1) // If they are the same namespace, keep the last segment
    else commonPrefix
  }

  private def bothNamespacesAreExactlyTheSame(mine: FullSymbolName,
                                              other: FullSymbolName,
                                              mineSegments: Array[SymbolName],
                                              commonPrefix: Array[(SymbolName, SymbolName)]): Boolean =
    mine == other && mineSegments.length == commonPrefix.length && commonPrefix.length >= 1

  // Type synonyms to make things a little bit more readable
  protected type SymbolName     = String
  protected type FullSymbolName = String
}

case class JsCrossNamespaceTransformation() extends Transformation with NamespaceComputation {

  /**
   * The whole model is mapped once before any rewrite, so references may point at classes declared
   * later or elsewhere.
   */
  override def transform(model: Typing): Typing = transform(model, buildClassToNamespaceMapping(model))

  private def transform(model: Typing, mappings: Map[SymbolName, FullSymbolName]): Typing = model match {
    case module: Module       => module.copy(children = module.children.map(c => transform(c, mappings)))
    case namespace: Namespace => transformNamespaceChildren(namespace, mappings)
    // Declarations outside any namespace are resolved against the empty namespace.
    case decl                 => transformTypesOf(decl, "", mappings)
  }

  private def transformNamespaceChildren(namespace: Namespace, mappings: Map[SymbolName, FullSymbolName]): Typing =
    namespace.copy(
      typings = namespace.typings.map {
        case innerNamespace: Namespace => transformNamespaceChildren(computeNamespace(namespace.name, innerNamespace.name), innerNamespace, mappings)
        case decl                      => transformTypesOf(decl, namespace.name, mappings)
      }
    )

  private def transformNamespaceChildren(namespacePath: String,
                                         namespace: Namespace,
                                         mappings: Map[SymbolName, FullSymbolName]): Typing =
    namespace.copy(
      typings = namespace.typings.map {
        case innerNamespace: Namespace => transformNamespaceChildren(computeNamespace(namespacePath, innerNamespace.name), innerNamespace, mappings)
        case decl                      => transformTypesOf(decl, namespacePath, mappings)
      }
    )

  private def transformTypesOf(typing: Typing, fullNamespace: String, mappings: Map[SymbolName, FullSymbolName]): Typing =
    NameReplacer(fullNamespace, mappings) transform typing
}

case class NameReplacer(currentNamespace: String, namespaceMappings: Map[String, String])
    extends TypeTransformation
    with NamespaceComputation {
  override protected def transformType(t: Type): Type = t match {
    // Names missing from the mapping are left unchanged.
    case LiteralNodeType(name, metadata) =>
      namespaceMappings
        .get(name)
        .map(target => namespaceDiff(computeNamespace(currentNamespace, name), target))
        .map(LiteralNodeType(_, metadata))
        .getOrElse(t)
    case GenericNodeType(literal, generic, metadata) =>
      // The cast holds because a literal always transforms into a literal.
      val nextName         = transformType(literal).asInstanceOf[LiteralNodeType]
      val nextGenericParam = transformType(generic)
      GenericNodeType(nextName, nextGenericParam, metadata)
    case UnionNodeType(nodes) => UnionNodeType(nodes.map(transformType))
    case DictionaryNodeType(valueType) => DictionaryNodeType(transformType(valueType))
    case other                => other
  }
}
