package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model.{ScalaTypes, Value, VariableBuilder}
import scala.meta._

/**
 * Fills the builder from a val, var or parameterless def of a class body, or from a constructor
 * parameter that is a field. Any other statement leaves the builder empty, so that it is dropped.
 */
case class VariableTraverser(builder: VariableBuilder, isConstructor: Boolean, isFromCaseClass: Boolean)
    extends Traverser
    with AnnotationParsing
    with DeclaredTypeParsing {

  override def apply(tree: Tree): Unit = tree match {
    case Defn.Val(mods, List(Pat.Var(name)), decltpe, rhs) =>
      fill(mods, name, decltpe, readonly = true, Some(rhs))
    case Defn.Var(mods, List(Pat.Var(name)), decltpe, rhs) =>
      fill(mods, name, decltpe, readonly = false, rhs)
    case Decl.Val(mods, List(Pat.Var(name)), decltpe) =>
      fill(mods, name, Some(decltpe), readonly = true, None)
    case Decl.Var(mods, List(Pat.Var(name)), decltpe) =>
      fill(mods, name, Some(decltpe), readonly = false, None)

    // A def without parameter lists is read as a variable; MethodTraverser leaves it here
    case Defn.Def(mods, name, _, Nil, decltpe, body) =>
      fill(mods, name, decltpe, readonly = true, Some(body))
    case Decl.Def(mods, name, _, Nil, decltpe) =>
      fill(mods, name, Some(decltpe), readonly = true, None)

    // A plain constructor parameter is a field only in a case class
    case Term.Param(mods, name, decltpe, default) if isConstructor && (isField(mods) || isFromCaseClass) =>
      fill(mods, name, decltpe, readonly = !mods.exists(_.isInstanceOf[Mod.VarParam]), default)

    case _ =>
  }

  private def fill(mods: List[Mod], name: Name, decltpe: Option[Type], readonly: Boolean, rhs: Option[Term]): Unit = {
    builder.withName(name.value)
    decltpe.flatMap(parseDeclaredType).foreach(builder.withValue)
    builder.withReadOnly(readonly)
    parseAnnotations(mods).foreach(builder.withAnnotation)
    builder.withPublic(isPublic(mods))
    rhs.flatMap(literalValue).foreach(builder.withDefault)
  }

  private def literalValue(term: Term): Option[Value] = term match {
    case Lit.String(value) => Some(Value(value, ScalaTypes.STRING))
    case Lit.Int(value)    => Some(Value(value.toString, ScalaTypes.INT))
    case Lit.Float(value)  => Some(Value(value, ScalaTypes.FLOAT))
    case Lit.Double(value) => Some(Value(value, ScalaTypes.DOUBLE))
    case _                 => None
  }

  private def isField(mods: List[Mod]) = mods.exists(m => m.isInstanceOf[Mod.ValParam] || m.isInstanceOf[Mod.VarParam])

  /**
   * Public means neither private nor protected, including qualified forms such as private[pkg].
   */
  private def isPublic(mods: Seq[Mod]) = mods.collect { case p: Mod.Private => p case p: Mod.Protected => p }.isEmpty
}
