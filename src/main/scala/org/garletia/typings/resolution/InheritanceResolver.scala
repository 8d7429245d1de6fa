package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

import scala.collection.mutable

/**
 * Flattens inheritance across the model: each non-interface class gets the variables and methods
 * of every ancestor recorded for it. Modules and namespaces are rebuilt around their updated
 * children.
 */
case class InheritanceResolver() extends Transformation {

  override def transform(model: Typing): Typing = {
    // first lets build a graph

    val classesInModel: Seq[ExportableClass] = getClasses(model)
    // If two classes share a name, toMap keeps the one found later, so every lookup by that name
    // resolves to it.
    val nameToClassMap: Map[String, ExportableClass] =
      classesInModel.map(x => x.clazzName -> x).toMap

    // Maps a class name to its ancestors, nearest first. The builder fills it in place, and toMap
    // freezes it before the copy phase reads it.
    val inheritanceGraph: mutable.Map[String, Seq[ExportableClass]] =
      mutable.Map()

    val graphBuilder = new InheritanceGraphBuilder(nameToClassMap,
                                                   inheritanceGraph)

    // Every collected class gets an entry, including a class with no parents, which is stored with
    // an empty chain.
    classesInModel.foreach(graphBuilder.build)

    // now we have the graph, copy the inherited members into every non interface class

    transform(model, inheritanceGraph.toMap)
  }

  private def transform(model: Typing,
                        inheritanceGraph: Map[String, Seq[ExportableClass]])
    : Typing = model match {
    // Only modules and namespaces are descended into. Any other non-class node is returned
    // unchanged.
    case c @ Module(_, children) =>
      c.copy(children = children.map(transform(_, inheritanceGraph)))
    case ns @ Namespace(_, children) =>
      ns.copy(typings = children.map(transform(_, inheritanceGraph)))
    // Interfaces keep only their declared members and are not expanded.
    case clazz: ExportableClass if !clazz.isInterface =>
      copyInheritanceMembers(clazz, inheritanceGraph)
    case _ => model
  }

  private def copyInheritanceMembers(
      clazz: ExportableClass,
      inheritanceGraph: Map[String, Seq[ExportableClass]]): ExportableClass = {
    val fullAncestry: Seq[ExportableClass] =
      inheritanceGraph.getOrElse(clazz.clazzName, Seq.empty)

    // Ancestors are folded in chain order. For C inheriting B inheriting A, the chain [B, A] joins
    // B's members into C first, then A's into that result.
    fullAncestry.foldLeft(clazz) {
      case (acc, curr) =>
        acc.copy(
          variables = VariableInheritor.joinVariablesFrom(acc, curr),
          methods = MethodInheritor.joinMethodsFrom(acc, curr)
        )
    }
  }

  /**
   * Collects classes from modules and namespaces at any depth, in child order.
   */
  private def getClasses(model: Typing): Seq[ExportableClass] = model match {
    case Module(_, children) =>
      children.flatMap(getClasses)
    case Namespace(_, children) => children.flatMap(getClasses)
    case c: ExportableClass     => Seq(c)
    case _                      => Seq.empty
  }
}

/**
 * Computes ancestry chains and stores them in the shared accumulator, which the resolver reads
 * once all builds finish. Building a parent also stores the parent's own chain, so later lookups
 * can reuse it.
 */
class InheritanceGraphBuilder(
    private val nameToClassMapping: Map[String, ExportableClass],
    val accumulator: mutable.Map[String, Seq[ExportableClass]]) {

  /**
    * Given an ExportableClass builds their inheritance graph. (Recursively)
    * @param clazz: ExportableClass whose inheritance needs to be calculated
    * @return the built inheritance tree, and adds it to the accumulator
    */
  def build(clazz: ExportableClass): Seq[ExportableClass] = {
    // store the chain of the class, empty when it inherits nothing
    if (clazz.inherits.nonEmpty) {
      val inherits = getInheritanceChainFor(clazz)
      accumulator.put(clazz.clazzName, inherits)
      inherits
    } else {
      accumulator.put(clazz.clazzName, Seq.empty)
      Seq.empty
    }
  }

  private def getInheritanceChainFor(
      clazz: ExportableClass): Seq[ExportableClass] = {
    clazz.inherits.flatMap {
      // A literal parent contributes only when its metadata's isInterface is Some(true). Any other
      // literal or node type adds nothing. A stored chain is reused rather than rebuilt.
      case LiteralNodeType(name, md) if hasBeenProcessed(name) && knowItIsAnInterface(md) =>
        fetchProcessedChainWithCurrentAncestor(name)

      case GenericNodeType(innerInherits, innerGenericOfInherits, _)
          if hasBeenProcessed(innerInherits) =>
        fetchProcessedChainWithCurrentAncestorWithGeneric(innerGenericOfInherits, innerInherits.name)

      // The parent is not stored yet, so build recurses into it and records its chain as a side
      // effect. With B inheriting only A, and A inheriting nothing, this yields [B, A].
      case LiteralNodeType(name, md) if knowItIsAnInterface(md) =>
        fetchRemainingAncestry(name)

      case GenericNodeType(innerInherits, innerGenericOfInherits, _) =>
        fetchRemainingAncestryWithGeneric(innerGenericOfInherits, innerInherits.name)

      case _ => Seq.empty
    }
  }

  /**
   * An undefined flag counts as not an interface.
   */
  private def knowItIsAnInterface(metadata: TypeMetadata) = metadata.isInterface.isDefined && metadata.isInterface.getOrElse(false)

  private def fetchRemainingAncestry(name: String): Seq[ExportableClass] = {
    val inheritClazz = getClass(name).toSeq
    inheritClazz ++ buildInheritanceOfInherited(inheritClazz)
  }

  /**
   * Yields an empty chain when the parent name is unknown or the parent declares no type
   * parameters. Otherwise each class in the ancestry passes through a GenericReplacer built from
   * the parent's first type parameter and the argument given at the use site.
   */
  private def fetchRemainingAncestryWithGeneric(innerGenericOfInherits: Type, name: String): Seq[ExportableClass] = {
    val inheritClazz = getClass(name).toSeq
    val ancestry = inheritClazz ++ buildInheritanceOfInherited(inheritClazz)

    inheritClazz
      .headOption
      .flatMap(_.typeParams.headOption)
      .map({ inheritGenericParam =>
        val replacer = new GenericReplacer(inheritGenericParam, innerGenericOfInherits)
        ancestry.map(replacer.transform).asInstanceOf[Seq[ExportableClass]]
      }).getOrElse(Seq.empty)
  }

  private def buildInheritanceOfInherited(inheritClazz: Seq[ExportableClass]) = {
    inheritClazz.flatMap(build) // for each inherited get ancestry
  }

  private def getClass(name: String): Option[ExportableClass] = {
    nameToClassMapping.get(name)
  }

  private def fetchProcessedChainWithCurrentAncestor(name: String) = {
    // For an unknown name, getClass adds nothing, but any stored chain under that name is still
    // appended.
    getClass(name) ++ accumulator.getOrElse(name, List.empty)
  }

  /**
   * Same as the unprocessed generic case, but it reuses the stored chain instead of recursing.
   */
  private def fetchProcessedChainWithCurrentAncestorWithGeneric(innerGenericOfInherits: Type, name: String): Seq[ExportableClass] = {
    val inheritClazz = getClass(name).toSeq
    val ancestry = inheritClazz ++ accumulator.getOrElse(name, List.empty)

    inheritClazz
      .headOption
      .flatMap(_.typeParams.headOption)
      .map({ inheritGenericParam =>
        val replacer = new GenericReplacer(inheritGenericParam, innerGenericOfInherits)
        ancestry.map(replacer.transform).asInstanceOf[Seq[ExportableClass]]
      }).getOrElse(Seq.empty)
  }

  private def hasBeenProcessed(literal: LiteralNodeType): Boolean =
    hasBeenProcessed(literal.name)

  /**
   * Presence of the key is what counts, so a class stored with an empty chain is treated as
   * processed.
   */
  private def hasBeenProcessed(name: String): Boolean =
    accumulator.contains(name)

}
