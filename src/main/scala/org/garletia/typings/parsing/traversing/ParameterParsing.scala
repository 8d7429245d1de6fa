/*
 * Builds one exportable parameter per declared parameter by running a traverser over each into its
 * own fresh builder.
 */
package org.garletia.typings.parsing.traversing

import org.garletia.typings.parsing.model.{ExportableParameter, ParameterBuilder}

import scala.meta.Term

trait ParameterParsing {
  def parseParameters(params: List[List[Term.Param]]): List[ExportableParameter] = {
    // Parameter lists are merged here, so list boundaries are lost.
    val flattenedParams = params.flatten
    val paramBuilders   = flattenedParams.map(_ => new ParameterBuilder())
    flattenedParams
      .zip(paramBuilders)
      .map { case (m, b) => ParameterTraverser(b).apply(m); b }
      .map(_.build)
  }
}
