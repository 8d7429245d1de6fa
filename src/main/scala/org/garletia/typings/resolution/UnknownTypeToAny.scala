/*
 * Replaces every literal type whose name is not known with the literal "any", logging a warning
 * for each one. The public transform gathers class names from nested modules, namespaces and
 * classes and adds extraTypes. It then passes that set to a replacer that rewrites the whole
 * typing. On entering a class or method, the replacer builds a nested one that also knows the
 * names in that declaration's type parameters, so generic placeholders survive.
 */
package org.garletia.typings.resolution

import org.garletia.typings.logger.Logger
import org.garletia.typings.parsing.model._

case class UnknownTypeToAny(extraTypes: Set[String], logger: Logger) extends Transformation {

  case class UnknownTypeForAnyReplacer(knownTypes: Set[String], customTraverseClass: Boolean = true, customTraverseMethod: Boolean = true)
    extends TypeTransformation {

    override protected def transformType(t: Type): Type = t match {
      case lt: LiteralNodeType => knownOrAny(lt)
      case gt: GenericNodeType =>
        if (isKnown(gt.name))
          gt.copy(generic = transformType(gt.generic))
        else
          any()
      case ut: UnionNodeType => UnionNodeType(ut.nodes.map(transformType))
      case dt: DictionaryNodeType => DictionaryNodeType(transformType(dt.valueType))
      // Other node kinds pass through unchanged.
      case b => b
    }

    override protected def traverseClass(c: ExportableClass): ExportableClass =
      if (!customTraverseClass)
        super.traverseClass(c)
      else {
        val possibleKnownGenericDeclarations = c.typeParams.flatMap(getLiteralsFromTypeParams).toSet
        // The nested replacer turns off its class override, which stops it from looping on this
        // same class. Its method override stays on, so methods inside still add their own
        // parameters. For example, Box<T> with known set {Box} is walked with {Box, T}.
        new UnknownTypeForAnyReplacer(knownTypes = knownTypes ++ possibleKnownGenericDeclarations, customTraverseClass = false)
        .transform(c).asInstanceOf[ExportableClass]
      }

    override protected def traverseMethod(m: ExportableMethod): ExportableMethod =
      if (!customTraverseMethod)
        super.traverseMethod(m)
      else {
        val possibleKnownGenericDeclarations = m.typeParams.flatMap(getLiteralsFromTypeParams).toSet
        new UnknownTypeForAnyReplacer(knownTypes = knownTypes ++ possibleKnownGenericDeclarations, customTraverseMethod = false)
        .transform(m).asInstanceOf[ExportableMethod]
      }

    private def getLiteralsFromTypeParams(`type`: Type): Seq[String] = {
      `type` match {
        case lt: LiteralNodeType => Seq(lt.name)

        // Both the generic's head name and any names inside its argument are collected.
        case gt: GenericNodeType => Seq(gt.name.name) ++ getLiteralsFromTypeParams(gt.generic)

        case _ => Nil
      }
    }

    private def isKnown(literal: LiteralNodeType): Boolean = knownTypes.contains(literal.name)
    private def knownOrAny(literal: LiteralNodeType): LiteralNodeType =
      if (isKnown(literal))
        literal
      else {
        logger.warn(s"${literal.name} not found, defaulting to any")
        any()
      }
    private def any(): LiteralNodeType = LiteralNodeType("any")
  }

  override def transform(model: Typing): Typing = {
    val classesInModel = getClasses(model)
    val knownTypes = (classesInModel.map(_.clazzName) ++ extraTypes).toSet
    transform(model, knownTypes)
  }

  private def transform(model: Typing, knownTypes: Set[String]): Typing =
    new UnknownTypeForAnyReplacer(knownTypes).transform(model)

  private def getClasses(model: Typing): Seq[ExportableClass] = {
    model match {
      case Module(_, children)    => children flatMap getClasses
      case Namespace(_, typings)  => typings flatMap getClasses
      case c: ExportableClass     => Seq(c)
      case _                      => Seq.empty
    }
  }
}
