/*
 * Merges inherited and own methods by signature hash; on a clash the subtype's method wins, in no
 * fixed order.
 */
package org.garletia.typings.resolution

import org.garletia.typings.parsing.model.{ExportableClass, ExportableMethod}

object MethodInheritor {

  def joinMethodsFrom(subtype: ExportableClass, superType: ExportableClass): Seq[ExportableMethod] =
    (superType.methods ++ subtype.methods).map(m => m.signatureStringHash -> m).toMap.values.toSeq

}
