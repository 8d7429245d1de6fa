/*
 * Builds an immutable tree of namespace nodes from dot-separated names, so typings put under "a.b"
 * and "a.c" share one "a" node. Each put splits off the first segment and either recurses into the
 * matching child or grafts a new chain of nodes, returning a new tree. build then folds the tree
 * bottom-up, adding each child's Namespace to its parent's builder.
 */
package org.garletia.typings.resolution.namespace

import org.garletia.typings.parsing.model.{Namespace, NamespaceBuilder}

case class NamespaceTree(segment: String, builder: NamespaceBuilder, children: Seq[NamespaceTree] = Nil) {
  def put(namespaceFullName: String, builderToAdd: NamespaceBuilder): NamespaceTree = {
    val currentSegment = currentPathSegment(namespaceFullName)
    // An empty segment means the name is used up ("" still splits to one empty element), so the
    // typings merge into this node; e.g. once "a.b" exists, put("a", D) reaches node a with "" and
    // merges D there.
    if (doneTraversing(currentSegment)) addTypingsToNode(builderToAdd)
    else if (!treeKnowsSegment(currentSegment)) extendTreeWithRemainingPath(namespaceFullName, builderToAdd)
    else if (treeKnowsSegment(currentSegment))
      continueTraversingTree(remainingPathSegment(namespaceFullName), builderToAdd, currentSegment)
    else NamespaceTree(segment, builder, children :+ buildPath(namespaceFullName, builderToAdd))
  }

  private def thereIsPathToTraverse(namespaceFullName: String) = remainingPathSegment(namespaceFullName).nonEmpty

  private def arrivedAtFinalSegment(currentSegment: String) = this.segment == currentSegment

  private def continueTraversingTree(remainingPath: String,
                                     builderToAdd: NamespaceBuilder,
                                     currentSegment: String): NamespaceTree = {
    val restOfChildren = this.children.filter(_.segment != currentSegment)
    val nextChild      = this.children.find(_.segment == currentSegment).map(_.put(remainingPath, builderToAdd))

    // The updated child is appended after the others, so it moves to the end; if several children
    // share the segment, only the first one is kept.
    this.copy(children = restOfChildren ++ nextChild)
  }

  private def extendTreeWithRemainingPath(namespaceFullName: String, builderToAdd: NamespaceBuilder) =
    this.copy(children = this.children ++ Seq(buildPath(namespaceFullName, builderToAdd)))

  private def addTypingsToNode(builderToAdd: NamespaceBuilder) =
    this.copy(builder = builder.addTypingSet(builderToAdd.typings))
  private def doneTraversing(currentSegment: String)           = currentSegment == ""
  private def remainingPathSegment(namespaceFullName: String) =
    namespaceFullName
      .split("\\.")
      .tail
      .mkString(".")
  private def currentPathSegment(namespaceFullName: String) = namespaceFullName.split("\\.").head

  private def treeKnowsSegment(currentSegment: String) = children.exists(child => currentSegment == child.segment)

  // Builds a chain of nested nodes for each segment, with the given builder at the leaf
  private def buildPath(namespaceFullName: String, builder: NamespaceBuilder): NamespaceTree = {
    val leafNamespace = NamespaceTree(namespaceFullName.split("\\.").last, builder, Seq.empty)
    namespaceFullName
      .split("\\.")
      .dropRight(1)
      .reverse
      .foldLeft(leafNamespace) {
        // Intermediate nodes get a fresh builder named after their own segment; e.g. "a.b.c"
        // yields a→b→c, with only c holding the given builder.
        case (acc, curr) => NamespaceTree(curr, new NamespaceBuilder(curr), Seq(acc))
      }
  }

  def build(): Namespace = {
    val childrenTypings = children.map(c => c.build())
    builder.addTypingSet(childrenTypings).build
  }
}
