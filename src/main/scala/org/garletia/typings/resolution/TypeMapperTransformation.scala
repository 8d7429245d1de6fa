/*
 * Supplies a Mapper as the per-type rewrite of a TypeTransformation.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model.Type

case class TypeMapperTransformation(mapper: Mapper) extends TypeTransformation {
  override protected def transformType(t: Type): Type = mapper.transform(t)
}
