/*
 * Rebuilds a typing tree by recursing through modules, namespaces, classes, methods, constructors,
 * variables and parameters, copying each node with its transformed children, and hands every Type
 * it reaches to the abstract transformType. Subclasses supply only transformType, and each
 * traversed child list is cast back to its field's node type. Any node matching no case is
 * returned unchanged.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model._

trait TypeTransformation extends Transformation {
  override def transform(model: Typing): Typing =
    model match {
      case m: Module => m.copy(children = m.children.map(transform))
      case n: Namespace => n.copy(typings = n.typings.map(transform))
      case c: ExportableClass => traverseClass(c)
      case m: ExportableMethod => traverseMethod(m)
      case c: ExportableConstructor => c.copy(params = c.params.map(transform).asInstanceOf[Seq[ExportableParameter]])
      case m: ExportableVariable => m.copy(declaredType = transform(m.declaredType).asInstanceOf[Type])
      case m: ExportableParameter => m.copy(value = transform(m.value).asInstanceOf[Type])
      case t: Type => transformType(t)
      case _ => model
    }

  protected def traverseMethod(m: ExportableMethod): ExportableMethod =
    // A method with no return type keeps None, and only a present return type is transformed.
    m.copy(params = m.params.map(transform).asInstanceOf[Seq[ExportableParameter]], returnType = m.returnType.map(transform).asInstanceOf[Option[Type]])

  protected def traverseClass(c: ExportableClass): ExportableClass = {
    c.copy(
        inherits     = c.inherits.map(transform).asInstanceOf[Seq[Type]],
        constructors = c.constructors.map(transform).asInstanceOf[Seq[ExportableConstructor]],
        variables    = c.variables.map(transform).asInstanceOf[Seq[ExportableVariable]],
        methods      = c.methods.map(transform).asInstanceOf[Seq[ExportableMethod]]
    )
  }

  protected def transformType(t: Type): Type
}
