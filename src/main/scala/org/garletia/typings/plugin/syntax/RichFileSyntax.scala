/*
 * Implicit conversion that lets sbt File values call RichFile methods directly.
 */
package org.garletia.typings.plugin.syntax

import sbt.File
import sbt.RichFile

import scala.language.implicitConversions

object RichFileSyntax {
  implicit def richFile(file: File): RichFile = new RichFile(file)
}
