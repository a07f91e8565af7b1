// Stand-in for the app's web service (service.php), which can't be had here: exact fractions,
// the question parser, expression trees and polynomials shared by Solver and Plotter.
package webservice;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

final class Algebra {
	/** A question the service can't handle; the text is shown to the user. */
	static final class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Failure(String message) { super(message); }
	}

	static void check(boolean ok, String message) {
		if (!ok) {
			throw new Failure(message);
		}
	}

	/** Exact rational number; approx marks values that went through an inexact square root. */
	static final class Q {
		static final Q ZERO = of(0), ONE = of(1);
		final BigInteger n, d;
		final boolean approx;

		Q(BigInteger n, BigInteger d, boolean approx) {
			check(d.signum() != 0, "Division by zero is undefined");
			BigInteger g = n.gcd(d).multiply(BigInteger.valueOf(d.signum()));
			this.n = n.divide(g);
			this.d = d.divide(g);
			this.approx = approx;
		}

		static Q of(long v) { return new Q(BigInteger.valueOf(v), BigInteger.ONE, false); }

		static Q parse(String s) {
			check(s.indexOf('.') == s.lastIndexOf('.') && !s.equals("."), "The number " + s + " is not valid");
			BigDecimal b = new BigDecimal(s);
			return new Q(b.unscaledValue(), BigInteger.TEN.pow(b.scale()), false);
		}

		Q add(Q o) { return new Q(n.multiply(o.d).add(o.n.multiply(d)), d.multiply(o.d), approx || o.approx); }
		Q sub(Q o) { return add(o.neg()); }
		Q neg() { return new Q(n.negate(), d, approx); }
		Q abs() { return signum() < 0 ? neg() : this; }
		Q mul(Q o) { return new Q(n.multiply(o.n), d.multiply(o.d), approx || o.approx); }
		Q div(Q o) { return new Q(n.multiply(o.d), d.multiply(o.n), approx || o.approx); }
		Q pow(int e) { return e < 0 ? ONE.div(pow(-e)) : new Q(n.pow(e), d.pow(e), approx); }

		Q sqrt() {
			check(signum() >= 0, "The square root of a negative number is not a real number");
			BigInteger a = n.sqrt(), b = d.sqrt();
			if (a.multiply(a).equals(n) && b.multiply(b).equals(d)) {
				return new Q(a, b, approx);
			}
			BigDecimal r = new BigDecimal(Math.sqrt(toDouble())).setScale(12, RoundingMode.HALF_UP);
			return new Q(r.unscaledValue(), BigInteger.TEN.pow(12), true);
		}

		int signum() { return n.signum(); }
		boolean isInt() { return d.equals(BigInteger.ONE); }
		boolean is(long v) { return isInt() && n.equals(BigInteger.valueOf(v)); }
		double toDouble() { return new BigDecimal(n).divide(new BigDecimal(d), MathContext.DECIMAL64).doubleValue(); }

		@Override
		public String toString() { return approx ? round(toDouble(), 4) : isInt() ? n.toString() : n + "/" + d; }
	}

	static String round(double v, int places) {
		check(Double.isFinite(v), "The numbers in this question are too large");
		return BigDecimal.valueOf(v).setScale(places, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** The typed lines of a question "text$key codes": spaces removed, variables upper case. */
	static List<String> lines(String question) {
		String text = question == null ? "" : question;
		int cut = text.indexOf('$');
		text = (cut >= 0 ? text.substring(0, cut) : text).replaceAll("\\s", "").toUpperCase(Locale.ROOT);
		check(text.length() <= 80, "The question is too long");
		for (char c : text.toCharArray()) {
			check(c != '<' && c != '>', "Inequalities are not supported yet");
			check("!%|".indexOf(c) < 0, "Factorials, percentages and absolute values are not supported yet");
			check("0123456789.+-*/^()=XYZ\u221a@".indexOf(c) >= 0, "The question contains a symbol that is not supported");
		}
		List<String> lines = new ArrayList<String>(Arrays.asList(text.split("@")));
		lines.removeIf(String::isEmpty);
		check(!lines.isEmpty(), "Please type a question");
		return lines;
	}

	/** A line as AsciiMath for the steps: lower case variables, sqrt for the root sign. */
	static String pretty(String line) { return line.toLowerCase(Locale.ROOT).replace("\u221a", "sqrt"); }

	/** Expression tree. op: n number, v variable, m minus sign, s square root, or + - * / ^. */
	static final class Node {
		final char op, var;
		final Q value;
		final Node a, b;
		boolean paren;

		Node(char op, char var, Q value, Node a, Node b) {
			this.op = op;
			this.var = var;
			this.value = value;
			this.a = a;
			this.b = b;
		}

		static Node num(Q value) { return new Node('n', ' ', value, null, null); }
		static Node op(char op, Node a, Node b) { return new Node(op, ' ', null, a, b); }
		boolean hasVariable() { return op == 'v' || (a != null && a.hasVariable()) || (b != null && b.hasVariable()); }
	}

	/** Recursive descent parser with PEMDAS precedence and implicit multiplication. */
	static Node parse(String s) {
		Parser p = new Parser(s);
		Node n = p.expr();
		check(p.i == s.length(), s.startsWith(")", p.i) ? "A bracket is closed but never opened" : "The question is not written correctly");
		return n;
	}

	private static final class Parser {
		final String s;
		int i;

		Parser(String s) { this.s = s; }
		char peek() { return i < s.length() ? s.charAt(i) : 0; }

		Node expr() {
			Node n = term();
			while (peek() == '+' || peek() == '-') {
				n = Node.op(s.charAt(i++), n, term());
			}
			return n;
		}

		Node term() {
			Node n = unary();
			while (true) {
				char c = peek();
				if (c == '*' || c == '/') {
					i++;
					n = Node.op(c, n, unary());
				} else if (Character.isDigit(c) || c == '.' || c == '(' || c == '\u221a' || "XYZ".indexOf(c) >= 0) {
					n = Node.op('*', n, power());
				} else {
					return n;
				}
			}
		}

		Node unary() {
			if (peek() == '+') {
				i++;
				return unary();
			}
			if (peek() == '-') {
				i++;
				Node n = unary();
				return n.op == 'n' && !n.paren ? Node.num(n.value.neg()) : Node.op('m', n, null);
			}
			return power();
		}

		Node power() {
			Node base = atom();
			if (peek() == '^') {
				i++;
				return Node.op('^', base, unary());
			}
			return base;
		}

		Node atom() {
			char c = peek();
			int start = i;
			if (Character.isDigit(c) || c == '.') {
				while (Character.isDigit(peek()) || peek() == '.') {
					i++;
				}
				return Node.num(Q.parse(s.substring(start, i)));
			}
			if (c != 0 && "XYZ".indexOf(c) >= 0) {
				i++;
				return new Node('v', c, null, null, null);
			}
			if (c == '(') {
				i++;
				Node n = expr();
				check(peek() == ')', "A bracket is opened but never closed");
				i++;
				n.paren = true;
				return n;
			}
			if (c == '\u221a') {
				i++;
				return Node.op('s', atom(), null);
			}
			throw new Failure(c == 0 ? "The question is incomplete" : "The question is not written correctly");
		}
	}

	/** Precedence used when printing: + - 1, * / 2, minus sign 3, ^ 4, atoms 5. */
	static int prec(Node n) {
		switch (n.op) {
			case '+': case '-': return 1;
			case '*': case '/': return 2;
			case 'm': return 3;
			case '^': return 4;
			case 'n': return n.value.signum() < 0 ? 3 : n.value.isInt() || n.value.approx ? 5 : 2;
			default: return 5;
		}
	}

	static String show(Node n, int outer) {
		String s;
		int p = prec(n);
		switch (n.op) {
			case 'n': s = n.value.toString(); break;
			case 'v': s = String.valueOf(Character.toLowerCase(n.var)); break;
			case 's': s = "sqrt(" + show(n.a, 0) + ")"; break;
			case 'm': s = "-" + show(n.a, 4); break;
			case '^': s = show(n.a, 5) + "^" + show(n.b, 4); break;
			default: s = show(n.a, p) + n.op + show(n.b, n.op == '-' || n.op == '/' ? p + 1 : p);
		}
		return p < outer || (n.paren && "+-*/^m".indexOf(n.op) >= 0) ? "(" + s + ")" : s;
	}

	/** Polynomial in X, Y, Z: monomial key = 10000*ex + 100*ey + ez, highest terms first. */
	static final class Poly {
		final TreeMap<Integer, Q> t = new TreeMap<Integer, Q>(Comparator.reverseOrder());

		static Poly of(Q c) { return new Poly().put(0, c); }
		static Poly var(char v) { return new Poly().put(unit(v), Q.ONE); }

		Poly put(int key, Q c) {
			Q sum = get(key).add(c);
			if (sum.signum() == 0) {
				t.remove(key);
			} else {
				t.put(key, sum);
			}
			return this;
		}

		Q get(int key) { return t.getOrDefault(key, Q.ZERO); }

		Poly add(Poly o) {
			Poly r = new Poly();
			r.t.putAll(t);
			for (Map.Entry<Integer, Q> e : o.t.entrySet()) {
				r.put(e.getKey(), e.getValue());
			}
			return r;
		}

		Poly scale(Q c) {
			Poly r = new Poly();
			for (Map.Entry<Integer, Q> e : t.entrySet()) {
				r.put(e.getKey(), e.getValue().mul(c));
			}
			return r;
		}

		Poly sub(Poly o) { return add(o.scale(Q.ONE.neg())); }

		Poly mul(Poly o) {
			Poly r = new Poly();
			for (Map.Entry<Integer, Q> x : t.entrySet()) {
				for (Map.Entry<Integer, Q> y : o.t.entrySet()) {
					int key = x.getKey() + y.getKey();
					for (char v : "XYZ".toCharArray()) {
						check(exp(x.getKey(), v) + exp(y.getKey(), v) <= 20, "The powers in this question are too high");
					}
					r.put(key, x.getValue().mul(y.getValue()));
				}
			}
			return r;
		}

		boolean isConstant() { return t.isEmpty() || (t.size() == 1 && t.containsKey(0)); }

		int degree(char v) {
			int d = 0;
			for (int key : t.keySet()) {
				d = Math.max(d, exp(key, v));
			}
			return d;
		}

		TreeSet<Character> vars() {
			TreeSet<Character> vars = new TreeSet<Character>();
			for (char v : "XYZ".toCharArray()) {
				if (degree(v) > 0) {
					vars.add(v);
				}
			}
			return vars;
		}

		@Override
		public String toString() {
			StringBuilder s = new StringBuilder();
			for (Map.Entry<Integer, Q> e : t.entrySet()) {
				String m = mono(e.getKey());
				Q c = e.getValue();
				String cs = c.abs().toString();
				s.append(c.signum() < 0 ? "-" : s.length() > 0 ? "+" : "");
				s.append(!m.isEmpty() && cs.equals("1") && !c.approx ? "" : cs).append(m);
			}
			return s.length() == 0 ? "0" : s.toString();
		}
	}

	static int unit(char v) { return v == 'X' ? 10000 : v == 'Y' ? 100 : 1; }
	static int exp(int key, char v) { return key / unit(v) % 100; }

	static String mono(int key) {
		StringBuilder s = new StringBuilder();
		for (char v : "XYZ".toCharArray()) {
			int e = exp(key, v);
			if (e > 0) {
				s.append(Character.toLowerCase(v)).append(e > 1 ? "^" + e : "");
			}
		}
		return s.toString();
	}

	/** Whole-number exponent of a ^ node, checked against the given limits. */
	static int exponent(Q e, int min, int max) {
		check(e.isInt() && !e.approx, "Only whole-number exponents are supported");
		check(e.n.compareTo(BigInteger.valueOf(min)) >= 0 && e.n.compareTo(BigInteger.valueOf(max)) <= 0, "The exponents in this question are too large");
		return e.n.intValue();
	}

	static Poly toPoly(Node n) {
		switch (n.op) {
			case 'n': return Poly.of(n.value);
			case 'v': return Poly.var(n.var);
			case 'm': return toPoly(n.a).scale(Q.ONE.neg());
			case '+': return toPoly(n.a).add(toPoly(n.b));
			case '-': return toPoly(n.a).sub(toPoly(n.b));
			case '*': return toPoly(n.a).mul(toPoly(n.b));
			case 's':
				Poly r = toPoly(n.a);
				check(r.isConstant(), "Square roots of variables are not supported");
				return Poly.of(r.get(0).sqrt());
			case '/':
				Poly d = toPoly(n.b);
				check(d.isConstant(), "Dividing by a variable is not supported");
				check(!d.t.isEmpty(), "Division by zero is undefined");
				return toPoly(n.a).scale(Q.ONE.div(d.get(0)));
			default:
				Poly base = toPoly(n.a), e = toPoly(n.b);
				check(e.isConstant(), "Variables in exponents are not supported");
				if (base.isConstant()) {
					return Poly.of(power(base.get(0), e.get(0)));
				}
				Poly p = Poly.of(Q.ONE);
				for (int k = exponent(e.get(0), 0, 20); k > 0; k--) {
					p = p.mul(base);
				}
				return p;
		}
	}

	static Q power(Q base, Q e) {
		int k = exponent(e, -100, 100);
		check(base.signum() != 0 || k > 0, k == 0 ? "0^0 is undefined" : "Division by zero is undefined");
		return base.pow(k);
	}
}
