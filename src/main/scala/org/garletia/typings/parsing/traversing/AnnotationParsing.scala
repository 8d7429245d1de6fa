/*
 * Turns a definition's modifiers into annotation models, one per annotation modifier, each filled
 * by a traverser and then built.
 */
package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model.{AnnotationBuilder, JsAnnotation}

import scala.meta.Mod

trait AnnotationParsing {

  def parseAnnotations(mods: List[Mod]): List[JsAnnotation] = {
    val builders = mods.map(_ => new AnnotationBuilder())
    mods
      .collect({ case a: Mod.Annot => a })
      .zip(builders)
      .map({
        case (m, b) =>
          // The builder is returned so that build runs only after traversal fills it.
          AnnotationTraverser(b)(m)
          b
      })
      .map(_.build)
  }
}
