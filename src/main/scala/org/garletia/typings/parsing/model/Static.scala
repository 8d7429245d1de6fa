/*
 * Implemented by methods and variables to report whether they're static.
 */
package org.garletia.typings.parsing.model

trait Static extends Typing {
  def isStatic: Boolean
}
