package com.example.administrator.bangya.utils;

/**
 * 计算字段的四则运算：+ - * /、括号、小数、负号。算式不合法时抛 IllegalArgumentException
 */
public class Calculator {

    public static Double conversion(String expression) {
        if (expression == null) {
            throw new IllegalArgumentException("empty expression");
        }
        Parser parser = new Parser(expression.replace(" ", "").replace("×", "*").replace("÷", "/"));
        double value = parser.parseExpression();
        if (parser.pos != parser.text.length()) {
            throw new IllegalArgumentException("unexpected: " + parser.text.substring(parser.pos));
        }
        return value;
    }

    private static class Parser {
        final String text;
        int pos = 0;

        Parser(String text) {
            this.text = text;
        }

        double parseExpression() {
            double value = parseTerm();
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (c == '+') {
                    pos++;
                    value += parseTerm();
                } else if (c == '-') {
                    pos++;
                    value -= parseTerm();
                } else {
                    break;
                }
            }
            return value;
        }

        double parseTerm() {
            double value = parseFactor();
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (c == '*') {
                    pos++;
                    value *= parseFactor();
                } else if (c == '/') {
                    pos++;
                    value /= parseFactor();
                } else {
                    break;
                }
            }
            return value;
        }

        double parseFactor() {
            if (pos >= text.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '-') {
                pos++;
                return -parseFactor();
            }
            if (c == '+') {
                pos++;
                return parseFactor();
            }
            if (c == '(' || c == '（') {
                pos++;
                double value = parseExpression();
                if (pos >= text.length() || (text.charAt(pos) != ')' && text.charAt(pos) != '）')) {
                    throw new IllegalArgumentException("missing )");
                }
                pos++;
                return value;
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("unexpected: " + c);
            }
            try {
                return Double.parseDouble(text.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }
}
