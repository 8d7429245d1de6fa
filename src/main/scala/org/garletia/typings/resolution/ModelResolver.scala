/*
 * Declares the one-method contract that turns a parsed export context into a typing tree.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model.{ExportContext, Typing}

trait ModelResolver {
  def resolve(model: ExportContext): Typing
}
