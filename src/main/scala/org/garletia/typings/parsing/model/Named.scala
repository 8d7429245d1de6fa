/*
 * Named model nodes: classes, methods, variables, parameters, namespaces and modules, each giving
 * a name and passing itself to its matching Visitor.visit overload in accept. A class holds its
 * constructors, variables and methods as nested nodes, while namespaces and modules hold any
 * Typing children, so one Visitor can walk the tree. Classes and methods report name as
 * displayName, not clazzName or methodName. Export naming for a class checks several sources in
 * turn, and methods build a comparison key from part of their fields.
 */
package org.garletia.typings.parsing.model

trait Named {
  val name: String
}

case class ExportableClass(
    clazzName: String,
    fullPackage: String = "",
    displayName: String,
    override val annotations: Seq[JsAnnotation] = Nil,
    inherits: Seq[Type] = Nil,
    typeParams: Seq[LiteralNodeType] = Nil,
    constructors: Seq[ExportableConstructor] = Nil,
    variables: Seq[ExportableVariable] = Nil,
    methods: Seq[ExportableMethod] = Nil,
    isStatic: Boolean = false,
    isCase: Boolean = false,
    isInterface: Boolean = false
) extends Exportable
    with Named {
  // Members declared in trait Named
  override val name: String = displayName
  // Members declared in org.garletia.typings.parsing.model.Visitable
  override def accept(visitor: Visitor): Unit = visitor.visit(this)

  def fullyQualifiedName: String = s"$fullPackage.$clazzName"

  /**
   * Checks in order: this class's first JSExportTopLevel argument, then the first constructor
   * whose first JSExportTopLevel annotation has an argument, then fullyQualifiedName. A first
   * JSExportTopLevel with no argument yields None for that source, even if a later one has an
   * argument. The last step wraps a non-null string, so the result is always Some.
   */
  override def getExportName: Option[String] =
    super.getExportName
      .orElse(constructors.flatMap(c => Exportable.getExportName(c.annotations)).headOption)
      .orElse(Option(fullyQualifiedName))
}

case class ExportableMethod(
    methodName: String,
    displayName: String,
    params: Seq[ExportableParameter] = Nil,
    annotations: Seq[JsAnnotation] = Nil,
    typeParams: Seq[LiteralNodeType] = Nil,
    returnType: Option[Type],
    isStatic: Boolean = false,
    isPublic: Boolean = true
) extends Static
    with Exportable
    with Named {
  // Members declared in trait Named
  override val name: String = displayName
  // Members declared in org.garletia.typings.parsing.model.Visitable
  override def accept(visitor: Visitor): Unit = visitor.visit(this)

  /**
   * Joins the decimal hashCodes of displayName, params, typeParams and isStatic. methodName,
   * returnType, annotations and isPublic are left out, so methods that differ only in those give
   * equal strings. isStatic adds the Boolean hash: 1231 for true, 1237 for false.
   */
  def signatureStringHash: String =
    s"${displayName.hashCode.toString}${params.hashCode().toString}${typeParams.hashCode().toString}${isStatic.hashCode().toString}"
}

/**
  *
  * @param name var name in js
  * @param declaredType var data type
  * @param readonly val (true)/ var (false)
  * @param defaultValue optional value
  */
case class ExportableVariable(
    override val name: String,
    declaredType: Type,
    annotations: Seq[JsAnnotation] = Nil,
    readonly: Boolean = false,
    isStatic: Boolean = false,
    defaultValue: Option[Value],
    isPublic: Boolean = true
) extends Static
    with Named {
  // Members declared in org.garletia.typings.parsing.model.Visitable
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

case class ExportableParameter(name: String, value: Type) extends Typing with Named {
  // Members declared in org.garletia.typings.parsing.model.Visitable
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

case class Namespace(name: String, typings: Seq[Typing] = Nil) extends Typing with Named {
  // Members declared in org.garletia.typings.parsing.model.Visitable
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}

case class Module(name: String, children: Seq[Typing] = Nil) extends Typing with Named {
  // Members declared in org.garletia.typings.parsing.model.Visitable
  override def accept(visitor: Visitor): Unit = visitor.visit(this)
}
