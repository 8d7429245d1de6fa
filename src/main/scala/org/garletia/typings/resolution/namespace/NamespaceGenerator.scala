/*
 * Rebuilds a typing model as a module whose named exportables are grouped into nested namespaces
 * taken from their export names. transform partitions the model, splits each export name into a
 * namespace and a class name, rewrites the namespace through the replacer, and folds the results
 * into a map from namespace to a mutable NamespaceBuilder. Builders for non-empty namespaces go
 * into a NamespaceTree rooted at an empty namespace. The builder for the empty namespace is
 * emitted beside the tree at module level.
 */
package org.garletia.typings.resolution.namespace

import org.garletia.typings.parsing.model.{Exportable, Module, NamespaceBuilder, Typing}
import org.garletia.typings.resolution.Transformation

import scala.collection.mutable.ArrayBuffer

case class NamespaceGenerator(module: String, namespaceReplacer: NamespaceReplacer, namespaceNonTopLevelExports: Boolean)
    extends Transformation {
  override def transform(model: Typing): Typing = {
    // The first sequence holds the top-level exportables and the second the rest, as used below.
    val (topLevelExports, nonTopLevelExports) = getTopLevelExportables(model)
    val exportsToAddInNamespaces =
      if (namespaceNonTopLevelExports) topLevelExports ++ nonTopLevelExports else topLevelExports
    val rootTypings =
      // With the flag off, non-top-level exports are not namespaced and sit directly in the root's
      // own typings.
      if (namespaceNonTopLevelExports) ArrayBuffer[Typing]() else ArrayBuffer[Typing]() ++= nonTopLevelExports
    val root = NamespaceTree("", new NamespaceBuilder("", rootTypings))

    val exportablesBoxedInNamespaces = buildNamespacedExports(exportsToAddInNamespaces)
      .foldLeft[Map[String, NamespaceBuilder]](Map.empty)(parseNamespaceAndAccumulate)

    val tree               = buildNamespaceTree(root, exportablesBoxedInNamespaces)
    val namespaceLessTypings= typingsWithoutNamespace(exportablesBoxedInNamespaces)

    Module(module, tree.typings ++ namespaceLessTypings)
  }

  private def buildNamespacedExports(topLevelExports: Seq[Exportable]): Seq[NamespacedExportable] = {
    // Exportables whose getExportName is None are dropped here and appear nowhere in the returned
    // module.
    topLevelExports.map(e => (e.getExportName, e)).collect {
      case (Some(exportName), exportable) =>
        NamespacedExportable(exportName, exportable)
    }
      .map(_.mapNamespace(namespaceReplacer.replace))
  }

  private def buildNamespaceTree(root: NamespaceTree, fullNamespaceToBuilderMap: Map[String, NamespaceBuilder]) =
    filterNonTopLevelExportables(fullNamespaceToBuilderMap)
      .foldLeft(root)((acc, curr) => {
        acc.put(curr._1, curr._2)
      })
      .build()

  private def typingsWithoutNamespace(fullNamespaceToBuilderMap: Map[String, NamespaceBuilder]) = {
    fullNamespaceToBuilderMap
      .get("")
      .map(
        _.build.typings
      )
      .getOrElse(Nil)
  }

  // Entries under the empty namespace are emitted at module level, not in the tree
  private def filterNonTopLevelExportables(
      fullNamespaceToBuilderMap: Map[String, NamespaceBuilder]): Map[String, NamespaceBuilder] = {
    fullNamespaceToBuilderMap.filter(a => a._1 != "")
  }
  private def parseNamespaceAndAccumulate(accumulator: Map[String, NamespaceBuilder],
                                          namespaced: NamespacedExportable): Map[String, NamespaceBuilder] = {
    val NamespaceOverride(namespace, namespaceName) =
      TopLevelExportOverride.parseNamespace(namespaced.computeExportFullName)
    addMappingToNamespaceMap(accumulator, namespaced.exportable, namespace, namespaceName)
  }

  private def addMappingToNamespaceMap(acc: Map[String, NamespaceBuilder],
                                       exportable: Exportable,
                                       namespace: String,
                                       namespaceName: String): Map[String, NamespaceBuilder] = {
    // Builders are mutated in place and put back under the same key, so every exportable sharing a
    // namespace ends up in one builder, named by the first exportable's namespaceName.
    val builder = acc.getOrElse(namespace, new NamespaceBuilder(namespaceName))
    builder.addTyping(exportable)
    acc + (namespace -> builder)
  }
  private def getTopLevelExportables(model: Typing): (Seq[Exportable], Seq[Exportable]) =
    new TopLevelExportablePartition().partition(model)
}
