/*
 * Walks a scalameta syntax tree and, for each class, object or trait, fills a ClassBuilder with
 * annotations, public methods, inherited types, public vals and type parameters, then passes the
 * built class to the shared ContextBuilder. Any other node goes to the default Traverser, which
 * descends into its children; a matched definition is not descended into, so definitions nested
 * inside it are not visited. Each member statement gets its own fresh VariableBuilder or
 * MethodBuilder, filled by a VariableTraverser or MethodTraverser, and only non-empty public
 * results are kept.
 */
package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model._

import scala.meta._
import scala.meta.transversers.Traverser

case class ClassTraverser(builder: ContextBuilder, packageName: String = "")
    extends Traverser
    with AnnotationParsing
    with ParameterParsing
    with DeclaredTypeParsing {

  override def apply(tree: Tree): Unit = tree match {
    case Defn.Class(mods, name, tparams, ctor, templ) =>
      val clazzBuilder: ClassBuilder = new ClassBuilder(name.value)
        .withPackage(packageName)
      parseObject(clazzBuilder, mods, templ)
      val constructors = parseSecondaryConstructor(templ)
      clazzBuilder.withConstructors(constructors)
      // The primary constructor is recorded only when the class itself carries the top-level
      // export annotation, and that annotation is appended to the constructor's own list so the
      // constructor reads as exported.
      clazzBuilder.getAnnotations
        .find(_.name == JsAnnotation.JS_EXPORT_TOP_LEVEL)
        .foreach(annot => {
          val primary = parseConstructor(ctor)
          clazzBuilder.addConstructor(primary.copy(annotations = primary.annotations :+ annot))
        })
      // Parameters from every parameter list are flattened, so `class A(x: Int)(y: Int)` yields
      // candidates for both x and y.
      val ctorVariables = parseCtorVals(ctor.paramss.flatten, isCaseClass(mods))
      clazzBuilder.addVariables(ctorVariables)
      clazzBuilder.withTypeParams(parseTypeParams(tparams))
      builder.withClass(clazzBuilder.build)
    case Defn.Object(mods, name, templ) =>
      // Objects are built with isStatic set, which is also passed down to mark their methods and
      // vals static; they get no constructors or type parameters.
      val clazzBuilder: ClassBuilder = new ClassBuilder(name.value, isStatic = true)
        .withPackage(packageName)
      parseObject(clazzBuilder, mods, templ, isStatic = true)
      builder.withClass(clazzBuilder.build)
    // Traits are handled like classes but flagged as interfaces, without constructors or
    // constructor variables.
    case Defn.Trait(mods, name, tparams, _, templ) =>
      val clazzBuilder: ClassBuilder = new ClassBuilder(name.value)
        .withPackage(packageName)
      parseObject(clazzBuilder, mods, templ)
      clazzBuilder.withInterface(true)
      clazzBuilder.withTypeParams(parseTypeParams(tparams))
      builder.withClass(clazzBuilder.build)
    case _ => super.apply(tree)
  }

  private def parseConstructor(ctor: Ctor.Primary): ExportableConstructor = ctor match {
    case Ctor.Primary(mods, _, paramss) =>
      val annotations: List[JsAnnotation] = parseAnnotations(mods)
      val params                          = parseParameters(paramss)
      ExportableConstructor(annotations, params)
  }

  private def parseObject(builder: ClassBuilder,
                          mods: List[Mod],
                          templ: Template,
                          isStatic: Boolean = false): ClassBuilder = {
    val annotations = parseAnnotations(mods)
    annotations.foreach(builder.withAnnotation)
    val methods   = parseMethods(templ.stats, isStatic)
    val inherits  = parseInherits(templ.inits)
    val variables = parseVals(templ.stats, isStatic, isCaseClass(mods))
    builder.withMethods(methods)
    builder.withInherits(inherits)
    builder.withVariables(variables)
  }

  private def parseTypeParams(params: Seq[scala.meta.Type.Param]): Seq[LiteralNodeType] =
    params.map(parseTypeParam)

  private def parseTypeParam(param: scala.meta.Type.Param): LiteralNodeType = {
    LiteralNodeType(param.name.value)
  }

  /**
   * Parents for which parseDeclaredType yields nothing are dropped, so `extends A with B` gives at
   * most two types.
   */
  private def parseInherits(inits: List[Init]): List[org.garletia.typings.parsing.model.Type] =
    inits.flatMap(i => parseDeclaredType(i.tpe))

  private def parseVals(stats: List[Stat],
                        isStatic: Boolean = false,
                        isCaseClass: Boolean = false): Seq[ExportableVariable] = {
    // One builder is made per statement before filtering, and zip pairs the collected statements
    // with the first ones; with 5 statements of which 3 match, 3 pairs are formed and 2 builders
    // go unused.
    val variableBuilders = stats.map(_ => new VariableBuilder())
    stats
      .collect {
        case stat: Decl.Var => stat
        case stat: Decl.Val => stat
        case stat: Decl.Def => stat
        case stat: Defn.Def => stat
        case stat: Defn.Val => stat
        case stat: Defn.Var => stat
      }
      .zip(variableBuilders)
      .map {
        case (stat: Stat, builder) =>
          VariableTraverser(builder, isConstructor = false, isFromCaseClass = isCaseClass).apply(stat)
          builder.withIsStatic(isStatic)
      }
      .filter(v => !v.isEmpty && v.isPublic)
      .map(_.build)
  }
  private def parseCtorVals(params: List[Term.Param], isCaseClass: Boolean = false): Seq[ExportableVariable] = {
    val variableBuilders = params.map(_ => new VariableBuilder())
    params
      .zip(variableBuilders)
      .map {
        case (param, builder) =>
          VariableTraverser(builder, isConstructor = true, isFromCaseClass = isCaseClass).apply(param)
          builder
      }
      .filter(v => !v.isEmpty && v.isPublic)
      .map(_.build)
  }

  /**
   * Secondary constructors without the top-level export annotation are dropped.
   */
  private def parseSecondaryConstructor(templ: Template): List[ExportableConstructor] =
    templ.stats
      .filter {
        case Ctor.Secondary(_, _, _, _, _) => true
        case _                             => false
      }
      .flatMap({
        case Ctor.Secondary(mods, _, paramss, _, _) =>
          val annotations: List[JsAnnotation] = parseAnnotations(mods)
          if (annotations.exists(_.name == JsAnnotation.JS_EXPORT_TOP_LEVEL))
            Some(ExportableConstructor(annotations, parseParameters(paramss)))
          else None
      })

  private def parseMethods(stats: List[Stat], isStatic: Boolean = false): List[ExportableMethod] = {
    // Every statement in the body is handed to MethodTraverser, and any builder left empty is
    // removed by the isEmpty check.
    val methodBuilders = stats.map(_ => new MethodBuilder(isStatic))
    stats
      .zip(methodBuilders)
      .map {
        case (method: Stat, builder) =>
          MethodTraverser(builder).apply(method)
          builder
      }
      .filter(m => !m.isEmpty && m.isPublic)
      .map(_.build)
  }

  /**
   * True when any modifier is `case`.
   */
  private def isCaseClass(mods: Seq[Mod]): Boolean = mods.exists(m =>
    m match {
      case _: Mod.Case => true
      case _           => false
  })
}
