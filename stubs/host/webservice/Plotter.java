// Stand-in for the app's web service (service.php), which can't be had here: the plotGraph
// answer, the points of one or two lines or parabolas and where they cross.
package webservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import webservice.Algebra.Poly;
import webservice.Algebra.Q;

final class Plotter {
	/** PlottingPoints and IntersectionPoints elements for an equation "text$key codes". */
	static String plot(String equation) {
		List<String> lines = Algebra.lines(equation);
		Algebra.check(lines.size() <= 2, "At most two equations can be plotted together");
		String all = String.join("", lines);
		boolean hasY = all.contains("Y"), hasZ = all.contains("Z");
		Algebra.check(!(all.contains("X") && hasY && hasZ), "x, y and z can't be plotted together");
		// The same axes as the app's setXY: x and y, y and z, or x and z.
		char h = hasY && hasZ ? 'Y' : 'X', v = hasZ ? 'Z' : 'Y';
		List<Q[]> graphs = new ArrayList<Q[]>();
		for (String line : lines) {
			graphs.add(solveFor(line, h, v));
		}
		Q[] first = graphs.get(0), crossing = first;
		if (graphs.size() == 2) {
			Q[] second = graphs.get(1);
			crossing = new Q[] {first[0].sub(second[0]), first[1].sub(second[1]), first[2].sub(second[2])};
		}
		List<String> cross = new ArrayList<String>();
		List<Double> xs = roots(crossing);
		double lo = -5, hi = 5;
		for (double x : xs) {
			cross.add(point(x, graphs.size() == 2 ? value(first, x) : 0));
			lo = Math.min(lo, Math.floor(x) - 1);
			hi = Math.max(hi, Math.ceil(x) + 1);
		}
		StringBuilder xml = new StringBuilder("<PlottingPoints>");
		for (Q[] c : graphs) {
			List<String> points = new ArrayList<String>();
			if (c[2].signum() == 0) {
				points.add(point(lo, value(c, lo)));
				points.add(point(hi, value(c, hi)));
			} else {
				// 13 points symmetric around the vertex, wide enough to show every crossing.
				double top = -c[1].toDouble() / (2 * c[2].toDouble()), w = 3;
				for (double x : xs) {
					w = Math.max(w, Math.ceil(Math.abs(x - top)) + 1);
				}
				for (int k = -6; k <= 6; k++) {
					points.add(point(top + k * w / 6, value(c, top + k * w / 6)));
				}
			}
			// LinePoints stays empty: the view stretches any two LinePoints into a straight line,
			// which would be wrong for a curve.
			xml.append("<Points><EquationType>").append(c[2].signum() == 0 ? "Line" : "Curve")
					.append("</EquationType><PointsValues>").append(String.join("#", points))
					.append("</PointsValues><LinePoints></LinePoints></Points>");
		}
		return xml.append("</PlottingPoints><IntersectionPoints>").append(String.join("#", cross))
				.append("</IntersectionPoints>").toString();
	}

	/** Coefficients c0, c1, c2 of v = c0 + c1*h + c2*h^2 for one equation. */
	private static Q[] solveFor(String line, char h, char v) {
		String[] sides = line.split("=", -1);
		String name = String.valueOf(Character.toLowerCase(v));
		Algebra.check(sides.length == 2, "Only equations like " + name + "=2" + Character.toLowerCase(h) + "+1 can be plotted");
		Poly p = Algebra.toPoly(Algebra.parse(sides[0])).sub(Algebra.toPoly(Algebra.parse(sides[1])));
		int hu = Algebra.unit(h), vu = Algebra.unit(v);
		for (int key : p.t.keySet()) {
			int e = Algebra.exp(key, h);
			Algebra.check(key == vu || e * hu == key, "Only equations that can be written as " + name + "=... can be plotted");
			Algebra.check(e <= 2, "Only straight lines and parabolas can be plotted");
		}
		Q a = p.get(vu);
		Algebra.check(a.signum() != 0, "The equation has no " + name + " to plot");
		Q[] c = new Q[3];
		for (int e = 0; e < 3; e++) {
			c[e] = p.get(e * hu).neg().div(a);
		}
		return c;
	}

	/** Real solutions of c0 + c1*h + c2*h^2 = 0, smallest first; none when it is always or never 0. */
	private static List<Double> roots(Q[] c) {
		List<Double> r = new ArrayList<Double>();
		if (c[2].signum() == 0) {
			if (c[1].signum() != 0) {
				r.add(c[0].neg().div(c[1]).toDouble());
			}
			return r;
		}
		Q disc = c[1].mul(c[1]).sub(Q.of(4).mul(c[2]).mul(c[0]));
		if (disc.signum() >= 0) {
			double s = Math.sqrt(disc.toDouble()), b = c[1].toDouble(), a2 = 2 * c[2].toDouble();
			r.add((-b + s) / a2);
			if (disc.signum() > 0) {
				r.add((-b - s) / a2);
			}
		}
		Collections.sort(r);
		return r;
	}

	private static double value(Q[] c, double x) { return c[0].toDouble() + c[1].toDouble() * x + c[2].toDouble() * x * x; }
	private static String point(double x, double y) { return Algebra.round(x, 2) + "," + Algebra.round(y, 2); }
}
