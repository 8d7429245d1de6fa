/*
 * Collects ExportableClass values in insertion order and wraps them in an ExportContext.
 */
package org.garletia.typings.parsing.model

class ContextBuilder() {
  private var classes: List[ExportableClass] = List()

  def withClass(clazz: ExportableClass): ContextBuilder = {
    classes = classes :+ clazz
    this
  }

  def build: ExportContext = ExportContext(classes)
}
