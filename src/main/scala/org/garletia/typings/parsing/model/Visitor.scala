/*
 * There is one visit overload for each concrete model node, and each node's accept picks the
 * overload at compile time by its own type. A new node type therefore needs a new overload here.
 * The shown accept methods only visit the node itself, so any descent into children must happen
 * inside visit implementations.
 */
package org.garletia.typings.parsing.model

trait Visitor {
  def visit(annotation: JsAnnotation): Unit

  def visit(context: ExportContext): Unit

  def visit(constructor: ExportableConstructor): Unit

  def visit(clazz: ExportableClass): Unit

  def visit(method: ExportableMethod): Unit

  def visit(parameter: ExportableParameter): Unit

  def visit(namespace: Namespace): Unit

  def visit(module: Module): Unit

  def visit(variable: ExportableVariable): Unit

  def visit(value: Value): Unit

  def visit(node: LiteralNodeType): Unit

  def visit(node: UnionNodeType): Unit

  def visit(node: GenericNodeType): Unit

  def visit(node: UndefinedType): Unit

  def visit(node: DictionaryNodeType): Unit

  def visit(node: OverwriteNodeType): Unit

  def visit(node: ItselfType): Unit

}
