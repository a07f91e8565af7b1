// Stand-in for the app's web service (service.php), which can't be had here: the getAnswer
// solver (arithmetic, one equation of degree 1 or 2, two linear equations) and its steps.
package webservice;

import java.util.List;
import java.util.TreeSet;

import webservice.Algebra.Failure;
import webservice.Algebra.Node;
import webservice.Algebra.Poly;
import webservice.Algebra.Q;

final class Solver {
	/** Reference material per kind: article title, its analytics name, event, video label, search. */
	private static final String[] PEMDAS = {"Order of Operations - PEMDAS", "ArticleAlgebraPEMDAS", "PEMDAS",
			"Order of operations (PEMDAS)", "order+of+operations+pemdas"};
	private static final String[] LINEAR = {"Introduction to Algebra (Two step Equations)", "ArticleAlgebraIntro2",
			"LinearEquation", "Solving linear equations", "solving+linear+equations"};
	private static final String[] QUADRATIC = {"What is a Quadratic Equation?", "ArticleQuad", "Quadratic",
			"The quadratic formula", "quadratic+formula"};
	private static final String[] SYSTEM = {"Solving by Substitution", "ArticleAlgebraSubstitution", "Substitution",
			"Solving two equations by substitution", "system+of+equations+substitution"};

	private final StringBuilder steps = new StringBuilder();

	/** Returns {steps, answer} for a question "text$key codes"; throws Failure when it can't. */
	static String[] solve(String question) { return new Solver().run(Algebra.lines(question)); }

	private String[] run(List<String> lines) {
		Algebra.check(lines.size() <= 2, "At most two equations can be solved together");
		if (lines.size() == 2) {
			return system(lines);
		}
		String line = lines.get(0);
		String[] sides = line.split("=", -1);
		Algebra.check(sides.length <= 2, "An equation can have only one = sign");
		step(math(Algebra.pretty(line)));
		if (sides.length == 1) {
			Node n = Algebra.parse(line);
			Algebra.check(!n.hasVariable(), "Type an equation with = to solve for the variable");
			return arithmetic(n);
		}
		Poly l = Algebra.toPoly(Algebra.parse(sides[0])), r = Algebra.toPoly(Algebra.parse(sides[1]));
		Poly p = l.sub(r);
		TreeSet<Character> vars = p.vars();
		if (vars.isEmpty()) {
			Algebra.check(line.matches(".*[XYZ].*"), "There is no variable to solve for");
			throw new Failure(p.t.isEmpty() ? "The equation is true for every value of the variable" : "The equation has no solution");
		}
		Algebra.check(vars.size() == 1, "One equation with more than one variable has no single solution");
		char v = vars.first();
		Algebra.check(p.degree(v) <= 2, "Only equations of degree 1 or 2 can be solved");
		return p.degree(v) == 1 ? linear(line, l, r, v) : quadratic(line, p, v);
	}

	private String[] arithmetic(Node n) {
		while (n.op != 'n') {
			Node[] best = new Node[1];
			int[] score = {-1};
			find(n, 0, best, score);
			Node t = best[0];
			Q value = eval(t);
			String before = Algebra.show(n, 0);
			Node next = replace(n, t, Node.num(value));
			t.paren = false;
			if (Algebra.show(next, 0).equals(before)) {
				n = next;
				continue;
			}
			String kind = score[0] >= 10 ? "Parentheses first" : t.op == '^' ? "Exponents" : t.op == 's' ? "Square roots"
					: t.op == '*' || t.op == '/' ? "Multiply and divide from left to right"
					: t.op == 'm' ? "Change the sign" : "Add and subtract from left to right";
			note(kind + ": " + math(Algebra.show(t, 0) + "=" + value));
			n = next;
			step(math(Algebra.show(n, 0)));
		}
		return done(n.value.toString(), PEMDAS);
	}

	/** The next operation in PEMDAS order: deepest in parentheses, then by rank, leftmost. */
	private static void find(Node n, int depth, Node[] best, int[] score) {
		if (n.paren) {
			depth++;
		}
		if (n.a != null && n.a.op == 'n' && (n.b == null || n.b.op == 'n')) {
			int s = depth * 10 + (n.op == '^' || n.op == 's' ? 3 : n.op == '*' || n.op == '/' ? 2 : 1);
			if (s > score[0]) {
				score[0] = s;
				best[0] = n;
			}
			return;
		}
		if (n.a != null) {
			find(n.a, depth, best, score);
		}
		if (n.b != null) {
			find(n.b, depth, best, score);
		}
	}

	private static Q eval(Node t) {
		Q a = t.a.value, b = t.b == null ? null : t.b.value;
		switch (t.op) {
			case 'm': return a.neg();
			case 's': return a.sqrt();
			case '+': return a.add(b);
			case '-': return a.sub(b);
			case '*': return a.mul(b);
			case '/': return a.div(b);
			default: return Algebra.power(a, b);
		}
	}

	private static Node replace(Node n, Node target, Node with) {
		if (n == target) {
			return with;
		}
		if (n.a == null) {
			return n;
		}
		Node c = Node.op(n.op, replace(n.a, target, with), n.b == null ? null : replace(n.b, target, with));
		c.paren = n.paren;
		return c;
	}

	private String[] linear(String line, Poly l, Poly r, char v) {
		String x = lower(v);
		int u = Algebra.unit(v);
		String why = "Simplify each side";
		if (l.degree(v) > 1 || r.degree(v) > 1) {
			l = l.sub(r);
			r = new Poly();
			why = "Move all terms to the left side";
		}
		if (!(l + "=" + r).equals(Algebra.pretty(line))) {
			note(why);
			step(math(l + "=" + r));
		}
		if (l.get(u).signum() == 0) {
			Poly swap = l;
			l = r;
			r = swap;
			note("Swap the two sides");
			step(math(l + "=" + r));
		}
		Poly[] moves = {Poly.var(v).scale(r.get(u)), Poly.of(l.get(0))};
		for (Poly term : moves) {
			if (!term.t.isEmpty()) {
				Q c = term.t.firstEntry().getValue();
				String shown = term.scale(Q.of(c.signum())).toString();
				note(c.signum() > 0 ? "Subtract " + math(shown) + " from both sides" : "Add " + math(shown) + " to both sides");
				l = l.sub(term);
				r = r.sub(term);
				step(math(l + "=" + r));
			}
		}
		Q a = l.get(u), value = r.get(0).div(a);
		if (!a.is(1)) {
			note("Divide both sides by " + math(a.toString()));
			step(math(x + "=" + value));
		}
		return done(x + "=" + value, LINEAR);
	}

	private String[] quadratic(String line, Poly p, char v) {
		String x = lower(v);
		int u = Algebra.unit(v);
		if (p.get(2 * u).signum() < 0) {
			p = p.scale(Q.of(-1));
		}
		if (!(p + "=0").equals(Algebra.pretty(line))) {
			note("Move all terms to the left side");
			step(math(p + "=0"));
		}
		Q a = p.get(2 * u), b = p.get(u), c = p.get(0);
		note("Read the coefficients of " + math("a" + x + "^2+b" + x + "+c=0"));
		step(math("a=" + a + ", b=" + b + ", c=" + c));
		Q disc = b.mul(b).sub(Q.of(4).mul(a).mul(c));
		note("Work out the discriminant");
		step(math("D=b^2-4ac=" + par(b) + "^2-4*" + par(a) + "*" + par(c) + "=" + disc));
		if (disc.signum() < 0) {
			note("The discriminant is negative, so there is no real solution");
			return done("no real solution", QUADRATIC);
		}
		Q twoA = a.mul(Q.of(2)), minusB = b.neg();
		if (disc.signum() == 0) {
			Q root = minusB.div(twoA);
			note("The discriminant is zero, so there is one repeated root");
			step(math(x + "=-b/(2a)=" + par(minusB) + "/" + par(twoA) + "=" + root));
			return done(x + "=" + root, QUADRATIC);
		}
		note("Use the quadratic formula");
		step(math(x + "=(-b+-sqrt(D))/(2a)=(" + minusB + "+-sqrt(" + disc + "))/" + par(twoA)));
		Q s = disc.sqrt();
		String r1, r2;
		if (s.approx) {
			note("Work out the square root");
			step(math("sqrt(" + disc + ")~~" + Algebra.round(s.toDouble(), 4)));
			r1 = Algebra.round((minusB.toDouble() + s.toDouble()) / twoA.toDouble(), 3);
			r2 = Algebra.round((minusB.toDouble() - s.toDouble()) / twoA.toDouble(), 3);
		} else {
			r1 = minusB.add(s).div(twoA).toString();
			r2 = minusB.sub(s).div(twoA).toString();
		}
		String answer = x + "=" + r1 + " or " + x + "=" + r2;
		step(math(answer));
		return done(answer, QUADRATIC);
	}

	private String[] system(List<String> lines) {
		Poly[] p = new Poly[2];
		TreeSet<Character> vars = new TreeSet<Character>();
		for (int i = 0; i < 2; i++) {
			String[] sides = lines.get(i).split("=", -1);
			Algebra.check(sides.length == 2, "Each line must be an equation with one = sign");
			p[i] = Algebra.toPoly(Algebra.parse(sides[0])).sub(Algebra.toPoly(Algebra.parse(sides[1])));
			for (int key : p[i].t.keySet()) {
				Algebra.check(key == 0 || key == 1 || key == 100 || key == 10000, "Only two linear equations can be solved together");
			}
			vars.addAll(p[i].vars());
		}
		Algebra.check(vars.size() == 2, "Two equations need exactly two variables, like x and y");
		char u = vars.first(), w = vars.last();
		Q[] c = {p[0].get(0).neg(), p[1].get(0).neg()};
		String[] standard = new String[2];
		for (int i = 0; i < 2; i++) {
			standard[i] = p[i].sub(Poly.of(p[i].get(0))) + "=" + c[i];
		}
		if (!standard[0].equals(Algebra.pretty(lines.get(0))) || !standard[1].equals(Algebra.pretty(lines.get(1)))) {
			step(math(Algebra.pretty(lines.get(0))) + " and " + math(Algebra.pretty(lines.get(1))));
			note("Write both equations in the form ax+by=c");
		}
		for (int i = 0; i < 2; i++) {
			step("(" + (i + 1) + ") " + math(standard[i]));
		}
		Q a0 = p[0].get(Algebra.unit(u)), a1 = p[1].get(Algebra.unit(u));
		Q b0 = p[0].get(Algebra.unit(w)), b1 = p[1].get(Algebra.unit(w));
		if (a0.mul(b1).sub(a1.mul(b0)).signum() == 0) {
			boolean same = a0.mul(c[1]).sub(a1.mul(c[0])).signum() == 0 && b0.mul(c[1]).sub(b1.mul(c[0])).signum() == 0;
			throw new Failure(same ? "The two equations describe the same line, so there are infinitely many solutions"
					: "The two lines are parallel, so there is no solution");
		}
		// Isolates a variable whose coefficient is 1 or -1 if there is one, else any non-zero one.
		int ei = 0, best = -1;
		char s = u;
		for (int j = 0; j < 4; j++) {
			Q k = p[j % 2].get(Algebra.unit(j < 2 ? u : w));
			int score = k.signum() == 0 ? 0 : k.abs().is(1) ? 2 : 1;
			if (score > best) {
				best = score;
				ei = j % 2;
				s = j < 2 ? u : w;
			}
		}
		int ej = 1 - ei;
		char t = s == u ? w : u;
		Q k = p[ei].get(Algebra.unit(s)), m = p[ei].get(Algebra.unit(t));
		Poly expr = Poly.of(c[ei].div(k)).add(Poly.var(t).scale(m.neg().div(k)));
		note("Solve equation (" + (ei + 1) + ") for " + math(lower(s)));
		step(math(lower(s) + "=" + expr));
		Q kj = p[ej].get(Algebra.unit(s)), mj = p[ej].get(Algebra.unit(t));
		Poly sub = expr.scale(kj).add(Poly.var(t).scale(mj));
		if (kj.signum() != 0) {
			String tail = mj.signum() == 0 ? "" : (mj.signum() > 0 ? "+" : "") + Poly.var(t).scale(mj);
			note("Substitute it into equation (" + (ej + 1) + ")");
			step(math((kj.is(1) ? "" : kj.is(-1) ? "-" : par(kj)) + "(" + expr + ")" + tail + "=" + c[ej]));
			step(math(sub + "=" + c[ej]));
		}
		Q tv = c[ej].sub(sub.get(0)).div(sub.get(Algebra.unit(t)));
		note("Solve for " + math(lower(t)));
		step(math(lower(t) + "=" + tv));
		Q sv = c[ei].sub(m.mul(tv)).div(k);
		note("Put " + math(lower(t) + "=" + tv) + " back into " + math(lower(s) + "=" + expr));
		step(math(lower(s) + "=" + sv));
		Q uv = s == u ? sv : tv, wv = s == u ? tv : sv;
		return done(lower(u) + "=" + uv + ", " + lower(w) + "=" + wv, SYSTEM);
	}

	private void step(String text) { steps.append("<s>").append(text).append("</s>"); }
	private void note(String text) { step("<cs>" + text + "</cs>"); }

	private String[] done(String answer, String[] kind) {
		step("<lp><lpn>" + kind[0] + "</lpn><lpu>" + kind[1] + "</lpu><lpc>Pdf" + kind[2] + "</lpc></lp>");
		step("<lv><lvn>" + kind[3] + "</lvn><lvu>https://www.youtube.com/results?search_query=" + kind[4]
				+ "</lvu><lvc>Video" + kind[2] + "</lvc></lv>");
		return new String[] {steps.toString(), answer};
	}

	private static String math(String s) { return "`" + s + "`"; }
	private static String par(Q q) { return q.signum() < 0 || (!q.isInt() && !q.approx) ? "(" + q + ")" : q.toString(); }
	private static String lower(char v) { return String.valueOf(Character.toLowerCase(v)); }
}
