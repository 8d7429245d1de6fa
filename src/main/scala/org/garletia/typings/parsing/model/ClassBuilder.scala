/*
 * Gathers the parts of one class description through chained calls that each mutate this builder
 * and return it, then build packs them into an ExportableClass. The name and static flag are fixed
 * at construction; everything else starts empty, with the interface flag false and the package as
 * an empty string until set. Some setters replace a whole collection while others append, so the
 * order of calls decides the result: a withMethods call after earlier additions discards them.
 */
package org.garletia.typings.parsing.model

class ClassBuilder(private val name: String, private val isStatic: Boolean = false) {
  private var annotations: Seq[JsAnnotation]           = Seq()
  private var methods: Seq[ExportableMethod]           = Seq()
  private var variables: Seq[ExportableVariable]       = Seq()
  private var constructors: Seq[ExportableConstructor] = Seq()
  private var inherits: Seq[Type]                      = Seq()
  private var typeParams: Seq[LiteralNodeType]         = Seq()

  private var isInterface: Boolean = false
  private var fullPackage: String  = ""
  /**
   * Replaces any variables set so far; use addVariables to keep them.
   */
  def withVariables(variables: Seq[ExportableVariable]): ClassBuilder = {
    this.variables = variables
    this
  }

  def withTypeParams(params: Seq[LiteralNodeType]): ClassBuilder = {
    this.typeParams = params
    this
  }

  /**
   * Appends after the current variables, so two calls with two variables each leave four, kept in
   * call order.
   */
  def addVariables(variables: Seq[ExportableVariable]): ClassBuilder = {
    this.variables = this.variables ++ variables
    this
  }

  def withPackage(fullPackage: String): ClassBuilder = {
    this.fullPackage = fullPackage
    this
  }

  /**
   * Despite its prefix, this appends, so repeated calls keep every annotation in call order,
   * duplicates included.
   */
  def withAnnotation(annot: JsAnnotation): ClassBuilder = {
    annotations = annotations :+ annot
    this
  }

  def withMethods(methods: Seq[ExportableMethod]): ClassBuilder = {
    this.methods = methods
    this
  }

  def withInherits(inherits: Seq[Type]): ClassBuilder = {
    this.inherits = inherits
    this
  }

  def withConstructors(ctors: Seq[ExportableConstructor]): ClassBuilder = {
    constructors = ctors
    this
  }

  /**
   * Appends to the constructors, unlike withConstructors, which replaces the whole list.
   */
  def addConstructor(ctor: ExportableConstructor): ClassBuilder = {
    constructors = constructors :+ ctor
    this
  }

  def withInterface(value: Boolean): ClassBuilder = {
    isInterface = value
    this
  }

  def getAnnotations(): Seq[JsAnnotation] = annotations

  /**
   * The constructor name is passed into two argument positions; unset fields go in as their empty
   * defaults.
   */
  def build: ExportableClass =
    ExportableClass(name,
                    fullPackage,
                    name,
                    annotations,
                    inherits,
                    typeParams,
                    constructors,
                    variables,
                    methods,
                    isStatic = isStatic,
                    isInterface = isInterface)
}
