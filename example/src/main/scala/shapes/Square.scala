/*
 * A square shape exported to JavaScript under the top-level name Square. The exported no-argument
 * constructor gives side 1.0, and the companion's unit factory builds that same square.
 */
package shapes

import geometry.Point

import scala.scalajs.js.annotation.{JSExport, JSExportTopLevel}

@JSExportTopLevel("Square")
class Square(@JSExport val side: Double) extends Shape {
  @JSExportTopLevel("Square")
  def this() = this(1.0)

  @JSExport val name = "square"
  @JSExport def area: Double = side * side
  @JSExport def describe(prefix: String): String = s"$prefix $name of side $side"
  /**
   * Returns a new square and leaves this one unchanged; side 2 scaled by 1.5 gives side 3.
   */
  @JSExport def scaled(factor: Double): Square = new Square(side * factor)
  @JSExport def corner: Point = Point(side, side)
  @JSExport def exactArea: BigDecimal = BigDecimal(side) * BigDecimal(side)
}

object Square {
  @JSExport def unit(): Square = new Square(1.0)
}
