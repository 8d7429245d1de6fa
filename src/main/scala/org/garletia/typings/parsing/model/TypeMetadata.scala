/*
 * isInterface stays None until withIsInterface records true or false.
 */
package org.garletia.typings.parsing.model

case class TypeMetadata(isInterface: Option[Boolean] = None) {
  def withIsInterface(isInterface: Boolean): TypeMetadata = this.copy(Some(isInterface))
}
