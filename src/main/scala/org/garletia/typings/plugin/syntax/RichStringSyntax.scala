/*
 * Importing this lets any String call RichString's suffix helpers directly.
 */
package org.garletia.typings.plugin.syntax

import org.garletia.typings.plugin.utils.RichString

import scala.language.implicitConversions

object RichStringSyntax {
  implicit def richString(string: String): RichString = RichString(string)

}
