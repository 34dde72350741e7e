/*
 * Tests Parser directly on expression strings: precedence, associativity, unary minus, and the
 * error text each ParserException carries. Built with (byte) 0, the parser reads trigonometric
 * arguments in degrees, as -sin(30) = -0.5 shows.
 */
package ru.lorberia.macalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ParserTest {

	private final Parser parser = new Parser((byte) 0);

	private double eval(String exp) throws ParserException {
		return parser.evaluate(exp).doubleValue();
	}

	@Test
	public void precedenceAndAssociativity() throws ParserException {
		assertEquals(14, eval("2+3×4"), 0);
		assertEquals(5, eval("10-3-2"), 0);
		assertEquals(1, eval("8/4/2"), 0);
		// 2^3^2 = 2^9 = 512, so ^ groups right to left; -2^2 = 4 shows that the minus binds before
		// the power.
		assertEquals(512, eval("2^3^2"), 0);
		assertEquals(4, eval("-2^2"), 0);
		assertEquals(-0.5, eval("-sin(30)"), 1e-12);
	}

	@Test
	public void errorsNameTheirCause() {
		String[][] cases = { { "2×", "Некорректное выражение" }, { "(2+3", "Непарные скобки" },
				{ "", "Отсутствует выражение" }, { "1/(2-2)", "Деление на ноль" },
				{ "10^19", "Число за пределами диапазона вычислений" } };
		for (String[] c : cases) {
			try {
				eval(c[0]);
				fail(c[0]);
			} catch (ParserException e) {
				// The case's input is passed as the assert message, so a failure names the
				// expression.
				assertEquals(c[0], c[1], e.getErrStr());
			}
		}
	}
}
