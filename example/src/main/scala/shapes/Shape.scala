/*
 * The exported contract of a shape: its area and a prefixed description.
 */
package shapes

import scala.scalajs.js.annotation.JSExport

trait Shape {
  @JSExport def area: Double
  @JSExport def describe(prefix: String): String
}
