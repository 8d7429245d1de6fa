package org.garletia.typings.generation

import org.garletia.typings.parsing.model.ExportContext

/**
 * Mutable builder of the classes and methods left out of the typings: every setter changes this
 * instance and returns it for chaining. Classes are named by their fully qualified Scala name.
 */
class ScalaClassFilterBuilder() {
  private var classes: Set[String]           = Set()
  private var methods: Set[(String, String)] = Set()

  /**
   * Leaves out the class, and its companion object, which has the same name.
   */
  def withClass(fullyQualifiedName: String): ScalaClassFilterBuilder = {
    classes = classes + fullyQualifiedName
    this
  }

  def withMethod(fullyQualifiedClassName: String, methodName: String): ScalaClassFilterBuilder = {
    methods = methods + (fullyQualifiedClassName -> methodName)
    this
  }

  def filter(context: ExportContext): ExportContext =
    ExportContext(
      context.clazzes
        .filterNot(c => classes.contains(c.fullyQualifiedName))
        .map(c => c.copy(methods = c.methods.filterNot(m => methods.contains(c.fullyQualifiedName -> m.methodName))))
    )
}
