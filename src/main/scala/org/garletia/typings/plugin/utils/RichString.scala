/*
 * Suffix helpers for strings, used through the implicit conversion imported below.
 */
package org.garletia.typings.plugin.utils

import org.garletia.typings.plugin.syntax.RichStringSyntax._

case class RichString(string: String) {
  def appendSuffix(suffix: String): String = s"$string$suffix"

  /**
   * Example: "a.js" with ".js" and ".d.ts" gives "a.d.ts"; without ".js", the new suffix is simply
   * appended.
   */
  def replaceSuffix(oldSuffix: String, newSuffix: String): String =
    string.stripSuffix(oldSuffix).appendSuffix(newSuffix)
}
