/*
 * Fills a MethodBuilder from scalameta def trees found while walking a tree, reading name,
 * annotations, parameters, visibility, return type and type parameters through the mixed-in
 * parsing traits. Concrete and abstract defs are handled alike when they have at least one
 * parameter list. Any other node goes to the base Traverser, which walks its children, so a
 * matched def's own body is not searched further.
 */
package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model.MethodBuilder
import org.garletia.typings.parsing.model.LiteralNodeType
import scala.meta._

case class MethodTraverser(builder: MethodBuilder)
    extends Traverser
    with ParameterParsing
    with AnnotationParsing
    with DeclaredTypeParsing {

  override def apply(tree: Tree): Unit = tree match {

    case Defn.Def(mods, name, tparams, paramss, decltpe, _)
        // A parameterless def such as def size: Int fails this guard and is walked as an ordinary
        // node.
        if methodIsNotExportedAsVariable(paramss) =>
      builder.withName(name.value)
      builder.withAnnotations(parseAnnotations(mods))
      parseParameters(paramss).foreach(p => builder.withParam(p))
      builder.withPublic(isPublic(mods))
      // The return type is set only when one is written and parseDeclaredType yields a value;
      // otherwise the builder keeps its own default.
      decltpe.flatMap(parseDeclaredType).foreach(returnType => builder.withReturnType(returnType))
      builder.withTypeParams(parseTypeParams(tparams))

    case Decl.Def(mods, name, tparams, paramss, decltpe)
        if methodIsNotExportedAsVariable(paramss) =>
      builder.withName(name.value)
      builder.withAnnotations(parseAnnotations(mods))
      parseParameters(paramss).foreach(p => builder.withParam(p))
      builder.withPublic(isPublic(mods))
      parseDeclaredType(decltpe).foreach(returnType => builder.withReturnType(returnType))
      builder.withTypeParams(parseTypeParams(tparams))

    case _ => super.apply(tree)
  }

  // A def without parameter lists is treated as a variable, not a method
  private def methodIsNotExportedAsVariable(paramss: List[List[Term.Param]]): Boolean = paramss.nonEmpty

  /**
   * Only names are kept, so def f[A <: B] yields LiteralNodeType("A") and the bound is dropped.
   */
  private def parseTypeParams(params: Seq[Type.Param]): Seq[LiteralNodeType] = params.map(parseTypeParam)

  private def parseTypeParam(param: Type.Param): LiteralNodeType = LiteralNodeType(param.name.value)

  /**
   * Any private or protected modifier, qualified or not, makes this false; private[pkg] def f()
   * counts as not public.
   */
  private def isPublic(mods: Seq[Mod]) = mods.collect { case p: Mod.Private => p case p: Mod.Protected => p }.isEmpty

}
