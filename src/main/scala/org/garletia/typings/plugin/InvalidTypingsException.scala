/*
 * Unchecked exception whose single field becomes the runtime error message.
 */
package org.garletia.typings.plugin

case class InvalidTypingsException(message: String) extends RuntimeException(message)
