package org.garletia.typings.resolution

import org.garletia.typings.parsing.model.Typing

/**
 * One step of the resolution: maps a typing tree to the next one.
 */
trait Transformation {
  def transform(model: Typing): Typing
}
