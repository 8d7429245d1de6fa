/*
 * A two-dimensional point whose members are all exported to JavaScript through JSExportAll.
 */
package geometry

import scala.scalajs.js.annotation.JSExportAll

@JSExportAll
case class Point(x: Double, y: Double) {
  def plus(other: Point): Point = Point(x + other.x, y + other.y)
  def label: Option[String] = None
  def coordinates: List[Double] = List(x, y)
}
