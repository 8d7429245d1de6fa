/*
 * Receives warnings from generation, such as unknown types defaulting to any.
 */
package org.garletia.typings.logger

trait Logger {
  def warn(message: String): Unit
}
