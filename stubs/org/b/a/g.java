// Stand-in for the maker's expression library (org.b.a.g, a formula with named variables), handing
// the work on to exp4j (net.objecthunter:exp4j). Formulas may also call min(a, b), max(a, b),
// round(x) and rand(n), a number from 0 up to n drawn from the random that a(Random) sets.
package org.b.a;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class g {
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final String text;
    private final Set<String> variables;
    private final Expression expression;
    private Random random = new Random();

    public g(String text) {
        this.text = text;
        Set<String> names = new LinkedHashSet<>();
        Matcher m = NAME.matcher(text);
        while (m.find()) {
            int next = m.end();
            while (next < text.length() && Character.isWhitespace(text.charAt(next))) {
                next++;
            }
            if (next >= text.length() || text.charAt(next) != '(') {
                names.add(m.group());
            }
        }
        this.variables = Collections.unmodifiableSet(names);
        this.expression = new ExpressionBuilder(text)
            .variables(names)
            .functions(new Function("min", 2) {
                @Override
                public double apply(double... args) {
                    return Math.min(args[0], args[1]);
                }
            }, new Function("max", 2) {
                @Override
                public double apply(double... args) {
                    return Math.max(args[0], args[1]);
                }
            }, new Function("round", 1) {
                @Override
                public double apply(double... args) {
                    return Math.round(args[0]);
                }
            }, new Function("rand", 1) {
                @Override
                public double apply(double... args) {
                    return random.nextDouble() * args[0];
                }
            })
            .build();
        for (String name : names) {
            expression.setVariable(name, 0.0);
        }
    }

    /** The names of the formula's variables. */
    public Set<String> b() {
        return variables;
    }

    /** Sets a variable; variables never set count as 0. */
    public void a(String name, double value) {
        if (variables.contains(name)) {
            expression.setVariable(name, value);
        }
    }

    /** The random that rand(n) draws from. */
    public void a(Random random) {
        this.random = random;
    }

    /** The formula's value with the variables as set. */
    public double a() {
        return expression.evaluate();
    }

    /** The formula's text. */
    public String c() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
