/*
 * Collects a single variable's name, type, flags, optional default value and annotations, then
 * build turns them into an ExportableVariable. Until set, the name is empty, the type is an
 * UndefinedType, the variable is public, and it is neither readonly nor static.
 */
package org.garletia.typings.parsing.model

class VariableBuilder() {
  private var name: String                 = ""
  private var variableType: Type           = new UndefinedType
  private var readonly: Boolean            = false
  private var isStatic: Boolean            = false
  private var public: Boolean              = true
  private var default: Option[Value]       = None
  private var annotations: Seq[JsAnnotation] = Seq()

  def withName(name: String): VariableBuilder = {
    this.name = name
    this
  }

  /**
   * Despite its name, this sets the variable's type, not its default value; withDefault sets that.
   */
  def withValue(value: Type): VariableBuilder = {
    this.variableType = value
    this
  }

  def withReadOnly(readOnly: Boolean): VariableBuilder = {
    this.readonly = readOnly
    this
  }

  def withIsStatic(isStatic: Boolean): VariableBuilder = {
    this.isStatic = isStatic
    this
  }

  def withPublic(isPublic: Boolean): VariableBuilder = {
    this.public = isPublic
    this
  }

  def withDefault(value: Value): VariableBuilder = {
    this.default = Some(value)
    this
  }

  /**
   * Appends, so repeated calls keep every annotation in call order.
   */
  def withAnnotation(annot: JsAnnotation): VariableBuilder = {
    annotations = annotations :+ annot
    this
  }

  /**
   * True while no name has been set, which lets callers tell a builder that was never filled in.
   */
  def isEmpty: Boolean = {
    name.isEmpty
  }

  def isPublic: Boolean = public

  def build: ExportableVariable =
    ExportableVariable(name, variableType, annotations, readonly, isStatic, default, public)
}
