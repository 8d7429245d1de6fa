/*
 * Lowercase type-name strings kept as shared constants.
 */
package org.garletia.typings.parsing.model

object ScalaTypes {
  val STRING  = "string"
  val INT     = "int"
  val FLOAT   = "float"
  val DOUBLE  = "double"
}
