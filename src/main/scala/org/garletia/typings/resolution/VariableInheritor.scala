package org.garletia.typings.resolution
import org.garletia.typings.parsing.model.{ExportableClass, ExportableVariable}

object VariableInheritor {

  /* This is where in theory we 'inherit' the variables from parent types; same-named subtype variables replace the parent's */
  def joinVariablesFrom(subtype: ExportableClass, superType: ExportableClass): Seq[ExportableVariable] = {
    // Map ++ keeps the right-hand entry per key, so subtype groups win; result order follows map
    // iteration.
    val variablesByName = superType.variables.groupBy(_.name) ++ subtype.variables.groupBy(_.name)
    variablesByName.values.flatten.toSeq
  }

}
