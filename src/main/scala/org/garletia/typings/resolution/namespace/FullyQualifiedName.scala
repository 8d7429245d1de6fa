package org.garletia.typings.resolution.namespace

/**
  *  A FullyQualifiedName represent a pair of namespace-className
  *  For instance
  *   `@Undocumented @AMF `ApiModel`
  *   class ExamplesModel extends Model with DomainExampleOps`
```
@JS("amf.dialects")
@Undocumented
@AMF
object ExamplesModel {
   def Shapes(): ExampleTracking= js.native
 }
```
  *
  *  Would generate :
  * `FullyQualifiedName("amf.dialects", "ExamplesModel")`
```
declare module amf.dialects {

export class ExamplesModel {

static Shapes(): amf.dialects.ExampleTracking

}

}
```
  *
  */
case class FullyQualifiedName(namespace: String, className: String) {

  def mapNamespace(f: String => String): FullyQualifiedName = copy(namespace = f(namespace))
  override def toString: String                             = s"$namespace.$className"
}

object FullyQualifiedName {

  def apply(fullyQualifiedName: String): FullyQualifiedName = {
    // The dot is escaped because split takes a regex. "amf.dialects.ExamplesModel" gives
    // ("amf.dialects", "ExamplesModel"), and "Foo" gives ("", "Foo").
    val parts     = fullyQualifiedName.split("\\.")
    val namespace = parts.dropRight(1).mkString(".")
    // An input of only dots splits to an empty array, so the class name falls back to empty.
    val clazzName = parts.lastOption.getOrElse("")
    FullyQualifiedName(namespace, clazzName)
  }
}
