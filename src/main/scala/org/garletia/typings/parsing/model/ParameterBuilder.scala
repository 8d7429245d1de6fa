/*
 * Collects a parameter's name and type through chained setters that each return the same mutable
 * builder, then creates an ExportableParameter from them.
 */
package org.garletia.typings.parsing.model

class ParameterBuilder() {
  private var name: String     = ""
  /**
   * Stays UndefinedType unless withValue is called.
   */
  private var value: Type      = new UndefinedType
  private var isReadOnly: Boolean = false

  def withName(name: String): ParameterBuilder = {
    this.name = name
    this
  }

  def withValue(value: Type): ParameterBuilder = {
    this.value = value
    this
  }

  def withReadOnly(value: Boolean): ParameterBuilder = {
    this.isReadOnly = value
    this
  }

  /**
   * Reads the current fields each time it is called, so one builder can produce several
   * parameters.
   */
  def build = ExportableParameter(name, value)
}
