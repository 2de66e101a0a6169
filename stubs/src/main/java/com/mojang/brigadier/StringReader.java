// Stand-in for Brigadier's StringReader: a cursor over the command line that reads words, numbers and strings.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public String getRead() { return string.substring(0, cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readNumber() {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) skip();
        return string.substring(start, cursor);
    }

    private CommandSyntaxException error(String message, int at) {
        return new CommandSyntaxException(message, string, at);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber();
        if (number.isEmpty()) throw error("Expected integer", start);
        try { return Integer.parseInt(number); } catch (NumberFormatException e) { cursor = start; throw error("Invalid integer '" + number + "'", start); }
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber();
        if (number.isEmpty()) throw error("Expected long", start);
        try { return Long.parseLong(number); } catch (NumberFormatException e) { cursor = start; throw error("Invalid long '" + number + "'", start); }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber();
        if (number.isEmpty()) throw error("Expected double", start);
        try { return Double.parseDouble(number); } catch (NumberFormatException e) { cursor = start; throw error("Invalid double '" + number + "'", start); }
    }

    /**
     * Brigadier reads floats with Float.parseFloat and reports "Expected float" or "Invalid
     * float"; this stub goes through readDouble, so its errors name a double instead.
     */
    public float readFloat() throws CommandSyntaxException { return (float) readDouble(); }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char quote = peek();
        if (quote != '"' && quote != '\'') throw error("Expected quote to start a string", cursor);
        skip();
        StringBuilder result = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c != quote && c != '\\') { cursor--; throw error("Invalid escape sequence '" + c + "' in quoted string", cursor); }
                result.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == quote) {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw error("Unclosed quoted string", cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead()) return "";
        return peek() == '"' || peek() == '\'' ? readQuotedString() : readUnquotedString();
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) throw error("Expected bool", start);
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw error("Invalid bool, expected true or false but found '" + value + "'", start);
    }
}
