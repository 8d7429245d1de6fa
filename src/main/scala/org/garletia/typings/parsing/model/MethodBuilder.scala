/*
 * Accumulates one method's name, parameters, annotations, type parameters, return type and
 * visibility, then build turns them into an ExportableMethod. Parameters are appended one at a
 * time, while annotations and type parameters are replaced wholesale. The static flag is fixed by
 * the constructor.
 */
package org.garletia.typings.parsing.model

class MethodBuilder(isStatic: Boolean) {
  private var name: String                         = ""
  private var annotations: List[JsAnnotation]      = List()
  private var params: List[ExportableParameter]    = List()
  /**
   * Stays None unless withReturnType is called, and build passes it on unchanged.
   */
  private var returnType: Option[Type]             = None
  private var public: Boolean                      = true
  private var typeParams: Seq[LiteralNodeType]     = Seq()
  def withName(name: String): MethodBuilder = {
    this.name = name
    this
  }

  def withParam(param: ExportableParameter): MethodBuilder = {
    params = params :+ param
    this
  }

  def withReturnType(returnType: Type): MethodBuilder = {
    this.returnType = Some(returnType)
    this
  }

  def withAnnotations(annotations: List[JsAnnotation]): MethodBuilder = {
    this.annotations = annotations
    this
  }

  def withPublic(public: Boolean): MethodBuilder = {
    this.public = public
    this
  }

  def withTypeParams(types: Seq[LiteralNodeType]): MethodBuilder = {
    this.typeParams = types
    this
  }

  /**
   * True while no name has been set, or after withName was given an empty string.
   */
  def isEmpty(): Boolean = name.isEmpty

  def isPublic(): Boolean = public

  /**
   * The name fills both of the first two arguments.
   */
  def build: ExportableMethod = ExportableMethod(name, name, params, annotations, typeParams, returnType, isStatic, public)
}
