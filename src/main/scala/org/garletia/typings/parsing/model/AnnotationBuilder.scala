/*
 * Collects an annotation name and an optional argument through chained setters; build turns them
 * into a JsAnnotation.
 */
package org.garletia.typings.parsing.model

class AnnotationBuilder() {
  private var name: String        = ""
  private var arg: Option[String] = None

  def withName(name: String): AnnotationBuilder = {
    this.name = name
    this
  }

  def withArg(arg: String): AnnotationBuilder = {
    // Option(arg) turns a null argument into None instead of Some(null).
    this.arg = Option(arg)
    this
  }

  def build: JsAnnotation = JsAnnotation(name, arg)
}
